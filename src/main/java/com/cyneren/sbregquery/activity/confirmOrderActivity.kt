/*
 * Runs the order confirmation screen. It reads the trademark name, registration type, images and
 * selected categories from the launching intent. The user can pick an applicant, change categories
 * and attach an image, and then submit through ConfirmOrderViewModel. Results come back two ways:
 * onActivityResult handles the contact, category, gallery and camera screens, and the view model's
 * LiveData fields deliver the default contact, the uploaded image, the total price, the created
 * order and the email result. confirmOrderViewmodel is lateinit and set only in initViewModel, so
 * that method must run before any code that uses it, including initView.
 */
package com.cyneren.sbregquery.activity

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.base.BaseFullCustomerActivity
import com.cyneren.sbregquery.dialog.EditDialog
import com.cyneren.sbregquery.entity.ConfirmOrderResponse
import com.cyneren.sbregquery.entity.TotalPriceBean
import com.cyneren.sbregquery.entity.TypeTwo
import com.cyneren.sbregquery.entity.UploadImageResponse
import com.cyneren.sbregquery.entity.applicantBean
import com.cyneren.sbregquery.util.ImageUtil
import com.cyneren.sbregquery.util.MenuTreeExclusionStrategy
import com.cyneren.sbregquery.view.ActionSheet
import com.cyneren.sbregquery.viewmodel.ConfirmOrderViewModel
import com.shangbiao2.a86sblibrary.holder.ToastHolder
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel
import com.shangbiao2.a86sblibrary.util.Util
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.android.synthetic.main.activity_confirm_order.*
import me.nereo.multi_image_selector.MultiImageSelectorActivity
import top.zibin.luban.Luban

class confirmOrderActivity : BaseFullCustomerActivity(),EditDialog.OnOkClickListener {
    /**
     * 发送邮箱
     */
    override fun onSendEmail(email: String) {
        // This is the callback from EditDialog. An invalid address only shows a toast and leaves
        // the dialog open. A valid one goes to the view model, and the dialog is dismissed only
        // when sendEmailLiveData fires.
        if (!Util.isEmail(email)){
            ToastHolder.showToast(msg = "请输入正确邮箱地址")
        }else{
            confirmOrderViewmodel.sendEmail(email)
        }
    }

    override fun initView() {
        initcheckbox()
        // Any event posted under the "confirmorder" key closes this screen. The observer is bound
        // to this activity's lifecycle.
        LiveEventBus.get().with("confirmorder", Any::class.java).observe(this, Observer {
            finish()
        })
        // The dialog is created here. The click handler below still recreates it if the field has
        // been set to null.
        editDialog = EditDialog(this, this)

        regtype= intent.getStringExtra("regtype")
        imgurl= intent.getStringExtra("img")
        imgpath= intent.getStringExtra("imgpath")
        tradename= intent.getStringExtra("name")
        phototype= intent.getIntExtra("phototype",0)

        // When regtype is "1", the fixed label replaces the intent's name. It is also what
        // invalidate later sends as tradename.
        if(TextUtils.equals("1",regtype)){
            tradename="图形"
            name.text="图形"
        }else{
            name.text=tradename
        }
        if(!TextUtils.isEmpty(imgurl)) {
            println("imgurl---------" + imgurl)
            Glide.with(this).load(imgurl).apply(ImageUtil.options()).into(pic)
        }
        // The "selectlist" extra is optional. When it is present, the category summary and the
        // price request run right away.
        if(intent.getParcelableArrayListExtra<TypeTwo>("selectlist")!=null) {
            selectList=intent.getParcelableArrayListExtra("selectlist")
            getselectTypeCount()
        }
        sendtemp.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (editDialog==null){
                    editDialog= EditDialog(this@confirmOrderActivity, this@confirmOrderActivity)
                }
                editDialog?.show()
            }
        })
        //邮件指定规则
        mubanhintlable.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val intent=Intent(this@confirmOrderActivity,PostRuleActivity::class.java)
                startActivity(intent)
            }
        })
        contactlayout.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val intent=Intent(this@confirmOrderActivity,ContactListActivity::class.java)
                // The applicant picked there comes back under SELECTPERSONCODE as the serializable
                // "obj" extra.
                intent.putExtra(ContactListActivity.ISSELECT,true)
                startActivityForResult(intent,SELECTPERSONCODE)
            }
        })
        postbtn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                invalidate()
            }
        })
        typetext.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var intent=Intent(this@confirmOrderActivity,SelectTypeoneActivity::class.java)
                // Both the full list and the current selection are sent. SelectTypeoneActivity
                // returns both under the same keys, and onActivityResult uses them to replace
                // alllist and selectList.
                intent.putParcelableArrayListExtra("list",alllist)
                intent.putParcelableArrayListExtra("selectlist",selectList)
                startActivityForResult(intent,REQUESTTYPE)
            }
        })
        picweituo.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                selectImage()
            }
        })
        // The result arrives on defaultContactLiveData. It is displayed only if the returned
        // applicant has a non-empty id.
        confirmOrderViewmodel.getdefaultContact()
    }
    fun getchildPrice(){
        // Uses the same gson and exclusion strategy as invalidate, so the price request and the
        // order body serialize selectList the same way. The total comes back on priceLiveData.
        val postbody= gson.toJson(selectList)
        confirmOrderViewmodel.getchildPrice(postbody)
    }
    /**
     * 提交订单
     */
    fun invalidate(){
        // Checks run in order: applicant first, then the contract checkbox. The first failure
        // shows a toast and stops. TextUtils.isEmpty is true for a null id, so the bean!! below is
        // reached only with a non-null bean.
        if(TextUtils.isEmpty(bean?.id)){
            ToastHolder.showToast(msg = "请选择申请人")
            return
        }
        if(!checkxieyi.isChecked){
            ToastHolder.showToast(msg = "请阅读勾选商标服务合同")
            return
        }
        val applicantId=bean!!.id
        // weituopic is passed as-is and is null if no image was uploaded. A created order arrives
        // on createResponseLiveData.
        confirmOrderViewmodel.postorder(applicantId,regtype,tradename,gson.toJson(selectList),imgpath,imgurl,weituopic,phototype)
    }
    lateinit var confirmOrderViewmodel:ConfirmOrderViewModel
    fun initcheckbox(){
        xieyi.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val intent=Intent(this@confirmOrderActivity,HtmlContractActivity::class.java)
                intent.putExtra("url","http://interface.example/images/contract")
                startActivity(intent)
            }
        })
    }
    /**
     * The request codes are REQUESTTYPE 0x112 (274), SELECTPERSONCODE 0x111 (273), PHOTO_REQUEST
     * 9, and the literal 0x01 used for the gallery picker. Each must stay distinct from the others
     * for onActivityResult to route results correctly.
     */
    val REQUESTTYPE=0x112
    override fun getLayoutID(): Int {
        return R.layout.activity_confirm_order
    }
    var bean:applicantBean?=null
    val SELECTPERSONCODE=0x111
    var phototype=0
    var gson: Gson = GsonBuilder().setExclusionStrategies(MenuTreeExclusionStrategy()).create()
    override fun setTitle(): String {
        return "确认订单"
    }
    var regtype:String=""
    var imgurl:String=""
    var imgpath:String=""
    var tradename:String=""
    var selectList=ArrayList<TypeTwo>()
    var alllist=ArrayList<TypeTwo>()
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK is ignored, so cancelling a screen leaves the current
        // state unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode==SELECTPERSONCODE){
                if(data?.extras!=null){
                    bean=data.getSerializableExtra("obj") as applicantBean
                    showContact()
                }
            }else if(requestCode==REQUESTTYPE){
                // The category screen is expected to return data with both lists. The returned
                // selection is recounted and repriced.
                alllist=data!!.getParcelableArrayListExtra("list")
                selectList=data.getParcelableArrayListExtra("selectlist")
                getselectTypeCount()
            }else if(requestCode==1){
                // The gallery picker returns file paths under "select_result". Luban compresses
                // them on the io scheduler, and files at or below 128 KB are left as they are.
                // Each resulting file is uploaded from the main thread. Any error in the chain
                // shows a toast.
                Flowable.just(data?.getStringArrayListExtra("select_result")!!).observeOn(Schedulers.io())
                        .map(object :Function<List<String>,List<File>>{
                            override fun apply(list: List<String>): List<File> {
                                return Luban.with(this@confirmOrderActivity).
                                        load(list).ignoreBy(128).get()
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object :Consumer<List<File>>{
                            override fun accept(list: List<File>?) {
                                for (f in list!!){
                                    updateimg(f)
                                }
                            }
                        }, Consumer { ToastHolder.showToast(msg = "图片处理失败") })
            }else if (requestCode == PHOTO_REQUEST) {
                // The camera may return only a thumbnail Bitmap in the "data" extra. If the intent
                // carries no Uri, the bitmap is inserted into MediaStore to get one.
                val extras: Bundle? = data?.getExtras()
                val photo: Bitmap? = if (extras != null) {
                    extras.get("data") as? Bitmap
                } else null
                if (data?.getData() != null) {
                    imageUri = data.getData()
                } else {
                    imageUri = Uri.parse(MediaStore.Images.Media.insertImage(
                            getContentResolver(),
                            photo,
                            null,
                            null
                    ))
                }
                // The Uri is queried to read the DATA column's file path, which is then compressed
                // and uploaded like a gallery pick.
                var cursor:Cursor? = getContentResolver().query(imageUri!!, null, null, null, null)
                if (cursor != null && cursor.moveToFirst()) {
                    Flowable.just(listOf(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))))
                            .observeOn(Schedulers.io())
                            .map(object :Function<List<String>,List<File>>{
                                override fun apply(list: List<String>): List<File> {
                                    return Luban.with(this@confirmOrderActivity)
                                            .load(list).ignoreBy(128).get()
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object :Consumer<List<File>>{
                                override fun accept(list: List<File>) {
                                    for (f in list) {
                                        updateimg(f)
                                    }
                                }
                            }, Consumer { ToastHolder.showToast(msg = "图片处理失败") })
                }
                // The path string is read before this point, so closing the cursor right after
                // subscribing does not affect the pipeline.
                cursor?.close()
            }
        }

    }
    var weituopic:UploadImageResponse?=null
    fun updateimg(f:File){
        // The upload response sets weituopic and shows the image in picweituo through
        // uploadimageliveData.
        confirmOrderViewmodel.updateimg(f,"5","1")
    }
    fun getselectTypeCount(){
        // count is the number of first-level entries, and threecount sums each entry's
        // getallchildchild() size. For example, two classes holding 3 and 4 items give "已选择2类，7项".
        // The hint shows only when count is 0, and a price request is sent even for an empty
        // selection.
        var count=0
        var threecount=0
        selectList.forEach {
            count++
            threecount+=it.getallchildchild().size
        }
        if(count==0){
            selectTypelablehint.visibility=View.VISIBLE
        }else {
            selectTypelablehint.visibility=View.GONE
        }
        typetext.text="已选择"+count+"类，"+threecount+"项"
        getchildPrice()
    }

    override fun initViewModel(): BaseViewModel? {
        confirmOrderViewmodel= getViewModel(ConfirmOrderViewModel::class.java)
        confirmOrderViewmodel.defaultContactLiveData.observe(this, Observer<applicantBean> {
            bean=it
            // Only an applicant with a non-empty id is displayed. bean is still assigned when the
            // id is empty, so invalidate keeps asking the user to choose one.
            if(!TextUtils.isEmpty(bean!!.id)) {
                showContact()
            }
        })
        confirmOrderViewmodel.uploadimageliveData.observe(this, object : Observer<UploadImageResponse>{
            override fun onChanged(it: UploadImageResponse?) {
                weituopic=it
                // The image is loaded from the server's returned url, not from the local
                // compressed file.
                Glide.with(this@confirmOrderActivity).load(it!!.url).apply(ImageUtil.options()).into(picweituo)

            }
        })
        confirmOrderViewmodel.priceLiveData.observe(this, object : Observer<TotalPriceBean>{
            override fun onChanged(it: TotalPriceBean?) {
                price.text="合计金额：¥"+it!!.totalPrice
            }
        })
        confirmOrderViewmodel.createResponseLiveData.observe(this, object : Observer<ConfirmOrderResponse>{
            override fun onChanged(order: ConfirmOrderResponse?) {
                // The order is passed to PayTypeActivity under "order". This screen then finishes
                // and no longer stays behind the payment screen.
                var intent=Intent(this@confirmOrderActivity,PayTypeActivity::class.java)
                intent.putExtra("order",order)
                startActivity(intent)
                finish()
            }
        })
        confirmOrderViewmodel.sendEmailLiveData.observe(this,object :Observer<Any>{
            override fun onChanged(it: Any?) {
                ToastHolder.showToast(msg = "发送成功")
                editDialog?.dismiss()
            }
        })
        return confirmOrderViewmodel
    }
    /**
     * 展示申请人抬头
     */
    fun showContact(){
        // initimage is called before companyimg and personimg are read. phone is shown when it is
        // non-null, otherwise telephone. apply_type "1" uses companyimg and "2" uses personimg.
        // Any other value leaves picyingye untouched.
        bean?.initimage()
        requestpersonLayout.visibility=View.VISIBLE
        contactCompanyName.text=bean?.apply_name
        contactids.text=bean?.ids
        contactname.text=bean?.contacts
        contactphone.text=if(bean?.phone!=null) bean?.phone else bean?.telephone
        when(bean?.apply_type) {
            "1" -> {
                if (bean?.companyimg!=null) {
                    Glide.with(this@confirmOrderActivity).load(bean?.companyimg?.url).apply(ImageUtil.options()).into(picyingye)
                }else{
                    picyingye.setImageDrawable(null)
                }
            }
            "2" -> {
                if (bean?.personimg!=null) {
                    Glide.with(this@confirmOrderActivity).load(bean?.personimg?.url).apply(ImageUtil.options()).into(picyingye)
                }else{
                    picyingye.setImageDrawable(null)
                }
            }
        }
    }
    var sheetphoto: ActionSheet? = null
    fun selectImage(){
        // The first call builds the sheet through create(). Later calls reuse the same instance
        // and call show().
        if(sheetphoto==null) {
            sheetphoto=ActionSheet.DialogBuilder(this)
                    .setCancelTextColor(Color.parseColor("#1e90ff"))
                    .setSheetTextColor(Color.parseColor("#1e90ff"))
                    .addSheet("拍照", object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            takePhoto()
                            sheetphoto!!.dismiss()
                        }
                    })
                    .addSheet("从手机相册选择", object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            val intent = Intent(this@confirmOrderActivity, MultiImageSelectorActivity::class.java)
                            // whether show camera
                            intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, false)
                            // max select image amount
                            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1)
                            // select mode (MultiImageSelectorActivity.MODE_SINGLE OR MultiImageSelectorActivity.MODE_MULTI)
                            intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE)
                            // Code 0x01 is handled by the requestCode==1 branch of
                            // onActivityResult. Single mode with a count of 1 means at most one
                            // path comes back.
                            startActivityForResult(intent, 0x01)
                            sheetphoto!!.dismiss()
                        }
                    })
                    .addCancelListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            sheetphoto!!.dismiss()
                        }

                    })
                    .create()
                    }else{
                        sheetphoto!!.show();
                    }
    }
    /**
     * 拍照
     */
    private fun takePhoto() {
        // 跳转到系统照相机
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The result is handled in the PHOTO_REQUEST branch, which reads the thumbnail or the
        // returned Uri.
        startActivityForResult(cameraIntent, PHOTO_REQUEST)
    }
    val PHOTO_REQUEST = 0x00000009
    private var imageUri:Uri?=null

    override fun onBackPressed() {
        // On back, the current selectList is returned with RESULT_OK. This lets the caller keep
        // category changes made here even when no order was placed.
        val data= Intent()
        data.putParcelableArrayListExtra("selectlist",selectList)
        setResult(Activity.RESULT_OK,data)
        super.onBackPressed()
    }
    var editDialog:EditDialog?=null
    override fun getActivityCustomeIitle(): String {
       return "top_qrdd"
    }
}
