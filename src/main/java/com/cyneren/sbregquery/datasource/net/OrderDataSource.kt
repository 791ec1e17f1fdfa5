/*
 * Wraps the order endpoints of ApiService: order creation and quick-order creation, a price
 * lookup, Alipay and WeChat pay links, the order list and detail, cancellation, a contact update
 * and sending an email. Each method reads the current token and device ID through UserInfoUtils
 * with BaseAppApplication.context and builds a service from getService with those values and one
 * base URL. It then calls a single endpoint and hands that call and the callback to the inherited
 * execute. No state is kept between calls, so a token that changes is picked up by the next
 * request. Every method passes showdialog to execute negated, as its third argument.
 */
package com.cyneren.sbregquery.datasource.net

import com.cyneren.sbregquery.entity.ConfirmOrderResponse
import com.cyneren.sbregquery.entity.OrderInfo
import com.cyneren.sbregquery.entity.OrderParent
import com.cyneren.sbregquery.entity.PayUrlBean
import com.cyneren.sbregquery.entity.TotalPriceBean
import com.cyneren.sbregquery.entity.WechatBean
import com.cyneren.sbregquery.util.UserInfoUtils
import com.shangbiao2.a86sblibrary.base.BaseAppApplication
import com.shangbiao2.a86sblibrary.http.BaseRemoteDataSource
import com.shangbiao2.a86sblibrary.http.IBaseViewModelEvent
import com.shangbiao2.a86sblibrary.http.RequestCallback
import com.shangbiao2.a86sblibrary.http.api.ApiService

//订单相关接口

class OrderDataSource(baseViewModelEvent: IBaseViewModelEvent) :BaseRemoteDataSource(baseViewModelEvent){


    /**
     * Sends the caller's params map to orderCreate unchanged. speedOrderCreate shares the
     * ConfirmOrderResponse result type and differs only in calling orderSpeedCreate.
     */
    fun orderCreate(params: HashMap<String, String>, callback: RequestCallback<ConfirmOrderResponse>, showdialog:Boolean){
        // Token and device ID are read again on every call rather than cached, so a login or
        // logout between two requests changes what the next getService call receives.
        val token = UserInfoUtils.getToken(BaseAppApplication.context)
        val deviceid = UserInfoUtils.getDeviceID(BaseAppApplication.context)
        // execute receives !showdialog, so a caller's true arrives as false. The search and public
        // sources instead use the same flag to choose between execute and executeQuietly.
        execute(getService(ApiService::class.java, "https://interface.orders.example/",deviceID = deviceid,token = token).orderCreate(params),callback,!showdialog)
    }

    /**
     * Price lookup built from the caller's params map, with the result delivered as a
     * TotalPriceBean through the callback.
     */
    fun getchildtypePrice(params:HashMap<String, String>,callback: RequestCallback<TotalPriceBean>,showdialog: Boolean){
        val token = UserInfoUtils.getToken(BaseAppApplication.context)
        val deviceid = UserInfoUtils.getDeviceID(BaseAppApplication.context)
        execute(
            getService(
                ApiService::class.java,
                "https://interface.orders.example/",
                deviceID = deviceid,
                token = token
            ).getchildtypePrice(
                params
            ), callback, !showdialog
        )
    }

    /**
     * Only the order id is sent, and the result comes back as a PayUrlBean through the callback.
     */
    fun getAliPayUrl(orderid:String,callback: RequestCallback<PayUrlBean>,showdialog: Boolean){
        val token = UserInfoUtils.getToken(BaseAppApplication.context)
        val deviceid = UserInfoUtils.getDeviceID(BaseAppApplication.context)
        execute(
            getService(
                ApiService::class.java,
                "https://interface.orders.example/",
                deviceID = deviceid,
                token = token
            ).getalipay(
                orderid
            ), callback, !showdialog
        )
    }


    /**
     * Same flow as getAliPayUrl but through getWechatPay with a WechatBean result; the order id is
     * printed to standard output before the request is built.
     */
    fun getwechatPayUrl(orderid: String,callback: RequestCallback<WechatBean>,showdialog:Boolean){
        println("orderid------$orderid")
        val token = UserInfoUtils.getToken(BaseAppApplication.context)
        val deviceid = UserInfoUtils.getDeviceID(BaseAppApplication.context)
        execute(
            getService(
                ApiService::class.java,
                "https://interface.orders.example/",
                deviceID = deviceid,
                token = token
            ).getWechatPay(
                orderid
            ), callback, !showdialog
        )
    }


    /**
     * Passes params unchanged to getOrderList, and the callback receives a bare List<OrderInfo>,
     * not a wrapper object.
     */
    fun getOrderList(params: HashMap<String, String>, callback: RequestCallback<List<OrderInfo>>, showdialog: Boolean) {
        val token = UserInfoUtils.getToken(BaseAppApplication.context)
        val deviceid = UserInfoUtils.getDeviceID(BaseAppApplication.context)
        execute(
            getService(
                ApiService::class.java,
                "https://interface.orders.example/",
                deviceID = deviceid,
                token = token
            ).getOrderList(params), callback, !showdialog
        )
    }


    fun speedOrderCreate(params: HashMap<String, String>, callback: RequestCallback<ConfirmOrderResponse>, showdialog:Boolean){
        val token = UserInfoUtils.getToken(BaseAppApplication.context)
        val deviceid = UserInfoUtils.getDeviceID(BaseAppApplication.context)
        execute(getService(ApiService::class.java, "https://interface.orders.example/",deviceID = deviceid,token = token).orderSpeedCreate(params),callback,!showdialog)
    }

    /**
     * Sends only the email string; the callback is typed Any, so no specific response shape is
     * assumed.
     */
    fun sendEmail(email:String, callback: RequestCallback<Any>, showdialog:Boolean){
        val token = UserInfoUtils.getToken(BaseAppApplication.context)
        val deviceid = UserInfoUtils.getDeviceID(BaseAppApplication.context)
        execute(getService(ApiService::class.java, "https://interface.orders.example/",deviceID = deviceid,token = token).sendEmail(email),callback,!showdialog)
    }

    /**
     * Cancels by order id alone, with the response typed Any, as in sendEmail and
     * updateOrderContact.
     */
    fun cancelOrder(orderid: String, callback: RequestCallback<Any>, showdialog: Boolean){
        val token = UserInfoUtils.getToken(BaseAppApplication.context)
        val deviceid = UserInfoUtils.getDeviceID(BaseAppApplication.context)
        execute(getService(ApiService::class.java, "https://interface.orders.example/",deviceID = deviceid,token = token).cancelOrder(orderid),callback,!showdialog)
    }

    /**
     * Looks up one order by id, with its result typed OrderParent rather than the OrderInfo used
     * by the list.
     */
    fun getOrderInfo(orderid:String, callback: RequestCallback<OrderParent>, showdialog: Boolean) {
        val token = UserInfoUtils.getToken(BaseAppApplication.context)
        val deviceid = UserInfoUtils.getDeviceID(BaseAppApplication.context)
        execute(
            getService(
                ApiService::class.java,
                "https://interface.orders.example/",
                deviceID = deviceid,
                token = token
            ).getOrderInfo(orderid), callback, !showdialog
        )
    }

    /**
     * Both ids are strings and are passed positionally in this order, so swapping them still
     * compiles but sends each value in the other's place.
     */
    fun updateOrderContact(orderid: String, applicants_id: String, callback: RequestCallback<Any>, showdialog: Boolean) {
        val token = UserInfoUtils.getToken(BaseAppApplication.context)
        val deviceid = UserInfoUtils.getDeviceID(BaseAppApplication.context)
        execute(
            getService(
                ApiService::class.java,
                "https://interface.orders.example/", deviceID = deviceid, token = token
            ).updateOrderContact(orderid, applicants_id), callback, !showdialog
        )
    }


}
