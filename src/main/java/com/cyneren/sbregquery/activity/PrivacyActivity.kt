/*
 * Shows either the user registration agreement or the privacy policy, chosen by the integer "type"
 * extra: 1 picks the agreement and 2 the policy. The title and the content each read the extra on
 * their own. onCreate lets the layout draw under a transparent status bar.
 */
package com.cyneren.sbregquery.activity

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.base.BaseFullCustomerActivity
import com.shangbiao2.a86sblibrary.util.ScreenUtil
import com.shangbiao2.a86sblibrary.util.StatusBarFullUtil

class PrivacyActivity : BaseFullCustomerActivity() {
    var type = 0
    override fun setTitle(): String {
        // Any type other than 1 or 2, including a missing extra that defaults to 0, gives an empty
        // title.
        this.type = intent.getIntExtra("type",0)
        if(type==1)
            return "用户注册协议"
        else if(type==2)
            return "用户隐私政策"
        else
            return ""
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_privacy
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on API 21 and up: the layout flags let content extend under the status bar, which
        // is then made transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView: View = getWindow().getDecorView()
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.statusBarColor = Color.TRANSPARENT
            StatusBarFullUtil.StatusBarLightMode(this)
            ScreenUtil.setLightStatusBar(this,false)

        }
    }

    override fun initView() {
        type = intent.getIntExtra("type",0)
        // For a type other than 1 or 2, the content view keeps whatever text the layout gives it.
        if(type == 1)
            findViewById<TextView>(R.id.content).setText(R.string.zcxy)
        else if(type == 2)
            findViewById<TextView>(R.id.content).setText(R.string.ysxy)
    }
}
