/*
 * Shows the details of one order whose id arrives in the "orderid" intent extra. initViewModel
 * creates the view model and observes orderResponseLiveData, and initView then requests the order.
 * Each emitted OrderParent fills the views and is kept in orderinfobean. The post button reads
 * that cached order to build a ConfirmOrderResponse and opens PayTypeActivity for a result. When
 * payment returns RESULT_OK, the screen refetches the order and remembers the success, so that
 * pressing back can report RESULT_OK to the caller.
 */
package com.cyneren.sbregquery.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.base.BaseFullCustomerActivity
import com.cyneren.sbregquery.entity.ConfirmOrderResponse
import com.cyneren.sbregquery.entity.OrderInfo
import com.cyneren.sbregquery.entity.OrderParent
import com.cyneren.sbregquery.viewmodel.SpeedRegViewModel
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel
import kotlinx.android.synthetic.main.speed_order_info.*

class SpeedOrderInfo : BaseFullCustomerActivity() {
    // Assigned in initViewModel and used by initView, so initViewModel must have run first or this
    // lateinit access throws.
    lateinit var viewmodel: SpeedRegViewModel
    // Holds the most recent order from the observer and stays null until the first emission, so
    // the post button does nothing before the order loads.
    var orderinfobean: OrderInfo? = null
    var orderid: String = ""
    // Becomes true only after PayTypeActivity returns RESULT_OK; onBackPressed reads it.
    var paysuccess: Boolean = false
    // Request code for PayTypeActivity, matched again in onActivityResult.
    var paycode = 1
    override fun getLayoutID(): Int {
        return R.layout.speed_order_info
    }

    override fun initView() {
        // orderid is a non-null String, so a missing extra fails at this assignment instead of
        // sending an empty id.
        orderid = intent.getStringExtra("orderid")
        viewmodel.getOrderInfo(orderid)

        post.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (orderinfobean != null)
                    // Only a loaded order with a non-empty id continues. The fields below are
                    // forced with !!, so a null order_num, price or goods_id throws here.
                    if (!orderinfobean!!.id.isNullOrEmpty()) {
                        val orderResponse = ConfirmOrderResponse(
                            orderinfobean?.id!!,
                            orderinfobean?.order_num!!,
                            orderinfobean?.price!!,
                            orderinfobean?.goods_id!!
                        )
                        val intent = Intent(this@SpeedOrderInfo, PayTypeActivity::class.java)
                        intent.putExtra("order", orderResponse)
                        startActivityForResult(intent, paycode)
                    }

            }

        })
    }

    override fun initViewModel(): BaseViewModel? {
        viewmodel = getViewModel(SpeedRegViewModel::class.java)
        // Fires on every fetch, including the refetch after payment, so all views are rewritten
        // each time.
        viewmodel.orderResponseLiveData.observe(this, object : Observer<OrderParent> {
            override fun onChanged(t: OrderParent) {
                orderinfobean = t.order
                no.text = orderinfobean?.order_num
                date.text = orderinfobean?.created_at
                ordertitle.text = orderinfobean?.title
                Glide.with(this@SpeedOrderInfo)
                    .load(orderinfobean?.image)
                    .apply(
                        RequestOptions()
                            .placeholder(R.mipmap.icon_js)
                            .error(R.mipmap.icon_js)
                            .dontAnimate()
                            .fitCenter()
                    )
                    .into(pic)
                // Concatenating a nullable field shows the literal text "null" when the field or
                // the order is null.
                serviceprice.text = "服务费:¥" + orderinfobean?.service_price
                guanfei.text = "官费:¥" + orderinfobean?.official_fee
                price.text = "¥" + orderinfobean?.price
                bottomprice.text = "¥" + orderinfobean?.price

                // Codes "0" and "1" share a label. Any other value, or null, leaves status showing
                // its previous text.
                when (orderinfobean?.order_flow) {
                    "0" -> {
                        status.text = "待付款"
                    }
                    "1" -> {
                        status.text = "待付款"
                    }
                    "2" -> {
                        status.text = "支付完成"
                    }
                    "3" -> {
                        status.text = "提交"
                    }
                    "4" -> {
                        status.text = "受理"
                    }
                    "5" -> {
                        status.text = "成功"
                    }
                }
                // The bottom bar shows only when order_status is "1" and payment_type is "0".
                // TextUtils.equals treats null as unequal, so a null field hides it, and INVISIBLE
                // keeps its layout space.
                if (TextUtils.equals("1", orderinfobean?.order_status)) {

                    if (TextUtils.equals("0", orderinfobean?.payment_type)) {
                        bottomlayout.visibility = View.VISIBLE
                    } else {
                        bottomlayout.visibility = View.INVISIBLE
                    }
                } else {
                    bottomlayout.visibility = View.INVISIBLE
                }

                t.let {
                    // The contact, trade name and remark fields are only written when contract is
                    // present. Otherwise they keep their earlier values.
                    if (it.contract != null) {
                        name.text = t.contract?.name
                        phone.text = t.contract?.phone
                        email.text = t.contract?.email
                        if (!TextUtils.isEmpty(orderinfobean?.title)) {
                            // For a title "A/B" the trade name becomes "B", and for "A/B/C" it is
                            // still "B". A title without "/" leaves the trade name unchanged.
                            val split = orderinfobean?.title!!.split("/")
                            if (split.size > 1) {
                                tradename.text = split[1]
                            }
                        }
                        desc.text = t.contract?.remark

                    }
                }

            }
        })
        return viewmodel
    }

    override fun getActivityCustomeIitle(): String {
        return "top_jsddxq"
    }

    override fun setTitle(): String {
        return "订单详情"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == paycode) {
            paysuccess = true
            // Reloads the order so the status and bottom bar reflect the payment.
            viewmodel.getOrderInfo(orderid)
        }
    }

    override fun onBackPressed() {
        if (paysuccess) {
            // Without a payment during this visit, the activity's result is left as it was.
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressed()
    }
}
