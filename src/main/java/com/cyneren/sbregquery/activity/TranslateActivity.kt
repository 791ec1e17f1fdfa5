/*
 * Feedback screen: the text typed into desc is sent through PublicViewModel.feedback, and the
 * screen closes once feedbackliveData reports success. initViewModel creates the view model and
 * registers the observer before returning the model to the base class.
 */
package com.cyneren.sbregquery.activity

import android.view.View
import androidx.lifecycle.Observer
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.base.BaseFullCustomerActivity
import com.cyneren.sbregquery.viewmodel.PublicViewModel
import com.shangbiao2.a86sblibrary.holder.ToastHolder
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel
import com.shangbiao2.a86sblibrary.util.Util
import kotlinx.android.synthetic.main.activity_translate.*

class TranslateActivity : BaseFullCustomerActivity() {

    override fun getLayoutID(): Int {
        return R.layout.activity_translate
    }

    override fun getActivityCustomeIitle(): String {
        return "top_ly"
    }

    override fun setTitle(): String {
        return "留言反馈"
    }

    override fun initView() {
        next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // An empty or blank message only shows a toast; no request is sent.
                if(desc.text.isNullOrBlank()){
                    ToastHolder.showToast(msg = "请输入留言信息")
                }else{
                    // The text is sent trimmed; the outcome arrives later through
                    // feedbackliveData, not from this call.
                    publicViewModel.feedback(desc.text.toString().trim())
                }
            }

        })
    }


    // Set in initViewModel; the click listener in initView uses it, so it has to be assigned
    // before any click.
    lateinit var publicViewModel: PublicViewModel
    override fun initViewModel():BaseViewModel?{
        publicViewModel = getViewModel(PublicViewModel::class.java)

        // Only a success (true) counts: toast, hide the keyboard, then close the screen.
        publicViewModel.feedbackliveData.observe(this, Observer {
            if (!it) return@Observer
            ToastHolder.showToast(msg = "留言成功")
            Util.closeKeyboard(this)
            finish()
        })
        return publicViewModel
    }

}
