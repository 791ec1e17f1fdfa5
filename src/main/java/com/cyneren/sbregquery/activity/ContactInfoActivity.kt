/*
 * Lets the user create or edit an applicant record, either a company (apply_type "1") or a person
 * ("2"), and attach images for three slots. All form data lives in the shared cantBean, which
 * initView replaces with the "obj" intent extra and editInitview copies into the fields when that
 * bean already has an id. Image picks go through an action sheet to a gallery selector or the
 * camera; onActivityResult compresses the result with Luban on an IO thread and passes each file
 * to updateimg, tagged with the rank set when the slot was tapped. The view model's upload result
 * is drawn into the matching image view and stored on cantBean. Save runs invalidate, which
 * validates the form and then calls update or add; the add-success signal closes the screen with
 * RESULT_OK.
 */
package com.cyneren.sbregquery.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.base.BaseFullCustomerActivity
import com.cyneren.sbregquery.entity.applicantBean
import com.cyneren.sbregquery.util.A2bigA
import com.cyneren.sbregquery.view.ActionSheet
import com.cyneren.sbregquery.viewmodel.ContactViewModel
import com.shangbiao2.a86sblibrary.holder.ToastHolder
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel
import com.shangbiao2.a86sblibrary.util.Util

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_contact_info_layout.*

import me.nereo.multi_image_selector.MultiImageSelectorActivity

import top.zibin.luban.Luban

class ContactInfoActivity : BaseFullCustomerActivity() {





    override fun getLayoutID(): Int = R.layout.activity_contact_info_layout
    override fun setTitle(): String = "编辑申请人"


    override fun getActivityCustomeIitle(): String {
        return "top_sqrxq"
    }


    override fun initView() {

        // Choosing company shows the company-name and credit-code groups and hides the person
        // groups; editInitview reuses these listeners through performClick so the type and
        // visibility stay in step.
        rb_qiye.setOnClickListener {
            cantBean.apply_type="1"
            edcompanylayout.visibility=View.VISIBLE
            edcreditcodelayout.visibility=View.VISIBLE
            edidcardlayout.visibility=View.GONE
            ednamelayout.visibility=View.GONE
        }
        rb_geren.setOnClickListener {
            cantBean.apply_type="2"
            edidcardlayout.visibility=View.VISIBLE
            ednamelayout.visibility=View.VISIBLE
            edcompanylayout.visibility=View.GONE
            edcreditcodelayout.visibility=View.GONE
        }

        edids.setTransformationMethod(A2bigA())


        // rank names the image slot ("1" id, "3" person, "4" company); the upload observer reads
        // it again when the result arrives, so it must still hold the slot that started the pick.
        idImage.setOnClickListener {

            rank="1"

            selectImage()

        }

        psersonImage.setOnClickListener {
            rank="3"
            selectImage()

        }

        companyImage.setOnClickListener {

            rank="4"
            selectImage()

        }

        save.setOnClickListener {

            invalidate()

        }

        // Any bean passed as "obj" becomes cantBean, but only one with a non-empty id counts as an
        // edit and fills the form; otherwise its fields, such as apply_type, still reach
        // invalidate unless a radio button overrides them.
        if (intent.extras!=null){

            cantBean=intent.getSerializableExtra("obj") as applicantBean

            if (!cantBean.id.isNullOrEmpty()){
                editInitview()
            }

        }

    }


    /**
     * Fills the form from cantBean by type; only "1" and "2" are matched, so any other apply_type
     * loads just the shared contact fields below. Saved image urls load through Glide with the
     * default avatar as both placeholder and error image.
     */
    fun editInitview(){

        cantBean.initimage()

        when(cantBean.apply_type){

            "1"->{
                rb_qiye.performClick()
                edcompanyName.setText(cantBean.apply_name)
                etcompanyAddress.setText(cantBean.detail_address)
                edids.setText(cantBean.ids)
                cantBean.companyimg?.apply {
                    Glide.with(this@ContactInfoActivity).load(this.url).apply(RequestOptions().placeholder(R.mipmap.icon_default_avator).error(R.mipmap.icon_default_avator)).into(companyImage)
                }
            }
            "2"->{

                rb_geren.performClick()
                edpersonName.setText(cantBean.apply_name)
                etopenid.setText(cantBean.openid)
                etapplyaddress.setText(cantBean.apply_address)
                cantBean.personimg?.apply {

                    Glide.with(this@ContactInfoActivity).load(this.url).apply(RequestOptions().placeholder(R.mipmap.icon_default_avator).error(R.mipmap.icon_default_avator)).into(psersonImage)

                }

                cantBean.idimg?.apply {


                    Glide.with(this@ContactInfoActivity).load(this.url).apply(RequestOptions().placeholder(R.mipmap.icon_default_avator).error(R.mipmap.icon_default_avator)).into(idImage)


                }





            }
        }


        postalcode.setText(cantBean.postal_code)
        contacts.setText(cantBean.contacts)
        phone.setText(cantBean.phone)
        email.setText(cantBean.email)
        telephone.setText(cantBean.telephone)




    }



    /**
     * Shared between the form, the upload observer and invalidate; it starts empty and is replaced
     * by the intent extra when one is given.
     */
    var cantBean: applicantBean = applicantBean()


    /**
     * Copies the form into cantBean, then validates in order: type-specific fields, the
     * phone-or-email rule, then phone and email formats. The first failure shows a toast and
     * returns before any request is sent.
     */
    fun invalidate(){

        // An empty code is replaced below, so cantBean.ids is never empty when sent.
        cantBean.ids = edids.text.toString().toUpperCase()

        if (TextUtils.isEmpty(cantBean.ids)){
            cantBean.ids="000000000000000"
        }

        // Fixed placeholder values for fields not collected on this screen
        cantBean.postal_code="000000"
        cantBean.contacts=contacts.text.toString()
        cantBean.phone=phone.text.toString()
        cantBean.email = email.text.toString()
        cantBean.telephone="0000-1234567"

        when(cantBean.apply_type){

            "1"->{

                cantBean.apply_name=edcompanyName.text.toString()
                cantBean.detail_address=etcompanyAddress.text.toString()


                if (TextUtils.isEmpty(cantBean.apply_name)) {
                    ToastHolder.showToast(msg = "请输入公司名称!")
                    return
                }

                // Checks the raw field text, not cantBean.ids, which has already been filled in
                // above, so an empty credit code is still rejected.
                val ids = edids.text.toString().toUpperCase()
                if (TextUtils.isEmpty(ids)) {
                    ToastHolder.showToast(msg = "请输入统一社会信用代码")
                    return
                }

            }
            "2"->{

                cantBean.apply_name=edpersonName.text.toString()
                cantBean.openid=etopenid.text.toString()
                cantBean.apply_address="待补充"

                if (TextUtils.isEmpty(cantBean.apply_name)) {
                    ToastHolder.showToast(msg = "请输入您的姓名!")
                    return
                }else if (!Util.checkIdentityCode(cantBean.openid)){
                    ToastHolder.showToast(msg = "输入的证件号码有误")
                    return
                }

            }
        }

        if (cantBean.phone.isNullOrEmpty()){

            if (cantBean.email.isNullOrEmpty()){

                ToastHolder.showToast(msg = "联系方式二选一，必填一项")

                return
            }



        }


        if (!TextUtils.isEmpty(cantBean.phone)&&!Util.isMobileNO(cantBean.phone)){
            ToastHolder.showToast(msg = "请输入正确的联系电话")
            return
        }


        if (!TextUtils.isEmpty(cantBean.email)&&!Util.isEmail(cantBean.email)){

            ToastHolder.showToast(msg = "请输入正确的电子邮件")

            return
        }





        // A non-empty id selects update, otherwise add. contactViewModel is lateinit, so
        // initViewModel must have run before save is tapped.
        if (!cantBean.id.isNullOrEmpty()){

            contactViewModel.updateContact(cantBean)

        }else {


            contactViewModel.addContact(cantBean)
        }




    }



   private lateinit var contactViewModel: ContactViewModel

    var sheetphoto: ActionSheet?=null

    /**
     * The first call builds the sheet with create(); later calls reuse the same instance and call
     * show(). Both sheet options and cancel dismiss it.
     */
    fun selectImage() {


        if (sheetphoto == null) {
            sheetphoto = ActionSheet.DialogBuilder(this@ContactInfoActivity)
                    .setCancelTextColor(Color.parseColor("#1e90ff")).setSheetTextColor(Color.parseColor("#1e90ff"))
                    .addSheet("拍照") {
                        takePhoto()
                        sheetphoto!!.dismiss()
                    }.addSheet("从手机相册选择") {

                        // Gallery picker without its own camera, limited to one image; its result
                        // returns under request code 1.
                        val intent = Intent(this@ContactInfoActivity, MultiImageSelectorActivity::class.java)
                        intent.putExtra("show_camera", false)
                        intent.putExtra("max_select_count", 1)
                        intent.putExtra("select_count_mode", 0)
                        startActivityForResult(intent, 1)
                        sheetphoto!!.dismiss()

                    }
                    .addCancelListener { sheetphoto!!.dismiss() }
                    .create()
        } else
            sheetphoto!!.show()

    }


    private var imageUri: Uri? = null


    /**
     * Request code for camera results, kept apart from the gallery code 1 in onActivityResult.
     */
    val PHOTO_REQUEST = 9

    private fun takePhoto() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, PHOTO_REQUEST);
    }



    /**
     * Uploads one compressed file for the current rank; when editing, the record id is passed so
     * the upload is tied to the existing applicant.
     */
    fun updateimg(f:File){

        if (!cantBean.id.isNullOrEmpty()){

            contactViewModel.updateimg(f,"3",rank,cantBean.id)

        }else {

            contactViewModel.updateimg(f, "3",rank)
        }




    }


    var rank:String="1"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {

            if (requestCode == 1) {

                // The selected paths are compressed on the IO scheduler; Luban's ignoreBy(128)
                // leaves images under that size threshold (KB) uncompressed. Results are handled
                // on the main thread, and any error shows a toast.
                Flowable.just(data?.getStringArrayListExtra("select_result")!!).observeOn(Schedulers.io()).map {

                    Luban.with(this).load(it).ignoreBy(128).get()


                }.observeOn(AndroidSchedulers.mainThread()).subscribe({


                    for (f in it) {

                        updateimg(f)

                    }

                }, { ToastHolder.showToast(msg = "图片处理失败") })
            } else if (requestCode == PHOTO_REQUEST) {

                // The camera may return only a thumbnail Bitmap under "data"; when it returns no
                // Uri, that bitmap is inserted into MediaStore to obtain one.
                val bitmap = data?.extras?.get("data") as? Bitmap

                if (data?.data != null) {

                    imageUri = data.data

                }else
                    imageUri = Uri.parse(MediaStore.Images.Media.insertImage(contentResolver, bitmap, null, null))


                // The Uri is queried for its DATA column to get a file path that Luban can load.
                val cursor = contentResolver.query(imageUri!!, null, null, null, null)

                cursor?.apply {

                    // An empty cursor skips compression, but the close below still runs.
                    if (!moveToFirst()) return@apply


                    Flowable.just(listOf(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)))).observeOn(Schedulers.io()).map {

                        Luban.with(this@ContactInfoActivity).load(it).ignoreBy(128).get()


                    }.observeOn(AndroidSchedulers.mainThread()).subscribe({


                        for (f in it) {
                            updateimg(f)
                        }

                    }, { ToastHolder.showToast(msg = "图片处理失败") })


                }
                cursor?.close()


            }

        }
    }


    override fun initViewModel(): BaseViewModel? {


        contactViewModel = getViewModel(ContactViewModel::class.java)


        // Each upload result is loaded into the image view for the current rank and stored on the
        // matching cantBean field, so invalidate sends it with the record; a rank outside "1", "3"
        // and "4" updates nothing.
        contactViewModel.uploadimageliveData.observe(this@ContactInfoActivity, Observer {


            Glide.with(this@ContactInfoActivity).load(it.url).apply(RequestOptions().placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image))
                    .apply {
                        when (rank) {

                            "1" -> {
                                into(idImage)
                                cantBean.idimg = it
                            }
                            "3" -> {
                                into(psersonImage)
                                cantBean.personimg = it
                            }
                            "4" -> {
                                into(companyImage)
                                cantBean.companyimg = it
                            }
                        }

                    }


        })

        // When the view model reports success, RESULT_OK goes back to the caller and the screen
        // closes.
        contactViewModel.addcontactsucccessLiveData.observe(this@ContactInfoActivity, Observer {


            setResult(RESULT_OK)

            finish()


        })


        return  contactViewModel


    }



}
