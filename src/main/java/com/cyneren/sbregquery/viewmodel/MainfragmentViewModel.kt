/*
 * Fetches the home screen's banner ads and registration price data through mainfragmentDataSource
 * and publishes each result into its own LiveData for the UI to observe.
 */
package com.cyneren.sbregquery.viewmodel

import androidx.lifecycle.MutableLiveData

import com.cyneren.sbregquery.datasource.net.mainfragmentDataSource
import com.cyneren.sbregquery.entity.ADResult
import com.cyneren.sbregquery.entity.MainRegTypePriceBean
import com.shangbiao2.a86sblibrary.http.RequestCallback
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel

class MainfragmentViewModel : BaseViewModel() {
    private val mainDataSource = mainfragmentDataSource(this)
    var bannerLiveData = MutableLiveData<ADResult>()
    var regPriceLiveData = MutableLiveData<MainRegTypePriceBean>()

    fun getBanner() {
        // Passes two fixed numeric arguments to getbanner; this ViewModel sets nothing else about
        // the banner request.
        mainDataSource.getbanner(174, 100, object : RequestCallback<ADResult>() {
            override fun onSuccess(data: ADResult) {
                bannerLiveData.value = data
            }
        }, true)
    }

    fun getregprice() {
        mainDataSource.getMainPrice(object : RequestCallback<MainRegTypePriceBean>() {
            override fun onSuccess(data: MainRegTypePriceBean) {
                // The price result is stored as is, with no change in this ViewModel.
                regPriceLiveData.value = data
            }
        }, true)
    }
}
