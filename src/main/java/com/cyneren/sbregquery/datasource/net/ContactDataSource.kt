/*
 * Sends the contact (applicant) requests for a view model. Each method builds an ApiService
 * through getService with the same base address, plus the token and device ID read from the
 * application context at call time. It then hands the request and callback to the inherited
 * execute or executeQuietly. showdialog picks the variant or flag for each call.
 */
package com.cyneren.sbregquery.datasource.net

import com.cyneren.sbregquery.entity.applicantBean
import com.cyneren.sbregquery.util.UserInfoUtils
import com.shangbiao2.a86sblibrary.base.BaseAppApplication
import com.shangbiao2.a86sblibrary.http.BaseRemoteDataSource
import com.shangbiao2.a86sblibrary.http.IBaseViewModelEvent
import com.shangbiao2.a86sblibrary.http.RequestCallback
import com.shangbiao2.a86sblibrary.http.api.ApiService

class ContactDataSource(baseViewModelEvent: IBaseViewModelEvent):BaseRemoteDataSource(baseViewModelEvent){
    /**
     * params goes to applicantsCreat unchanged; only this method picks between execute and
     * executeQuietly instead of passing a flag.
     */
    fun  addContact(params:HashMap<String,String>, callback: RequestCallback<Any>, showdialog:Boolean){
        if(showdialog)
            execute(getService(ApiService::class.java,"https://api.contacts.example/",UserInfoUtils.getToken(BaseAppApplication.context),UserInfoUtils.getDeviceID(BaseAppApplication.context)).applicantsCreat(params), callback)
        else
            executeQuietly(getService(ApiService::class.java,"https://api.contacts.example/",UserInfoUtils.getToken(BaseAppApplication.context),UserInfoUtils.getDeviceID(BaseAppApplication.context)).applicantsCreat(params), callback)
    }
    /**
     * This and the methods below pass !showdialog as execute's third argument, so showdialog true
     * gives false there.
     */
    fun  updateContact(params:HashMap<String,String>, callback: RequestCallback<Any>, showdialog:Boolean){
        execute(getService(ApiService::class.java,"https://api.contacts.example/",UserInfoUtils.getToken(BaseAppApplication.context),UserInfoUtils.getDeviceID(BaseAppApplication.context)).applicantsUpdate(params), callback,!showdialog)
    }
    /**
     * The result reaches the callback as an ArrayList of applicantBean.
     */
    fun getContactList(callback: RequestCallback<ArrayList<applicantBean>>, showdialog:Boolean){
        execute(getService(ApiService::class.java,"https://api.contacts.example/",UserInfoUtils.getToken(BaseAppApplication.context),UserInfoUtils.getDeviceID(BaseAppApplication.context)).getContactList(), callback,!showdialog)
    }
    fun setContactDefault(params: HashMap<String, String>, callback: RequestCallback<Any>, showdialog:Boolean){
        execute(getService(ApiService::class.java,"https://api.contacts.example/",UserInfoUtils.getToken(BaseAppApplication.context),UserInfoUtils.getDeviceID(BaseAppApplication.context)).setContactDefault(params), callback,!showdialog)
    }
    /**
     * Sends no params; the callback gets a single applicantBean.
     */
    fun getContactDefault(callback: RequestCallback<applicantBean>, showdialog:Boolean){
        execute(getService(ApiService::class.java,"https://api.contacts.example/",UserInfoUtils.getToken(BaseAppApplication.context),UserInfoUtils.getDeviceID(BaseAppApplication.context)).getDefaultContact(), callback,!showdialog)
    }
    /**
     * params goes to contactDelete unchanged.
     */
    fun contactDelete(params:HashMap<String,String>, callback: RequestCallback<Any>, showdialog:Boolean){
        execute(getService(ApiService::class.java,"https://api.contacts.example/",UserInfoUtils.getToken(BaseAppApplication.context),UserInfoUtils.getDeviceID(BaseAppApplication.context)).contactDelete(params), callback,!showdialog)
    }
}
