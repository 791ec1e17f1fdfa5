/*
 * Shows search results for a query by trademark name, registration number or applicant, with tabs
 * to switch between the three and a pull-to-refresh layout for paging. Each user action ends in
 * reset() followed by getremoteDate(): a tab change, the search button, the keyboard search
 * action, or a filter message through sendMessage. getremoteDate builds a request map from the
 * mutable fields mType, mCondition, mPage, mBigClass, mStatus and currentFilter and hands it to
 * the view model. Four LiveData observers registered in initViewModel take each page, append it to
 * dataList or proposerList, advance mPage, and toggle load-more and the empty view. When the
 * trademark-list observer sees a short page, it starts a second, public phase through
 * searchPublic, whose results are appended to the same list.
 */
package com.cyneren.sbregquery.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.adapter.SearchProposerAdapter
import com.cyneren.sbregquery.adapter.SearchTrademarkAdapter
import com.cyneren.sbregquery.db.DBUtil
import com.cyneren.sbregquery.entity.ProposerItem
import com.cyneren.sbregquery.entity.SearchHistory
import com.cyneren.sbregquery.entity.Selectedable
import com.cyneren.sbregquery.entity.TM
import com.cyneren.sbregquery.entity.TradeMarkItem
import com.cyneren.sbregquery.fragment.FragmentFilter
import com.cyneren.sbregquery.util.DateUtils
import com.cyneren.sbregquery.util.Encrypt
import com.cyneren.sbregquery.util.PageUtil
import com.cyneren.sbregquery.util.ResUtils
import com.cyneren.sbregquery.util.SelectedableUtil
import com.cyneren.sbregquery.view.CallBack
import com.cyneren.sbregquery.viewmodel.ViewModelSearchResult
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.shangbiao2.a86sblibrary.base.BaseActivity
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel
import com.shangbiao2.a86sblibrary.util.Util
import com.umeng.analytics.MobclickAgent
import java.util.ArrayList
import java.util.HashMap

/**
 * Implements CallBack so filter choices arrive in sendMessage, and both adapters' click interfaces
 * so tapped rows open detail screens.
 */
class SearchResultsActivity : BaseActivity(), CallBack,
    SearchProposerAdapter.onItemClick, SearchTrademarkAdapter.onItemClick {

    val searchSize = 10
    override fun getLayoutID(): Int {
        return R.layout.activity_search_result
    }

    /**
     * Copies the clicked row's name, status, class, registration number and applicant into a TM
     * and opens BrandDetailActivity with it under the "brand" extra; isOnsale is set false for
     * every row from this list.
     */
    override fun onTrademarkItemClick(position: Int, bean: TradeMarkItem) {
        val tm = TM()
        tm.tmName = bean.tradeSbname
        tm.currentStatus = bean.tradeStatusname
        tm.intCls = bean.tradeSbbigclassid
        tm.regNo = bean.tradeSbid
        tm.proposer = bean.tradeApplicantCn
        tm.isOnsale = false
        val intent = Intent(this@SearchResultsActivity, BrandDetailActivity::class.java)
        intent.putExtra("brand", tm)
        startActivity(intent)
    }

    /**
     * Hands the whole clicked applicant item to ProposerBrandListActivity under the "propose"
     * extra.
     */
    override fun onProposerItemClick(position: Int, bean: ProposerItem) {
        val intent = Intent(this@SearchResultsActivity, ProposerBrandListActivity::class.java)
        intent.putExtra("propose", bean)
        startActivity(intent)
    }

    /**
     * Applies a filter choice and reruns the search by clicking the search button, so each branch
     * also passes through that handler's reset, history insert and analytics event. For "status",
     * entry 0 of search_status clears all filters, entry 3 selects on_sale with class "0", and any
     * other value becomes the status filter.
     */
    override fun sendMessage(key: String, value: String) {
        if ("status" == key) {
            if (resources.getStringArray(R.array.search_status)[0] == value) {
                reset()
                mBigClass = "0"
                currentFilter = ""
                findViewById<TextView>(R.id.tv_textbar_right).performClick()
            } else if (resources.getStringArray(R.array.search_status)[3] == value) {
                reset()
                mBigClass = "0"
                currentFilter = "on_sale"
                findViewById<TextView>(R.id.tv_textbar_right).performClick()
            } else {
                // The value 被驳回 is sent as 已驳回; every other status passes through unchanged.
                if ("被驳回" == value) {
                    mStatus = "已驳回"
                } else {
                    mStatus = value
                }
                // mBigClass is left as it is because the status request in getremoteDate always
                // sends bigclass "0".
                currentFilter = "status"
                reset()
                findViewById<TextView>(R.id.tv_textbar_right).performClick()
            }
        } else if ("category" == key) {
            // value is a JSON list of Selectedable; SelectedableUtil reduces the chosen entries to
            // the single bigclass string sent with name and number searches.
            val list = Gson().fromJson<List<Selectedable>>(
                value,
                object : TypeToken<List<Selectedable>>() {

                }.type
            )
            mBigClass = SelectedableUtil.getBigClass(list)
            currentFilter = "category"
            reset()
            findViewById<TextView>(R.id.tv_textbar_right).performClick()
        } else if ("industry" == key) {
            val list = Gson().fromJson<List<Selectedable>>(
                    value,
                    object : TypeToken<List<Selectedable>>() {

                    }.type
            )
            mBigClass = SelectedableUtil.getBigClass(list)
            // category and industry differ only in currentFilter; getremoteDate treats both like
            // no filter and just sends the new mBigClass.
            currentFilter = "industry"
            reset()
            findViewById<TextView>(R.id.tv_textbar_right).performClick()
        }
    }

    /**
     * A saved state wins over the launching intent, so after recreation the type and trimmed text
     * from onSaveInstanceState come back; with neither present mType is -1 and matches no tab.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            mType = it.getInt("type")
            mCondition = it.getString("condition", "")
        } ?: kotlin.run {
            mType = intent.getIntExtra("type", -1)
            mCondition = intent.getStringExtra("condition")
        }
        // Only the name type starts its search directly below; for the number and applicant types
        // the search relies on the tab selection listener set in initView.
        if (mType == SearchHistory.BRANDNAME) {
            findViewById<TabLayout>(R.id.tablayout).getTabAt(0)?.select()
        } else if (mType == SearchHistory.BRANDNUMBER) {
            findViewById<TabLayout>(R.id.tablayout).getTabAt(1)?.select()
        } else if (mType == SearchHistory.PROPOSER) {
            findViewById<TabLayout>(R.id.tablayout).getTabAt(2)?.select()
        }
        val text = findViewById<EditText>(R.id.et_textbar_center)
        text.setText(mCondition)
        if (mType == SearchHistory.BRANDNAME) {
            findViewById<TextView>(R.id.tv_textbar_right).performClick()
        }
        // The keyboard's search action runs the same handler as the search button; returning true
        // consumes every editor action, including non-search ones.
        findViewById<EditText>(R.id.et_textbar_center).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    findViewById<TextView>(R.id.tv_textbar_right).performClick()
                }
                return true
            }

        })

    }

    /**
     * Wires the toolbar, filter dialog, tabs, search button and refresh layout; every request in
     * this screen starts from one of the handlers set here.
     */
    override fun initView() {
        findViewById<TextView>(R.id.tv_textbar_right).text = "搜索"
        findViewById<ImageView>(R.id.tv_textbar_left).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tv_result_filter).setOnClickListener {
            var filterFragment = FragmentFilter()
            filterFragment.show(fragmentManager, "filter")
        }
        var layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.resutlrec).layoutManager = layoutManager
        findViewById<TabLayout>(R.id.tablayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Switching tabs sets mType, offers the filter only for name search, and restarts at
            // page 1 with the loading dialog. A number search is stopped with a toast when the box
            // holds anything but digits, and the old list then stays on screen.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                var position = tab?.getPosition()
                if (position == 0) {
                    mType = SearchHistory.BRANDNAME
                    enableFilter()
                } else if (position == 1) {
                    mType = SearchHistory.BRANDNUMBER
                    disableFilter()
                } else if (position == 2) {
                    mType = SearchHistory.PROPOSER
                    disableFilter()
                }
                reset()
                if (mType == SearchHistory.BRANDNUMBER && !invalidateSearchNumber()) return
                getremoteDate(true)
            }

        })
        findViewById<ImageView>(R.id.iv_textbar_delete).setOnClickListener {
            findViewById<EditText>(R.id.et_textbar_center).setText("")

            Util.showSoftInputFromWindow(
                this@SearchResultsActivity,
                findViewById<EditText>(R.id.et_textbar_center)
            )
        }
        // The analytics event id embeds the raw query text, and its map carries a type label, the
        // class, time, channel and phone. After logging, the query is read from the box, saved to
        // search history with its type, and page 1 is requested with the dialog.
        findViewById<TextView>(R.id.tv_textbar_right).setOnClickListener {

            var map = HashMap<String, String>()
            // If mType is none of the three constants, no "type" key is added.
            when (mType) {
                SearchHistory.BRANDNAME -> {
                    map["type"] = "商标名"
                }
                SearchHistory.BRANDNUMBER -> {
                    map["type"] = "注册号"

                }
                SearchHistory.PROPOSER -> {
                    map["type"] = "申请人"
                }
            }
            map["cls"] = mBigClass
            map["time"] = DateUtils.getCurrentDateTime()
            map["from"] = ResUtils.getChannalType(this)
            map["phone"] = ResUtils.getUmengUserMobile(this)
            MobclickAgent.onEvent(this, "search_${findViewById<EditText>(R.id.et_textbar_center).text}", map)
            reset()
            val text = findViewById<EditText>(R.id.et_textbar_center)
            mCondition = text.text.toString()
            DBUtil.insertUpdateKey(mCondition, mType)
            getremoteDate(true)
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            // Load-more continues whichever phase is active: the public search once searchPublic
            // is set (never under on_sale), otherwise the next page of the typed search.
            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                if (searchPublic) {
                    if (currentFilter != "on_sale") {
                        searchPublic(false)
                    }
                } else {
                    getremoteDate(false)
                }
            }

            // Pull-to-refresh restarts at page 1 of the typed search without the loading dialog;
            // reset clears searchPublic, so the public phase starts over too.
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                reset()
                getremoteDate(false)
            }

        })
    }

    /**
     * Next page to request. Observers increment it after using a page, and reset sets it back to
     * 1, which the observers read as the signal to replace their list instead of appending.
     */
    var mPage = 1
    /**
     * Sent as bigclass; set to "0" whenever sendMessage clears the filters.
     */
    var mBigClass = "0"
    /**
     * Query text for every request; it is copied from the box only by the search button handler,
     * so editing the box alone changes no request.
     */
    var mCondition = ""
    var mStatus = ""
    /**
     * Holds "", "status", "on_sale", "category" or "industry"; only "status" changes the request
     * shape, and only "on_sale" suppresses the public phase.
     */
    var currentFilter = ""
    /**
     * One of the SearchHistory constants; it picks the view model call and the request keys in
     * getremoteDate.
     */
    var mType = SearchHistory.BRANDNAME
    /**
     * Builds one of four request maps from the current fields and passes showdialog through. The
     * applicant request uses the key pagesize and returns early; the trademark requests use
     * page_size.
     */
    fun getremoteDate(showdialog: Boolean) {
        if (mType == SearchHistory.PROPOSER) {
            val map = mapOf<String, String>(
                    "free" to Encrypt.getFree(),
                    "search_keys" to mCondition,
                    "page" to mPage.toString(),
                    "pagesize" to PageUtil.PAGESIZE.toString(),
                    "site" to "android",
                    "usersb" to "1"
            )
            searchResultViewModel.getProposerList(map, showdialog)
            return
        }
        // Number and plain name searches pass searchPublic along with the map; the status search
        // does not.
        if (mType == SearchHistory.BRANDNUMBER) {
            val map = mapOf<String, String>(
                    "sbid" to mCondition,
                    "page" to mPage.toString(),
                    "page_size" to PageUtil.PAGESIZE.toString(),
                    "fields" to "id,sbname,sbid,sbbigclassid,sbpic",
                    "bigclass" to mBigClass
            )
            searchResultViewModel.getTrademarkList(map, searchPublic, showdialog)
        } else {
            // The status filter overrides mBigClass with "0" and adds the Encrypt.getFree() value
            // and statusname.
            if (currentFilter == "status") {
                val map = mapOf<String, String>(
                        "sbname" to mCondition,
                        "free" to Encrypt.getFree(),
                        "statusname" to mStatus,
                        "bigclass" to "0",
                        "page" to mPage.toString(),
                        "page_size" to PageUtil.PAGESIZE.toString(),
                        "is_t_name" to "0",
                        "usersb" to "1"
                )
                searchResultViewModel.getStatusTrademarkList(map, showdialog)
            } else {
                val map = mapOf<String, String>(
                        "name" to mCondition,
                        "page" to mPage.toString(),
                        "page_size" to PageUtil.PAGESIZE.toString(),
                        "fields" to "id,sbname,sbid,sbbigclassid,sbpic",
                        "bigclass" to mBigClass
                )
                searchResultViewModel.getTrademarkList(map, searchPublic, showdialog)
            }
        }
    }

    /**
     * Must be assigned in initViewModel before getremoteDate or searchPublic runs, since reading
     * an unassigned lateinit property throws.
     */
    private lateinit var searchResultViewModel: ViewModelSearchResult
    /**
     * Shared by the name, number, status and public observers. It is replaced on page 1 of name
     * and status results and only appended to in the public phase, so public results follow the
     * last name page.
     */
    var dataList = mutableListOf<TradeMarkItem>()
    /**
     * Kept apart from dataList; on page 1 the applicant observer swaps the RecyclerView over to
     * proposeradapter.
     */
    var proposerList = mutableListOf<ProposerItem>()
    var adapter: SearchTrademarkAdapter? = null
    var proposeradapter: SearchProposerAdapter? = null
    /**
     * Set when a trademark page came back short; it routes load-more to searchPublic and is passed
     * to getTrademarkList.
     */
    var searchPublic = false
    /**
     * Registers one observer per LiveData. Each finishes the refresh or load-more animation, adds
     * its page, enables load-more only for a full page, and shows the empty view when nothing at
     * all was found.
     */
    override fun initViewModel(): BaseViewModel? {
        searchResultViewModel = getViewModel(ViewModelSearchResult::class.java)
        searchResultViewModel.trademarkListLiveData.observe(this@SearchResultsActivity, Observer { result ->
            if (mPage == 1) {
                dataList = ArrayList();
                dataList.addAll(result.info)
                adapter = SearchTrademarkAdapter(dataList, this@SearchResultsActivity)
                findViewById<RecyclerView>(R.id.resutlrec).adapter = adapter
            } else {
                dataList.addAll(result.info)
                adapter?.notifyDataSetChanged()
            }
            mPage++
            // fewer results than a full page: continue with the public search
            searchPublic = (result == null || result.info.size < PageUtil.PAGESIZE)
            if (searchPublic && currentFilter != "on_sale") {
                // With the on_sale filter there is no public phase, so the list stops at the short
                // page.
                // The public search keeps its own page count. If the first name search returns
                // a short page, mPage goes 1→2 and is then reset to 1, public page 1 is
                // requested, and its observer bumps mPage to 2.
                mPage = 1
                searchPublic(true)
            } else {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore()
                // Reached for a full page, or for a short page under on_sale, where a short page
                // simply ends paging. For example, with a page size of 20 a full second page keeps
                // load-more on and leaves mPage at 3.
                if (result.info.size < PageUtil.PAGESIZE) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadmore(false)
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadmore(true)
                }
                // The empty view is only ever shown here, never hidden; reset hides it before each
                // new request.
                if (dataList.isEmpty() && result.info.isEmpty()) {
                    findViewById<LinearLayout>(R.id.emptyview).visibility = View.VISIBLE
                }
            }
        })
        // Public pages are appended without clearing at page 1 because the first-phase results
        // stay above them. The adapter is created here only if no earlier observer set one.
        searchResultViewModel.trademarkpublicListLiveData.observe(this@SearchResultsActivity, Observer { result ->
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore()
            // Returns before mPage is incremented, so an empty public page leaves the counter
            // unchanged.
            if (dataList.isEmpty() && result.results.isEmpty()) {
                findViewById<LinearLayout>(R.id.emptyview).visibility = View.VISIBLE
                return@Observer
            }
            findViewById<LinearLayout>(R.id.emptyview).visibility = View.GONE
            if (result.results.size < PageUtil.PAGESIZE) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadmore(false)
            } else {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadmore(true)
            }
            mPage++
            dataList.addAll(result.results)
            if (adapter == null) {
                adapter = SearchTrademarkAdapter(dataList, this@SearchResultsActivity)
                findViewById<RecyclerView>(R.id.resutlrec).adapter = adapter
            } else {
                adapter?.notifyDataSetChanged()
            }
        })
        // Status results arrive as a plain list. mPage advances only when something was found, and
        // on page 1 the empty check reduces to whether this page was empty.
        searchResultViewModel.trademarkStatusListLiveData.observe(this@SearchResultsActivity, Observer { result ->
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore()
            if (mPage == 1) {
                dataList = ArrayList()
                dataList.addAll(result)
                adapter = SearchTrademarkAdapter(dataList, this@SearchResultsActivity)
                findViewById<RecyclerView>(R.id.resutlrec).adapter = adapter
            } else {
                dataList.addAll(result)
                adapter?.notifyDataSetChanged()
            }
            if (dataList.isEmpty() && result.isEmpty()) {
                findViewById<LinearLayout>(R.id.emptyview).visibility = View.VISIBLE
            } else {
                if (result.size < PageUtil.PAGESIZE) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadmore(false)
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadmore(true)
                }
                mPage++
            }
        })
        // Applicant pages use their own list and adapter; an empty result returns before load-more
        // is changed or mPage advances.
        searchResultViewModel.proposerListLiveData.observe(this@SearchResultsActivity, Observer { result ->
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadmore()
            if (mPage == 1) {
                proposerList = ArrayList()
                proposerList.addAll(result.results)
                proposeradapter = SearchProposerAdapter(proposerList, this@SearchResultsActivity)
                findViewById<RecyclerView>(R.id.resutlrec).adapter = proposeradapter
            } else {
                proposerList.addAll(result.results)
                proposeradapter?.notifyDataSetChanged()
            }
            if (proposerList.isEmpty() && result.results.isEmpty()) {
                findViewById<LinearLayout>(R.id.emptyview).visibility = View.VISIBLE
                return@Observer
            }
            if (result.results.size < PageUtil.PAGESIZE) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadmore(false)
            } else {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadmore(true)
            }
            mPage++
        })
        return searchResultViewModel
    }


    /**
     * Second phase for name and number queries. It sends mType as searchtype and uses mPage, which
     * the trademark observer sets back to 1 before the first call, so public pages count from 1
     * independently of the first phase.
     */
    fun searchPublic(showdialog: Boolean) {
        val map = mapOf<String, String>(
                "free" to Encrypt.getFree(),
                "search_keys" to mCondition,
                "page" to mPage.toString(),
                "pagesize" to PageUtil.PAGESIZE.toString(),
                "searchtype" to mType.toString(),
                "bigclass" to mBigClass,
                "site" to "android",
                "usersb" to "1"
        )
        searchResultViewModel.getPublicTrademarkList(map, showdialog)
    }

    /**
     * Runs before every new request but does not clear the lists; the observers' page-1 branches
     * replace them, so old results stay visible until the new page arrives.
     */
    fun reset() {
        Util.closeKeyboard(this@SearchResultsActivity)
        findViewById<LinearLayout>(R.id.emptyview).visibility = View.GONE
        mPage = 1
        searchPublic = false
    }

    /**
     * The filter is offered only on the name tab.
     */
    private fun enableFilter() {
        findViewById<TextView>(R.id.tv_result_filter).setEnabled(true)
        findViewById<TextView>(R.id.tv_result_filter).setTextColor(
            ContextCompat.getColor(
                this@SearchResultsActivity,
                R.color.font_gray
            )
        )
        findViewById<ImageView>(R.id.iv_result_filter).setEnabled(true)
        findViewById<TextView>(R.id.tv_result_filter).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_result_filter).visibility = View.VISIBLE
    }

    /**
     * INVISIBLE rather than GONE keeps the filter views' space, so the bar layout does not shift
     * between tabs.
     */
    private fun disableFilter() {
        findViewById<TextView>(R.id.tv_result_filter).setEnabled(false)
        findViewById<TextView>(R.id.tv_result_filter).setTextColor(
            ContextCompat.getColor(
                this@SearchResultsActivity,
                R.color.font_gray_transparent
            )
        )
        findViewById<ImageView>(R.id.iv_result_filter).setEnabled(false)
        findViewById<TextView>(R.id.tv_result_filter).visibility = View.INVISIBLE
        findViewById<ImageView>(R.id.iv_result_filter).visibility = View.INVISIBLE

    }

    /**
     * Saves the box's current text rather than mCondition, trimmed of leading and trailing
     * characters at or below space, so an unsubmitted edit survives recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("type", mType)
        val condition = findViewById<EditText>(R.id.et_textbar_center).text.toString()
        // trim leading and trailing characters <= ' '
        outState.putString("condition", condition.trim { it <= ' ' })
        super.onSaveInstanceState(outState)
    }

    /**
     * Returns true only when the box text is all digits; otherwise it shows a toast and returns
     * false, and the tab listener then skips the request.
     */
    fun invalidateSearchNumber(): Boolean {
        val digitsOnly =
            TextUtils.isDigitsOnly(findViewById<EditText>(R.id.et_textbar_center).text?.toString())
        if (!digitsOnly) {
            Toast.makeText(this, "您输入的不是注册号，请输入正确的注册号", Toast.LENGTH_SHORT).show()
        }
        return digitsOnly
    }
}
