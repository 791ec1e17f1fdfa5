/*
 * Shows the trademark types passed in under "selectlist" as a list built by SmartRecommonAdapter,
 * with no editing.
 */
package com.cyneren.sbregquery.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.adapter.SmartRecommonAdapter
import com.cyneren.sbregquery.base.BaseFullCustomerActivity
import com.cyneren.sbregquery.entity.TypeTwo

class SmartReadOnlyActivity : BaseFullCustomerActivity() {

    override fun getLayoutID(): Int =R.layout.activity_smart_readonly

    override fun setTitle(): String = "商标类别"

    override fun getActivityCustomeIitle(): String = "top_xqzntj"

    override fun initView() {
        // With no extra, the empty default list stays, so the adapter gets an empty list instead
        // of null.
        if(intent.getParcelableArrayListExtra<TypeTwo>("selectlist")!=null){
            selectTypeList=intent.getParcelableArrayListExtra<TypeTwo>("selectlist")
    }

        findViewById<RecyclerView>(R.id.recyclerview).layoutManager=
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerview).adapter=
            SmartRecommonAdapter(selectTypeList,null,"0",true)
    }
     var selectTypeList= ArrayList<TypeTwo>()

}
