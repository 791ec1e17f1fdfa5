/*
 * Lighter trade entry that implements TradeMarkItem from only an id, name, picture and class; its
 * applicant and status values are fixed texts.
 */
package com.cyneren.sbregquery.entity

/**
 * 推荐交易Bean/转让出让
 */
class TradeMarkBean(val id: String, val sbid: String, val sbname: String, //商标名
                    val sbpic: String, //商标图片
                    val sbbigclassid: String, //第几类
                    override var sale: Boolean) : TradeMarkItem {

    override val tradeSbname: String get() {
        return sbname
    }

    override val tradeSbid: String get() {
        return sbid
    }

    override val tradeSbpic: String get() {
        return sbpic
    }

    override val tradeSbbigclassid: String get() {
        return sbbigclassid
    }

    /**
     * Constant text, so every instance shows the same agency line whatever its data.
     */
    override val tradeApplicantCn: String get() {
        return "代理机构：尚标知识产权"
    }

    /**
     * Always reports the in-transfer status, because no status field is stored.
     */
    override val tradeStatusname: String get() {
        return "商标转让中"
    }
}
