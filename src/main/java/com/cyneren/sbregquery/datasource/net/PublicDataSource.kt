/*
 * Wraps four ApiService calls on one base URL: an image lookup by text, a list of image strings,
 * business info for a goods id and feedback submission. getAutoImage builds its service without a
 * token or device ID and chooses between execute and executeQuietly from showdialog. The other
 * three read both values through UserInfoUtils on each call and pass !showdialog to execute.
 */
package com.cyneren.sbregquery.datasource.net

import com.cyneren.sbregquery.entity.AutoImage
import com.cyneren.sbregquery.entity.OrderBusness
import com.cyneren.sbregquery.util.UserInfoUtils
import com.shangbiao2.a86sblibrary.base.BaseAppApplication
import com.shangbiao2.a86sblibrary.http.BaseRemoteDataSource
import com.shangbiao2.a86sblibrary.http.IBaseViewModelEvent
import com.shangbiao2.a86sblibrary.http.RequestCallback
import com.shangbiao2.a86sblibrary.http.api.ApiService

class PublicDataSource(baseViewModelEvent: IBaseViewModelEvent) :BaseRemoteDataSource(baseViewModelEvent){



    /**
     * This is the only method here that calls getService with just the interface and URL, so no
     * token or device ID is supplied. showdialog true goes to execute and false to executeQuietly.
     */
    fun getAutoImage(text: String, callback: RequestCallback<AutoImage>, showdialog:Boolean){
        if (showdialog){
            execute(getService(ApiService::class.java, "https://interface.orders.example/").getAutoImage(text),callback)
        }else{
            executeQuietly(getService(ApiService::class.java, "https://interface.orders.example/").getAutoImage(text),callback)
        }
    }

    /**
     * Takes no request parameters besides the callback, and the result arrives as a list of
     * strings.
     */
    fun getSpeedImage(callback: RequestCallback<List<String>>, showdialog:Boolean){
        val token = UserInfoUtils.getToken(BaseAppApplication.context)
        val deviceid = UserInfoUtils.getDeviceID(BaseAppApplication.context)
        execute(getService(ApiService::class.java, "https://interface.orders.example/",deviceID = deviceid,token = token).getspeedimage(),callback,!showdialog)
    }

    /**
     * Sends only the goods id and delivers the response as an OrderBusness.
     */
    fun getorderBusiness(goodsid:String,callback: RequestCallback<OrderBusness>,showdialog: Boolean) {
        val token = UserInfoUtils.getToken(BaseAppApplication.context)
        val deviceid = UserInfoUtils.getDeviceID(BaseAppApplication.context)
        execute(
            getService(
                ApiService::class.java,
                "https://interface.orders.example/",
                deviceID = deviceid,
                token = token
            ).getOrderBusiness(
                goodsid
            ), callback, !showdialog
        )
    }

    /**
     * Submits the text as given, with the response typed Any.
     */
    fun feedback(text: String, callback: RequestCallback<Any>, showdialog:Boolean){
        val token = UserInfoUtils.getToken(BaseAppApplication.context)
        val deviceid = UserInfoUtils.getDeviceID(BaseAppApplication.context)
        execute(getService(ApiService::class.java, "https://interface.orders.example/",deviceID = deviceid,token = token).feedback(text),callback,!showdialog)
    }


}
