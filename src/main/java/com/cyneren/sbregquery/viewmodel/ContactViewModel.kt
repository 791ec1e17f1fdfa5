/*
 * Runs the app's contact (applicant) requests: add, update, delete, mark as default, list, and
 * upload a contact image. Each public method builds a parameter map from its arguments and passes
 * it with a callback to ContactDataSource or UpLoadDataSource. On success, the callback writes the
 * result into one of the MutableLiveData fields, which the UI observes. The callbacks override
 * only onSuccess, so a failed request writes nothing to these fields.
 */
package com.cyneren.sbregquery.viewmodel

import androidx.lifecycle.MutableLiveData

import com.cyneren.sbregquery.datasource.net.ContactDataSource
import com.cyneren.sbregquery.datasource.net.UpLoadDataSource
import com.cyneren.sbregquery.entity.UploadImageResponse
import com.cyneren.sbregquery.entity.applicantBean
import com.shangbiao2.a86sblibrary.holder.ToastHolder
import com.shangbiao2.a86sblibrary.http.RequestCallback
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody

class ContactViewModel : BaseViewModel() {

    private val uploaddataSource = UpLoadDataSource(this)
    private val contactdataSource = ContactDataSource(this)

    var uploadimageliveData = MutableLiveData<UploadImageResponse>()
    var applicantBeanliveData = MutableLiveData<ArrayList<applicantBean>>()
    /**
     * Set to true after a successful add and also after a successful update, so observers cannot
     * tell which of the two finished.
     */
    var addcontactsucccessLiveData = MutableLiveData<Boolean>()
    /**
     * Carries the list position given to setdefault, not the server id, so the UI knows which row
     * changed.
     */
    var updateDefaultLiveData = MutableLiveData<Int>()
    /**
     * Likewise carries the list position of the row whose delete succeeded.
     */
    var deleteLiveData = MutableLiveData<Int>()

    fun setdefault(id: String,position: Int) {
        val params = HashMap<String, String>()
        params["id"] = id
        // is_default is always sent as 1, so this method can only mark a contact as default, never
        // clear the flag.
        params["is_default"] = "1"
        contactdataSource.setContactDefault(params,object : RequestCallback<Any>() {
            override fun onSuccess(data: Any) {
                // The position is never sent to the server; it is only echoed back through the
                // LiveData when the request succeeds.
                updateDefaultLiveData.value = position
            }
        }, true)
    }

    fun contactDelect(id: String,position: Int) {
        val params = HashMap<String, String>()
        params["id"] = id
        contactdataSource.contactDelete(params,object : RequestCallback<Any>() {
            override fun onSuccess(data: Any) {
                deleteLiveData.value = position
            }
        }, true)
    }

    fun addContact(bean: applicantBean) {
        val params = HashMap<String, String>()
        params["apply_type"] = bean.apply_type
        params["apply_name"] = bean.apply_name
        params["ids"] = bean.ids
        params["postal_code"] = bean.postal_code
        params["contacts"] = bean.contacts
        params["phone"] = bean.phone
        params["email"] = bean.email
        params["telephone"] = bean.telephone
        // Extra fields depend on apply_type: "1" adds detail_address and the company image id, "2"
        // adds apply_address, openid and up to two image ids, and any other value sends only the
        // common fields above.
        when (bean.apply_type) {
            "1" -> {
                params["detail_address"] = bean.detail_address
                // When companyimg is null the imgid key is left out entirely rather than sent
                // empty.
                bean.companyimg?.let {
                    params["imgid"] = it.id
                }
            }
            "2" -> {
                params["apply_address"] = bean.apply_address
                params["openid"] = bean.openid
                // Image ids are joined as id-image then person-image: ids 12 and 34 give "12,34",
                // only 12 gives "12,", only 34 gives "34", and neither gives "", which is still
                // sent.
                var imgids = ""
                bean.idimg?.let {
                    imgids += it.id + ","
                }
                bean.personimg?.let {
                    imgids += it.id
                }
                params["imgid"] = imgids
            }
        }
        contactdataSource.addContact(params,object : RequestCallback<Any>() {
            override fun onSuccess(data: Any) {
                ToastHolder.showToast(msg = "添加成功")
                addcontactsucccessLiveData.value = true
            }
        }, true)
    }

    fun updateContact(bean: applicantBean) {
        val params = HashMap<String, String>()
        // Builds the same request as addContact, plus the id of the record to change.
        params["id"] = bean.id
        params["apply_type"] = bean.apply_type
        params["apply_name"] = bean.apply_name
        params["ids"] = bean.ids
        params["postal_code"] = bean.postal_code
        params["contacts"] = bean.contacts
        params["phone"] = bean.phone
        params["email"] = bean.email
        params["telephone"] = bean.telephone
        when (bean.apply_type) {
            "1" -> {
                params["detail_address"] = bean.detail_address
                bean.companyimg?.let {
                    params["imgid"] = it.id
                }
            }
            "2" -> {
                params["apply_address"] = bean.apply_address
                params["openid"] = bean.openid
                var imgids = ""
                bean.idimg?.let {
                    imgids += it.id + ","
                }
                bean.personimg?.let {
                    imgids += it.id
                }
                params["imgid"] = imgids
            }
        }
        contactdataSource.updateContact(params,object : RequestCallback<Any>() {
            override fun onSuccess(data: Any) {
                ToastHolder.showToast(msg = "修改成功")
                // Reuses the add-success LiveData, so one observer handles both the add and the
                // edit outcome.
                addcontactsucccessLiveData.value = true
            }
        }, true)
    }

    fun updateimg(f: File, sourcetype: String, rank: String, sourceid: String = "") {
        val params = HashMap<String, RequestBody>()
        // The image part is labelled image/jpg whatever the file's real format; with f.name
        // "a.jpg" and a clock reading of 123, the key below becomes file";filename="123-a.jpg, and
        // the millisecond prefix keeps repeated uploads of one file apart.
        val body = RequestBody.create(MediaType.parse("image/jpg"), f)
        // The part name carries the file name so the multipart header gets a filename attribute
        params["file\";filename=\"" + System.currentTimeMillis() + "-" + f.name] = body
        params["source_type"] = RequestBody.create(MediaType.parse("text/plain"), sourcetype)
        params["rank"] = RequestBody.create(MediaType.parse("text/plain"), rank)
        // sourceid defaults to an empty string, so the source_id part is always sent, empty when
        // no id is given.
        params["source_id"] = RequestBody.create(MediaType.parse("text/plain"), sourceid)
        uploaddataSource.upload(params,object : RequestCallback<UploadImageResponse>() {
            override fun onSuccess(data: UploadImageResponse) {
                // The whole upload response is published; callers read the new image id from it
                // before adding or updating a contact.
                uploadimageliveData.value = data
            }
        }, true)
    }

    fun getContactList() {
        contactdataSource.getContactList(object : RequestCallback<ArrayList<applicantBean>>() {
            override fun onSuccess(data: ArrayList<applicantBean>) {
                // The fetched list replaces the previous value as a whole.
                applicantBeanliveData.value = data
            }
        }, true)
    }
}
