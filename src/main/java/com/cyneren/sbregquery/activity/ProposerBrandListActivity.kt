/*
 * Shows a paged list of the trademarks filed by one applicant, who is passed in as the "propose"
 * extra, and opens a detail screen when a row is tapped. onCreate reads the applicant, links
 * pull-to-refresh and load-more to getList, and sends the first request with a dialog. getList
 * builds the query from the applicant and mPage and hands it to the view model. Results arrive in
 * the observer registered by initViewModel, which replaces or extends dataList, switches load-more
 * on or off and advances mPage. reset sets mPage back to 1 before each refresh.
 */
package com.cyneren.sbregquery.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.adapter.ProposerTrademarkAdapter
import com.cyneren.sbregquery.base.BaseFullCustomerActivity
import com.cyneren.sbregquery.clickinterface.OnAnyItemClick
import com.cyneren.sbregquery.entity.ProposeTrademake
import com.cyneren.sbregquery.entity.ProposerItem
import com.cyneren.sbregquery.entity.TM
import com.cyneren.sbregquery.util.Encrypt
import com.cyneren.sbregquery.util.PageUtil
import com.cyneren.sbregquery.viewmodel.ViewModelSearchResult
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel
import java.util.ArrayList
import java.util.HashMap

class ProposerBrandListActivity:BaseFullCustomerActivity(), OnAnyItemClick<ProposeTrademake.Item>{
    lateinit var proposer: ProposerItem
    /**
     * Assigned only in initViewModel, so getList can only run after initViewModel has run.
     */
    lateinit var viewModelSearchResult: ViewModelSearchResult

    var dataList: ArrayList<ProposeTrademake.Item>? = null //数据列表集合
    lateinit var adapter: ProposerTrademarkAdapter
    var mPage = 1
    /**
     * Copies the row's fields into a TM and passes it as the "brand" extra; the row's isSale
     * becomes the TM's isOnsale.
     */
    override fun onItemClick(position: Int, bean: ProposeTrademake.Item) {
        val tm=TM()
        tm.tmName=bean.tmName
        tm.currentStatus=bean.currentStatus
        tm.intCls=bean.intCls
        tm.regNo=bean.regNo
        tm.isOnsale=bean.isSale

        val intent= Intent(this, BrandDetailActivity::class.java)
        intent.putExtra("brand",tm)
        startActivity(intent)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_proposer_list
    }

    override fun setTitle(): String {
        return "申请人商标列表"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getList reads applicantCn and idCardNo from this object, so it must be set before the
        // first request at the end of onCreate.
        proposer=intent.getParcelableExtra<ProposerItem>("propose")

        val recyelerView=findViewById<RecyclerView>(R.id.resutlrec)
        recyelerView.layoutManager=LinearLayoutManager(this)

        findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
                // reset puts mPage back to 1 first, so the observer takes its first-page branch
                // and rebuilds the list instead of appending to it.
                override fun onRefresh(refreshlayout: RefreshLayout?) {
                    reset()
                    getList(false)
                }

                // Asks for page mPage, which the observer already moved past the last page it
                // received.
                override fun onLoadmore(refreshlayout: RefreshLayout?) {
                    getList(false)
                }
            })
        getList(true)
    }

    /**
     * For example, with mPage 3 the map gets page "3" and pagenum set to PageUtil.PAGESIZE as
     * text; cardnumber is added only when the applicant has a non-empty idCardNo.
     */
    fun getList(showdialog: Boolean) {
        //申请人商标查询
        var map= HashMap<String,String>()
        map.put("free", Encrypt.getFree())
        map.put("cnname",proposer.applicantCn)
        if (!TextUtils.isEmpty(proposer.idCardNo)) {
            map.put("cardnumber",proposer.idCardNo)
        }

        map.put("page","$mPage")
        map.put("pagenum",""+PageUtil.PAGESIZE)
        map.put("site", "android")
        map.put("usersb", "1")
        viewModelSearchResult.getProposerTradeList(map, showdialog)
    }

    override fun initViewModel(): BaseViewModel? {
        viewModelSearchResult = getViewModel(ViewModelSearchResult::class.java)

        viewModelSearchResult.proposeTrademakeLiveData.observe(this, object : Observer<ProposeTrademake> {
            override fun onChanged(trademake: ProposeTrademake) {
                // Both finish calls run on every response, so whichever gesture started the
                // request is ended.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore()
                // A first page gets a new list and a new adapter, which drops every row from
                // earlier loads.
                if (mPage == 1) {//第一页接口返回的数据
                    dataList = ArrayList<ProposeTrademake.Item>()
                    if (dataList != null) {
                        dataList!!.addAll(trademake.results)
                    }
                    adapter = ProposerTrademarkAdapter(dataList!!, this@ProposerBrandListActivity)
                    val recyelerView=findViewById<RecyclerView>(R.id.resutlrec)
                    recyelerView.adapter=adapter
                } else {//加载更多
                    // Later pages append to the same list the adapter holds, and the adapter is
                    // then told to redraw.
                    if (dataList != null) {
                        dataList!!.addAll(trademake.results)
                    }
                    adapter.notifyDataSetChanged()
                }
                // If page 1 comes back empty, the empty view shows and mPage stays 1. A short
                // page, such as 5 rows when PAGESIZE is larger, turns load-more off. An empty
                // later page also turns load-more off, because dataList is not empty, and mPage
                // still goes up.
                if (!dataList.isNullOrEmpty() || !trademake.results.isNullOrEmpty()) {
                    if (trademake.results.size < PageUtil.PAGESIZE) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadmore(false)
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadmore(true)
                    }
                    mPage++
                } else {
                    //无数据的情况
                    findViewById<LinearLayout>(R.id.emptyview).visibility=View.VISIBLE
                }
            }
        })
        return viewModelSearchResult
    }

    fun reset() {
        findViewById<LinearLayout>(R.id.emptyview).visibility=View.GONE
        mPage = 1
    }


}
