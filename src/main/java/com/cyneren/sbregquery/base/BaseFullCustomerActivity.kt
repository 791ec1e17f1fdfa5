/*
 * Gives full-status activities an optional customer entry: if the layout holds a view with id
 * customer, onCreate shows or hides it by showCustome and makes a tap open HtmlActivity with
 * getActivityCustomeIitle as the viewtitle extra.
 */
package com.cyneren.sbregquery.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.activity.HtmlActivity
import com.shangbiao2.a86sblibrary.base.BaseFullStatusActivity

abstract class BaseFullCustomerActivity : BaseFullStatusActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Layouts without this view skip all of the setup, so subclasses need not include it.
        if(findViewById<View>(R.id.customer)!=null){
            if(showCustome()){
                findViewById<View>(R.id.customer).visibility = View.VISIBLE
            }else{
                findViewById<View>(R.id.customer).visibility = View.GONE
            }
            findViewById<View>(R.id.customer).setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View) {
                    val intent=Intent(this@BaseFullCustomerActivity,HtmlActivity::class.java)
                    intent.putExtra("viewtitle",getActivityCustomeIitle())
                    startActivity(intent)
                }

            })
        }

    }

    /**
     * The click listener is attached even when the view is hidden; subclasses return false here to
     * hide it.
     */
    open fun showCustome():Boolean{
        return true
    }

    open fun getActivityCustomeIitle():String="top"

}
