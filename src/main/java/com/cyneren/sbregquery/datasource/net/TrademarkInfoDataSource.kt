/*
 * Fetches a trademark detail record and submits a message form through ApiItalweb2apiService at
 * one base URL, without a token or device ID.
 */
package com.cyneren.sbregquery.datasource.net

import com.cyneren.sbregquery.entity.BrandDetail
import com.shangbiao2.a86sblibrary.http.BaseRemoteDataSource
import com.shangbiao2.a86sblibrary.http.IBaseViewModelEvent
import com.shangbiao2.a86sblibrary.http.RequestCallback
import com.shangbiao2.a86sblibrary.http.api.ApiItalweb2apiService

//详情页面 相关接口
class TrademarkInfoDataSource(baseViewModelEvent: IBaseViewModelEvent) :
    BaseRemoteDataSource(baseViewModelEvent) {


    /**
     * The five strings are passed positionally to getSearchTrademarkDetail in their declared
     * order, so swapping two of them compiles but sends the wrong values. showdialog chooses
     * between execute and executeQuietly.
     */
    fun getTrademarkInfo(free:String,
                         numbers:String,
                         bigclass:String,
                         site:String,
                         usersb:String, callback: RequestCallback<BrandDetail>, showdialog: Boolean) {
        if (showdialog) {
            execute(
                getService(
                    ApiItalweb2apiService::class.java,
                    "http://webapi.search.example/"
                ).getSearchTrademarkDetail(free,numbers,bigclass,site,usersb), callback
            )
        } else {
            executeQuietly(
                getService(
                    ApiItalweb2apiService::class.java,
                    "http://webapi.search.example/"
                ).getSearchTrademarkDetail(free,numbers,bigclass,site,usersb), callback
            )
        }
    }

    /**
     * Passes params unchanged to ctels and gives execute the negated flag, instead of choosing
     * executeQuietly as getTrademarkInfo does.
     */
    fun liuyan(params: HashMap<String, String>, callback: RequestCallback<Any>, showdialog:Boolean){
        execute(getService(ApiItalweb2apiService::class.java,"http://webapi.search.example/").ctels(params),callback,!showdialog)
    }

}
