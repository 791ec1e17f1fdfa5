/*
 * Loads the industry field list from TrademarkTypeDataSource and publishes it through
 * fieldLiveData when the request succeeds.
 */
package com.cyneren.sbregquery.viewmodel

import androidx.lifecycle.MutableLiveData

import com.cyneren.sbregquery.datasource.net.TrademarkTypeDataSource
import com.cyneren.sbregquery.entity.TypeTwo
import com.shangbiao2.a86sblibrary.http.RequestCallback
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel

class IndustryFieldViewModel : BaseViewModel() {
    private val dataSource = TrademarkTypeDataSource(this)
    var fieldLiveData = MutableLiveData<ArrayList<TypeTwo>>()

    /**
     * params defaults to an empty map, and showdialog is passed through unchanged to the data
     * source.
     */
    fun getFieldList(params: Map<String, String> = mapOf(), showdialog: Boolean) {
        dataSource.getIndustryFieldList(params, object : RequestCallback<ArrayList<TypeTwo>>() {
            override fun onSuccess(data: ArrayList<TypeTwo>) {
                fieldLiveData.value = data
            }
        }, showdialog)
    }
}
