/*
 * Shows the second-level types under the parent type passed in the intent, each expandable into
 * third-level types that are loaded on demand. TypeViewModel delivers both levels through two
 * LiveData observers. Those observers pre-mark items found in the incoming selection, store them
 * in datalist, and drive the expandable adapter, while parentPos ties a third-level reply to its
 * second-level entry. A count label tracks the chosen third-level items. The result either goes
 * back to the caller through onsaveclick, or is merged into the selection and forwarded to
 * confirmOrderActivity.
 */
package com.cyneren.sbregquery.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.adapter.SelectTypeTwoExpandableAdapter
import com.cyneren.sbregquery.base.BaseFullCustomerActivity
import com.cyneren.sbregquery.entity.TypeTwo
import com.cyneren.sbregquery.view.expandablerecyclerview.ExpandableRecyclerAdapter
import com.cyneren.sbregquery.viewmodel.TypeViewModel
import com.shangbiao2.a86sblibrary.holder.ToastHolder
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel

import kotlinx.android.synthetic.main.activity_select_type_two.*

class SelectTypeTwoActivity : BaseFullCustomerActivity(), SelectTypeTwoExpandableAdapter.onExpandaItemClick {

    // Second-level entries on screen; each entry's infos holds its third-level items once they are
    // loaded, or empty until then.
    var datalist: ArrayList<TypeTwo> = arrayListOf()
    var parenttype: TypeTwo? = null
    // Index in datalist of the entry that the next third-level reply is attached to.
    var parentPos = 0
    var position = 0
    var adapter: SelectTypeTwoExpandableAdapter? = null
    // Incoming selection, nested parent type, then second-level entry, then third-level item; it
    // is matched by id at each level.
    var selectList: ArrayList<TypeTwo> = arrayListOf()
    var regtype = ""
    var imgurl: String = ""
    var tradename: String = ""
    var imgpath: String = ""
    var phototype = 0
    private lateinit var viewmodel: TypeViewModel

    override fun setTitle(): String {
        var name = ""
        if (parenttype != null) {
            parenttype?.let {
                name = it.name
            }
        }
        return name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so they are already set if the base onCreate
        // calls setTitle, initViewModel or initView. The string extras are assigned to non-null
        // fields, so a missing one makes this throw.
        parenttype = intent.getParcelableExtra("extra")
        position = intent.getIntExtra("position", 0)
        selectList = intent.getParcelableArrayListExtra("selectlist")
        regtype = intent.getStringExtra("regtype")
        imgurl = intent.getStringExtra("img")
        imgpath = intent.getStringExtra("imgpath")
        tradename = intent.getStringExtra("name")
        phototype = intent.getIntExtra("phototype", 0)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutID(): Int = R.layout.activity_select_type_two

    override fun initViewModel(): BaseViewModel? {
        viewmodel = getViewModel(TypeViewModel::class.java)

        //二级分类
        viewmodel.typechildLiveData.observe(this, Observer<ArrayList<TypeTwo>> { result ->
            //自动选中
            if (selectList.isNotEmpty()) {
                selectList.forEach {
                    if (it.id == parenttype!!.id) {
                        var list = it.infos
                        list.forEach {
                            result.forEach { two: TypeTwo ->
                                if (it.id == two.id) {
                                    two.select = true
                                }
                            }
                        }
                    }
                }
                coutselectlable()
            }
            datalist = result
            // The first reply builds the layout manager, adapter and expand listener; any later
            // reply only notifies the adapter it already has.
            if (adapter != null) {
                adapter?.notifyDataSetChanged()
            } else {
                recyclerview.layoutManager = LinearLayoutManager(this@SelectTypeTwoActivity)
                adapter = SelectTypeTwoExpandableAdapter(datalist, this@SelectTypeTwoActivity)
                recyclerview.adapter = adapter
                adapter?.setExpandCollapseListener(object : ExpandableRecyclerAdapter.ExpandCollapseListener {
                    // Expanding remembers the position and fetches third-level items only when the
                    // entry has none, so reopening a loaded entry costs no request.
                    override fun onParentExpanded(parentPosition: Int) {
                        parentPos = parentPosition
                        if (datalist[parentPosition].infos.isNullOrEmpty()) {
                            viewmodel.getChildChildType(mapOf("pid" to datalist[parentPosition].id), true)
                        }
                    }

                    override fun onParentCollapsed(parentPosition: Int) {

                    }
                })
            }
        })
        //三级分类
        viewmodel.typechildchildLiveData.observe(this, Observer<ArrayList<TypeTwo>> { result ->
            // The reply belongs to the entry whose id its items name as pid, which need not be the
            // one expanded last. An empty reply names no entry and goes to the one expanded last.
            parentPos = datalist.indexOfFirst { it.id == result.firstOrNull()?.pid }.takeIf { it >= 0 } ?: parentPos
            //自动选中
            if (selectList.isNotEmpty()) {
                selectList.forEach {
                    if (it.id == parenttype!!.id) {
                        var list = it.infos
                        list.forEach {
                            if (it.id == datalist[parentPos].id) {
                                var thirdlist = it.infos
                                thirdlist.forEach {
                                    result.forEach { two: TypeTwo ->
                                        if (it.id == two.id) {
                                            two.select = true
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The reply replaces that entry's items, and the entry is then expanded again so the
            // new rows are listed.
            datalist[parentPos].infos = result
            if (adapter != null) {
                adapter?.notifyDataSetChanged()
                adapter?.notifyParentDataSetChanged(true)
                adapter?.expandParent(parentPos)
            }
        })
        return viewmodel
    }

    override fun initView() {
        savebtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onsaveclick()
            }

        })
        jump_view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //单独查询不跳转
                if (tradename.isNullOrEmpty()) {
                    finish()
                }
                //点击跳转
                else {
                    // The choices made here replace this type's entry in the selection sent on; a
                    // checked entry whose items were never loaded keeps the items it had.
                    val type = parenttype!!
                    // Example: selectList records entry 7 with [70,71] under this parent. Entry 7
                    // is checked but never expanded, and entry 8 is expanded with only 80 of 80
                    // and 81 selected. The new parent entry then holds 7:[70,71] and 8:[80]. If
                    // nothing is checked, the parent's entry is dropped.
                    val before = selectList.firstOrNull { it.id == type.id }?.infos ?: arrayListOf()
                    val chosen = datalist.filter { it.checkselect() }.mapTo(ArrayList()) { two ->
                        val items = if (two.infos.isEmpty()) before.firstOrNull { it.id == two.id }?.infos ?: arrayListOf()
                        else two.infos.filterTo(ArrayList()) { it.select }
                        TypeTwo(id = two.id, name = two.name, pid = two.pid, infos = items)
                    }
                    selectList.removeAll { it.id == type.id }
                    if (chosen.isNotEmpty()) selectList.add(TypeTwo(id = type.id, name = type.name, pid = type.pid, infos = chosen))
                    var intent = Intent(this@SelectTypeTwoActivity, confirmOrderActivity::class.java)
                    intent.putParcelableArrayListExtra("selectlist", selectList);
                    intent.putExtra("regtype", regtype)
                    intent.putExtra("name", tradename)
                    intent.putExtra("img", imgurl)
                    intent.putExtra("imgpath", imgpath)
                    intent.putExtra("phototype", phototype)
                    startActivity(intent)
                }
            }
        })
        // A parent arriving without second-level items triggers a server request, and the list
        // appears in the observer. Otherwise those items are shown at once and counted here.
        if (parenttype!!.infos.isNullOrEmpty()) {
            viewmodel.getChildType(mapOf("pid" to parenttype!!.id), position, true)
        } else {
            datalist = parenttype?.infos!!
            //显示二级菜单
            recyclerview.layoutManager = LinearLayoutManager(this)
            adapter = SelectTypeTwoExpandableAdapter(datalist, this)
            recyclerview.adapter = adapter
            adapter?.setExpandCollapseListener(object : ExpandableRecyclerAdapter.ExpandCollapseListener {
                override fun onParentExpanded(parentPosition: Int) {
                    ToastHolder.showToast(msg = "顶部：onParentExpanded")
                    parentPos = parentPosition
                    if (datalist[parentPosition].infos.isNullOrEmpty()) {
                        viewmodel.getChildChildType(mapOf("pid" to datalist[parentPosition].id), true)
                    }
                }

                override fun onParentCollapsed(parentPosition: Int) {
                    ToastHolder.showToast(msg = "顶部：onParentCollapsed")
                }
            })
            coutlable()
        }
    }

    // Any child toggle recounts the label from the current datalist state.
    override fun onChildClick(child: TypeTwo) {
        coutlable()
    }

    // Hands back the position and the whole datalist, select flags included, with RESULT_OK. With
    // an empty list nothing is returned and the screen stays open.
    fun onsaveclick() {
        if (datalist.isNotEmpty()) {
            var intent = Intent()
            intent.putExtra("position", position)
            intent.putParcelableArrayListExtra("list", datalist)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
    // Counts third-level choices over checkselect() entries. If an entry's items are unloaded, all
    // items recorded for it in selectList count; otherwise only items with select set count.
    // Example: entry 7 unloaded with 2 recorded, plus entry 8 loaded with 1 of 2 selected, gives
    // 3.
    fun coutlable(){
        var count = 0
        datalist.forEach {
            if (it.checkselect()) {
                //拿到三级列表数据
                if (it.infos.isNullOrEmpty()) {
                    selectList.forEach { two ->
                        if (two.id == parenttype!!.id) {
                            var seclist = two.infos
                            seclist.forEach { second: TypeTwo ->
                                if (second.id == it.id) {
                                    var thirlist = second.infos
                                    thirlist.forEach { third ->
                                        count += 1
                                    }
                                }
                            }
                        }
                    }
                } else {
                    it.infos.forEach {
                        if (it.select)
                            count =
                                count + 1
                    }
                }
            }
            countlable.text = count.toString()
        }
    }
    // Counts every third-level item recorded under this parent in selectList, ignoring what is on
    // screen; it is used right after the second-level reply is pre-marked.
    fun coutselectlable() {
        var count = 0
        selectList.forEach {
            if (it.id == parenttype!!.id) {
                var seclist = it.infos
                seclist.forEach {
                    var thirlist = it.infos
                    thirlist.forEach {
                        count += 1
                    }
                }
            }
        }
        countlable.text = count.toString()
    }

    override fun getActivityCustomeIitle(): String = "top_sblbej"

}
