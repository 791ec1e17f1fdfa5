/*
 * Loads trademark type lists at several levels, plus a recommended list, each into its own
 * LiveData. getType, getChildType and getChildChildType all call the same getTrademarkType request
 * and differ only in which LiveData receives the result, so the params decide what level comes
 * back. Each callback drops empty lists, so observers keep the previous value. A request that does
 * not succeed changes nothing either.
 */
package com.cyneren.sbregquery.viewmodel

import androidx.lifecycle.MutableLiveData

import com.cyneren.sbregquery.datasource.net.TrademarkTypeDataSource
import com.cyneren.sbregquery.entity.TypeTwo
import com.shangbiao2.a86sblibrary.http.RequestCallback
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel

import java.util.ArrayList

class TypeViewModel : BaseViewModel() {
    private val dataSource = TrademarkTypeDataSource(this)
    var typeListLiveData: MutableLiveData<ArrayList<TypeTwo>> = MutableLiveData()

    /**
     * Unlike the other fields, this one is taken from OrderConfirmLiveData.get(). It is not a
     * fresh MutableLiveData created by this view model.
     */
    var orderConfirmLiveData: OrderConfirmLiveData = OrderConfirmLiveData.get()

    var selectTypeLiveData: MutableLiveData<ArrayList<TypeTwo>> = MutableLiveData()
    var typechildLiveData: MutableLiveData<ArrayList<TypeTwo>> = MutableLiveData()

    var typechildchildLiveData: MutableLiveData<ArrayList<TypeTwo>> = MutableLiveData()

    var changeTypeData: MutableLiveData<ArrayList<TypeTwo>> = MutableLiveData()

    var smartLiveData: MutableLiveData<ArrayList<TypeTwo>> = MutableLiveData()

    /**
     * params defaults to an empty map, but showdialog has no default and must always be passed.
     */
    fun getType(params: Map<String, String> = emptyMap(),showdialog: Boolean) {

        dataSource.getTrademarkType(
            params = params,
            callback = object : RequestCallback<ArrayList<TypeTwo>>() {
                override fun onSuccess(data: ArrayList<TypeTwo>) {
                    // An empty response is ignored instead of clearing the list, so observers
                    // never receive an empty type list from this call.
                    if (data.isNotEmpty()) {
                        typeListLiveData.value = data

                    }
                }
            },showdialog
        )
    }

    /**
     * Makes the same request as getType. Only the target LiveData differs, so a child load never
     * overwrites typeListLiveData.
     */
    fun getChildType(params: Map<String,String> =emptyMap(),position: Int,showdialog: Boolean){
        dataSource.getTrademarkType(
            params = params,
            callback = object : RequestCallback<ArrayList<TypeTwo>>() {
                override fun onSuccess(data: ArrayList<TypeTwo>) {
                    if (data.isNotEmpty()) {
                        typechildLiveData.value = data

                    }
                }
            },showdialog
        )
    }

    /**
     * This is the third level of the same request, and it writes only to typechildchildLiveData.
     */
    fun getChildChildType(params: Map<String,String> =emptyMap(),showdialog: Boolean){
        dataSource.getTrademarkType(
            params = params,
            callback = object : RequestCallback<ArrayList<TypeTwo>>() {
                override fun onSuccess(data: ArrayList<TypeTwo>) {
                    if (data.isNotEmpty()) {
                        typechildchildLiveData.value = data

                    }
                }
            },showdialog
        )
    }

    /**
     * Uses the separate getSmartRecomList request, with the same rule of ignoring empty results
     * that the type loaders follow.
     */
    fun getSmartRecomList(params: Map<String,String> =emptyMap(),showdialog: Boolean){
        dataSource.getSmartRecomList(
            params = params,
            callback = object : RequestCallback<ArrayList<TypeTwo>>() {
                override fun onSuccess(data: ArrayList<TypeTwo>) {
                    if (data.isNotEmpty()) {
                        smartLiveData.value = data

                    }
                }
            },showdialog
        )
    }
}
