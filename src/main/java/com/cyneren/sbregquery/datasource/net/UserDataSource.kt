/*
 * Sends the account requests: a login SMS, the SMS-code login, logout, a profile update and a
 * profile fetch. Every method reads the token and device ID from UserInfoUtils through
 * BaseAppApplication.context and passes both to the four-argument getService. showdialog decides
 * whether the call runs through execute or executeQuietly, and the two branches are otherwise
 * identical. Results come back only through the RequestCallback, typed as UserInfo for login,
 * update and fetch, and as Any for the SMS and logout calls.
 */
package com.cyneren.sbregquery.datasource.net

import com.cyneren.sbregquery.entity.UserInfo
import com.cyneren.sbregquery.util.UserInfoUtils
import com.shangbiao2.a86sblibrary.base.BaseAppApplication
import com.shangbiao2.a86sblibrary.http.BaseRemoteDataSource
import com.shangbiao2.a86sblibrary.http.IBaseViewModelEvent
import com.shangbiao2.a86sblibrary.http.RequestCallback
import com.shangbiao2.a86sblibrary.http.api.ApiService

import okhttp3.RequestBody

class UserDataSource(baseViewModelEvent: IBaseViewModelEvent) :BaseRemoteDataSource(baseViewModelEvent){
    /**
     * phone and type are sent as given; the callback is typed Any, so any body that comes back is
     * delivered untyped.
     */
    fun sendSMS(phone: String, type:String,callback: RequestCallback<Any>, showdialog: Boolean){
        if (showdialog){
            var token:String = UserInfoUtils.getToken(BaseAppApplication.context);

            var deviceid:String = UserInfoUtils.getDeviceID(BaseAppApplication.context)
            execute(getService(ApiService::class.java,"https://api.service.example/", token,deviceid).sendLoginSMS(phone,type),callback)
        }else{
            var token:String = UserInfoUtils.getToken(BaseAppApplication.context);

            var deviceid:String = UserInfoUtils.getDeviceID(BaseAppApplication.context)
            executeQuietly(getService(ApiService::class.java,"https://api.service.example/", token,deviceid).sendLoginSMS(phone,type),callback)
        }
    }

    /**
     * The five strings reach ApiService.login in this order: phone, code, source, channel,
     * version. The token and device ID are fetched and passed here too, whatever the token holds
     * before login.
     */
    fun login(phone: String, code:String,source:String,channel:String,version:String,callback: RequestCallback<UserInfo>, showdialog: Boolean){
        if (showdialog){
            var token:String = UserInfoUtils.getToken(BaseAppApplication.context);

            var deviceid:String = UserInfoUtils.getDeviceID(BaseAppApplication.context)
            execute(getService(ApiService::class.java,"https://api.service.example/", token,deviceid).login(phone,code,source,channel,version),callback)
        }else{
            var token:String = UserInfoUtils.getToken(BaseAppApplication.context);

            var deviceid:String = UserInfoUtils.getDeviceID(BaseAppApplication.context)
            executeQuietly(getService(ApiService::class.java,"https://api.service.example/", token,deviceid).login(phone,code,source,channel,version),callback)
        }
    }

    /**
     * logout takes no arguments of its own, so the only data this request carries is the token and
     * device ID handed to getService.
     */
    fun logout(callback: RequestCallback<Any>, showdialog: Boolean) {
        if (showdialog){
            var token:String = UserInfoUtils.getToken(BaseAppApplication.context);

            var deviceid:String = UserInfoUtils.getDeviceID(BaseAppApplication.context)
            execute(getService(ApiService::class.java,"https://api.service.example/", token,deviceid).logout(),callback)
        }else{
            var token:String = UserInfoUtils.getToken(BaseAppApplication.context);

            var deviceid:String = UserInfoUtils.getDeviceID(BaseAppApplication.context)
            executeQuietly(getService(ApiService::class.java,"https://api.service.example/", token,deviceid).logout(),callback)
        }
    }

    /**
     * params maps string keys to RequestBody parts and is forwarded unchanged; the UserInfo in the
     * response is delivered through the callback.
     */
    fun updateinfo(params: HashMap<String, RequestBody>,
                        callback: RequestCallback<UserInfo>,
                        showdialog: Boolean) {
        if (showdialog){
            var token:String = UserInfoUtils.getToken(BaseAppApplication.context);

            var deviceid:String = UserInfoUtils.getDeviceID(BaseAppApplication.context)
            execute(getService(ApiService::class.java,"https://api.service.example/", token,deviceid).updateUserInfo(params),callback)
        }else{
            var token:String = UserInfoUtils.getToken(BaseAppApplication.context);

            var deviceid:String = UserInfoUtils.getDeviceID(BaseAppApplication.context)
            executeQuietly(getService(ApiService::class.java,"https://api.service.example/", token,deviceid).updateUserInfo(params),callback)
        }
    }

    /**
     * As with logout, the request itself has no arguments, and only the token and device ID passed
     * to getService accompany it.
     */
    fun findUserInfo(callback: RequestCallback<UserInfo>, showdialog: Boolean) {
        if (showdialog){
            var token:String = UserInfoUtils.getToken(BaseAppApplication.context);

            var deviceid:String = UserInfoUtils.getDeviceID(BaseAppApplication.context)
            execute(getService(ApiService::class.java,"https://api.service.example/", token,deviceid).findUserInfo(),callback)
        }else{
            var token:String = UserInfoUtils.getToken(BaseAppApplication.context);

            var deviceid:String = UserInfoUtils.getDeviceID(BaseAppApplication.context)
            executeQuietly(getService(ApiService::class.java,"https://api.service.example/", token,deviceid).findUserInfo(),callback)
        }
    }
}
