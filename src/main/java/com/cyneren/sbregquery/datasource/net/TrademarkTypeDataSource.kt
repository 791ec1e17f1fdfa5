/*
 * Wraps three ApiService list queries (trademark type, smart recommendation, industry field). Each
 * takes a string parameter map and delivers an ArrayList of TypeTwo to the caller's
 * RequestCallback. Every method builds the service with the two-argument getService overload,
 * without a token or device ID. The showdialog flag only chooses whether the call goes to execute
 * or executeQuietly.
 */
package com.cyneren.sbregquery.datasource.net

import com.cyneren.sbregquery.entity.TypeTwo
import com.shangbiao2.a86sblibrary.http.BaseRemoteDataSource
import com.shangbiao2.a86sblibrary.http.IBaseViewModelEvent
import com.shangbiao2.a86sblibrary.http.RequestCallback
import com.shangbiao2.a86sblibrary.http.api.ApiService

class TrademarkTypeDataSource(baseViewModelEvent: IBaseViewModelEvent) :BaseRemoteDataSource(baseViewModelEvent){
    /**
     * The params map is forwarded unchanged, and both branches issue the same request, so only the
     * runner that receives it differs.
     */
    fun getTrademarkType(params: Map<String,String>,callback: RequestCallback<ArrayList<TypeTwo>>, showdialog: Boolean){
        if (showdialog){
            execute(getService(ApiService::class.java,"https://api.service.example/").getTrademarkType(params),callback)
        }else{
            executeQuietly(getService(ApiService::class.java,"https://api.service.example/").getTrademarkType(params),callback)
        }
    }

    fun getSmartRecomList(params: Map<String,String>, callback: RequestCallback<ArrayList<TypeTwo>>, showdialog: Boolean){
        if (showdialog){
            execute(getService(ApiService::class.java,"https://api.service.example/").getSmartRecomList(params),callback)
        }else{
            executeQuietly(getService(ApiService::class.java,"https://api.service.example/").getSmartRecomList(params),callback)
        }
    }

    fun getIndustryFieldList(params: Map<String,String>, callback: RequestCallback<ArrayList<TypeTwo>>, showdialog: Boolean){
        if (showdialog){
            execute(getService(ApiService::class.java,"https://api.service.example/").getIndustryFieldList(params),callback)
        }else{
            executeQuietly(getService(ApiService::class.java,"https://api.service.example/").getIndustryFieldList(params),callback)
        }
    }


}
