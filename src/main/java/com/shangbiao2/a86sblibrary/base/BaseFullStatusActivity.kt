/*
 * Overrides setContentView, which BaseActivity.onCreate calls with getLayoutID(), to place a 48dp
 * title bar above the screen's layout inside a white vertical LinearLayout. The status bar colour
 * and icon style are set before super.onCreate, so they apply before that layout is built.
 */
package com.shangbiao2.a86sblibrary.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.shangbiao2.a86sblibrary.util.ScreenUtil
import com.shangbiao2.a86sblibrary.util.Util

/**
 * Screen with a white status bar and a title bar above the layout: the title comes from
 * setTitle(), the back button acts as the back key.
 */
abstract class BaseFullStatusActivity : BaseActivity() {

    /**
     * Read once, while the bar is built inside super.onCreate and before initViewModel and
     * initView run, so it cannot depend on anything those set up.
     */
    abstract fun setTitle(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        window.statusBarColor = Color.WHITE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ScreenUtil.setLightStatusBar(this, true)
        }
        super.onCreate(savedInstanceState)
    }

    override fun setContentView(layoutResID: Int) {
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        // Pads the title bar below the status bar when a screen lays out under it.
        root.fitsSystemWindows = true

        val bar = FrameLayout(this)
        val back = TextView(this)
        back.text = "‹"
        back.setTextColor(Color.BLACK)
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
        back.gravity = Gravity.CENTER
        back.setPadding(Util.dp2px(this, 16f), 0, Util.dp2px(this, 16f), 0)
        back.setOnClickListener { onBackPressed() }
        bar.addView(back, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val title = TextView(this)
        title.text = setTitle()
        title.setTextColor(Color.BLACK)
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        title.setSingleLine()
        bar.addView(title, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dp2px(this, 48f)))

        // Inflated against root without attaching, so its own layout params are parsed. addView
        // then replaces them with full width, zero height and weight 1, so the content fills all
        // the space below the bar whatever height the layout declares.
        val content = layoutInflater.inflate(layoutResID, root, false)
        root.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        // Calls the superclass version, because calling setContentView here would re-enter this
        // override.
        super.setContentView(root)
    }
}
