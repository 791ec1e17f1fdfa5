/*
 * Shows one order's details: it reads an order id from the launching intent, asks
 * ConfirmOrderViewModel for that order, and fills the screen when the order LiveData emits. The
 * order observer renders the number, fees, status text, a five-step timeline, the applicant
 * details, a count of selected goods and a three-column grid of images, and shows the pay bar only
 * for one status and payment-type pair. The pay button opens PayTypeActivity and the edit button
 * opens ContactListActivity to pick an applicant. A payment result refetches the order, while a
 * picked applicant is sent to the view model, whose second LiveData re-renders the contact and
 * images. initView uses orderViewModel, so the code needs initViewModel to run first.
 */
package com.cyneren.sbregquery.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.adapter.OrderInfoPicAdapter
import com.cyneren.sbregquery.base.BaseFullCustomerActivity
import com.cyneren.sbregquery.clickinterface.OnAnyItemClick
import com.cyneren.sbregquery.entity.ConfirmOrderResponse
import com.cyneren.sbregquery.entity.OrderInfo
import com.cyneren.sbregquery.entity.OrderParent
import com.cyneren.sbregquery.entity.TypeTwo
import com.cyneren.sbregquery.entity.UploadImageResponse
import com.cyneren.sbregquery.entity.applicantBean
import com.cyneren.sbregquery.util.DateUtils
import com.cyneren.sbregquery.util.ImageUtil
import com.cyneren.sbregquery.view.timelinestepview.OrientationShowType
import com.cyneren.sbregquery.view.timelinestepview.TimeLineState
import com.cyneren.sbregquery.view.timelinestepview.adapter.TimeLineStepAdapter
import com.cyneren.sbregquery.view.timelinestepview.bean.BaseBean
import com.cyneren.sbregquery.view.timelinestepview.view.TimeLineStepView
import com.cyneren.sbregquery.viewmodel.ConfirmOrderViewModel
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel
import com.shangbiao2.a86sblibrary.util.Util

class OrderInfoActivity : BaseFullCustomerActivity(), OnAnyItemClick<String> {
    var edit = false
    /**
     * Set on each emission of the order LiveData and read by the pay button to build the payment
     * request.
     */
    lateinit var orderinfobean: OrderInfo
    /**
     * Whole response of the last order emission; the contact-update observer reads its
     * entrust_pic, so it relies on an order having arrived first.
     */
    lateinit var orderParent: OrderParent
    /**
     * Request code that marks the applicant picker's result in onActivityResult; it differs from
     * paycode, which is 1.
     */
    val SELECTPERSONCODE = 273
    lateinit var orderViewModel: ConfirmOrderViewModel
    /**
     * Filled from the intent in initView and reused for every refetch and for the contact update.
     */
    var orderid = ""
    override fun setTitle(): String {
        return "订单详情"
    }


    override fun getActivityCustomeIitle(): String {
        return "top_ddxq"
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_order_info
    }

    override fun initView() {
        // The non-null assertion means this screen is only started with an "orderid" extra.
        orderid = intent.getStringExtra("orderid")!!
        // Only starts the fetch; the data reaches the observer registered in initViewModel, and
        // pushview below draws the empty state meanwhile.
        orderViewModel.getOrderInfo(orderid)
        pushview()
        findViewById<TextView>(R.id.post).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Payment is offered only once an order with a non-empty id has been loaded; the
                // other fields are asserted non-null.
                if (!TextUtils.isEmpty(orderinfobean.id)) {
                    var orderbean = ConfirmOrderResponse(
                        orderinfobean.id!!,
                        orderinfobean.order_num!!,
                        orderinfobean.price!!,
                        orderinfobean.goods_id!!
                    )
                    var payIntent = Intent(this@OrderInfoActivity, PayTypeActivity::class.java)
                    payIntent.putExtra("order", orderbean)
                    // Its result is matched on paycode in onActivityResult, which marks the
                    // payment and reloads the order.
                    startActivityForResult(payIntent, paycode)
                }
            }
        })
        findViewById<TextView>(R.id.editbtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent(this@OrderInfoActivity, ContactListActivity::class.java)
                // Select mode makes the list return a chosen applicant, read back from the "obj"
                // extra.
                intent.putExtra(ContactListActivity.ISSELECT, true)
                startActivityForResult(intent, SELECTPERSONCODE)
            }
        })
    }

    /**
     * Builds five fixed steps, and step n is active when type is at least n. For example, type 3
     * lights create, paid and submit but leaves accept and success grey, and type 0 leaves all
     * five inactive. Only the first step shows the creation date as MM-dd with HH:mm beneath.
     */
    fun initStepView(time: String, type: Int) {
        var orderCreatedTimeParse = ""
        var orderCreatedTime = ""
        // pushview passes an empty time, which leaves both date labels blank instead of parsing.
        if (!TextUtils.isEmpty(time)) {
            orderCreatedTime = DateUtils.parseServerTime(time, "MM-dd")
            orderCreatedTimeParse = DateUtils.parseServerTime(time, "HH:mm")
        }
        val data: MutableList<BaseBean> = mutableListOf<BaseBean>(
            BaseBean("创建订单", "", orderCreatedTime, orderCreatedTimeParse, if (type >= 1) TimeLineState.ACTIVE else TimeLineState.INACTIVE),
            BaseBean("已付款", "", "已付款", "", if (type >= 2) TimeLineState.ACTIVE else TimeLineState.INACTIVE),
            BaseBean("提交", "", "提交", "", if (type >= 3) TimeLineState.ACTIVE else TimeLineState.INACTIVE),
            BaseBean("受理", "", "受理", "", if (type >= 4) TimeLineState.ACTIVE else TimeLineState.INACTIVE),
            BaseBean("成功", "", "成功", "", if (type >= 5) TimeLineState.ACTIVE else TimeLineState.INACTIVE)
        )
        findViewById<TimeLineStepView>(R.id.timeLineStep)
            .initData(data, OrientationShowType.CENTER_HORIZONTAL, object : TimeLineStepView.OnInitDataCallBack {
                // Runs for each step row and applies the same smaller grey text to both sides.
                override fun onBindDataViewHolder(holder: TimeLineStepAdapter.CustomViewHolder, position: Int) {
                    holder.tvRightTitle.textSize = 12F
                    holder.tvRightTime.textSize = 10F
                    holder.tvLeftTitle.textSize = 12F
                    holder.tvLeftTime.textSize = 12F
                    holder.tvRightTitle.setTextColor(ContextCompat.getColor(this@OrderInfoActivity, R.color.text_hint_color))
                    holder.tvRightTime.setTextColor(ContextCompat.getColor(this@OrderInfoActivity, R.color.text_hint_color))
                    holder.tvLeftTitle.setTextColor(ContextCompat.getColor(this@OrderInfoActivity, R.color.text_hint_color))
                    holder.tvLeftTime.setTextColor(ContextCompat.getColor(this@OrderInfoActivity, R.color.text_hint_color))
                    // Fixes the connector between marks at 70dp.
                    holder.llLine.layoutParams.width = Util.dp2px(this@OrderInfoActivity, 70F)
                }

                override fun createCustomView(
                    leftLayout: ViewGroup,
                    rightLayout: ViewGroup,
                    holder: TimeLineStepAdapter.CustomViewHolder
                ) {

                }
            })
            .setMarkActive(ContextCompat.getDrawable(this, R.mipmap.icon_step_check)!!)
            .setMarkInActive(ContextCompat.getDrawable(this, R.mipmap.icon_step_uncheck)!!)
            .setLineActiveColor(ContextCompat.getColor(this, R.color.text_blue_color))
            .setLineInActiveColor(ContextCompat.getColor(this, R.color.text_hint_color))
            .setMarkCurrent(ContextCompat.getDrawable(this, R.mipmap.icon_step_check)!!)
            .setMarkStart(ContextCompat.getDrawable(this, R.mipmap.icon_step_check)!!)
            .setMarkEnd(ContextCompat.getDrawable(this, R.mipmap.icon_step_uncheck)!!)
    }

    /**
     * Draws an all-inactive timeline and a three-column image grid before any order data exists;
     * the grid's adapter is set later by the observers.
     */
    fun pushview() {
        initStepView("", 0)
        var piclist: RecyclerView = findViewById(R.id.piclistrec)
        piclist.layoutManager = GridLayoutManager(this, 3)
    }

    override fun initViewModel(): BaseViewModel? {
        orderViewModel = getViewModel(ConfirmOrderViewModel::class.java)
        orderViewModel.orderResponseLiveData.observe(this, object : Observer<OrderParent> {
            override fun onChanged(orderinfo: OrderParent?) {
                // Every emission is taken to carry an order; the fields below are rebuilt from it
                // on each refetch.
                orderinfobean = orderinfo?.order!!
                orderParent = orderinfo
                findViewById<TextView>(R.id.no).text = orderinfobean.order_num
                findViewById<TextView>(R.id.date).text = orderinfobean.created_at
                findViewById<TextView>(R.id.ordertitle).text = orderinfobean.title
                // The title is split on "/" and its second segment becomes the preview text, so a
                // title "A/B" gives "B".
                var list = orderinfobean.title?.split("/")
                // A generated preview image is loaded when the intelligent image is null or empty;
                // otherwise that image is used.
                if (orderParent.intelligent?.image == null || orderParent.intelligent?.image == "") {
                    Glide.with(this@OrderInfoActivity)
                        .load("http://api.preview-service.example/order/preview?text=${list?.get(1)}&type=.jpg")
                        .apply(ImageUtil.options()).into(findViewById<ImageView>(R.id.pic))
                } else {
                    Glide.with(this@OrderInfoActivity)
                        .load(orderParent.intelligent?.image)
                        .apply(ImageUtil.options()).into(findViewById<ImageView>(R.id.pic))
                }
                findViewById<TextView>(R.id.serviceprice).text =
                    "服务费:¥" + orderinfobean.service_price
                findViewById<TextView>(R.id.guanfei).text = "官费:¥" + orderinfobean.official_fee
                findViewById<TextView>(R.id.price).text = "¥" + orderinfobean.price
                findViewById<TextView>(R.id.bottomprice).text = "¥" + orderinfobean.price
                // Both "0" and "1" read as awaiting payment; any value outside "0" to "5" leaves
                // the status text as it was.
                if (orderinfobean.order_flow != null) {
                    when (orderinfobean.order_flow) {
                        "0" -> findViewById<TextView>(R.id.status).text = "待付款"
                        "1" -> findViewById<TextView>(R.id.status).text = "待付款"
                        "2" -> findViewById<TextView>(R.id.status).text = "支付完成"
                        "3" -> findViewById<TextView>(R.id.status).text = "提交"
                        "4" -> findViewById<TextView>(R.id.status).text = "受理"
                        "5" -> findViewById<TextView>(R.id.status).text = "成功"
                    }
                }
                // The same order_flow value drives the timeline; for example "2" activates the
                // create and paid steps.
                initStepView(orderinfobean.created_at, orderinfobean.order_flow!!.toInt())
                // The bottom bar shows only when order_status is "1" and payment_type is "0". Any
                // other pair hides both it and the edit button, and this branch never makes the
                // edit button visible again.
                if (TextUtils.equals("1", orderinfobean.order_status) && TextUtils.equals(
                        "0",
                        orderinfobean.payment_type
                    )
                ) {
                    findViewById<LinearLayout>(R.id.bottomlayout).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.editbtn).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.bottomlayout).visibility = View.GONE
                }
                if (orderParent.apply_info != null) {
                    initconstact(orderParent.apply_info!!)
                }
                // goods_info is asserted non-null here and also handed to the read-only screen
                // below.
                getselectTypeCount(orderParent.intelligent?.goods_info!!)
                findViewById<TextView>(R.id.typetext)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            var intent = Intent(this@OrderInfoActivity, SmartReadOnlyActivity::class.java)
                            // The selected goods travel as a parcelable list under "selectlist".
                            intent.putParcelableArrayListExtra("selectlist", orderParent.intelligent?.goods_info)
                            startActivity(intent)
                        }
                    })
                // Applicant images come first in the grid; apply_info is asserted non-null at this
                // point even though it is null-checked above.
                var contacliPiclist: ArrayList<UploadImageResponse> = ArrayList<UploadImageResponse>()
                contacliPiclist.addAll(orderParent.apply_info?.img!!)
                // the entrust picture is shown as an extra entry after the applicant images
                if (!orderParent.intelligent?.entrust_pic.isNullOrEmpty()) {
                    contacliPiclist.add(
                        UploadImageResponse(url = orderParent.intelligent?.entrust_pic!!, rank = "99")
                    )
                }

                findViewById<RecyclerView>(R.id.piclistrec).adapter =
                    OrderInfoPicAdapter(contacliPiclist)
            }
        })
        // Emits after updateOrderContact and redraws the contact fields and image grid from the
        // returned applicant. Unlike the order observer, a null img list here just leaves the
        // applicant images out, and the entrust picture still comes from the last loaded order.
        orderViewModel.orderContactUpdataResponseLiveData.observe(
            this,
            object : Observer<applicantBean> {
                override fun onChanged(t: applicantBean?) {
                    initconstact(t!!)
                    var contacliPiclist: ArrayList<UploadImageResponse> = ArrayList<UploadImageResponse>()
                    if (t.img != null) {
                        contacliPiclist.addAll(t.img!!)
                    }
                    if (!orderParent.intelligent?.entrust_pic.isNullOrEmpty()) {
                        contacliPiclist.add(
                            UploadImageResponse(url = orderParent.intelligent?.entrust_pic!!, rank = "99")
                        )
                    }

                    findViewById<RecyclerView>(R.id.piclistrec).adapter =
                        OrderInfoPicAdapter(contacliPiclist)
                }
            })
        return orderViewModel
    }

    /**
     * apply_type "1" shows the company label with detail_address, "2" shows the personal label
     * with apply_address, and any other value leaves both views unchanged. The remaining fields
     * are always overwritten, even with null.
     */
    fun initconstact(constact: applicantBean) {
        when (constact.apply_type) {
            "1" -> {
                findViewById<TextView>(R.id.ettype).text = "企业"
                findViewById<TextView>(R.id.etaddress).text = constact.detail_address
            }
            "2" -> {
                findViewById<TextView>(R.id.ettype).text = "个人"
                findViewById<TextView>(R.id.etaddress).text = constact.apply_address
            }
        }
        findViewById<TextView>(R.id.etname).text = constact.apply_name
        findViewById<TextView>(R.id.etacompanyidcard).text = constact.ids
        findViewById<TextView>(R.id.etzipcode).text = constact.postal_code
        findViewById<TextView>(R.id.etidcard).text = constact.openid
        findViewById<TextView>(R.id.etrequestname).text = constact.contacts
        findViewById<TextView>(R.id.etrequestPhone).text = constact.phone
        findViewById<TextView>(R.id.etrequestEmail).text = constact.email
    }

    /**
     * classCount counts categories, and itemCount sums the getallchildchild sizes. For example, two
     * categories with 3 and 2 children give "已选择2类，5项", and an empty list gives 0 and 0.
     */
    fun getselectTypeCount(selectList: ArrayList<TypeTwo>) {
        var classCount = 0
        var itemCount = 0
        for (bean in selectList) {
            classCount++
            itemCount += bean.getallchildchild().size
        }

        findViewById<TextView>(R.id.typetext).text = "已选择${classCount}类，${itemCount}项"
    }

    /**
     * Only RESULT_OK results are acted on; a cancelled picker or payment leaves the screen as it
     * is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECTPERSONCODE) {
                // The picked applicant is read as a Serializable "obj" extra and sent to the
                // server with this order's id; the screen updates when the second observer fires.
                if (data?.extras != null) {
                    var applicant: applicantBean =
                        data.getSerializableExtra("obj") as applicantBean
                    orderViewModel.updateOrderContact(orderid, applicant)
                }
            } else if (requestCode == paycode) {
                // Recorded so leaving this screen later tells the caller a payment went through;
                // the refetch then updates status, timeline and bottom bar.
                paysuccess = true
                orderViewModel.getOrderInfo(orderid)
            }
        }
    }

    override fun onItemClick(position: Int, any: String) {

    }

    /**
     * Starts false and is set only by a successful payment result.
     */
    var paysuccess = false
    /**
     * Request code for PayTypeActivity, matched in onActivityResult against SELECTPERSONCODE.
     */
    var paycode = 1
    override fun onBackPressed() {
        // The caller gets RESULT_OK only when a payment returned OK while this screen was open;
        // otherwise the default result is left untouched.
        if (paysuccess) {
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressed()

    }
}
