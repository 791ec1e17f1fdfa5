/*
 * Shows a list of recommended TypeTwo categories fetched for an id, lets the user edit it in
 * SelectTypeoneActivity, and then opens either confirmOrderActivity or SelectRegTypeActivity.
 * initViewModel subscribes to smartLiveData. initView reads the intent extras and then requests
 * the recommendation. Every list that comes back, from the view model or from a returning screen,
 * replaces selectTypeList and gets a new adapter. When ISCONFIRMORDER is true, the regtype, image
 * and name extras are passed on to the next screens. Pressing back returns the current selection
 * with RESULT_OK.
 */
package com.cyneren.sbregquery.activity

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.adapter.SmartRecommonAdapter
import com.cyneren.sbregquery.base.BaseFullCustomerActivity
import com.cyneren.sbregquery.entity.TypeTwo
import com.cyneren.sbregquery.viewmodel.TypeViewModel
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel

class SmartRecommonActivity : BaseFullCustomerActivity(), SmartRecommonAdapter.onItemClick {

    companion object {
        /**
         * Intent extra key; when true, the regtype, img, imgpath and name extras must all be
         * present.
         */
        val ISCONFIRMORDER = "ISCONFIRMORDER"
    }
    /**
     * Request codes that onActivityResult uses to tell the edit screen's result from the next-step
     * screens' result.
     */
    val REQUESTTYPE = 0X111
    val CHILDTYPECHANGE = 0X999

    private lateinit var viewmodel: TypeViewModel
    //申请到的推荐分类
    var selectTypeList = ArrayList<TypeTwo>()
    //全部分类
    var alllist = ArrayList<TypeTwo>()

    /**
     * Stays "0" when the intent has no "id" extra, and is sent as the "id" request parameter.
     */
    var id = "0"
    var price = ""

    var toConfirmorder = false

    var regtype = ""
    var imgurl = ""
    var imgpath = ""
    var tradename = ""
    var phototype = 0

    override fun initView() {


        // Any event posted on the "confirmorder" channel while this activity is alive closes it.
        LiveEventBus.get().with("confirmorder", Any::class.java)
            .observe(this, Observer {
                finish()
            })



        toConfirmorder = intent.getBooleanExtra(ISCONFIRMORDER, false)

        // Each string read here uses !!, so a missing extra throws when the flag is set.
        if(toConfirmorder){
                //来自确认订单

                regtype=   intent.getStringExtra("regtype")!!
                imgurl=   intent.getStringExtra("img")!!
                imgpath=   intent.getStringExtra("imgpath")!!
                tradename=   intent.getStringExtra("name")!!
                phototype=  intent.getIntExtra("phototype",0)
        }
            // "price" is read only when "id" exists, and must then also be present or !! throws.
            if(intent.getStringExtra("id")!=null){
                   id=  intent.getStringExtra("id")!!
                    price=  intent.getStringExtra("price")!!
            }


        findViewById<TextView>(R.id.editbtn).setOnClickListener {
            startActivityForResult(
                Intent(this, SelectTypeoneActivity::class.java).apply {
                    // alllist stays empty until the first REQUESTTYPE result, so the first edit
                    // sends an empty full list.
                    putParcelableArrayListExtra("list", alllist)
                    putParcelableArrayListExtra("selectlist", this@SmartRecommonActivity.selectTypeList)


                    putExtra("regtype",regtype)
                    putExtra("name",tradename)
                    putExtra("img",imgurl)
                    putExtra("imgpath",imgpath)
                    putExtra("phototype",phototype)

                }, REQUESTTYPE
            )

        }


        // Both branches use CHILDTYPECHANGE, so whichever screen returns, its "selectlist"
        // replaces the current one.
        findViewById<TextView>(R.id.post).setOnClickListener {
// 跳分类   , 跳确认订单,
            if(toConfirmorder){
                startActivityForResult(Intent(this,confirmOrderActivity::class.java).apply {
                    putParcelableArrayListExtra("selectlist", this@SmartRecommonActivity.selectTypeList)

                    putExtra("regtype",regtype)
                    putExtra("name",tradename)
                    putExtra("img",imgurl)
                    putExtra("imgpath",imgpath)
                    putExtra("phototype",phototype)
                },CHILDTYPECHANGE)

            }else {
                startActivityForResult(Intent(this,SelectRegTypeActivity::class.java).apply {
                    putParcelableArrayListExtra("selectlist", this@SmartRecommonActivity.selectTypeList)

                },CHILDTYPECHANGE)
            }

        }






        // Built after the extras are read, so the request uses the intent's id. viewmodel is
        // lateinit, so initViewModel must have run before this.
        val map = mapOf("id" to id)
        viewmodel.getSmartRecomList(
            map, true
        )


    }

    override fun initViewModel(): BaseViewModel? {


        viewmodel = getViewModel(TypeViewModel::class.java)
        // Each emission replaces the selection with the emitted list and rebuilds the adapter with
        // the current price.
        viewmodel.smartLiveData.observe(this, Observer<ArrayList<TypeTwo>> {
            selectTypeList = it

            findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
                LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.recyclerview).adapter =
                SmartRecommonAdapter(selectTypeList,this@SmartRecommonActivity,price)

        })


        return viewmodel
    }

    override fun getActivityCustomeIitle(): String {
        return "top_zntjlb"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results other than RESULT_OK are ignored. With RESULT_OK, the data intent must be
        // non-null or data!! throws.
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                REQUESTTYPE -> {
                    // The edit screen returns both the full category tree and the new selection.
                    alllist =
                        data!!.getParcelableArrayListExtra<TypeTwo>("list") as ArrayList<TypeTwo>

                    selectTypeList =
                        data.getParcelableArrayListExtra<TypeTwo>("selectlist") as ArrayList<TypeTwo>

                    findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
                        LinearLayoutManager(this)
                    findViewById<RecyclerView>(R.id.recyclerview).adapter =
                        SmartRecommonAdapter(selectTypeList, this@SmartRecommonActivity,price)

                }

                CHILDTYPECHANGE -> {

                    // Only the selection changes here; alllist keeps its previous contents.
                    selectTypeList =
                        data!!.getParcelableArrayListExtra<TypeTwo>("selectlist") as ArrayList<TypeTwo>

                    findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
                        LinearLayoutManager(this)
                    findViewById<RecyclerView>(R.id.recyclerview).adapter =
                        SmartRecommonAdapter(selectTypeList, this@SmartRecommonActivity,price)


                }


            }

        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_smart_recom
    }

    /**
     * Finds the top-level entry in alllist whose id matches and clears select on it and on all its
     * second- and third-level children. For example, an entry with 2 children holding 3 children
     * each gets 9 flags cleared. selectTypeList and the adapter are not touched. When alllist is
     * empty, nothing changes.
     */
    override fun onDelete(type: TypeTwo, positioni: Int,adapter: SmartRecommonAdapter) {

        if (alllist.isNotEmpty()) {
            for (it in alllist) {
                if (it.id == type.id) {
                        it.select = false
                        //二级
                        for (two in it.infos) {
                            two.select  = false
                            //三级
                            for (
                            three in two.infos) {
                                three.select = false

                            }
                        }
                }
            }
        }


    }

    //点击返回,把选择的list传过去
    override fun onBackPressed() {


        // The caller receives the current selection even when it started this screen without a
        // result request.
        var resultIntent = Intent().apply {

            putParcelableArrayListExtra("selectlist", selectTypeList)
        }
        setResult(Activity.RESULT_OK,resultIntent)

        super.onBackPressed()
    }

    override fun setTitle(): String {
        return "智能推荐列表"
    }
}
