/*
 * Shows a list of TypeTwo entries and hands the tapped one back to the caller as the activity
 * result. With type 1 the list is the infos of a TypeTwo passed in the intent; any other type
 * loads the list through IndustryFieldViewModel, whose LiveData fills the adapter. initViewModel
 * must assign viewmodel before initView reaches that load.
 */
package com.cyneren.sbregquery.activity

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.adapter.SelectIndustryFieldAdapter
import com.cyneren.sbregquery.base.BaseFullCustomerActivity
import com.cyneren.sbregquery.entity.TypeTwo
import com.cyneren.sbregquery.viewmodel.IndustryFieldViewModel
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel
import kotlinx.android.synthetic.main.activity_select_industry_field.*

class SelectIndustryFieldActivity : BaseFullCustomerActivity(), SelectIndustryFieldAdapter.OnItemClick {
    // Reads type here too, since the title may be asked for before initView; a missing extra
    // defaults to 0 and gets the second title.
    override fun setTitle(): String {
        type = intent.getIntExtra(EXTRATYPE, 0)
        if (type==1){
            return "所在行业"
        }
        return "所在领域"
    }

    // Companion values are shared by every instance, and each launch overwrites type and
    // selectType.
    companion object {
        var type: Int = 0
        val EXTRAOBJ = "extraID"
        val EXTRATYPE = "extratype"
        var selectType: TypeTwo? = null
    }


    override fun getActivityCustomeIitle(): String {
        return "top_szlyhyxz"
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_select_industry_field
    }

    lateinit var viewmodel: IndustryFieldViewModel
    override fun initView() {
        type = intent.getIntExtra(EXTRATYPE, 0)
        recyclerview.layoutManager = LinearLayoutManager(this)
        // type 1 lists the entries of the passed-in TypeTwo, otherwise the field list is loaded
        if (type == 1) {
            selectType = intent.getParcelableExtra(EXTRAOBJ)
            // Needs the EXTRAOBJ extra; without it the !! throws.
            changeAdapter(selectType!!.infos)
        } else {
            viewmodel.getFieldList(showdialog = true)
        }

    }

    override fun initViewModel(): BaseViewModel? {
        viewmodel = getViewModel(IndustryFieldViewModel::class.java)
        // Each emission builds a fresh adapter rather than updating the old one.
        viewmodel.fieldLiveData.observe(this, {
            changeAdapter(it)
        })
        return viewmodel
    }

    var adapter: SelectIndustryFieldAdapter? = null
    fun changeAdapter(list: ArrayList<TypeTwo>) {
        adapter = SelectIndustryFieldAdapter(list, this)
        recyclerview.adapter = adapter

    }
    // The chosen entry goes back under the key "obj" with RESULT_OK.
    override fun OnItemClick(obj: TypeTwo, position: Int) {
        val intent: Intent = Intent()
        intent.putExtra(
            "obj",
            obj
        )
        setResult(RESULT_OK, intent)
        finish()
    }

}
