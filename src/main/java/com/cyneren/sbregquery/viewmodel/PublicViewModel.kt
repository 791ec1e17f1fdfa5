/*
 * Handles shared requests: generating an image from text, sending feedback and uploading an image.
 * Each method calls PublicDataSource or UpLoadDataSource and writes the outcome into a LiveData
 * field. orderConfirmLiveData is the single OrderConfirmLiveData object, so every PublicViewModel
 * instance sees the same value. Feedback is the only request here that also reports failure.
 */
package com.cyneren.sbregquery.viewmodel

import androidx.lifecycle.MutableLiveData

import com.cyneren.sbregquery.datasource.net.PublicDataSource
import com.cyneren.sbregquery.datasource.net.UpLoadDataSource
import com.cyneren.sbregquery.entity.AutoImage
import com.cyneren.sbregquery.entity.UploadImageResponse
import com.shangbiao2.a86sblibrary.http.BaseException
import com.shangbiao2.a86sblibrary.http.RequestCallback
import com.shangbiao2.a86sblibrary.http.RequestMultiplyCallback
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody

class PublicViewModel : BaseViewModel() {

    private val uploaddataSource = UpLoadDataSource(this)
    private val dataSource = PublicDataSource(this)
    /**
     * Taken from the singleton, not created per ViewModel, so values set here outlive this
     * ViewModel.
     */
    var orderConfirmLiveData = OrderConfirmLiveData.get()
    var imageLiveData = MutableLiveData<AutoImage>()
    var uploadimageliveData = MutableLiveData<UploadImageResponse>()
    var feedbackliveData = MutableLiveData<Boolean>()

    fun getAutoImage(text: String, showdialog: Boolean) {
        dataSource.getAutoImage(text, object : RequestCallback<AutoImage>() {
            override fun onSuccess(data: AutoImage) {
                imageLiveData.value = data
            }
        }, showdialog)
    }

    fun feedback(text: String) {
        // RequestMultiplyCallback is used so that failure is also reported.
        dataSource.feedback(text,object : RequestMultiplyCallback<Any>() {
            override fun onSuccess(data: Any) {
                feedbackliveData.value = true
            }

            override fun onFail(e: BaseException) {
                // On failure the LiveData gets false, so observers see both outcomes through one
                // field.
                feedbackliveData.value = false
            }
        }, true)
    }

    /**
     * Builds the same multipart request as ContactViewModel.updateimg, with the same
     * filename-in-key trick and empty source_id default.
     */
    fun updateimg(f: File, sourcetype: String, rank: String, sourceid: String = "") {
        val params = HashMap<String, RequestBody>()
        val body = RequestBody.create(MediaType.parse("image/jpg"), f)
        // The part name carries the file name so the multipart header gets a filename attribute
        params["file\";filename=\"" + System.currentTimeMillis() + "-" + f.name] = body
        params["source_type"] = RequestBody.create(MediaType.parse("text/plain"), sourcetype)
        params["rank"] = RequestBody.create(MediaType.parse("text/plain"), rank)
        params["source_id"] = RequestBody.create(MediaType.parse("text/plain"), sourceid)
        // The only difference from the contact upload is this extra is_db part, always set to 1.
        params["is_db"] = RequestBody.create(MediaType.parse("text/plain"), "1")
        uploaddataSource.upload(params,object : RequestCallback<UploadImageResponse>() {
            override fun onSuccess(data: UploadImageResponse) {
                uploadimageliveData.value = data
            }
        }, true)
    }
}
