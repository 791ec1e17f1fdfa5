/*
 * Retrofit interface for contacts, orders, prices, categories, pictures, login and the user's
 * profile, built by BaseRemoteDataSource.getService and run through its execute or executeQuietly.
 * Calls with parameters send them as form fields, except the two multipart uploads. Calls without
 * parameters carry no @FormUrlEncoded, since Retrofit rejects a form-encoded method that has no
 * fields, and they post an empty body. Calls typed BaseResponse<Any> only report success or
 * failure.
 */
package com.shangbiao2.a86sblibrary.http.api

import com.cyneren.sbregquery.entity.ADResult
import com.cyneren.sbregquery.entity.AutoImage
import com.cyneren.sbregquery.entity.ConfirmOrderResponse
import com.cyneren.sbregquery.entity.MainRegTypePriceBean
import com.cyneren.sbregquery.entity.OrderBusness
import com.cyneren.sbregquery.entity.OrderInfo
import com.cyneren.sbregquery.entity.OrderParent
import com.cyneren.sbregquery.entity.PayUrlBean
import com.cyneren.sbregquery.entity.TotalPriceBean
import com.cyneren.sbregquery.entity.TypeTwo
import com.cyneren.sbregquery.entity.UploadImageResponse
import com.cyneren.sbregquery.entity.UserInfo
import com.cyneren.sbregquery.entity.WechatBean
import com.cyneren.sbregquery.entity.applicantBean
import com.shangbiao2.a86sblibrary.http.BaseResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap

/**
 * Contacts, orders, categories, pictures and the user's own data. Every call is a POST to its own
 * method name.
 */
interface ApiService {

    /**
     * This call and applicantsUpdate both take the contact's fields as a map, and their payload is
     * ignored.
     */
    @FormUrlEncoded
    @POST("applicantsCreat")
    fun applicantsCreat(@FieldMap params: Map<String, String>): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("applicantsUpdate")
    fun applicantsUpdate(@FieldMap params: Map<String, String>): Observable<BaseResponse<Any>>

    /**
     * Takes no parameters, so whose contacts come back rests on the token header that getService
     * adds when it is given one.
     */
    @POST("getContactList")
    fun getContactList(): Observable<BaseResponse<ArrayList<applicantBean>>>

    @FormUrlEncoded
    @POST("setContactDefault")
    fun setContactDefault(@FieldMap params: Map<String, String>): Observable<BaseResponse<Any>>

    @POST("getDefaultContact")
    fun getDefaultContact(): Observable<BaseResponse<applicantBean>>

    @FormUrlEncoded
    @POST("contactDelete")
    fun contactDelete(@FieldMap params: Map<String, String>): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("orderCreate")
    fun orderCreate(@FieldMap params: Map<String, String>): Observable<BaseResponse<ConfirmOrderResponse>>

    /**
     * Returns the same payload type as orderCreate.
     */
    @FormUrlEncoded
    @POST("orderSpeedCreate")
    fun orderSpeedCreate(@FieldMap params: Map<String, String>): Observable<BaseResponse<ConfirmOrderResponse>>

    @FormUrlEncoded
    @POST("getchildtypePrice")
    fun getchildtypePrice(@FieldMap params: Map<String, String>): Observable<BaseResponse<TotalPriceBean>>

    /**
     * This call and getWechatPay send only the order id, and each returns its own payload type.
     */
    @FormUrlEncoded
    @POST("getalipay")
    fun getalipay(@Field("orderid") orderid: String): Observable<BaseResponse<PayUrlBean>>

    @FormUrlEncoded
    @POST("getWechatPay")
    fun getWechatPay(@Field("orderid") orderid: String): Observable<BaseResponse<WechatBean>>

    @FormUrlEncoded
    @POST("getOrderList")
    fun getOrderList(@FieldMap params: Map<String, String>): Observable<BaseResponse<List<OrderInfo>>>

    @FormUrlEncoded
    @POST("getOrderInfo")
    fun getOrderInfo(@Field("orderid") orderid: String): Observable<BaseResponse<OrderParent>>

    /**
     * Links an existing order to a contact by their two ids. Nothing comes back but success or
     * failure.
     */
    @FormUrlEncoded
    @POST("updateOrderContact")
    fun updateOrderContact(
        @Field("orderid") orderid: String,
        @Field("applicants_id") applicants_id: String
    ): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("cancelOrder")
    fun cancelOrder(@Field("orderid") orderid: String): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("sendEmail")
    fun sendEmail(@Field("email") email: String): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("feedback")
    fun feedback(@Field("text") text: String): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST("getAutoImage")
    fun getAutoImage(@Field("text") text: String): Observable<BaseResponse<AutoImage>>

    @POST("getspeedimage")
    fun getspeedimage(): Observable<BaseResponse<List<String>>>

    @FormUrlEncoded
    @POST("getOrderBusiness")
    fun getOrderBusiness(@Field("goodsid") goodsid: String): Observable<BaseResponse<OrderBusness>>

    @FormUrlEncoded
    @POST("getTrademarkType")
    fun getTrademarkType(@FieldMap params: Map<String, String>): Observable<BaseResponse<ArrayList<TypeTwo>>>

    @FormUrlEncoded
    @POST("getSmartRecomList")
    fun getSmartRecomList(@FieldMap params: Map<String, String>): Observable<BaseResponse<ArrayList<TypeTwo>>>

    @FormUrlEncoded
    @POST("getIndustryFieldList")
    fun getIndustryFieldList(@FieldMap params: Map<String, String>): Observable<BaseResponse<ArrayList<TypeTwo>>>

    /**
     * lid is an Int, and Retrofit sends its decimal text as the form value.
     */
    @FormUrlEncoded
    @POST("ADS")
    fun ADS(@Field("lid") lid: Int): Observable<BaseResponse<ADResult>>

    @POST("getRegTypePrice")
    fun getRegTypePrice(): Observable<BaseResponse<MainRegTypePriceBean>>

    /**
     * Each map key becomes one part's name, and each RequestBody becomes that part's content with
     * its own media type. HashMap iteration order is not fixed, so neither is the order of the
     * parts.
     */
    @Multipart
    @POST("uploadimg")
    fun uploadimg(@PartMap params: HashMap<String, RequestBody>): Observable<BaseResponse<UploadImageResponse>>

    /**
     * Sends phone and type as two form fields. The reply carries no payload.
     */
    @FormUrlEncoded
    @POST("sendLoginSMS")
    fun sendLoginSMS(@Field("phone") phone: String, @Field("type") type: String): Observable<BaseResponse<Any>>

    /**
     * All five fields are non-null Strings, so each is always sent, empty or not. The reply is a
     * UserInfo.
     */
    @FormUrlEncoded
    @POST("login")
    fun login(
        @Field("phone") phone: String,
        @Field("code") code: String,
        @Field("source") source: String,
        @Field("channel") channel: String,
        @Field("version") version: String
    ): Observable<BaseResponse<UserInfo>>

    /**
     * Sends no fields, so the request identifies the user only through the headers that getService
     * adds.
     */
    @POST("logout")
    fun logout(): Observable<BaseResponse<Any>>

    @POST("findUserInfo")
    fun findUserInfo(): Observable<BaseResponse<UserInfo>>

    /**
     * Multipart like uploadimg, with the same part naming, and returns a UserInfo.
     */
    @Multipart
    @POST("updateUserInfo")
    fun updateUserInfo(@PartMap params: HashMap<String, RequestBody>): Observable<BaseResponse<UserInfo>>
}
