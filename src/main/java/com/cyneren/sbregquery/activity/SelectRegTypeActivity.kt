package com.cyneren.sbregquery.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View.GONE
import android.view.View.VISIBLE

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.base.BaseFullCustomerActivity
import com.cyneren.sbregquery.entity.TypeTwo
import com.cyneren.sbregquery.util.DateUtils
import com.cyneren.sbregquery.util.ImageUtil
import com.cyneren.sbregquery.util.ResUtils
import com.cyneren.sbregquery.util.UserInfoUtils
import com.cyneren.sbregquery.view.ActionSheet
import com.cyneren.sbregquery.viewmodel.PublicViewModel
import com.shangbiao2.a86sblibrary.holder.ToastHolder
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel
import com.shangbiao2.a86sblibrary.util.Util
import com.umeng.analytics.MobclickAgent

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_select_reg_type.*

import me.nereo.multi_image_selector.MultiImageSelectorActivity

import top.zibin.luban.Luban

class SelectRegTypeActivity : BaseFullCustomerActivity() {

    private var imageUri: Uri? = null
    /**
     * Set to 1 when the image came from viewmodel.imageLiveData and to 2 when it came from an
     * upload; it stays 0 until an image arrives, and is forwarded to every next screen.
     */
    var phototype: Int = 0
    /**
     * Industry returned for requestIndustry; it is reset to null whenever a new field is chosen,
     * so an industry can never outlive its field.
     */
    var selectChildType: TypeTwo? = null
    /**
     * When true the field/industry panel is always shown, whatever FieldType says.
     */
    var selectFieldType: Boolean = false
    var selectType: TypeTwo? = null
    var sheet: ActionSheet? = null
    lateinit var viewmodel: PublicViewModel
    var price: String = ""
    var FieldType: String = ""
    /**
     * Each request code is distinct (2457, 0x111, 0x13, 0x11, 0x12, 0x9), which lets
     * onActivityResult tell the results apart.
     */
    val CHILDTYPECHANGE: Int = 2457
    val REQUESTTYPE: Int = 0x111
    val requestimage: Int = 0x13
    val requestfield: Int = 0x11
    val requestIndustry: Int = 0x12
    var imgurl: String = ""
    var imgpath: String = ""
    /**
     * "2" is set by rb_wen, "1" by rb_tu and "3" by rb_wentu; it starts as "2" to match rb_wen's
     * default layout.
     */
    var regtype: String = "2"
    /**
     * Classes the user has chosen; getselectTypeCount summarizes it into typetext after every
     * change.
     */
    var selectList = ArrayList<TypeTwo>()
    /**
     * Full class list as last returned by SelectTypeoneActivity; it is only filled after that
     * screen has run once.
     */
    var alllist = ArrayList<TypeTwo>()
    val PHOTO_REQUEST = 0x9

    override fun initView() {
        // An incoming selection is counted at once so typetext reflects it before any user action.
        if (intent.getParcelableArrayListExtra<TypeTwo>("selectlist") != null) {
            selectList = intent.getParcelableArrayListExtra("selectlist")
            getselectTypeCount()
        }
        // Observed with this activity as lifecycle owner, so a "confirmorder" event posted
        // elsewhere closes this screen only while it is alive.
        LiveEventBus.get().with("confirmorder", Any::class.java).observe(this, Observer { finish() })

        selectFieldType = intent.getBooleanExtra(FIELDTYPE, false)
        if (intent.getStringExtra("price") != null) {
            price = intent.getStringExtra("price")!!
        }
        if (intent.getStringExtra("FieldType") != null) {
            FieldType = intent.getStringExtra("FieldType")!!
        }
        // Either the FIELDTYPE extra or FieldType "1" shows the field panel instead of the class
        // panel; otherwise both the panel and selectzizhuzhineng are hidden.
        if (selectFieldType) {
            selectFieldControl.visibility = VISIBLE
            selectTypeControl.visibility = GONE
        } else {
            if (FieldType == "1") {
                selectFieldControl.visibility = VISIBLE
                selectTypeControl.visibility = GONE
            } else {
                selectFieldControl.visibility = GONE
                selectzizhuzhineng.visibility = GONE
                selectTypeControl.visibility = VISIBLE
            }
        }
        // The radio choice only matters when the field panel is shown; if neither rb_zhineng nor
        // rb_zizhu is checked there, the click does nothing.
        next.setOnClickListener {
            if (selectFieldType) {
                if (rb_zhineng.isChecked) toSmartRecommon()
                else if (rb_zizhu.isChecked) {
                    toConfirmOrder()
                }
            } else {
                if (FieldType == "1") {
                    if (rb_zhineng.isChecked) toSmartRecommon()
                    else if (rb_zizhu.isChecked) {
                        toConfirmOrder()
                    }
                } else {
                    toConfirmOrder()
                }
            }
        }
        // The three style buttons are kept mutually exclusive by hand, each one clearing the other
        // two.
        rb_wen.setOnClickListener {
            rb_wen.isChecked = true
            rb_tu.isChecked = false
            rb_wentu.isChecked = false
            textHintControl.visibility = VISIBLE
            textPicHintControl.visibility = GONE
            nameControl.visibility = VISIBLE
            regtype = "2"
        }
        rb_tu.setOnClickListener {
            // Image-only style hides the name input, so the keyboard is closed first.
            Util.closeKeyboard(this)
            rb_wen.isChecked = false
            rb_tu.isChecked = true
            rb_wentu.isChecked = false
            textHintControl.visibility = GONE
            nameControl.visibility = GONE
            textPicHintControl.visibility = VISIBLE
            regtype = "1"
        }
        rb_wentu.setOnClickListener {
            rb_wen.isChecked = false
            rb_tu.isChecked = false
            rb_wentu.isChecked = true
            textHintControl.visibility = GONE
            nameControl.visibility = VISIBLE
            textPicHintControl.visibility = VISIBLE
            regtype = "3"
        }
        rb_zizhu.setOnClickListener {
            rb_zhineng.isChecked = false
            selectzizhuzhineng.visibility = GONE
            selectTypeControl.visibility = VISIBLE
        }
        rb_zhineng.setOnClickListener {
            rb_zizhu.isChecked = false
            selectzizhuzhineng.visibility = VISIBLE
            selectTypeControl.visibility = GONE
        }
        lingyutext.setOnClickListener {
            var intent = Intent(this, SelectIndustryFieldActivity::class.java)
            intent.putExtra(SelectIndustryFieldActivity.EXTRATYPE, 0)
            startActivityForResult(intent, requestfield)
        }
        hangyetext.setOnClickListener {
            if (selectType != null) {
                var intent = Intent(this, SelectIndustryFieldActivity::class.java)
                intent.putExtra(SelectIndustryFieldActivity.EXTRATYPE, 1)
                intent.putExtra(SelectIndustryFieldActivity.EXTRAOBJ, selectType)
                startActivityForResult(intent, requestIndustry)
            } else {
                ToastHolder.showToast(msg = "请先选择领域")
            }
        }
        addpic.setOnClickListener {
            // Auto-generation needs a name, so it is only offered when the name is non-empty and
            // the style is not image-only; otherwise the sheet has only camera and album.
            if (TextUtils.isEmpty(etname.text.toString()) || TextUtils.equals("1", regtype)) {
                sheet = ActionSheet.DialogBuilder(this)
                        .setCancelTextColor(Color.parseColor("#1e90ff"))
                        .setSheetTextColor(Color.parseColor("#1e90ff"))
                        .addSheet("拍照") {
                            takePhoto()
                            sheet!!.dismiss()
                        }
                        .addSheet("从手机相册选择") {
                            val intent = Intent(this, MultiImageSelectorActivity::class.java)
                            intent.putExtra("show_camera", false)
                            intent.putExtra("max_select_count", 1)
                            intent.putExtra("select_count_mode", 0)
                            startActivityForResult(intent, requestimage)
                            sheet!!.dismiss()
                        }
                        .addCancelListener {
                            sheet!!.dismiss()
                        }.create()
            } else {
                sheet = ActionSheet.DialogBuilder(this)
                        .setCancelTextColor(Color.parseColor("#1e90ff"))
                        .setSheetTextColor(Color.parseColor("#1e90ff"))
                        .addSheet("自动生成") {
                            // The result arrives asynchronously through imageLiveData, which sets
                            // imgurl and phototype 1.
                            viewmodel.getAutoImage(etname.text.toString(), true)
                            sheet!!.dismiss()
                        }
                        .addSheet("拍照") {
                            takePhoto()
                            sheet!!.dismiss()
                        }
                        .addSheet("从手机相册选择") {
                            val intent = Intent(this, MultiImageSelectorActivity::class.java)
                            intent.putExtra("show_camera", false)
                            intent.putExtra("max_select_count", 1)
                            intent.putExtra("select_count_mode", 0)
                            startActivityForResult(intent, requestimage)
                            sheet!!.dismiss()
                        }
                        .addCancelListener {
                            sheet!!.dismiss()
                        }.create()
            }
        }
        // The current selection and all image/name state go to the class picker so it can return
        // an updated list under REQUESTTYPE.
        typetext.setOnClickListener {
            var intent = Intent(this, SelectTypeoneActivity::class.java)
            intent.putParcelableArrayListExtra("list", alllist)
            intent.putParcelableArrayListExtra("selectlist", selectList)
            intent.putExtra("regtype", regtype)
            intent.putExtra("name", etname.text.toString())
            intent.putExtra("img", imgurl)
            intent.putExtra("imgpath", imgpath)
            intent.putExtra("phototype", phototype)
            startActivityForResult(intent, REQUESTTYPE)
        }
    }

    /**
     * Returns false at the first failed check after showing a toast. The name is required only for
     * styles "2" and "3". An image is always required. With the field panel in smart mode an
     * industry is needed, and with FieldType "1" in manual mode at least one class is needed.
     */
    fun invalidate(): Boolean {
        if (TextUtils.equals("2", regtype) || TextUtils.equals("3", regtype)) {
            if (etname.text.isNullOrEmpty()) {
                ToastHolder.showToast(msg = "请输入商标名称")
                return false
            }
        }
        if (imgurl.isNullOrEmpty()) {
            ToastHolder.showToast(msg = "请添加商标图样")
            return false
        }
        if (selectFieldType) {
            if (rb_zhineng.isChecked) {
                if (selectChildType == null) {
                    ToastHolder.showToast(msg = "请选择所属行业")
                    return false
                }
            } else if (rb_zizhu.isChecked) {
            }
        }
        // Checked separately from selectFieldType, so both blocks can run when both flags are set.
        if (FieldType == "1") {
            if (rb_zhineng.isChecked) {
                if (selectChildType == null) {
                    ToastHolder.showToast(msg = "请选择所属行业")
                    return false
                }
            } else if (rb_zizhu.isChecked) {
                if (selectList == null || selectList.isEmpty()) {
                    ToastHolder.showToast(msg = "请选择商标类别")
                    return false
                }
            }
        }
        return true
    }

    /**
     * When not logged in it only opens login, and the user must tap next again afterwards.
     */
    fun toConfirmOrder() {
        if (!UserInfoUtils.isLogin(this)) {
            startActivity(Intent(this, LoginActivity::class.java))
        } else {
            if (!invalidate()) return
            var intent = Intent(this, confirmOrderActivity::class.java)
            intent.putParcelableArrayListExtra("selectlist", selectList)
            intent.putExtra("regtype", regtype)
            intent.putExtra("name", etname.text.toString())
            intent.putExtra("img", imgurl)
            intent.putExtra("imgpath", imgpath)
            intent.putExtra("phototype", phototype)
            // Started for a result because the confirm screen may return an edited selectlist,
            // handled under CHILDTYPECHANGE.
            startActivityForResult(intent, CHILDTYPECHANGE)
        }
    }

    fun toSmartRecommon() {
        if (!UserInfoUtils.isLogin(this)) {
            startActivity(Intent(this, LoginActivity::class.java))
        } else {
            if (!invalidate()) return
            // The analytics event is sent before navigation and records the chosen field and
            // industry names with channel and phone.
            val map = HashMap<String, String>()
            map.put("field", selectType?.name!!)
            map.put("industry", selectChildType?.name!!)
            map.put("loc", "选择注册类型页")
            map.put("time", DateUtils.getCurrentDateTime())
            map.put("from", ResUtils.getChannalType(this))
            map.put("phone", ResUtils.getUmengUserMobile(this))
            MobclickAgent.onEvent(this, "chose_industry", map)
            var intent = Intent(this, SmartRecommonActivity::class.java)
            intent.putExtra("id", selectChildType?.id)
            // Launched without waiting for a result, so changes made in SmartRecommonActivity do
            // not flow back here.
            intent.putExtra(SmartRecommonActivity.ISCONFIRMORDER, true)
            intent.putExtra("regtype", regtype)
            intent.putExtra("name", etname.text.toString())
            intent.putExtra("img", imgurl)
            intent.putExtra("imgpath", imgpath)
            intent.putExtra("phototype", phototype)
            intent.putExtra("price", price)
            startActivity(intent)
        }
    }

    companion object {
        val FIELDTYPE = "EXTRAFIELDTYPE"
    }

    /**
     * Assigns the lateinit viewmodel that updateimg and the auto-generate action depend on, and
     * registers both image observers against this activity's lifecycle.
     */
    override fun initViewModel(): BaseViewModel? {
        viewmodel = getViewModel(PublicViewModel::class.java)
        viewmodel.imageLiveData.observe(this, Observer { autoImage ->
            phototype = 1
            image.visibility = VISIBLE
            imgurl = autoImage.url
            Glide.with(this).load(autoImage.url).apply(ImageUtil.options()).into(image)
        })
        viewmodel.uploadimageliveData.observe(this, Observer { uploadimage ->
            phototype = 2
            image.visibility = VISIBLE
            imgurl = uploadimage.url
            // Only uploads supply a path; the auto-image observer leaves imgpath as it was.
            imgpath = uploadimage.path
            Glide.with(this).load(uploadimage.url).apply(ImageUtil.options()).into(image)
        })
        return viewmodel
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results are ignored entirely, so the previous field, industry, class and image
        // state stays.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestfield) {
                //结果处理
                selectType = data?.getParcelableExtra("obj")
                lingyutext.text = selectType?.name
                // A new field invalidates the old industry, so the label and selectChildType are
                // reset together.
                hangyetext.text = "所属行业"
                selectChildType = null
            } else if (requestCode == requestIndustry) {
                //结果处理
                selectChildType = data?.getParcelableExtra("obj")
                hangyetext.text = selectChildType?.name
            } else if (requestCode == requestimage) {
                val select = data?.getStringArrayListExtra("select_result")!!
                // Compression runs on the io scheduler and uploads start on the main thread; each
                // compressed file is uploaded separately, and any failure in the chain shows a
                // toast.
                Flowable.just(select)
                        .observeOn(Schedulers.io())
                        .map {
                            Luban.with(this).load(it).ignoreBy(128).get()
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            it.forEach {
                                updateimg(it)
                            }
                        }, { ToastHolder.showToast(msg = "图片处理失败") })
            } else if (requestCode == PHOTO_REQUEST) {
                // With no URI returned by the camera intent, the bitmap in the "data" extra is
                // inserted into MediaStore to obtain a URI that can be queried.
                val bitmap = data?.extras?.get("data") as? Bitmap
                if (data?.data != null) {
                    imageUri = data.data
                } else {
                    imageUri = Uri.parse(MediaStore.Images.Media.insertImage(contentResolver, bitmap, null, null))
                }
                val cursor = contentResolver.query(imageUri!!, null, null, null, null)
                // The DATA column supplies a file path for Luban; if the cursor is null or empty,
                // nothing is uploaded.
                if (cursor != null && cursor.moveToFirst()) {
                    Flowable.just(listOf(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA))))
                            .observeOn(Schedulers.io())
                            .map { Luban.with(this).load(it).ignoreBy(128).get() }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                it.forEach {
                                    updateimg(it)
                                }
                            }, { ToastHolder.showToast(msg = "图片处理失败") })
                }
                cursor?.close()
            } else if (requestCode == REQUESTTYPE) {
                // Both lists are replaced wholesale by the class picker's result, not merged.
                alllist = data?.getParcelableArrayListExtra("list")!!
                selectList = data.getParcelableArrayListExtra("selectlist")!!
                getselectTypeCount()
            } else if (requestCode == CHILDTYPECHANGE) {
                selectList = data?.getParcelableArrayListExtra("selectlist")!!
                getselectTypeCount()
            }
        }
        // Called for every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun updateimg(f: File) {
        // Passes the fixed arguments "2" and "1" along with the file; the resulting URL arrives
        // via uploadimageliveData.
        viewmodel.updateimg(f, "2", "1")
    }

    override fun getActivityCustomeIitle(): String {
        return "top_xzzclx"
    }

    /**
     * Counts classes and their leaf items; for example, two classes whose getallchildchild lists
     * hold 3 and 2 entries give "已选择2类，5项".
     */
    fun getselectTypeCount() {
        var count = 0
        var threecount = 0
        selectList.forEach {
            count++
            threecount += it.getallchildchild().size
        }
        typetext.text = "已选择"+count+"类，"+threecount+"项"
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_select_reg_type
    }

    override fun setTitle(): String {
        return "商标注册"
    }

    fun takePhoto() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        startActivityForResult(intent, PHOTO_REQUEST)
    }

    /**
     * The current selection is returned with RESULT_OK on back, so the caller receives the updated
     * list even when the user leaves without confirming.
     */
    override fun onBackPressed() {
        var intent = Intent()
        intent.putParcelableArrayListExtra("selectlist", selectList)
        setResult(RESULT_OK, intent)
        super.onBackPressed()
    }
}
