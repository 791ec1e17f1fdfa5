/*
 * Wraps the user account network calls (login, logout, SMS code, profile fetch and update, image
 * upload) and publishes each result through its own LiveData field. Each public method hands a
 * callback to UserDataSource or UpLoadDataSource, and that callback writes the response into the
 * matching field. logout and sendsms also post false on failure, so their Boolean fields report
 * both outcomes. The other methods override only onSuccess, so their fields change only when a
 * request succeeds. Each field holds just its latest value.
 */
package com.cyneren.sbregquery.viewmodel

import androidx.lifecycle.MutableLiveData
import com.cyneren.sbregquery.datasource.net.UpLoadDataSource
import com.cyneren.sbregquery.datasource.net.UserDataSource
import com.cyneren.sbregquery.entity.UploadImageResponse
import com.cyneren.sbregquery.entity.UserInfo
import com.shangbiao2.a86sblibrary.http.BaseException
import com.shangbiao2.a86sblibrary.http.RequestCallback
import com.shangbiao2.a86sblibrary.http.RequestMultiplyCallback
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File
import java.util.HashMap

class UserViewModel : BaseViewModel() {

    /**
     * Both data sources are built with this ViewModel passed in.
     */
    private val dataSource = UserDataSource(this)

    private val uploaddataSource = UpLoadDataSource(this) //文件上传

    var userInfoLiveData: MutableLiveData<UserInfo> = MutableLiveData()

    /**
     * This is kept apart from userInfoLiveData so that a profile fetch from findUserInfo and a
     * login result reach different observers.
     */
    var userInfo2LiveData: MutableLiveData<UserInfo> = MutableLiveData()

    var updateLiveData: MutableLiveData<UserInfo> = MutableLiveData()

    var uploadimageliveData: MutableLiveData<UploadImageResponse> = MutableLiveData()

    var sendsmsLiveData: MutableLiveData<Boolean> = MutableLiveData()

    var logoutLiveData: MutableLiveData<Boolean> = MutableLiveData()


    fun Login(phone: String, code: String, source: String, channel: String, version: String) {
        dataSource.login(
            phone,
            code,
            source,
            channel,
            version,
            object : RequestCallback<UserInfo>() {
                override fun onSuccess(data: UserInfo) {
                    userInfoLiveData.value = data
                }
            },
            true
        )
    }

    fun logout() {
        dataSource.logout(object : RequestMultiplyCallback<Any>() {
            override fun onSuccess(data: Any) {
                logoutLiveData.value = true
            }

            override fun onFail(e: BaseException) {
                logoutLiveData.value = false
            }

        }, true)
    }


    /**
     * Sends the image and three text fields as a map of multipart bodies. sourceid defaults to an
     * empty text part, so it is still sent rather than left out.
     */
    fun updateimg(f: File, sourcetype: String, rank: String, sourceid: String = "") {
        var map = hashMapOf<String, RequestBody>()
        val fileRequest = RequestBody.create(MediaType.parse("image/jpg"), f)
        // The key closes the part name and adds a filename attribute. A header built from it
        // therefore names the part file, with a filename like <millis>-photo.jpg. The millisecond
        // prefix keeps repeated uploads of the same file distinct.
        map.put("file\";filename=\"${System.currentTimeMillis()}-${f.name}", fileRequest)
        map.put("source_type", RequestBody.create(MediaType.parse("text/plain"), sourcetype))
        map.put("rank", RequestBody.create(MediaType.parse("text/plain"), rank))
        map.put("source_id", RequestBody.create(MediaType.parse("text/plain"), sourceid))
        uploaddataSource.upload(map, object : RequestCallback<UploadImageResponse>() {
            override fun onSuccess(data: UploadImageResponse) {
                uploadimageliveData.value = data
            }
        }, true)
    }


    fun sendsms(phone: String, type: String) {
        dataSource.sendSMS(phone, type, object : RequestMultiplyCallback<Any>() {
            override fun onSuccess(data: Any) {
                sendsmsLiveData.value = true
            }

            override fun onFail(e: BaseException) {
                sendsmsLiveData.value = false
            }
        }, true)
    }

    fun updateInfo(params: HashMap<String, RequestBody>) {
        dataSource.updateinfo(params, object : RequestCallback<UserInfo>() {
            override fun onSuccess(data: UserInfo) {
                updateLiveData.value = data
            }
        }, true)
    }

    fun findUserInfo() {
        dataSource.findUserInfo(object : RequestCallback<UserInfo>() {
            override fun onSuccess(data: UserInfo) {
                userInfo2LiveData.value = data
            }
        }, true)
    }

}
