/*
 * Shows a splash screen that first makes sure storage and camera permissions are granted, then
 * counts down three seconds and opens either the intro screen or the main screen. initView sizes
 * the status bar spacer, hides the navigation bar, lets a tap on the countdown label skip ahead
 * and starts the permission check. If a permission is missing, a dialog that cannot be cancelled
 * leads to the system request. Its result either asks again, starts the countdown, or sends the
 * user to the app settings, and onActivityResult checks again on return. The countdown
 * subscription is disposed when the splash hands over to the next screen or is destroyed.
 */
package com.cyneren.sbregquery.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.util.InstallPrefrence
import com.shangbiao2.a86sblibrary.base.BaseActivity
import com.umeng.analytics.MobclickAgent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import android.app.Activity
import kotlinx.android.synthetic.main.activity_splash.*

class SplashActivity : BaseActivity() {
    // Assigned only in startCountdown; stopTimer disposes it when leaving the splash, onDestroy when
    // the splash goes another way (back, re-creation).
    lateinit var disposable: Disposable
    // Checked in this order by CheckPermission; onActivityResult checks again only the first
    // entry, storage.
    var permissions = arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    // Cleared and refilled on each CheckPermission call with the entries not yet granted.
    var mPermissionList= mutableListOf<String>()
    // Starting value of the countdown; the label shows 3, 2, 1, 0, and 0 opens the next screen.
    var countNum = 3

    // Assigned only by showDialogTipUserGoToAppSettting; each call replaces the reference, and
    // onActivityResult dismisses the latest one.
    lateinit var dialog: AlertDialog
    // Request codes that tell a return from the settings screen apart from a permission result.
    val requestSettingCode = 800
    val requestPermissCode = 900
    override fun getLayoutID(): Int {
        return R.layout.activity_splash
    }

    override fun initView() {
        // The spacer view is given the status bar's height so the content starts below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val frameParams = v_status.layoutParams
            frameParams.height = statusBarHeight

            v_status.layoutParams = frameParams
        }
        hideBottomUIMenu(this)

        // A tap skips the rest of the countdown and opens the next screen at once.
        countlable.setOnClickListener {
            startmain()
        }
        CheckPermission()
    }


    /**
     * 隐藏虚拟按键
     * @param activity
     */
    fun hideBottomUIMenu(activity: Activity) {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT < 19) { // lower api
            val decorView = activity.window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            val decorView = activity.window.decorView
            // With IMMERSIVE_STICKY, a swipe shows the bars for a short time, and they hide again
            // by themselves.
            val uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            decorView.systemUiVisibility = uiOptions
        }
    }

    fun startCountdown() {
        // Trace: interval emits 0, 1, 2, 3 at 0 s, 1 s, 2 s and 3 s; take(4) stops it there, and
        // map turns them into 3, 2, 1, 0.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)//设置为一秒发送一次
            .take((countNum + 1).toLong())//设置发送次数为countNum+1次
            .map { countNum.minus(it) }//由于默认是从0开始也就是说首先获取的是0,这样显示会有问题,所以手动设置
            .subscribeOn(Schedulers.io())//在io线程中计时
            .observeOn(AndroidSchedulers.mainThread())//在主线程中更新ui
            .subscribe {
                countlable.setText("倒计时$it")
                // Reached about three seconds after the countdown starts.
                if(it.toInt()==0){
                    startmain()
                }
            }
    }

    fun stopTimer(){
        disposable.dispose()
    }

    // InstallPrefrence decides between the intro and main screens. Disposing the timer before
    // finish stops a later tick from calling startmain a second time after a tap.
    fun startmain() {
        if(InstallPrefrence.getFirstInstall(this)){
            startActivity(Intent(this, IntroActivity::class.java))
            stopTimer()
            finish()
        }else{
            startActivity(Intent(this, MainActivity::class.java))
            stopTimer()
            finish()
        }


    }


    private fun CheckPermission() {
        // Below Android 6 permissions are granted at install, so there is nothing to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startCountdown()
            return
        }
        mPermissionList.clear()
        for (i in permissions.indices) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    permissions[i]
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                mPermissionList.add(permissions[i])
            }
        }

        if (mPermissionList.isEmpty()) { //未授予的权限为空，表示都授予了
            startCountdown()
        } else {
            val pres = mPermissionList.toTypedArray()
            // The dialog's only button leads on to the system request; being non-cancelable, it
            // cannot be dismissed any other way.
            showDialogTipUserRequestPermission(pres)
        }
    }


    private fun showDialogTipUserRequestPermission(pres: Array<String>) {
        AlertDialog.Builder(this)
            .setTitle("权限申请")
            .setMessage("商标注册查询需要获取存储空间权限，设备信息，为你存储个人信息")
            .setNegativeButton("我知道了") { _, _ ->

                startRequestPermission(pres)

            }.setCancelable(false).show()
    }

    private fun startRequestPermission(pres: Array<String>) {
        ActivityCompat.requestPermissions(this, pres, requestPermissCode)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // An empty result comes back when the request was interrupted, and it is treated like a
        // refusal.
        if (grantResults.size == 0) { // 回调回来数组为空,引导去设置界面
            showDialogTipUserGoToAppSettting()
            return
        }

        if (requestCode == requestPermissCode) {
            var hasPermissionDismiss = false//有权限没有通过
            for (i in grantResults.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    //如果有没有被允许的权限
                    hasPermissionDismiss = true
                    //需要判断该权限是否被设为不再提示
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        //未设为不再提示时重新申请
                        CheckPermission()
                        // Returning here keeps the countdown from starting while the new request
                        // is still open.
                        return
                    }
                }
            }

            // Reached only when each denied permission was set not to be asked again, so only the
            // settings screen can grant it.
            if (hasPermissionDismiss) showDialogTipUserGoToAppSettting() else {
                //权限已经都通过了，可以将程序继续打开了
                startCountdown()
            }

        }
    }


    private fun showDialogTipUserGoToAppSettting() {
        // "Open now" goes to the app settings; "Cancel" closes the splash, so the app does not go
        // on without the permissions.
        this.dialog = AlertDialog.Builder(this)
                .setTitle("存储权限不可用")
                .setMessage("请在-应用设置-权限-中，允许商标注册查询使用存储权限,设备信息,来保存用户数据")
                .setPositiveButton("立即开启") { dialog, which ->
                    goToAppSetting()

                }.setNegativeButton("取消") { dialog, which -> finish() }
                .setCancelable(false)
                .show()

    }
    // 跳转到当前应用的设置界面
    private fun goToAppSetting() {
        val intent = Intent()
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        // Started for a result so onActivityResult can check the permission again when the user
        // comes back.
        startActivityForResult(intent, requestSettingCode)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestSettingCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only storage is checked here; if it is still denied, a new settings dialog is
                // shown.
                if (ContextCompat.checkSelfPermission(
                        this,
                        permissions[0]
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    if(dialog.isShowing) dialog.dismiss()
                    startCountdown()
                }else{
                    showDialogTipUserGoToAppSettting()
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Umeng session tracking, kept paired with onPause.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        // The countdown may never have started (permissions refused, or the splash closed first),
        // so the property may still be unset.
        if (::disposable.isInitialized) disposable.dispose()
        super.onDestroy()
    }
}
