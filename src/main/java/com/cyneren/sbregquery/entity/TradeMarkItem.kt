/*
 * Common view of a tradable trademark, so TradeItem and TradeMarkBean can share display code; only
 * sale is writable.
 */
package com.cyneren.sbregquery.entity

interface TradeMarkItem {
    val tradeSbname: String
    val tradeSbid: String
    val tradeSbpic: String
    val tradeSbbigclassid: String
    val tradeStatusname: String
    val tradeApplicantCn: String
    var sale: Boolean
}
