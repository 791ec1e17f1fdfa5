/*
 * Intro screen whose only setup is giving the viewpager an IntroPageAdapter built on this
 * activity's support fragment manager.
 */
package com.cyneren.sbregquery.activity

import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.adapter.IntroPageAdapter
import com.shangbiao2.a86sblibrary.base.BaseActivity
import kotlinx.android.synthetic.main.activity_intro.*

class IntroActivity : BaseActivity() {
    override fun getLayoutID(): Int {
        return R.layout.activity_intro
    }

    override fun initView() {
        viewpager.adapter = IntroPageAdapter(supportFragmentManager)
    }
}
