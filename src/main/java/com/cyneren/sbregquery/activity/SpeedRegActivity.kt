/*
 * Entry screen for speed registration that loads a list of strings from SpeedRegViewModel into the
 * picrec list. It also offers an information button that opens HtmlActivity and a submit button.
 * The submit button sends logged-out users to LoginActivity and everyone else to
 * SpeedConfirmOrderActivity. initViewModel must assign viewmodel and attach the observer before
 * initView requests the images.
 */
package com.cyneren.sbregquery.activity

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.adapter.SpeedPicAdapter
import com.cyneren.sbregquery.base.BaseFullCustomerActivity
import com.cyneren.sbregquery.util.UserInfoUtils
import com.cyneren.sbregquery.viewmodel.SpeedRegViewModel
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel
import kotlinx.android.synthetic.main.activity_speed_reg.*

class SpeedRegActivity : BaseFullCustomerActivity() {
    lateinit var viewmodel: SpeedRegViewModel
    override fun getLayoutID(): Int {
        return R.layout.activity_speed_reg
    }

    override fun initView() {
        // Sets only the vertical layout here. The adapter is attached later, when the image list
        // is emitted.
        picrec.layoutManager = LinearLayoutManager(this)

        zixun.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                var intent = Intent(this@SpeedRegActivity, HtmlActivity::class.java)
                // Passes the same key that getActivityCustomeIitle returns for this screen.
                intent.putExtra("viewtitle", "jssbzz")
                startActivity(intent)
            }

        })
        postbtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // A user who is not logged in is sent to login. This screen does not itself
                // continue to the order screen afterwards.
                if (!UserInfoUtils.isLogin(this@SpeedRegActivity)) {
                    startActivity(Intent(this@SpeedRegActivity, LoginActivity::class.java))
                } else {
                    var intent = Intent(this@SpeedRegActivity, SpeedConfirmOrderActivity::class.java)
                    startActivity(intent)
                }
            }

        })
        // Requires viewmodel to be assigned already. The result comes back through
        // listImageLiveData.
        viewmodel.getSpeedImage()
    }

    override fun initViewModel(): BaseViewModel? {
        viewmodel = getViewModel(SpeedRegViewModel::class.java)
        viewmodel.listImageLiveData.observe(this, object : Observer<List<String>> {
            override fun onChanged(t: List<String>?) {
                // Builds a new adapter on every emission. A null list throws because of the !!.
                picrec.adapter = SpeedPicAdapter(t!!)
            }

        })
        return viewmodel
    }

    override fun getActivityCustomeIitle(): String {
        return "jssbzz"
    }

    override fun setTitle(): String {
        return "极速商标注册"
    }
}
