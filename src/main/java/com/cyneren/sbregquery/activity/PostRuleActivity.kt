/*
 * Shows the upload notes as three blocks of text. Each block is read from a string resource,
 * passed through Util.ToDBC and then parsed with Html.fromHtml before it is set on its TextView.
 */
package com.cyneren.sbregquery.activity

import android.text.Html
import android.widget.TextView

import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.base.BaseFullCustomerActivity
import com.shangbiao2.a86sblibrary.util.Util

class PostRuleActivity : BaseFullCustomerActivity() {
    override fun setTitle(): String {
        return "上传注意事项"
    }
    override fun getActivityCustomeIitle(): String {
        return "top_sczysx"
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_post_rule
    }

    override fun initView() {
        // ToDBC runs before Html.fromHtml, so the HTML parser sees the converted text.
        findViewById<TextView>(R.id.weituocontent).text = Html.fromHtml(Util.ToDBC(resources.getString(R.string.weituocontent)))
        findViewById<TextView>(R.id.yingyecontent).text = Html.fromHtml(Util.ToDBC(resources.getString(R.string.yingyecontent)))
        findViewById<TextView>(R.id.shenfencontent).text = Html.fromHtml(Util.ToDBC(resources.getString(R.string.shenfencontent)))
    }
}
