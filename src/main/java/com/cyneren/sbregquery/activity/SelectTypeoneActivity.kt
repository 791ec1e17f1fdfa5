/*
 * Lets the user pick categories from a three-level tree of TypeTwo items (top level, second level
 * in infos, third level in their infos) and returns the pick to the caller. initView reads the
 * full tree and the earlier selection from the intent, or asks TypeViewModel to load the tree, and
 * the LiveData observers then fill datalist. Tapping a top-level row opens SelectTypeTwoActivity
 * for that item, and onActivityResult writes the returned children back into datalist at the same
 * position. Save returns both the full tree and a copy cut down to the chosen branches, and the
 * two count labels are refreshed after each change.
 */
package com.cyneren.sbregquery.activity

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.adapter.SelectTypeOneAdapter
import com.cyneren.sbregquery.base.BaseFullCustomerActivity
import com.cyneren.sbregquery.entity.TypeTwo
import com.cyneren.sbregquery.viewmodel.TypeViewModel
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel

class SelectTypeoneActivity : BaseFullCustomerActivity() {

    override fun getLayoutID(): Int =R.layout.activity_select_type_one

    override fun setTitle(): String ="商标类别"

    override fun getActivityCustomeIitle(): String ="top_sblbyj"


    private lateinit var viewmodel:TypeViewModel

    /**
     * viewmodel has to be set here before initView reaches getType, or the lateinit access throws.
     */
    override fun initViewModel(): BaseViewModel? {

        viewmodel = getViewModel(TypeViewModel::class.java)

        // For a loaded tree, top-level items whose id matches an entry in selectList are marked
        // select, and the labels are counted from selectList rather than from the new items.
        viewmodel.typeListLiveData.observe(this, Observer {
            // mark the types that were already selected before
            if(selectList!=null) {
                // Only top-level ids are compared, so deeper levels of the loaded tree stay as
                // they came. An empty selectList gives the empty range 0..-1, so nothing is
                // marked.
                for (x in 0..selectList.size - 1) {
                    for (i in 0..it.size - 1) {
                        if (it[i].id == selectList[x].id) {
                            it[i].select = true
                        }
                    }
                }
                coutselectlable()
            }
            // Either branch leaves datalist holding the emitted items, and changerec then builds a
            // new adapter over it.
            if(datalist.size==0){
                datalist.addAll(it)
            }else{
                datalist=it
            }
            changerec()
            adapter?.notifyDataSetChanged()
        })

        // A replacement tree is shown as it is, and the labels are recounted from its own flags.
        viewmodel.changeTypeData.observe(this,  Observer {
            datalist=it
            changerec()
            coutdatalistlable()

        })

        return viewmodel
    }

    /**
     * This is the tree the screen shows and edits, and it is returned under "list" on save.
     */
    var datalist= ArrayList< TypeTwo>()

    /**
     * When the caller's tree is non-empty it becomes datalist itself, so edits to datalist also
     * show in this list.
     */
    var alllist=ArrayList<TypeTwo>()

    override fun initView() {

        alllist=intent.getParcelableArrayListExtra("list")
        selectList=intent.getParcelableArrayListExtra("selectlist")
        regtype=intent.getStringExtra("regtype") ?: ""
        imgurl=intent.getStringExtra("img") ?: ""
        imgpath=intent.getStringExtra("imgpath") ?: ""
        tradename=intent.getStringExtra("name") ?: ""
        phototype=intent.getIntExtra("phototype",0)
        // With no tree passed in, the list stays empty until typeListLiveData emits.
        if(!alllist.isEmpty()){
            datalist=alllist
            changerec()
            coutdatalistlable()
        }else{
            viewmodel.getType(showdialog = true)
        }

        findViewById<TextView>(R.id.savebtn).setOnClickListener {

            // copy only the selected branches of the type tree
            val prunedSelection=ArrayList<TypeTwo>()
            // New TypeTwo nodes are built for the first two levels, so replacing their infos
            // leaves datalist untouched. The third-level items added are the same objects as in
            // datalist.
            datalist.forEach {
                if (it.checkselect()){
                    val bigType=TypeTwo(id = it.id, name = it.name, pid = it.pid, infos = it.infos)
                    val childTwo=ArrayList<TypeTwo>()
                    bigType.infos.forEach {
                        if (it.checkselect()){
                            val childType=TypeTwo(id = it.id, name = it.name, pid = it.pid, infos = it.infos)
                            val childthree=ArrayList<TypeTwo>()
                            childType.infos.forEach {
                                if (it.select)childthree.add(it)
                            }
                            childType.infos=childthree
                            childTwo.add(childType)
                        }
                    }
                    bigType.infos=childTwo
                    prunedSelection.add(bigType)
                }
            }


            // fill empty children from the previous selection
            prunedSelection.forEach {
                if (it.infos==null||it.infos.isEmpty()){
                    selectList.forEach { selected->
                        if (selected.id==it.id){
                            it.infos=selected.infos
                        }
                    }
                }else{
                    it.infos.forEach {child->
                        if (child.infos==null||child.infos.isEmpty()){
                            selectList.forEach { selected->
                                if (selected.id==it.id) {

                                    selected.infos.forEach { selectedChild ->
                                        if (selectedChild.id == child.id) {
                                            child.infos=selectedChild.infos

                                        }
                                    }
                                }
                            }
                        }

                    }

                }
            }


            // Both lists go back to the caller. This local value shadows the activity's intent
            // property.
            val intent = Intent()
            intent.putParcelableArrayListExtra("list", datalist)
            intent.putParcelableArrayListExtra("selectlist", prunedSelection)
            setResult(RESULT_OK, intent)
            finish()
        }

        findViewById<LinearLayout>(R.id.jump_view).setOnClickListener {
            // Without a trade name the screen just closes. Otherwise it goes on to order
            // confirmation with selectList as read in initView, not with the edits made on this
            // screen.
            if(tradename.isEmpty()){
                finish()
            }else {
                val intent = Intent(this, confirmOrderActivity::class.java)
                intent.putParcelableArrayListExtra("selectlist", selectList)
                intent.putExtra("regtype", regtype)
                intent.putExtra("name", tradename)
                intent.putExtra("img", imgurl)
                intent.putExtra("imgpath", imgpath)
                intent.putExtra("phototype", phototype)
                startActivity(intent)
            }
        }
    }


    var regtype=""
    var imgurl=""
    var imgpath=""
    var tradename=""
    /**
     * This is the request code used when opening SelectTypeTwoActivity.
     */
    val REQUESTCHILDTYPE=272
    val CHILDTYPECHANGE=2457
    var adapter:SelectTypeOneAdapter?=null

    var phototype=0

    var selectList= ArrayList<TypeTwo>()
    /**
     * This is called after every reassignment of datalist, so the adapter is built on the current
     * list. Each call also sets a new layout manager.
     */
    fun changerec(){
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
         adapter = SelectTypeOneAdapter(datalist,object : SelectTypeOneAdapter.OnItemClick {
            // The tapped item, its row position and the trade details go to the next screen. The
            // position comes back in the result and picks which datalist row gets updated.
            override fun onItemClick(type: TypeTwo, position: Int) {
                val intent= Intent(this@SelectTypeoneActivity,SelectTypeTwoActivity::class.java)
                intent.putExtra("extra",type)
                intent.putExtra("position",position)
                intent.putParcelableArrayListExtra("selectlist",selectList)
                intent.putExtra("regtype",regtype)
                intent.putExtra("name",tradename)
                intent.putExtra("img",imgurl)
                intent.putExtra("imgpath",imgpath)
                intent.putExtra("phototype",phototype)
                startActivityForResult(intent,REQUESTCHILDTYPE)
            }
        })
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // On an OK result, the returned "list" replaces the children of the row at the returned
        // position (0 when the extra is absent), and the labels are recounted from datalist.
        if(resultCode==RESULT_OK){
            val selectchild=data!!.getParcelableArrayListExtra<TypeTwo>("list")
            val position=data.getIntExtra("position",0)
            datalist[position].infos=selectchild
            adapter?.notifyDataSetChanged()
            coutdatalistlable()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Counts come from the earlier selection: each top-level entry, and every third-level entry
     * below it whatever its flags. Example: one entry holding a second-level item with three
     * children, plus one entry with no infos, shows 2 and 3.
     */
    fun coutselectlable(){
        var countbig=0
        var countthree=0
        selectList.forEach {
            countbig++
            if(!it.infos.isNullOrEmpty()) {
                it.infos.forEach {second ->
                    if(!second.infos.isNullOrEmpty()) {
                        second.infos.forEach { third ->
                            countthree++
                        }
                    }
                }
            }
        }

        findViewById<TextView>(R.id.countbiglable).text=countbig.toString()
        findViewById<TextView>(R.id.countchildlable).text=countthree.toString()
    }

    /**
     * Counts come from the live tree: top-level items that pass checkselect, plus third-level
     * items. Under chosen nodes with loaded children, only children flagged select count. Under
     * chosen nodes with empty infos, every third-level child stored for the same ids in selectList
     * counts instead.
     */
    fun coutdatalistlable(){
        var countbig=0
        var countchild=0
        datalist.forEach {
            if(it.checkselect()){
                countbig++
                if(!it.infos.isNullOrEmpty()) {
                    it.infos.forEach {second ->
                        if(second.checkselect()) {
                            if(!second.infos.isNullOrEmpty()) {
                                second.infos.forEach { third ->
                                    if (third.select) {
                                        countchild++
                                    }
                                }
                            }else{
                                selectList.forEach { selected ->
                                    if(selected.id==it.id){
                                        selected.infos.forEach { selectedChild ->
                                            if(selectedChild.id==second.id){
                                                selectedChild.infos.forEach { third ->
                                                    countchild++
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }else{
                    // Example: top item 5 passes checkselect with empty infos, and selectList's
                    // entry 5 has second-level children holding 2 and 4 items, so the labels show
                    // 1 and 6.
                    selectList.forEach { selected ->
                        if(selected.id==it.id){
                            selected.infos.forEach {second->
                                if (!second.infos.isNullOrEmpty()) {
                                    second.infos.forEach { third ->
                                        countchild++
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
        findViewById<TextView>(R.id.countbiglable).text=countbig.toString()
        findViewById<TextView>(R.id.countchildlable).text=countchild.toString()
    }
}
