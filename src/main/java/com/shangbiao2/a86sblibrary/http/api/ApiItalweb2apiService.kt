/*
 * Retrofit interface for the search calls, built by BaseRemoteDataSource.getService and run
 * through its execute, which unwraps each BaseResponse before the callback sees the data. Every
 * call sends a form-encoded POST body. The map-based calls send each map entry as one form field,
 * so the caller chooses the field names.
 */
package com.shangbiao2.a86sblibrary.http.api

import com.cyneren.sbregquery.entity.BrandDetail
import com.cyneren.sbregquery.entity.CanpayStatus
import com.cyneren.sbregquery.entity.ProposeTrademake
import com.cyneren.sbregquery.entity.Proposer
import com.cyneren.sbregquery.entity.PublicSearchResult
import com.cyneren.sbregquery.entity.SearchResult
import com.cyneren.sbregquery.entity.TradeItem
import com.shangbiao2.a86sblibrary.http.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Trademark and applicant search, trademark detail and phone requests. Every call is a POST to its
 * own method name.
 */
interface ApiItalweb2apiService {

    @FormUrlEncoded
    @POST("getSearchTradeMarkList")
    fun getSearchTradeMarkList(@FieldMap params: Map<String, String>): Observable<BaseResponse<SearchResult>>

    /**
     * Unlike the other search calls, its payload is a bare list of TradeItem.
     */
    @FormUrlEncoded
    @POST("getStatusSearchTradeMarkList")
    fun getStatusSearchTradeMarkList(@FieldMap params: Map<String, String>): Observable<BaseResponse<List<TradeItem>>>

    @FormUrlEncoded
    @POST("getStatusSearchCanpayTradeMarkList")
    fun getStatusSearchCanpayTradeMarkList(@FieldMap params: Map<String, String>): Observable<BaseResponse<CanpayStatus>>

    @FormUrlEncoded
    @POST("getPublicSearchTradeMarkList")
    fun getPublicSearchTradeMarkList(@FieldMap params: Map<String, String>): Observable<BaseResponse<PublicSearchResult>>

    @FormUrlEncoded
    @POST("getSearchProposerList")
    fun getSearchProposerList(@FieldMap params: Map<String, String>): Observable<BaseResponse<Proposer>>

    @FormUrlEncoded
    @POST("getProposerTradeMarkList")
    fun getProposerTradeMarkList(@FieldMap params: Map<String, String>): Observable<BaseResponse<ProposeTrademake>>

    /**
     * Sends exactly these five named fields. The parameters are non-null, so each field is always
     * sent, even when empty.
     */
    @FormUrlEncoded
    @POST("getSearchTrademarkDetail")
    fun getSearchTrademarkDetail(
        @Field("free") free: String,
        @Field("numbers") numbers: String,
        @Field("bigclass") bigclass: String,
        @Field("site") site: String,
        @Field("usersb") usersb: String
    ): Observable<BaseResponse<BrandDetail>>

    /**
     * The payload type is Any, so the caller learns only whether the call succeeded. execute
     * passes a placeholder object when the server sends no data.
     */
    @FormUrlEncoded
    @POST("ctels")
    fun ctels(@FieldMap params: Map<String, String>): Observable<BaseResponse<Any>>
}
