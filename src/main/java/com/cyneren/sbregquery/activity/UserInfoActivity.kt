/*
 * Shows the signed-in user's profile and lets the user change the avatar, sex and nickname, open
 * the phone editor, or log out. initViewModel ties UserViewModel's LiveData to the views. onResume
 * asks for fresh user info, and each reply goes to UserInfoUtils storage and then to changeview.
 * Sex and nickname edits are wrapped as text/plain RequestBody maps and sent through update.
 * Avatar images come back through onActivityResult, are compressed with Luban on an IO thread and
 * are uploaded through updateimg. The action sheets and the nickname dialog are built on the first
 * tap and kept in fields for reuse.
 */
package com.cyneren.sbregquery.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.base.BaseFullCustomerActivity
import com.cyneren.sbregquery.entity.UserInfo
import com.cyneren.sbregquery.util.DateUtils
import com.cyneren.sbregquery.util.ResUtils
import com.cyneren.sbregquery.util.UserInfoUtils
import com.cyneren.sbregquery.view.ActionSheet
import com.cyneren.sbregquery.viewmodel.UserViewModel
import com.shangbiao2.a86sblibrary.holder.ToastHolder
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel
import com.umeng.analytics.MobclickAgent
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_user_info.*
import me.nereo.multi_image_selector.MultiImageSelectorActivity
import okhttp3.MediaType
import okhttp3.RequestBody
import top.zibin.luban.Luban
import java.io.File
import java.util.HashMap

class UserInfoActivity : BaseFullCustomerActivity() {
    /**
     * Built on the first tap of the photo row and then reused on later taps.
     */
    var sheetphoto: ActionSheet? = null
    var sheetsex: ActionSheet? = null
    private lateinit var userViewModel: UserViewModel

    override fun initView() {
        findViewById<RelativeLayout>(R.id.photolayout).setOnClickListener {
            if(sheetphoto==null) {
                sheetphoto = ActionSheet.DialogBuilder(this@UserInfoActivity)
                        .setCancelTextColor(Color.parseColor("#1e90ff"))//取消标题颜色
                        .setSheetTextColor(Color.parseColor("#1e90ff"))//选项标题颜色
                        .addSheet("拍照", object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                // The camera result comes back to onActivityResult under
                                // PHOTO_REQUEST.
                                takePhoto()
                                sheetphoto!!.dismiss()
                            }
                        })//添加一个选项及其监听器
                        .addSheet("从手机相册选择", object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                // Request code 1 matches the gallery branch in onActivityResult,
                                // which reads the "select_result" list. With max_select_count set
                                // to 1, that list normally holds one path.
                                val intent = Intent(this@UserInfoActivity, MultiImageSelectorActivity::class.java)
                                intent.putExtra("show_camera", false)
                                /*是否显示相机*/
                                intent.putExtra("max_select_count", 1)
                                /*最大可选择图片数量*/
                                intent.putExtra("select_count_mode", 0)
                                /* 选择模式*/
                                startActivityForResult(intent, 1)
                                sheetphoto!!.dismiss()
                            }
                        })//添加一个选项及其监听器
                        .addCancelListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                sheetphoto!!.dismiss()
                            }
                        })//添加一个取消选项的监听器
                        .create()
            }else{
                sheetphoto?.show()
            }
        }
        findViewById<RelativeLayout>(R.id.sexlayout).setOnClickListener {
            if(sheetsex==null) {
                sheetsex = ActionSheet.DialogBuilder(this@UserInfoActivity)
                        .setCancelTextColor(Color.parseColor("#1e90ff"))//取消标题颜色
                        .setSheetTextColor(Color.parseColor("#1e90ff"))//选项标题颜色
                        .addSheet("男", object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                findViewById<TextView>(R.id.sex).text = "男"
                                // The label changes at once, before the server answers. Codes "1"
                                // and "2" are the same ones changeview maps back to labels when
                                // updateLiveData replies.
                                updatesex("1")
                                sheetsex!!.dismiss()
                            }
                        })//添加一个选项及其监听器
                        .addSheet("女", object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                findViewById<TextView>(R.id.sex).text = "女"
                                updatesex("2");
                                sheetsex!!.dismiss()
                            }
                        })//添加一个选项及其监听器
                        .addCancelListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                sheetsex!!.dismiss()
                            }
                        })//添加一个取消选项的监听器
                        .create()
            }else{
                sheetsex?.show()
            }
        }
        findViewById<RelativeLayout>(R.id.namelayout).setOnClickListener {
            // The dialog view is inflated only once, so the EditText keeps whatever text was typed
            // the last time it was opened.
            if(dialog==null){
                val builder = AlertDialog.Builder(this@UserInfoActivity)
                val view = LayoutInflater.from(this@UserInfoActivity).inflate(R.layout.dialog_nickname, null, false)
                val editnickname = view.findViewById<EditText>(R.id.nickname)
                view.findViewById<View>(R.id.cancel).setOnClickListener {
                    dialog?.dismiss()
                }
                view.findViewById<View>(R.id.sure).setOnClickListener {
                    val nickname = editnickname.text.toString()
                    // An empty nickname shows a toast and leaves the dialog open. A nickname made
                    // only of spaces is not empty, so it is sent.
                    if (nickname.isEmpty()) {
                        ToastHolder.showToast(msg = "请输入昵称")
                    } else {
                        val map = HashMap<String, RequestBody>()
                        // The server field name is "showname", sent as a text/plain part in the
                        // same map shape that updatesex builds.
                        val body = RequestBody.create(MediaType.parse("text/plain"), editnickname.text.toString())
                        map.put("showname", body)
                        update(map)
                        dialog?.dismiss()
                    }
                }
                builder.setView(view)
                dialog=builder.create()
                dialog?.setCanceledOnTouchOutside(true)
                dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog?.window?.setBackgroundDrawableResource(R.color.transparent)
            }
            dialog?.show()
        }
        findViewById<RelativeLayout>(R.id.phonelayout).setOnClickListener { startActivity(Intent(this@UserInfoActivity, EditPhone::class.java)) }
        // Logout clears the local session and closes the screen right away. It does not wait for
        // logoutLiveData to report success.
        findViewById<TextView>(R.id.logout).setOnClickListener {
            val map = hashMapOf<String, String>()
            map["time"] = DateUtils.getCurrentDateTime()
            map["from"] = ResUtils.getChannalType(this@UserInfoActivity)
            // The mobile number is read before UserInfoUtils.logout on the logout step, while
            // stored user info still exists.
            map["phone"] = UserInfoUtils.getUserInfo(this@UserInfoActivity).mobile
            MobclickAgent.onEvent(this@UserInfoActivity, "exit", map)
            userViewModel.logout()
            UserInfoUtils.logout(this@UserInfoActivity)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Asks for user info on every resume, so a number changed in EditPhone shows up after
        // returning here.
        userViewModel.findUserInfo()
    }

    /**
     * Sends only the "sex" field. For example, code "2" becomes a one-entry map {"sex": "2"}
     * passed to update.
     */
    fun updatesex(code: String) {
        val map = HashMap<String, RequestBody>()
        val body = RequestBody.create(MediaType.parse("text/plain"), code)
        map.put("sex", body)
        update(map)
    }

    fun update(params: HashMap<String, RequestBody>) {
        userViewModel.updateInfo(params)
    }

    /**
     * userViewModel is lateinit and is assigned only here. Any use of it before this method runs
     * throws UninitializedPropertyAccessException. The observers use this activity as the
     * lifecycle owner, so they stop when it is destroyed.
     */
    override fun initViewModel(): BaseViewModel? {
        userViewModel = getViewModel(UserViewModel::class.java)
        userViewModel.logoutLiveData.observe(this, Observer {
            if(it){
                UserInfoUtils.logout(this@UserInfoActivity)
                finish()
            }

        })
        userViewModel.userInfo2LiveData.observe(this, Observer {
            // A fresh fetch and a successful update are handled the same way: first persisted,
            // then rendered. Only updates also send an analytics event.
            UserInfoUtils.updateUserInfo(this@UserInfoActivity, it)
            changeview(it)
        })
        userViewModel.updateLiveData.observe(this, Observer {
            UserInfoUtils.updateUserInfo(this@UserInfoActivity, it)
            changeview(it)

            umengPost("updateUserInfo")
        })
        userViewModel.uploadimageliveData.observe(this, Observer {
            // The upload reply carries only the image URL. It is saved as the avatar and loaded
            // straight into the image view instead of going through changeview.
            UserInfoUtils.setAvatar(this@UserInfoActivity, it.url)
            Glide.with(this@UserInfoActivity).load(it.url)
                    .apply(RequestOptions().circleCrop()
                            .placeholder(R.mipmap.icon_default_avator)
                            .error(R.mipmap.icon_default_avator))
                    .into(img)
            umengPost("updateHeadImage")
        })
        return userViewModel
    }

    /**
     * Any sex value other than "2", such as null, "0" or "1", is shown as 男.
     */
    fun changeview(user: UserInfo) {
        Glide.with(this).load(user.img)
                .apply(RequestOptions().circleCrop()
                        .placeholder(R.mipmap.icon_default_avator)
                        .error(R.mipmap.icon_default_avator))
                .into(img)
        name.text = user.showname
        phone.text = user.mobile
        when (user.sex) {
            "1" -> sex.text = "男"
            "2" -> sex.text = "女"
            else -> sex.text = "男"
        }
    }

    /**
     * Two request codes are handled: 1 for the gallery picker and PHOTO_REQUEST for the camera.
     * Results that are not RESULT_OK, such as a cancel, do nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                val resultList: List<String>? = data?.getStringArrayListExtra("select_result")
                // Luban's get() compresses synchronously, so it runs after switching to the IO
                // scheduler. With ignoreBy(128), images under 128 KB are left uncompressed. Any
                // failure in the chain ends in the error toast.
                Flowable.just(resultList!!)
                        .observeOn(Schedulers.io())
                        .map({ list ->
                            Luban.with(this@UserInfoActivity)
                                    .load(list).ignoreBy(128).get()
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Each compressed file is uploaded on its own; with one picked image
                            // that means one upload call.
                            it.forEach {
                                updateimg(it)
                            }
                        }, { ToastHolder.showToast(msg = "图片处理失败") })
            }else if(requestCode==PHOTO_REQUEST){
                //拍照
                val bitmap = data?.extras?.get("data") as? Bitmap
                // A capture intent without an output Uri usually returns only a thumbnail Bitmap
                // in the "data" extra. If no Uri comes back, that thumbnail is inserted into
                // MediaStore to obtain one.
                imageUri = if (data?.data != null) {
                    data.data
                } else {
                    Uri.parse(MediaStore.Images.Media.insertImage(contentResolver, bitmap, null, null))
                }
                val cursor = contentResolver.query(imageUri!!, null, null, null, null)
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // The DATA column gives a file path, which Luban needs in order to load
                        // the image.
                        val path: String = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
                        Flowable.just(listOf(path)).observeOn(Schedulers.io())
                                .map({ list ->
                                    Luban.with(this@UserInfoActivity)
                                            .load(list).ignoreBy(128).get()
                                })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({
                                    it.forEach {
                                        updateimg(it)
                                    }
                                }, { ToastHolder.showToast(msg = "图片处理失败") })
                    }
                    // The cursor is closed whether or not a row was found.
                    cursor.close()
                }
            }
        }
    }

    fun updateimg(f: File) {
        // The two "1" arguments are passed as they stand. The user id comes from the stored user
        // info.
        userViewModel.updateimg(f, "1", "1", UserInfoUtils.getUserInfo(this@UserInfoActivity).id)
    }

    /**
     * 9 is kept apart from the gallery request code 1 so that onActivityResult can tell the two
     * results apart.
     */
    val PHOTO_REQUEST = 9
    private var imageUri: Uri? = null

    var dialog:AlertDialog?=null

    internal fun takePhoto() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        startActivityForResult(intent, PHOTO_REQUEST)
    }

    override fun setTitle(): String {
        return "账户信息"
    }

    override fun getActivityCustomeIitle(): String {
        return "top_zhxx"
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_user_info
    }

    /**
     * Every profile change is logged under the single "user_btn" event. The "type" key tells them
     * apart, for example "updateUserInfo" or "updateHeadImage".
     */
    fun umengPost(event: String) {
        val map = hashMapOf<String, String>()
        map["type"] = event
        map["time"] = DateUtils.getCurrentDateTime()
        map["from"] = ResUtils.getChannalType(this@UserInfoActivity)
        map["phone"] = UserInfoUtils.getUserInfo(this@UserInfoActivity).mobile
        MobclickAgent.onEvent(this@UserInfoActivity, "user_btn", map);
    }
}
