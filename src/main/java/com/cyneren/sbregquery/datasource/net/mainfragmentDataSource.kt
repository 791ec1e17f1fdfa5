/*
 * Loads banner ads for a given lid and registration-type price data from ApiService through the
 * two-argument getService overload, reporting results through RequestCallback.
 */
package com.cyneren.sbregquery.datasource.net

import com.cyneren.sbregquery.entity.ADResult
import com.cyneren.sbregquery.entity.MainRegTypePriceBean
import com.shangbiao2.a86sblibrary.http.BaseRemoteDataSource
import com.shangbiao2.a86sblibrary.http.IBaseViewModelEvent
import com.shangbiao2.a86sblibrary.http.RequestCallback
import com.shangbiao2.a86sblibrary.http.api.ApiService

class mainfragmentDataSource(baseViewModelEvent: IBaseViewModelEvent) :BaseRemoteDataSource(baseViewModelEvent){
    /**
     * lid is passed to ADS, and the whole result arrives as one ADResult.
     */
    fun getbanner(lid:Int,pagenum:Int,callback: RequestCallback<ADResult>, showdialog: Boolean){

        if (showdialog){
            execute(getService(ApiService::class.java,"https://api.service.example/").ADS(lid),callback)
        }else{
            executeQuietly(getService(ApiService::class.java,"https://api.service.example/").ADS(lid),callback)
        }
    }

    fun getMainPrice(callback: RequestCallback<MainRegTypePriceBean>, showdialog: Boolean){

        // Unlike the other methods here, this one does not branch: it passes the negated
        // showdialog as a third argument to execute, so showdialog = true sends false and vice
        // versa.
        execute(getService(ApiService::class.java,"https://api.service.example/").getRegTypePrice(),callback,!showdialog)

    }

}
