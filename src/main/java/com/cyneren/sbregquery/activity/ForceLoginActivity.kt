/*
 * Phone-number login screen: the user requests an SMS code, enters it, and submits both to
 * UserViewModel, whose LiveData results drive the screen. A successful send disables the send
 * button behind a one-second RxJava countdown, which is held in a field so that onDestroy can
 * dispose it. A non-null user result is reported to analytics, saved locally, and closes the
 * screen. On API 21 and above, content draws under a transparent status bar, and a placeholder
 * view is sized to cover that area.
 */
package com.cyneren.sbregquery.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.entity.UserInfo
import com.cyneren.sbregquery.util.DateUtils
import com.cyneren.sbregquery.util.ResUtils
import com.cyneren.sbregquery.util.UserInfoUtils
import com.cyneren.sbregquery.viewmodel.UserViewModel
import com.shangbiao2.a86sblibrary.base.BaseActivity
import com.shangbiao2.a86sblibrary.base.BaseAppApplication
import com.shangbiao2.a86sblibrary.holder.ToastHolder
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel
import com.shangbiao2.a86sblibrary.util.ScreenUtil
import com.shangbiao2.a86sblibrary.util.StatusBarFullUtil
import com.shangbiao2.a86sblibrary.util.Util
import com.umeng.analytics.MobclickAgent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_force_login.*
import java.util.HashMap
import java.util.concurrent.TimeUnit

class ForceLoginActivity : BaseActivity() {

    private lateinit var userViewModel: UserViewModel
    /**
     * Length of the resend countdown in seconds. The timer emits countNum + 1 values, so 60 shows
     * 60 down to 0.
     */
    var countNum: Int = 60
    // The code countdown; released when the screen is destroyed.
    var countdown: Disposable? = null

    override fun getLayoutID(): Int {
        return R.layout.activity_force_login
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView sizes v_status to the status bar height under the same version check, so both
        // checks must change together.
        if (Build.VERSION.SDK_INT >= 21) {
            //两个标志位要结合使用，表示让应用的主体内容占用系统状态栏的空间
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            //设置状态栏颜色为透明
            window.statusBarColor = Color.TRANSPARENT
            StatusBarFullUtil.StatusBarLightMode(this)
            ScreenUtil.setLightStatusBar(this, false)
        }
    }

    override fun initView() {
        if (Build.VERSION.SDK_INT >= 21) {
            val layoutParams = v_status.layoutParams
            layoutParams.height = statusBarHeight
            v_status.layoutParams = layoutParams
        }
        back.setOnClickListener { onBackPressed() }
        // userViewModel is assigned in initViewModel, which must have run before the first tap. An
        // invalid number only shows a toast and sends nothing.
        sendsms.setOnClickListener {
            if (Util.isMobileNO(phone.text.toString())) {
                userViewModel.sendsms(phone.text.toString(), "1")
            } else {
                ToastHolder.showToast(msg = "请输入正确手机号")
            }
        }
        submit.setOnClickListener { execute() }
        regxy.setOnClickListener {
            val intent = Intent(this@ForceLoginActivity, PrivacyActivity::class.java)
            intent.putExtra("type", 1)
            startActivity(intent)
        }
        yszc.setOnClickListener {
            val intent = Intent(this@ForceLoginActivity, PrivacyActivity::class.java)
            intent.putExtra("type", 2)
            startActivity(intent)
        }
        tourist.setOnClickListener { finish() }
    }


    /**
     * Checks the phone format first and then for a non-empty code, returning at the first failure.
     * Login's result arrives later through userInfoLiveData.
     */
    fun execute() {
        if (!Util.isMobileNO(phone.text.toString())) {
            ToastHolder.showToast(msg = "请输入正确手机号")
            return
        }
        if (password.getText().toString().isEmpty()) {
            ToastHolder.showToast(msg = "请输入登录验证码")
            return
        }
        userViewModel.Login(phone.text.toString(), password.getText().toString(), "自助注册", ResUtils.getloginChannal(this), BaseAppApplication.mVersionName)
    }

    override fun initViewModel(): BaseViewModel? {
        userViewModel = getViewModel(UserViewModel::class.java)
        // A null user is ignored and the screen stays open. Otherwise the analytics event, saving
        // the user and finish() happen in that order.
        userViewModel.userInfoLiveData.observe(this, Observer<UserInfo> { user ->
            if (user != null) {
                val map = HashMap<String, String>()
                map["username"] = user.username
                map["time"] = DateUtils.getCurrentDateTime()
                map["from"] = ResUtils.getChannalType(this)
                map["phone"] = user.mobile
                MobclickAgent.onEvent(this, "login", map)
                UserInfoUtils.saveUserInfo(this, user)
                finish()
            }
        })
        userViewModel.sendsmsLiveData.observe(this, Observer<Boolean> { aBoolean ->
            if (aBoolean) {
                ToastHolder.showToast(msg = "发送成功，请留意短信")
                sendsms.setEnabled(false)
                // With countNum 60, take(61) passes ticks 0..60 and map turns them into 60..0, so
                // the button shows 60 at once and 0 after sixty seconds. The button stays disabled
                // until that last tick, which blocks another send, and the subscriber runs on the
                // main thread because it writes to the view.
                countdown = Observable.interval(0, 1, TimeUnit.SECONDS)
                    //取 count +1 次数
                    .take((countNum + 1).toLong())
                    //利用 map 变换操作符，变为倒计时间 i=0,1,2,3,4,5,6,7~~~~~10, countTime=10,9,8,7,6,5,4,3~~0 根据i的变量循环替换为 count-i的值
                    .map { aLong -> countNum - aLong }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    //订阅观察者
                    .subscribe { aLong ->
                        sendsms.text = "倒计时" + aLong
                        if (aLong.toInt() == 0) { //倒数结束,其它状态初始化
                            sendsms.setEnabled(true)
                            sendsms.text = "获取验证码"
                        }
                    }
            } else {
                ToastHolder.showToast(msg = "获取验证码失败")
            }
        })
        return userViewModel
    }

    override fun onDestroy() {
        // Stops the countdown so that no tick writes to the button after destruction.
        countdown?.dispose()
        super.onDestroy()
    }
}
