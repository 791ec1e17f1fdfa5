/*
 * Collects contact details for a speed-registration order, checks them and submits them through
 * SpeedRegViewModel. initView asks the view model for the business data, and the post button runs
 * the form check. initViewModel registers two observers: one fills the product card with the
 * image, title, fees, total and time, and the other opens PayTypeActivity with the created order.
 * initView uses the lateinit viewmodel, so initViewModel must run first.
 */
package com.cyneren.sbregquery.activity

import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.base.BaseFullCustomerActivity
import com.cyneren.sbregquery.entity.ConfirmOrderResponse
import com.cyneren.sbregquery.entity.OrderBusness
import com.cyneren.sbregquery.view.ClearEditText
import com.cyneren.sbregquery.viewmodel.SpeedRegViewModel
import com.shangbiao2.a86sblibrary.holder.ToastHolder
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel
import com.shangbiao2.a86sblibrary.util.Util

class SpeedConfirmOrderActivity : BaseFullCustomerActivity() {
    override fun initView() {
        viewmodel.getBusiness()
        findViewById<TextView>(R.id.post).setOnClickListener { invalidate() }
    }

    /**
     * Reads and trims every field. Only the phone must pass Util.isMobileNO; name, trade name and
     * remark are not checked and may be sent empty. The first failed check shows a toast and stops
     * before anything is submitted.
     */
    fun invalidate() {
        val name = findViewById<ClearEditText>(R.id.name).getText().toString().trim()
        val phone = findViewById<ClearEditText>(R.id.phone).getText().toString().trim()
        val email = findViewById<ClearEditText>(R.id.email).getText().toString().trim()
        val tradename = findViewById<ClearEditText>(R.id.tradename).getText().toString().trim()
        val desc = findViewById<EditText>(R.id.desc).getText().toString().trim()
        if (!Util.isMobileNO(phone)) {
            ToastHolder.showToast(msg = "联系电话填写不正确")
            return
        }

        // the e-mail is optional, but must be valid when filled in
        if (!TextUtils.isEmpty(email) && !Util.isEmail(email)) {
            ToastHolder.showToast(msg = "邮箱填写不正确")
            return
        }
        val map = HashMap<String, String>()
        map.put("goods_id", "5")
        map.put("name", name)
        map.put("phone", phone)
        // An empty e-mail passed the check above and is still sent as an empty string.
        map.put("email", email)
        map.put("trademark_name", tradename)
        map.put("remark", desc)

        viewmodel.SpeedOrderCreate(map)
    }

    /**
     * Reading this before initViewModel assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var viewmodel: SpeedRegViewModel
    override fun initViewModel(): BaseViewModel? {
        viewmodel = getViewModel(SpeedRegViewModel::class.java)
        viewmodel.confirmOrderResponseLiveData.observe(
            this,
            Observer<ConfirmOrderResponse> { t ->
                val intent = Intent(this, PayTypeActivity::class.java)
                intent.putExtra("order", t)
                startActivity(intent)
                // Finishing means pressing Back on the payment screen skips this form.
                finish()
            })
        // The business value is force-unwrapped, so a null posted to this LiveData throws
        // NullPointerException.
        viewmodel.orderBusnessLiveData.observe(this, Observer<OrderBusness?> { busness ->
            Glide.with(this).load(busness!!.business_img).apply(
                RequestOptions().placeholder(R.mipmap.icon_js).error(R.mipmap.icon_js)
                    .dontAnimate().fitCenter()
            ).into(findViewById<ImageView>(R.id.pic))
            findViewById<TextView>(R.id.ordertitle).text = busness.title
            findViewById<TextView>(R.id.serviceprice).text = "服务费：" + busness.service_charge
            findViewById<TextView>(R.id.guanfei).text = "官费：" + busness.official_fee
            findViewById<TextView>(R.id.price).text = "¥" + busness.totalPrice
            // The same total is shown at the top of the card and in the bottom bar.
            findViewById<TextView>(R.id.bottomprice).text = "¥" + busness.totalPrice
            findViewById<TextView>(R.id.date).text = busness.time
        })
        return viewmodel
    }

    override fun getActivityCustomeIitle(): String {
        return "top_jsqrdd"
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_speed_confirm_order
    }

    override fun setTitle(): String {
        return "支付"
    }
}
