package com.cyneren.sbregquery.entity

/**
 * 推荐交易Bean/转让出让
 */
class TradeMarkBean(val id: String, val sbid: String, val sbname: String, //商标名
                    val sbpic: String, //商标图片
                    val sbbigclassid: String, //第几类
                    override var sale: Boolean) : TradeMarkItem {

    override fun getTradeSbname(): String {
        return sbname
    }

    override fun getTradeSbid(): String {
        return sbid
    }

    override fun getTradeSbpic(): String {
        return sbpic
    }

    override fun getTradeSbbigclassid(): String {
        return sbbigclassid
    }

    override fun getTradeApplicantCn(): String {
        // Fixed text, so every TradeMarkBean shows the same agency whatever its data.
        return "代理机构：尚标知识产权"
    }

    /**
     * Always reports the transfer status, with no status field behind it.
     */
    override fun getTradeStatusname(): String {
        return "商标转让中"
    }
}
