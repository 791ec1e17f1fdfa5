/*
 * Changes the account's phone number using an SMS code. The send button checks the number's format
 * and asks UserViewModel for a code; when sendsmsLiveData reports success, the button is disabled
 * and an Rx timer counts down on its label until it is enabled again. The submit button runs
 * execute, which validates both fields and sends them as request-body parts through updateInfo.
 * The result on updateLiveData is stored through UserInfoUtils, then the screen closes, and the
 * timer subscription is kept in countdown so onDestroy can stop it.
 */
package com.cyneren.sbregquery.activity

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer

import com.flyco.roundview.RoundTextView
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.base.BaseFullCustomerActivity
import com.cyneren.sbregquery.util.UserInfoUtils
import com.cyneren.sbregquery.viewmodel.UserViewModel
import com.shangbiao2.a86sblibrary.holder.ToastHolder
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel
import com.shangbiao2.a86sblibrary.util.Util

import java.util.HashMap
import java.util.concurrent.TimeUnit

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

class EditPhone : BaseFullCustomerActivity() {

    override fun getActivityCustomeIitle(): String {
        return "top_xgsjh"
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_edit_phone
    }

    override fun setTitle(): String {
        return "手机号码"
    }

    override fun initView() {

        findViewById<RoundTextView>(R.id.sendsms).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // The number is checked before any request; execute repeats the check because the
                // field can be edited after a code is sent.
                if (Util.isMobileNO(findViewById<AppCompatEditText>(R.id.phone).text.toString())) {
                    userViewModel.sendsms(
                        findViewById<AppCompatEditText>(
                            R.id.phone
                        ).text.toString(), "2"
                    )

                } else {
                    ToastHolder.showToast(msg = "请输入正确手机号")
                }
            }
        })

        findViewById<TextView>(R.id.post).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                execute()
            }
        })

    }

    /**
     * Checks stop at the first failure, phone format before code, so a bad number is reported even
     * when the code is also empty.
     */
    fun execute() {
        if (!Util.isMobileNO(findViewById<AppCompatEditText>(R.id.phone).text.toString())) {
            ToastHolder.showToast(msg = "请输入正确手机号")
        } else if (findViewById<AppCompatEditText>(R.id.code).text.toString().isEmpty()) {
            ToastHolder.showToast(msg = "请输入登录验证码")
        } else {
            // Both values are sent as text/plain parts under the field names validate_code and
            // mobile.
            val keyArgs = HashMap<String, RequestBody>()

            var codeBody: RequestBody = RequestBody.create(
                MediaType.parse("text/plain"),
                findViewById<AppCompatEditText>(R.id.code).text.toString()
            )
            var mobileBody: RequestBody = RequestBody.create(
                MediaType.parse("text/plain"),
                findViewById<AppCompatEditText>(R.id.phone).text.toString()
            )
            keyArgs.put(
                "validate_code",
                codeBody
            )

            keyArgs.put("mobile", mobileBody)
            userViewModel.updateInfo(keyArgs)
        }
    }

    private lateinit var userViewModel: UserViewModel
    override fun initViewModel(): BaseViewModel? {

        userViewModel = getViewModel(UserViewModel::class.java)
        // Fires with the updated user data, which is saved through UserInfoUtils before the
        // success toast and finish.
        userViewModel.updateLiveData.observe(this, Observer {
            UserInfoUtils.updateUserInfo(this, it)

            ToastHolder.showToast(msg = "修改成功")
            finish()
        })

        userViewModel.sendsmsLiveData.observe(this, Observer {
            // A false value leaves the button enabled, so the user can request again straight
            // away.
            if (it) {


                findViewById<RoundTextView>(R.id.sendsms).isEnabled = false
                // interval emits 0 at once and then one value per second; take(countNum + 1) keeps
                // 61 ticks, 0 through 60, and map turns them into 60 down to 0, so the label runs
                // from the full count to zero over about 60 seconds.
                countdown = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(countNum.toLong() + 1).map(object :
                        Function<Long, Long> {
                        override fun apply(p0: Long): Long {
                            return countNum - p0
                        }

                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                        Consumer<Long> {
                        override fun accept(p0: Long?) {

                            findViewById<RoundTextView>(R.id.sendsms).text =
                                "倒计时$p0"

                            // The last value, 0, restores the button's label and enables it; the
                            // stream then completes because take has reached its limit.
                            if (p0!!.toInt() == 0) {
                                findViewById<RoundTextView>(R.id.sendsms).isEnabled = true
                                findViewById<RoundTextView>(R.id.sendsms).text =
                                    "获取验证码"
                            }
                        }
                    })
            }
        })
        return userViewModel
    }

    /**
     * Countdown length in seconds; it is read when the timer is built, so a change only affects
     * later countdowns.
     */
    var countNum: Int = 60

    // The code countdown; released when the screen is destroyed.
    var countdown: Disposable? = null

    override fun onDestroy() {
        // Stops pending ticks so they no longer write to the views of a destroyed screen.
        countdown?.dispose()
        super.onDestroy()
    }
}
