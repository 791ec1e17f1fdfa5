/*
 * Signs a user in with a phone number and an SMS code. Taps on the send and submit buttons check
 * the phone number and then call UserViewModel. Its LiveData results come back through the two
 * observers set up in initViewModel. A successful send starts a 60-second countdown on the button,
 * and a non-null UserInfo is reported to analytics, saved with UserInfoUtils and closes the
 * screen. The click handlers read userViewModel, which is assigned only in initViewModel, so that
 * call must have run before any tap.
 */
package com.cyneren.sbregquery.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View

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

import androidx.lifecycle.Observer

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_login.*

import java.util.HashMap
import java.util.concurrent.TimeUnit

class LoginActivity : BaseActivity() {
    private lateinit var userViewModel: UserViewModel
    /**
     * Seconds the send button stays disabled; the countdown emits countNum + 1 values, from
     * countNum down to 0.
     */
    var countNum = 60
    // The code countdown; released when the screen is destroyed.
    var countdown: Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 21 and up the layout is drawn behind a transparent status bar; initView then sets
        // v_status to the bar height so the content starts below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.statusBarColor = Color.TRANSPARENT
            StatusBarFullUtil.StatusBarLightMode(this)
            ScreenUtil.setLightStatusBar(this, false)
        }
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val params = v_status.layoutParams
            params.height = getStatusBarHeight()
            v_status.layoutParams = params
        }
        back.setOnClickListener{
            onBackPressed()
        }
        sendsms.setOnClickListener{
            // The same phone check runs here and in execute, so a number that fails
            // Util.isMobileNO never reaches the view model.
            if (Util.isMobileNO(phone.text.toString())){
                userViewModel.sendsms(phone.text.toString(),"1")
            }else{
                ToastHolder.showToast(msg = "请输入正确手机号")
            }
        }
        submit.setOnClickListener{
            execute()
        }

        regxy.setOnClickListener {
            var intent = Intent(this,PrivacyActivity::class.java)
            intent.putExtra("type",1)
            startActivity(intent)
        }

        yszc.setOnClickListener {
            var intent = Intent(this,PrivacyActivity::class.java)
            intent.putExtra("type",2)
            startActivity(intent)
        }
    }

    fun execute(){
        if (!Util.isMobileNO(phone.text.toString())) {
            ToastHolder.showToast(msg = "请输入正确手机号")
        } else if (password.text.toString().isEmpty()) {
            ToastHolder.showToast(msg = "请输入登录验证码")
        } else {
            // Only a valid phone number and a non-empty code get this far; the code itself is not
            // checked before the request.
            val phonestr = phone.text.toString()
            val codestr = password.text.toString()
            val loginChanstr = ResUtils.getloginChannal(this)
            userViewModel.Login(phonestr, codestr, "自助注册", loginChanstr, BaseAppApplication.mVersionName)
        }
    }

    override fun initViewModel(): BaseViewModel? {
        userViewModel = getViewModel(UserViewModel::class.java)
        userViewModel.userInfoLiveData.observe(this@LoginActivity, object : Observer<UserInfo>
        {
            // Null results are ignored and the screen stays open; a non-null one ends the flow by
            // logging the login event, saving the user and finishing.
            override fun onChanged(data: UserInfo?) {
                if (data != null){
                    var properties: MutableMap<String, String> = HashMap()
                    properties["username"] = data.username
                    properties["time"] = DateUtils.getCurrentDateTime()
                    properties["from"] = ResUtils.getChannalType(this@LoginActivity)
                    properties["phone"] = data.mobile
                    MobclickAgent.onEvent(this@LoginActivity, "login",properties)
                    UserInfoUtils.saveUserInfo(this@LoginActivity, data)
                    finish()
                }
            }
        })

        userViewModel.sendsmsLiveData.observe(this@LoginActivity,object :Observer<Boolean>{
            override fun onChanged(it: Boolean?) {
                if (it!!){
                    ToastHolder.showToast(msg = "发送成功，请留意短信")
                    // The button is disabled before the countdown starts, so no second request or
                    // second countdown can begin while this one runs.
                    sendsms.isEnabled = false
                    // Worked example: with countNum 60, take(61) keeps the ticks t = 0 to 60, one
                    // second apart with the first at once, and the label runs for about 60
                    // seconds; observeOn delivers each value on the main thread, which the button
                    // updates below require.
                    countdown = Observable.interval(0, 1, TimeUnit.SECONDS).take((countNum + 1).toLong())//设置循环总次数
                        .map(object : io.reactivex.functions.Function<Long?, Long> {
                            override fun apply(t: Long): Long {
                                //参数t从0开始循环 0,1,2,3..60，返回值为60,59,58,57..0
                                return countNum - t
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            sendsms.setText("倒计时$it")
                            // The last value, 0, restores the button's label and enables it again,
                            // and the stream then completes because take has reached its count.
                            if (it.toInt() == 0){
                                sendsms.isEnabled = true
                                sendsms.setText("获取验证码")
                            }
                        }
                }else{
                    ToastHolder.showToast(msg = "获取验证码失败")
                }
            }
        })
        return userViewModel
    }

    override fun onDestroy() {
        // Disposing before super stops ticks that would otherwise keep updating sendsms after the
        // screen is gone.
        countdown?.dispose()
        super.onDestroy()
    }
}
