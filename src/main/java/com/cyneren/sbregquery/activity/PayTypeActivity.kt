/*
 * Shows a confirmed order's number, price and registration kind, lets the user pick Alipay or
 * WeChat, and starts payment through the chosen SDK. Tapping the submit button asks
 * ConfirmOrderViewModel for an Alipay pay string or WeChat prepay data, and the LiveData observers
 * set up in initViewModel pass each reply to startAlipay or startwechat. Alipay runs on a worker
 * thread and posts its result map to mHandler on the main thread. WeChat results arrive as a local
 * "detailOrder" broadcast caught by mReceiver. Either success opens OrderSuccessActivity with
 * request code paycode, and an OK result from it closes this screen with RESULT_OK.
 */
package com.cyneren.sbregquery.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.widget.CheckBox
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.base.BaseFullCustomerActivity
import com.cyneren.sbregquery.entity.ConfirmOrderResponse
import com.cyneren.sbregquery.entity.WechatBean
import com.cyneren.sbregquery.util.AuthResult
import com.cyneren.sbregquery.util.PayResult
import com.cyneren.sbregquery.viewmodel.ConfirmOrderViewModel
import com.shangbiao2.a86sblibrary.holder.ToastHolder
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class PayTypeActivity: BaseFullCustomerActivity() {
    var order: ConfirmOrderResponse? = null
    lateinit var confirmOrderViewmodel: ConfirmOrderViewModel
    lateinit var msgApi: IWXAPI
    /**
     * Request code for OrderSuccessActivity; onActivityResult only finishes this screen when the
     * returned request code equals it.
     */
    var paycode =1
    /**
     * The "what" values tell mHandler whether msg.obj holds a pay result or an auth result map;
     * startAlipay only posts SDK_PAY_FLAG.
     */
    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2
    lateinit var mLocalBroadcastManager: LocalBroadcastManager
    lateinit var mReceiver: BroadcastReceiver
    override fun setTitle(): String {
        return "支付"
    }
    override fun getActivityCustomeIitle(): String {
        return "top_xzzffs"
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_pay_type
    }

    override fun initView() {
        // Posts an empty event on the "confirmorder" key as soon as this screen builds its views,
        // so observers of that key learn it has opened.
        LiveEventBus.get().with("confirmorder").post(Any());
        // initWX runs before any listener is attached, so msgApi and the receiver exist before a
        // click can reach installWX or startwechat.
        initWX()
        order = intent.getParcelableExtra("order")
        if(order!=null){
            findViewById<TextView>(R.id.no).text = order!!.order_num
            findViewById<TextView>(R.id.price).text = "¥"+order!!.totalPrice
            findViewById<TextView>(R.id.bottomprice).text = "合计金额：¥"+order!!.totalPrice
            // A goods_id of "5" shows the fast registration label; any other value, including
            // null, shows normal registration.
            findViewById<TextView>(R.id.busness).text =  if(TextUtils.equals("5",order?.goods_id)) "极速注册" else "普通注册"
        }

        // The checkbox and its whole row both call checklayout, so the two boxes act as a radio
        // pair.
        findViewById<CheckBox>(R.id.checkwechat).setOnClickListener {
            checklayout(false)
        }
        findViewById<ConstraintLayout>(R.id.wechatLayout).setOnClickListener {
            checklayout(false)
        }
        findViewById<CheckBox>(R.id.checkali).setOnClickListener {
            checklayout(true)
        }
        findViewById<ConstraintLayout>(R.id.aliLayout).setOnClickListener {
            checklayout(true)
        }

        findViewById<TextView>(R.id.postbtn).setOnClickListener {
            // Alipay is used only when its box is checked; in every other case, including neither
            // box checked, the WeChat path runs.
            if ( findViewById<CheckBox>(R.id.checkali).isChecked)
                // The !! requires an order with a non-null order_id and throws
                // NullPointerException otherwise.
                confirmOrderViewmodel.getAliPayUrl(order?.order_id!!)
            else{
                // WeChat pay data is requested only when the WeChat app is installed; otherwise a
                // toast asks for another method and no request is sent.
                if(installWX()){
                    System.out.println("order====="+order)

                    confirmOrderViewmodel.getwechatPayUrl(order?.order_id!!)
                }else{
                    ToastHolder.showToast(msg = "未检测到安装微信，请选择其他支付方式！");
                }
            }

        }


    }

    fun initWX(){
        Log.d("initWX", "initWX");

        msgApi = WXAPIFactory.createWXAPI(this, com.cyneren.sbregquery.util.Const.PayInfo.wxID, false);

        // Handles only the "detailOrder" action: type "0" opens OrderSuccessActivity, "-2" shows a
        // cancel toast, "-1" shows an error toast, and null, empty or other values do nothing.
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Log.d("BroadcastReceiver" , "BroadcastReceiver" );
                if (intent.getAction().equals("detailOrder")) {
                    val type = intent.getStringExtra("type");
                    if (!type.isNullOrEmpty()) {
                        if (TextUtils.equals("0", type)) {
                            startActivityForResult(Intent(this@PayTypeActivity, OrderSuccessActivity::class.java), paycode)
                        } else if (TextUtils.equals("-2", type)) {
                            ToastHolder.showToast(msg = "取消付款");
                        } else if (TextUtils.equals("-1", type)) {
                            ToastHolder.showToast(msg = "微信支付异常");
                        }
                    }
                }
            }
        };
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app's
        // process reach it; onDestroy unregisters it.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastManager.registerReceiver(
            mReceiver,//注册广播接收者
            IntentFilter("detailOrder")
        );

        // Registers the same app id that msgApi was created with.
        msgApi.registerApp(com.cyneren.sbregquery.util.Const.PayInfo.wxID)
    }

/**
 * Checks one box and clears the other, so after any tap exactly one payment method is selected.
 */
fun checklayout(ischeckAli:Boolean){
    if(ischeckAli){
        findViewById<CheckBox>(R.id.checkali).isChecked = true
        findViewById<CheckBox>(R.id.checkwechat).isChecked = false
    }else{
        findViewById<CheckBox>(R.id.checkali).isChecked = false
        findViewById<CheckBox>(R.id.checkwechat).isChecked = true
    }
}

    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj  as Map<String, String>)
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult() // 同步返回需要验证的信息
                    // Only "9000" counts as success; any other status ends here with no message to
                    // the user.
                    val resultStatus: String? = payResult.getResultStatus()
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        startActivityForResult(Intent(this@PayTypeActivity,OrderSuccessActivity::class.java), paycode)
                    }
                }
                SDK_AUTH_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val authResult = AuthResult(msg.obj as Map<String, String>, true)
                    val resultStatus: String? = authResult.resultStatus

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                            authResult.resultCode,
                            "200"
                        )
                    ) {
                    }
                }
            }
        }
    }
    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands its result map
     * back through mHandler with what = SDK_PAY_FLAG.
     */
    fun startAlipay(payurl:String){
        val payRunnable = Runnable {
            val alipay = PayTask(this@PayTypeActivity)
            val result: Map<String?, String?>? = alipay.payV2(payurl,true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Copies the server's prepay fields into a PayReq one to one; packages feeds packageValue.
     */
    fun startwechat(properOrder: WechatBean) {
        val request = PayReq()
        request.appId = properOrder.appid
        request.partnerId = properOrder.partnerid
        request.prepayId = properOrder.prepayid
        request.packageValue = properOrder.packages
        request.nonceStr = properOrder.noncestr
        request.timeStamp = properOrder.timestamp
        request.sign = properOrder.sign
        // extData carries "detailOrder#" plus the order id, so id 123 gives "detailOrder#123"; the
        // !! throws if order or its id is null.
        request.extData ="detailOrder#"+order?.order_id!!
        System.out.println(Gson().toJson("request---------"+request))

        msgApi.sendReq(request)
    }
    fun installWX(): Boolean {
        // Reads through msgApi, so initWX must already have run.
        return msgApi.isWXAppInstalled
    }
    override fun initViewModel(): BaseViewModel? {
        // Links server replies to SDK launches: the pay URL reply starts Alipay with its pay
        // field, and the WeChat reply starts WeChat pay.
        confirmOrderViewmodel = getViewModel(ConfirmOrderViewModel::class.java)
        confirmOrderViewmodel.payUrlBeanResponseLiveData.observe(this, Observer {
            startAlipay(it.pay)
        })
        confirmOrderViewmodel.wechatBeanResponseLiveData.observe(this, Observer{
            startwechat(it)
        })
        return confirmOrderViewmodel
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Closes with RESULT_OK only when OrderSuccessActivity returns OK for paycode; any other
        // result leaves this screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == paycode) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
    override fun onDestroy() {
        // Unregisters the receiver that initWX registered before the base class tears down.
        mLocalBroadcastManager.unregisterReceiver(mReceiver)
        super.onDestroy()
    }


}
