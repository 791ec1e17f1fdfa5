/*
 * Shows a payment-success screen. Its done button and the back key both finish it with RESULT_OK,
 * so a caller that started it for a result sees either exit as success.
 */
package com.cyneren.sbregquery.activity

import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.base.BaseFullCustomerActivity
import kotlinx.android.synthetic.main.activity_order_success.*

class OrderSuccessActivity : BaseFullCustomerActivity() {

    override fun initView() {
        done.setOnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        setResult(RESULT_OK)
        finish()
        super.onBackPressed()
    }

    override fun setTitle(): String {
        return "订单支付成功"
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_order_success
    }

    override fun getActivityCustomeIitle(): String {
        return "top_ddzfcg"
    }
}
