/*
 * Search entry screen where the user picks a search kind from the tabs, types a term and opens
 * SearchResultsActivity, with the saved history for the current kind listed below. searchtype
 * holds the current kind. Tab selection and onResume both call searchHistory, which sets
 * searchtype and reloads the history list for it. The keyboard search action and the search button
 * both run search, which logs an analytics event, saves the term under the current kind and opens
 * the results. Tapping a history row opens the results directly. While the registration-number
 * kind is selected, any input that is not all digits clears the field and shows a toast.
 */
package com.cyneren.sbregquery.activity

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.adapter.HistoryAdapter
import com.cyneren.sbregquery.base.BaseFullCustomerActivity
import com.cyneren.sbregquery.db.DBUtil
import com.cyneren.sbregquery.entity.SearchHistory
import com.cyneren.sbregquery.util.DateUtils
import com.cyneren.sbregquery.util.ResUtils
import com.shangbiao2.a86sblibrary.holder.ToastHolder
import com.shangbiao2.a86sblibrary.util.Util
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

class SearchActivity : BaseFullCustomerActivity(), HistoryAdapter.onItemClick {

    override fun getLayoutID(): Int {
        return R.layout.activity_search
    }

    override fun setTitle(): String {
        return "商标查询"
    }

    override fun getActivityCustomeIitle(): String {
        return "top_sbss"
    }

    /**
     * Rebuilt on every searchHistory call; onDeleteClick works on whichever instance is current.
     */
    var adapter: HistoryAdapter? = null
    /**
     * search() labels analytics by the three SearchHistory types. Any other value sends no "type".
     */
    var searchtype = SearchHistory.BRANDNAME
    override fun initView() {
        findViewById<ImageView>(R.id.iv_search_et_delete).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<EditText>(R.id.et_search).setText("")
            }
        })
        findViewById<RecyclerView>(R.id.lv_search_history).layoutManager =
            LinearLayoutManager(this)
        findViewById<TabLayout>(R.id.tablayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Tab positions 0, 1 and 2 map to brand name, registration number and applicant.
            // Choosing number checks the existing text before searchtype changes, so a name typed
            // on another tab is cleared.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> searchHistory(SearchHistory.BRANDNAME)
                    1 -> {
                        invalidateSearchNumber()
                        searchHistory(SearchHistory.BRANDNUMBER)
                    }

                    2 -> searchHistory(SearchHistory.PROPOSER)
                }
            }

        })


        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Returns true for every editor action, so actions other than search are consumed
                // without searching.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search()
                }
                return true
            }
        })
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Clearing the field inside this callback fires it again with empty text. isDigitsOnly
            // is true for an empty string, so the check does not repeat.
            override fun afterTextChanged(editable: Editable?) {
                if (TextUtils.isEmpty(editable.toString())) {
                    findViewById<ImageView>(R.id.iv_search_et_delete).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.iv_search_et_delete).visibility = View.VISIBLE
                }

                if (searchtype == SearchHistory.BRANDNUMBER) {
                    invalidateSearchNumber()
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        findViewById<TextView>(R.id.tv_search).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                search()
            }
        })
        // Focus and the soft keyboard are requested 200 ms later rather than directly in initView.
        findViewById<EditText>(R.id.et_search).postDelayed(object : Runnable {
            override fun run() {
                findViewById<EditText>(R.id.et_search).requestFocus()
                val systemService = LContext.getSystemService(
                    INPUT_METHOD_SERVICE
                ) as InputMethodManager
                systemService.showSoftInput(
                    findViewById<EditText>(R.id.et_search),
                    InputMethodManager.SHOW_IMPLICIT
                )
            }
        }, 200)
    }

    fun search() {
        val editText = findViewById<EditText>(R.id.et_search)
        val searchCondition = editText.text.toString()
        // An empty term only shows the hint toast; nothing is saved or opened.
        if (searchCondition.length == 0) {
            ToastHolder.showToast(msg = getString(R.string.search_hint))
        } else {
            val param = HashMap<String, String>()
            // The "type" label follows searchtype; any value other than the three kinds leaves
            // "type" out.
            when (searchtype) {
                SearchHistory.BRANDNAME -> param.put("type", "商标名")
                SearchHistory.BRANDNUMBER -> param.put("type", "注册号")
                SearchHistory.PROPOSER -> param.put("type", "申请人")
            }
            param.put("cls", "0")
            param.put("time", DateUtils.getCurrentDateTime())
            param.put("from", ResUtils.getChannalType(this))
            param.put("phone", ResUtils.getUmengUserMobile(this))
            // The event id is "search_" followed by the raw term, so each distinct term is logged
            // under its own id; cls is always "0".
            MobclickAgent.onEvent(this, "search_$searchCondition", param)

            Util.closeKeyboard(this)

            //save to db
            DBUtil.insertUpdateKey(searchCondition, searchtype)
            startActivityToSearch(searchCondition, searchtype)
        }
    }

    /**
     * For example, "12a" shows the toast and clears the field, while "123" or an empty field is
     * left as is.
     */
    fun invalidateSearchNumber() {
        val contet = findViewById<EditText>(R.id.et_search).text.toString()
        if (!TextUtils.isDigitsOnly(contet)) {
            Toast.makeText(this, "您输入的不是注册号，请输入正确的注册号", Toast.LENGTH_SHORT).show()
            findViewById<EditText>(R.id.et_search).setText("")
        }
    }

    /**
     * Reloads the current kind's history so that terms saved by search appear on return.
     */
    override fun onResume() {
        super.onResume()
        searchHistory(searchtype)
    }

    fun searchHistory(type: Int) {
        searchtype = type
        val all = DBUtil.database.loadAllHistoryByType(type)
        adapter = HistoryAdapter(all.toMutableList(), this)
        findViewById<RecyclerView>(R.id.lv_search_history).adapter = adapter
    }

    /**
     * The row is deleted from the database first, then removed from the adapter at the same
     * position.
     */
    override fun onDeleteClick(position: Int, bean: SearchHistory) {
        DBUtil.database.deleteHistory(bean)
        adapter?.removeNotifyPosition(position)
    }

    /**
     * Opens the results with the stored name and the current searchtype; unlike search, it logs no
     * analytics and saves nothing again.
     */
    override fun onItemClick(position: Int, bean: SearchHistory) {
        Util.closeKeyboard(this)
        startActivityToSearch(bean.name, searchtype)
    }

    /**
     * The results screen receives the term as "condition" and the kind as "type".
     */
    fun startActivityToSearch(condition: String, type: Int) {
        val intent = Intent(this, SearchResultsActivity::class.java)
        intent.putExtra("condition", condition)
        intent.putExtra("type", type)
        startActivity(intent)
    }
}
