/*
 * Shows a paged list of orders filtered by the selected tab's order_flow value, and sends each
 * order on to a detail, cancel or payment screen. initViewModel must run before initView, because
 * getOrderList uses the lateinit orderViewModel. The list observer either rebuilds the adapter or
 * appends to it. mPage and ordertype are shared state: reset rewinds mPage to 1 before a fresh
 * load, and the observer advances it after each response. A cancel, or RESULT_OK from any screen
 * started with paycode, reloads from page one.
 */
package com.cyneren.sbregquery.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.adapter.OrderListAdapter
import com.cyneren.sbregquery.base.BaseFullCustomerActivity
import com.cyneren.sbregquery.clickinterface.OnOrderItemClick
import com.cyneren.sbregquery.entity.ConfirmOrderResponse
import com.cyneren.sbregquery.entity.OrderInfo
import com.cyneren.sbregquery.util.PageUtil
import com.cyneren.sbregquery.viewmodel.ConfirmOrderViewModel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel
import kotlinx.android.synthetic.main.activity_order_list.*

class OrderListActivity : BaseFullCustomerActivity(), OnOrderItemClick<OrderInfo> {
    lateinit var orderViewModel: ConfirmOrderViewModel
    var dataList: ArrayList<OrderInfo>? = null
    var adapter: OrderListAdapter? = null
    // "" requests every order; "1", "2" and "5" match tabs 1 to 3 and are sent as order_flow.
    var ordertype = ""
    // The next page to request. It starts at 1 and is incremented by the list observer.
    var mPage = 1
    // Detail, speed-detail and payment screens all share this request code, so RESULT_OK from any
    // of them triggers a reload.
    var paycode = 1

    override fun initView() {

        if (intent.getStringExtra("ordertype") != null) {
            ordertype = intent.getStringExtra("ordertype")!!
        }

        recyclerview.layoutManager = LinearLayoutManager(this)
        // The tab is selected before the listener is added, so onTabSelected does not fire here;
        // the first load is the getOrderList call at the end.
        when (ordertype) {
            "1" -> tablayout.getTabAt(1)?.select()
            "2" -> tablayout.getTabAt(2)?.select()
            "5" -> tablayout.getTabAt(3)?.select()
            else -> tablayout.getTabAt(0)?.select()
        }

        tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                reset()

                // A null tab, or a position above 3, leaves ordertype unchanged.
                val position = tab?.position
                when (position) {
                    0 -> {
                        ordertype = ""
                    }

                    1 -> {
                        ordertype = "1"
                    }

                    2 -> {
                        ordertype = "2"
                    }

                    3 -> {
                        ordertype = "5"
                    }
                }
                // Tab switches show the progress dialog, while pull-to-refresh and load-more pass
                // false.
                getOrderList(true)
            }
        })

        refreshLayout.setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                // Rewinding to page 1 makes the observer replace the list instead of appending to
                // it.
                reset()
                getOrderList(false)
            }

            override fun onLoadmore(refreshlayout: RefreshLayout?) {
                // mPage was already advanced past the last loaded page by the observer.
                getOrderList(false)
            }

        })

        getOrderList(true)

    }

    fun reset() {
        emptyview.visibility = View.GONE
        mPage = 1
    }

    /**
     * 获取订单列表
     */
    fun getOrderList(showdialog: Boolean) {

        // For example, mPage 2 on the fourth tab sends page=2, pageSize=PageUtil.PAGESIZE and
        // order_flow=5.
        val queryMap = hashMapOf(
            "page" to mPage.toString(),
            "pageSize" to PageUtil.PAGESIZE.toString(),
            "order_flow" to ordertype
        )
        orderViewModel.getOrderList(queryMap, showdialog)
    }

    override fun initViewModel(): BaseViewModel? {
        orderViewModel = getViewModel(ConfirmOrderViewModel::class.java)
        orderViewModel.orderListResponseLiveData.observe(this, Observer {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadmore()
            // Page 1 builds a new list and adapter that replace the old ones; later pages append
            // to the same list.
            if (mPage == 1) {
                dataList = arrayListOf()
                dataList?.addAll(it)
                adapter = OrderListAdapter(dataList!!, this)
                recyclerview.adapter = adapter

            } else {
                dataList?.addAll(it)
                adapter?.notifyDataSetChanged()

            }
            // On page 1 the list holds exactly the response, so this is true only when the first
            // page is empty; returning skips mPage++ and leaves load-more as it was.
            if (dataList.isNullOrEmpty() && it.isNullOrEmpty()) {
                emptyview.visibility = View.VISIBLE
                return@Observer
            }
            // A page with fewer than PAGESIZE items is treated as the last one. A full page keeps
            // load-more on, so one more request may come back empty, which only disables it.
            if (it.size < PageUtil.PAGESIZE) {
                refreshLayout.setEnableLoadmore(false)
            } else {
                refreshLayout.setEnableLoadmore(true)
            }
            mPage++
        })


        // The position is ignored, and any cancel result reloads page one with the dialog.
        orderViewModel.cancelOrderLiveData.observe(this, Observer { position ->
            reset()
            getOrderList(true)
        })

        return orderViewModel
    }

    // goods_id "2" opens OrderInfoActivity and "5" opens SpeedOrderInfo; any other value does
    // nothing. A null id throws.
    override fun onItemClick(position: Int, bean: OrderInfo) {
        if (TextUtils.equals("2", bean.goods_id)) {
            val intent = Intent(this, OrderInfoActivity::class.java)
            intent.putExtra("orderid", bean.id!!)
            startActivityForResult(intent, paycode)
        } else if (TextUtils.equals("5", bean.goods_id)) {
            val intent = Intent(this, SpeedOrderInfo::class.java)
            intent.putExtra("orderid", bean.id!!)
            startActivityForResult(intent, paycode)
        }
    }

    // Held in a field so the button handlers can dismiss it; each onCancelClick replaces it.
    internal var dialog: AlertDialog? = null
    override fun onCancelClick(position: Int, bean: OrderInfo) {
        val builder =
            AlertDialog.Builder(this, R.style.AlertDialogStyle)
        val view =
            LayoutInflater.from(this).inflate(R.layout.dialog_cancel_order, null)

        view.findViewById<View>(R.id.cancel).setOnClickListener {


            dialog?.dismiss()
        }

        view.findViewById<View>(R.id.ok).setOnClickListener {
            orderViewModel
                .cancelOrder(bean.id!!, position)
            dialog?.dismiss()
        }

        builder.setView(view)

        dialog = builder.create()

        // A tap outside the dialog cannot dismiss it, so the user must choose one of the two
        // buttons.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()

    }

    override fun onPayClick(position: Int, bean: OrderInfo) {
        // All four fields are asserted non-null, so any null throws before PayTypeActivity opens.
        val order =
            ConfirmOrderResponse(bean.id!!, bean.order_num!!, bean.price!!, bean.goods_id!!)
        val intent = Intent(this, PayTypeActivity::class.java)
        intent.putExtra("order", order)
        intent.putExtra("position", position)
        startActivityForResult(intent, paycode)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for paycode reloads; any other result leaves the list untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == paycode) {
            reset()
            getOrderList(true)
        }
    }

    override fun setTitle(): String {
        return "订单列表"
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_order_list
    }

    override fun getActivityCustomeIitle(): String {
        return "top_ddlb"
    }
}
