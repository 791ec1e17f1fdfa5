/*
 * Supplies a fixed title and the activity_about layout through its overrides, and initView fills
 * the icon, label and version views once the layout is in place.
 */
package com.cyneren.sbregquery.activity

import android.widget.ImageView
import android.widget.TextView

import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.base.BaseFullCustomerActivity
import com.shangbiao2.a86sblibrary.base.BaseAppApplication

/**
 * Shows the app's icon, name and version.
 */
class AboutActivity : BaseFullCustomerActivity() {
    override fun setTitle(): String {
        return "关于我们"
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_about
    }

    override fun initView() {
        // loadIcon and loadLabel read this package's own manifest entries, so the name and icon
        // shown always match the installed app.
        findViewById<ImageView>(R.id.about_icon).setImageDrawable(applicationInfo.loadIcon(packageManager))
        findViewById<TextView>(R.id.about_name).text = applicationInfo.loadLabel(packageManager)
        // The version text is a static field of the library's application class, prefixed with
        // "版本".
        findViewById<TextView>(R.id.about_version).text = "版本 ${BaseAppApplication.mVersionName}"
    }
}
