/*
 * Sends trademark and applicant search requests to ApiItalweb2apiService on one plain-HTTP base
 * URL, with no token or device ID. Five of the six methods pass the caller's params map through
 * unchanged and use showdialog to choose between execute (true) and executeQuietly (false),
 * building an identical call in each branch. getProposerTradeList instead always uses execute and
 * passes !showdialog as its third argument. Each endpoint has its own result type, and results
 * reach the caller only through the callback.
 */
package com.cyneren.sbregquery.datasource.net

import com.cyneren.sbregquery.entity.CanpayStatus
import com.cyneren.sbregquery.entity.ProposeTrademake
import com.cyneren.sbregquery.entity.Proposer
import com.cyneren.sbregquery.entity.PublicSearchResult
import com.cyneren.sbregquery.entity.SearchResult
import com.cyneren.sbregquery.entity.TradeItem
import com.shangbiao2.a86sblibrary.http.BaseRemoteDataSource
import com.shangbiao2.a86sblibrary.http.IBaseViewModelEvent
import com.shangbiao2.a86sblibrary.http.RequestCallback
import com.shangbiao2.a86sblibrary.http.api.ApiItalweb2apiService

//搜索result
class SearchResultDataSource(baseViewModelEvent: IBaseViewModelEvent) :BaseRemoteDataSource(baseViewModelEvent){




    /**
    * 特征检索
    * */
    fun getTrademarkList(
        params: Map<String, String>,
        callback: RequestCallback<SearchResult>,
        showdialog: Boolean
    ) {
        // The two branches differ only in which method runs the call. An endpoint or argument
        // change must be made in both, or dialog and quiet requests will hit different endpoints.
        if (showdialog) {
            execute(
                getService(
                    ApiItalweb2apiService::class.java,
                    "http://webapi.search.example/"
                ).getSearchTradeMarkList(params), callback
            )
        } else {
            executeQuietly(
                getService(
                    ApiItalweb2apiService::class.java,
                    "http://webapi.search.example/"
                ).getSearchTradeMarkList(params), callback
            )
        }
    }



    /**
     * 分类状态检索
     * */
    fun getStatusTrademarkList(
        params: Map<String, String>,
        callback: RequestCallback<List<TradeItem>>,
        showdialog: Boolean
    ) {
        // Returns a bare List<TradeItem> rather than a wrapper object, unlike the other searches
        // in this class.
        if (showdialog) {
            execute(
                getService(
                    ApiItalweb2apiService::class.java,
                    "http://webapi.search.example/"
                ).getStatusSearchTradeMarkList(params), callback
            )
        } else {
            executeQuietly(
                getService(
                    ApiItalweb2apiService::class.java,
                    "http://webapi.search.example/"
                ).getStatusSearchTradeMarkList(params), callback
            )
        }
    }

    /**
     * 可支付分类状态检索
     * */
    fun getStatusCanpayTrademarkList(
        params: Map<String, String>,
        callback: RequestCallback<CanpayStatus>,
        showdialog: Boolean
    ) {
        // Same params pattern as getStatusTrademarkList, but it calls
        // getStatusSearchCanpayTradeMarkList and the result is typed CanpayStatus.
        if (showdialog) {
            execute(
                getService(
                    ApiItalweb2apiService::class.java,
                    "http://webapi.search.example/"
                ).getStatusSearchCanpayTradeMarkList(params), callback
            )
        } else {
            executeQuietly(
                getService(
                    ApiItalweb2apiService::class.java,
                    "http://webapi.search.example/"
                ).getStatusSearchCanpayTradeMarkList(params), callback
            )
        }
    }

    /**
     * 通用名称检索
     * */
    fun getTrademarkpublicList(
        params: Map<String, String>,
        callback: RequestCallback<PublicSearchResult>,
        showdialog: Boolean
    ) {
        // Sends the params map to getPublicSearchTradeMarkList and delivers a PublicSearchResult;
        // the branch rule is the same as in the methods above.
        if (showdialog) {
            execute(
                getService(
                    ApiItalweb2apiService::class.java,
                    "http://webapi.search.example/"
                ).getPublicSearchTradeMarkList(params), callback
            )
        } else {
            executeQuietly(
                getService(
                    ApiItalweb2apiService::class.java,
                    "http://webapi.search.example/"
                ).getPublicSearchTradeMarkList(params), callback
            )
        }
    }


    /**
     * Applicant search with a Proposer result, following the same two-branch pattern; a change to
     * the call must be repeated in both branches.
     */
    fun getProposerList(
        params: Map<String, String>,
        callback: RequestCallback<Proposer>,
        showdialog: Boolean
    ) {
        if (showdialog) {
            execute(
                getService(
                    ApiItalweb2apiService::class.java,
                    "http://webapi.search.example/"
                ).getSearchProposerList(params), callback
            )
        } else {
            executeQuietly(
                getService(
                    ApiItalweb2apiService::class.java,
                    "http://webapi.search.example/"
                ).getSearchProposerList(params), callback
            )
        }
    }


 /*
 * 获取申请人商标
 */
    fun getProposerTradeList(
        params: Map<String, String>,
        callback: RequestCallback<ProposeTrademake>,
        showdialog: Boolean
    ) {
        // Unlike the other methods in this class, the flag is negated and passed to execute, so
        // this request never goes through executeQuietly.
        execute(
            getService(
                ApiItalweb2apiService::class.java,
                "http://webapi.search.example/"
            ).getProposerTradeMarkList(params), callback, !showdialog
        )
    }


}
