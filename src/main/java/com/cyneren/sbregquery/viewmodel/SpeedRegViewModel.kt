/*
 * Fetches speed-registration data through two network data sources and puts each result in its own
 * LiveData for the UI to observe. Each public method starts one request and returns at once. The
 * matching LiveData is set only inside onSuccess, so a request that does not succeed leaves the
 * previous value in place. Values are written with setValue, so the callbacks must arrive on the
 * main thread.
 */
package com.cyneren.sbregquery.viewmodel

import androidx.lifecycle.MutableLiveData

import com.cyneren.sbregquery.datasource.net.OrderDataSource
import com.cyneren.sbregquery.datasource.net.PublicDataSource
import com.cyneren.sbregquery.entity.BrandDetail
import com.cyneren.sbregquery.entity.ConfirmOrderResponse
import com.cyneren.sbregquery.entity.OrderBusness
import com.cyneren.sbregquery.entity.OrderParent
import com.shangbiao2.a86sblibrary.http.RequestCallback
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel

import java.util.HashMap

class SpeedRegViewModel : BaseViewModel() {
    private val dataSource = PublicDataSource(this)

    private val orderdataSource = OrderDataSource(this)
    var detailLiveData: MutableLiveData<BrandDetail> = MutableLiveData()

    var orderBusnessLiveData: MutableLiveData<OrderBusness> = MutableLiveData()

    var listImageLiveData: MutableLiveData<List<String>> = MutableLiveData()

    var confirmOrderResponseLiveData: MutableLiveData<ConfirmOrderResponse> = MutableLiveData()

    var orderResponseLiveData: MutableLiveData<OrderParent> = MutableLiveData()

    fun getSpeedImage() {
        // The image list is stored as received, with no check for an empty list.
        dataSource.getSpeedImage(object : RequestCallback<List<String>>(){
            override fun onSuccess(data: List<String>) {
                listImageLiveData.value = data
            }
        },true)

    }

    /**
     * Passes the caller's params map unchanged to speedOrderCreate, and the confirmation lands in
     * confirmOrderResponseLiveData.
     */
    fun SpeedOrderCreate(params: HashMap<String,String>) {
        orderdataSource.speedOrderCreate(params,object :RequestCallback<ConfirmOrderResponse>(){
            override fun onSuccess(data: ConfirmOrderResponse) {
                confirmOrderResponseLiveData.value = data

            }
        },true)
    }

    fun getBusiness() {
        // The "5" argument is fixed, so every call sends the same value and callers cannot change
        // it.
        dataSource.getorderBusiness("5",object : RequestCallback<OrderBusness>(){
            override fun onSuccess(data: OrderBusness) {
                orderBusnessLiveData.value = data

            }
        },true)


    }

    /**
     * Loads one order by its id. If two calls overlap, the response that arrives last wins.
     */
    fun getOrderInfo(orderid: String) {
        orderdataSource.getOrderInfo(orderid,object : RequestCallback<OrderParent>(){
            override fun onSuccess(data: OrderParent) {
                orderResponseLiveData.value = data

            }
        }, true)

    }


}
