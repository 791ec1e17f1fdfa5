/*
 * Exposes order-flow network calls to the UI: each public method builds request parameters and
 * hands them, with a RequestCallback, to one of three data sources. The callback's onSuccess then
 * writes the result into a dedicated LiveData that screens observe. The methods return nothing, so
 * the outcome arrives only through that LiveData. Only onSuccess is overridden, so a failed
 * request leaves every LiveData here unchanged. Results are set through value rather than
 * postValue, so the callbacks must run on the main thread.
 */
package com.cyneren.sbregquery.viewmodel

import androidx.lifecycle.MutableLiveData

import com.cyneren.sbregquery.datasource.net.ContactDataSource
import com.cyneren.sbregquery.datasource.net.OrderDataSource
import com.cyneren.sbregquery.datasource.net.UpLoadDataSource
import com.cyneren.sbregquery.entity.ConfirmOrderResponse
import com.cyneren.sbregquery.entity.OrderInfo
import com.cyneren.sbregquery.entity.OrderParent
import com.cyneren.sbregquery.entity.PayUrlBean
import com.cyneren.sbregquery.entity.TotalPriceBean
import com.cyneren.sbregquery.entity.UploadImageResponse
import com.cyneren.sbregquery.entity.WechatBean
import com.cyneren.sbregquery.entity.applicantBean
import com.shangbiao2.a86sblibrary.http.RequestCallback
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody

class ConfirmOrderViewModel : BaseViewModel {

    /**
     * Obtained from OrderConfirmLiveData.get() rather than created here, and no method in this
     * class writes to it.
     */
    var orderConfirmLiveData: OrderConfirmLiveData
    var uploadimageliveData: MutableLiveData<UploadImageResponse>
    var defaultContactLiveData: MutableLiveData<applicantBean>

    var priceLiveData : MutableLiveData<TotalPriceBean>

    var createResponseLiveData: MutableLiveData<ConfirmOrderResponse>

    var payUrlBeanResponseLiveData :MutableLiveData<PayUrlBean>
    var wechatBeanResponseLiveData : MutableLiveData<WechatBean>

    var sendEmailLiveData : MutableLiveData<Any>

    var cancelOrderLiveData : MutableLiveData<Int>

    var orderListResponseLiveData: MutableLiveData<List<OrderInfo>>

    var orderResponseLiveData : MutableLiveData<OrderParent>

    var orderContactUpdataResponseLiveData : MutableLiveData<applicantBean>

    constructor() : super() {
        orderConfirmLiveData = OrderConfirmLiveData.get()
        uploadimageliveData = MutableLiveData<UploadImageResponse>()
        defaultContactLiveData = MutableLiveData<applicantBean>()
        priceLiveData = MutableLiveData<TotalPriceBean>()
        createResponseLiveData = MutableLiveData<ConfirmOrderResponse>()
        payUrlBeanResponseLiveData = MutableLiveData<PayUrlBean>()
        wechatBeanResponseLiveData = MutableLiveData<WechatBean>()
        sendEmailLiveData = MutableLiveData<Any>()
        cancelOrderLiveData = MutableLiveData<Int>()
        orderListResponseLiveData = MutableLiveData<List<OrderInfo>>()
        orderResponseLiveData = MutableLiveData<OrderParent>()
        orderContactUpdataResponseLiveData = MutableLiveData<applicantBean>()
    }

    /**
     * Each data source receives this while the object is still being built; property initializers
     * run before the secondary constructor's body, so the LiveData fields are not yet assigned at
     * that point.
     */
    private val uploaddataSource = UpLoadDataSource(this)
    private val contactDataSource = ContactDataSource(this)
    private val orderDataSource = OrderDataSource(this)

    fun getdefaultContact(){

        // The trailing true is fixed in every call here; only getOrderList lets its caller choose
        // that flag.
        contactDataSource.getContactDefault(object : RequestCallback<applicantBean>() {
            override fun onSuccess(data: applicantBean) {
                defaultContactLiveData.value = data
            }
        },true)

    }

    fun getAliPayUrl(orderid:String){

        orderDataSource.getAliPayUrl(orderid,object : RequestCallback<PayUrlBean>(){
            override fun onSuccess(data: PayUrlBean) {
                payUrlBeanResponseLiveData.value = data
            }

        },true)

    }

    fun getwechatPayUrl(orderid:String){
        orderDataSource.getwechatPayUrl(orderid,object : RequestCallback<WechatBean>(){
            override fun onSuccess(data: WechatBean) {
                wechatBeanResponseLiveData.value = data
            }

        },true)
    }

    fun updateimg(f: File, sourcetype:String, rank: String, sourceid: String =""){
        // Example key: a file a.jpg uploaded at millisecond 123 gives file";filename="123-a.jpg;
        // the time prefix keeps names distinct when the same file is uploaded again.
        var map:HashMap<String,RequestBody> = HashMap()

        // The media type is always image/jpg, whatever the file's real format.
        var requestBody = RequestBody.create(MediaType.parse("image/jpg"),f)

        // The key carries the multipart filename for the file part
        map.put("file\";filename=\"" + System.currentTimeMillis()+"-"+f.name,requestBody)

        map.put("source_type",RequestBody.create(MediaType.parse("text/plain"),sourcetype))
        map.put("rank",RequestBody.create(MediaType.parse("text/plain"),rank))
        // sourceid defaults to an empty string, so the source_id part is sent even when the caller
        // omits it.
        map.put("source_id",RequestBody.create(MediaType.parse("text/plain"),sourceid))
        map.put("is_db",RequestBody.create(MediaType.parse("text/plain"),"1"))

        uploaddataSource.upload(map,object :RequestCallback<UploadImageResponse>(){
            override fun onSuccess(data: UploadImageResponse) {

                uploadimageliveData.value = data

            }

        },true)

    }

    fun postorder(applicants_id:String,type:String,name:String,goods_info:String,imgpath:String,imgurl:String,weituopic: UploadImageResponse?=null,phototype: Int){

        var map = HashMap<String,String>()
        map.put("applicants_id",applicants_id)
        map.put("type",type)
        map.put("name",name)
        map.put("goods_info",goods_info)
        // goods_id is always "2" for orders built here.
        map.put("goods_id","2")


        // The entrust picture's path is sent only when an upload result is passed in.
        if (weituopic != null){
            map.put("entrust_pic",weituopic.path)
        }
        // Exactly one image key is sent: phototype 1 sends imgurl as picUrl, while any other
        // value, e.g. 0, sends imgpath as picPath, and the unused argument is ignored.
        if (phototype == 1){
            map.put("picUrl",imgurl)
        }else{
            map.put("picPath",imgpath)
        }

        orderDataSource.orderCreate(map,object :RequestCallback<ConfirmOrderResponse>(){
            override fun onSuccess(data: ConfirmOrderResponse) {
                createResponseLiveData.value = data
            }
        },true)
    }

    fun getchildPrice(goods_info:String){

        var map = HashMap<String,String>()
        map.put("goods_info",goods_info)

        // The price lookup posts only goods_info; each result replaces the previous value in
        // priceLiveData.
        orderDataSource.getchildtypePrice(map,object : RequestCallback<TotalPriceBean>(){
            override fun onSuccess(data: TotalPriceBean) {

                priceLiveData.value = data

            }

        },true)

    }

    fun getOrderList(params : HashMap<String,String>,show : Boolean){

        // params are forwarded unchanged, and show replaces the fixed true that the other calls
        // pass.
        orderDataSource.getOrderList(params,object :RequestCallback<List<OrderInfo>>(){
            override fun onSuccess(data: List<OrderInfo>) {
                orderListResponseLiveData.value = data
            }

        },show)
    }

    fun sendEmail(email:String){

        // The response body is published as it arrives, typed only as Any.
        orderDataSource.sendEmail(email,object :RequestCallback<Any>(){
            override fun onSuccess(data: Any) {
                sendEmailLiveData.value = data
            }
        },true)
    }

    fun cancelOrder(orderid: String,position: Int){

        orderDataSource.cancelOrder(orderid,object :RequestCallback<Any>(){
            override fun onSuccess(data: Any) {
                // The response data is dropped; observers receive the position argument instead,
                // e.g. cancelling the row at index 3 emits 3.
                cancelOrderLiveData.value = position
            }
        },true)

    }

    fun getOrderInfo(orderid: String){
        orderDataSource.getOrderInfo(orderid,object : RequestCallback<OrderParent>() {

            override fun onSuccess(data: OrderParent) {
               orderResponseLiveData.value = data
           }

        },true)
    }

    fun updateOrderContact(orderid: String,bean: applicantBean){

        // Only bean.id is sent; on success the caller's own bean is published, not anything from
        // the server response.
        orderDataSource.updateOrderContact(orderid,bean.id ,object : RequestCallback<Any>() {
            override fun onSuccess(data: Any) {
                orderContactUpdataResponseLiveData.value = bean
            }

        },true)


    }



}
