/*
 * Loads trademark details and submits a message through one TrademarkInfoDataSource, publishing
 * each successful response to its own LiveData. Callers pass showdialog, which is forwarded
 * unchanged as the last argument of each request. Values are written with setValue, so the
 * callbacks must run on the main thread.
 */
package com.cyneren.sbregquery.viewmodel

import androidx.lifecycle.MutableLiveData

import com.cyneren.sbregquery.datasource.net.TrademarkInfoDataSource
import com.cyneren.sbregquery.entity.BrandDetail
import com.cyneren.sbregquery.util.Encrypt
import com.shangbiao2.a86sblibrary.http.RequestCallback
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel

import java.util.HashMap

class TrademarkInfoViewModel : BaseViewModel() {
    private val dataSource = TrademarkInfoDataSource(this)
    var detailLiveData: MutableLiveData<BrandDetail> = MutableLiveData()

    var liuyanLiveData: MutableLiveData<Any> = MutableLiveData()

    /**
     * Encrypt.getFree() is called again on every request and passed as the first, positional
     * argument, ahead of the named ones.
     */
    fun getTrademarkInfo(numbers: String, bigclass: String,showdialog: Boolean) {

        // Site and usersb are fixed here; only numbers and bigclass come from the caller.
        dataSource.getTrademarkInfo(
            Encrypt.getFree(), numbers = numbers, bigclass = bigclass, site = "android",usersb = "1",
            callback = object : RequestCallback<BrandDetail>() {
                override fun onSuccess(data: BrandDetail) {
                    detailLiveData.value = data
                }
            },showdialog
        )
    }

    /**
     * liuyanLiveData is typed Any because the response is stored without inspection, so observers
     * must cast it themselves.
     */
    fun liuyan(params: HashMap<String,String>,showdialog: Boolean){

        dataSource.liuyan(params,object :RequestCallback<Any>() {
            override fun onSuccess(data: Any) {
                liuyanLiveData.value = data
            }
        },showdialog)

    }
}
