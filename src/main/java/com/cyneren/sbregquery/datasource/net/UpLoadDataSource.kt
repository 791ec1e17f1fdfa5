/*
 * Uploads a map of named RequestBody parts and returns an UploadImageResponse through the
 * callback, using the getService overload that also takes the user's token and device ID.
 */
package com.cyneren.sbregquery.datasource.net

import com.cyneren.sbregquery.entity.UploadImageResponse
import com.cyneren.sbregquery.util.UserInfoUtils
import com.shangbiao2.a86sblibrary.base.BaseAppApplication
import com.shangbiao2.a86sblibrary.http.BaseRemoteDataSource
import com.shangbiao2.a86sblibrary.http.IBaseViewModelEvent
import com.shangbiao2.a86sblibrary.http.RequestCallback
import com.shangbiao2.a86sblibrary.http.api.ApiService

import okhttp3.RequestBody

class UpLoadDataSource(baseViewModelEvent: IBaseViewModelEvent) :BaseRemoteDataSource(baseViewModelEvent){

    fun upload(params: HashMap<String, RequestBody>,callback: RequestCallback<UploadImageResponse>, showdialog: Boolean){
        if (showdialog){
            // Token and device ID are read from UserInfoUtils at each call rather than held by the
            // data source, so whatever they contain at call time is sent; the quiet branch repeats
            // the same reads.
            var token:String = UserInfoUtils.getToken(BaseAppApplication.context);

            var deviceid:String = UserInfoUtils.getDeviceID(BaseAppApplication.context)
            execute(getService(ApiService::class.java,"https://api.service.example/", token,deviceid).uploadimg(params),callback)
        }else{
            var token:String = UserInfoUtils.getToken(BaseAppApplication.context);

            var deviceid:String = UserInfoUtils.getDeviceID(BaseAppApplication.context)
            executeQuietly(getService(ApiService::class.java,"https://api.service.example/", token,deviceid).uploadimg(params),callback)
        }
    }
}
