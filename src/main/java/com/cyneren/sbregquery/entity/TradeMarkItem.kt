package com.cyneren.sbregquery.entity

/**
 * Lets TradeItem and TradeMarkBean share one list; sale is the only state callers can change.
 */
interface TradeMarkItem {
    fun getTradeSbname(): String
    fun getTradeSbid(): String
    fun getTradeSbpic(): String
    fun getTradeSbbigclassid(): String
    fun getTradeStatusname(): String
    fun getTradeApplicantCn(): String
    var sale: Boolean
}
