/*
 * Runs trademark searches through SearchResultDataSource and publishes the results through
 * LiveData, marking which trademarks are for sale before posting. A plain search marks every
 * non-public result as saleable. The status and proposer lists need two chained requests. The
 * first request returns trademarks, and their ids are joined with commas and sent to
 * getStatusCanpayTrademarkList. Any item whose id appears in that reply is flagged, and then the
 * original list is posted. The flags are set on the objects from the first response, so observers
 * receive those same objects.
 */
package com.cyneren.sbregquery.viewmodel

import androidx.lifecycle.MutableLiveData
import com.cyneren.sbregquery.datasource.net.SearchResultDataSource
import com.cyneren.sbregquery.entity.CanpayStatus
import com.cyneren.sbregquery.entity.ProposeTrademake
import com.cyneren.sbregquery.entity.Proposer
import com.cyneren.sbregquery.entity.PublicSearchResult
import com.cyneren.sbregquery.entity.SearchResult
import com.cyneren.sbregquery.entity.TradeItem
import com.cyneren.sbregquery.entity.TradeMarkBean
import com.cyneren.sbregquery.util.PageUtil
import com.shangbiao2.a86sblibrary.http.RequestCallback
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel

class ViewModelSearchResult : BaseViewModel() {
    val dataSource = SearchResultDataSource(this)

    val trademarkListLiveData: MutableLiveData<SearchResult> = MutableLiveData()


    val trademarkpublicListLiveData: MutableLiveData<PublicSearchResult> = MutableLiveData()


    val trademarkStatusListLiveData: MutableLiveData<List<TradeItem>> =
        MutableLiveData()

    val proposerListLiveData: MutableLiveData<Proposer> = MutableLiveData()

    val proposeTrademakeLiveData: MutableLiveData<ProposeTrademake> =
        MutableLiveData()


    fun getTrademarkList(
        params: Map<String, String>,
        ispublic: Boolean,
        showdialog: Boolean
    ) {
        // Here the loading indicator is shown and dismissed directly, and false is passed as the
        // data source's trailing flag. dismissLoading runs only inside onSuccess.
        if (showdialog) {
            showLoading()
        }
        dataSource.getTrademarkList(params, object : RequestCallback<SearchResult>() {
            override fun onSuccess(data: SearchResult) {
                dismissLoading()
                // 非公开列表中的商标都标记为可交易（sale）
                if (!data.info.isEmpty() && !ispublic) {
                    for (bean: TradeMarkBean in data.info) {
                        bean.sale = true
                    }
                }

                trademarkListLiveData.value = data


            }
        }, false)

    }

    fun getPublicTrademarkList(
        params: Map<String, String>,
        showdialog: Boolean
    ) {
        if (showdialog) {
            showLoading()
        }
        dataSource.getTrademarkpublicList(params,
            object : RequestCallback<PublicSearchResult>() {
                override fun onSuccess(data: PublicSearchResult) {
                    dismissLoading()
                    trademarkpublicListLiveData.value = data
                }
            }, false)
    }


    //  获取可以申请或已经申请交易商标列表
    fun getStatusTrademarkList(
        params: Map<String, String>,
        showdialog: Boolean
    ) {
        // showdialog is passed to both this request and the follow-up request.
        dataSource.getStatusTrademarkList(params, object : RequestCallback<List<TradeItem>>() {
            override fun onSuccess(data: List<TradeItem>) {
                //将返回的所有sbid拼接好连接在url后再次查询所有可以申请交易的商标
                val ids = StringBuilder()
                // Joins the ids with commas and no trailing separator, so sbids A, B and C become
                // A,B,C, the same as joinToString(",").
                for (i in 0 until data.size) {
                    if (i == data.size -1) {
                        ids.append(data[i].sbid)
                    } else {
                        ids.append(data[i].sbid).append(",")
                    }
                }
                val newParams: MutableMap<String, String> = mutableMapOf()
                newParams.put("sbid", ids.toString())
                newParams.put("page_size", PageUtil.PAGESIZE.toString())
                // Only these fields are requested, and the matching below reads just sbid.
                newParams.put("fields", "id,sbname,sbid,sbbigclassid,sbpic")

                dataSource.getStatusCanpayTrademarkList(
                    newParams,
                    object : RequestCallback<CanpayStatus>() {
                        override fun onSuccess(datastatus: CanpayStatus) {
                            // This nested loop compares every returned sbid with every item in the
                            // first list, so an id that appears in both lists sets sale on each
                            // matching item. Items that are not matched keep whatever sale value
                            // they already had.
                            for (i in 0 until datastatus.info.size) {
                                for (j in 0 until data.size) {
                                    if (data[j].sbid == datastatus.info[i].sbid) {
                                        data[j].sale = true
                                    }
                                }
                            }
                            trademarkStatusListLiveData.value = data

                        }
                    },
                    showdialog
                )
            }
        }, showdialog)
    }


    // 获取申请人列表
    fun getProposerList(params: Map<String, String>, showdialog: Boolean) {

        dataSource.getProposerList(params, object : RequestCallback<Proposer>() {
            override fun onSuccess(data: Proposer) {

                proposerListLiveData.value = data
            }
        }, showdialog)
    }

    //申请人申请商标列表
    fun getProposerTradeList(params: Map<String, String>, showdialog: Boolean) {
        dataSource.getProposerTradeList(params, object : RequestCallback<ProposeTrademake>() {
            override fun onSuccess(data: ProposeTrademake) {
                // When results is null, no second request is made and proposeTrademakeLiveData is
                // not updated.
                if (data.results != null) {
                    val ids = StringBuilder()
                    for (i in 0 until data.results.size) {
                        if (i == data.results.size -1) {
                            // Here regNo values are joined and sent as sbid, so 1 and 2 give 1,2.
                            ids.append(data.results[i].regNo)
                        } else {
                            ids.append(data.results[i].regNo).append(",")
                        }
                    }
                    val newParams: MutableMap<String, String> = mutableMapOf()
                    newParams.put("sbid", ids.toString())
                    newParams.put("page_size", PageUtil.PAGESIZE.toString())
                    newParams.put("fields", "id,sbname,sbid,sbbigclassid,sbpic")

                    dataSource.getStatusCanpayTrademarkList(
                        newParams,
                        object : RequestCallback<CanpayStatus>() {
                            override fun onSuccess(datastatus: CanpayStatus) {
                                for (i in 0 until datastatus.info.size) {
                                    for (j in 0 until data.results.size) {
                                        // regNo from the proposer list is compared with sbid from
                                        // the sale-status reply, and a match sets isSale rather
                                        // than sale.
                                        if (data.results[j].regNo == datastatus.info[i].sbid) {
                                            data.results[j].isSale = true
                                        }
                                    }
                                }
                                // The whole proposer response is posted, including entries that
                                // stayed unmarked.
                                proposeTrademakeLiveData.value = data

                            }
                        },
                        showdialog
                    )
                }

            }

        }, showdialog)
    }
}
