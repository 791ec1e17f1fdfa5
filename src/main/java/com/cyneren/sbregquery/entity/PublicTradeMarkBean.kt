/*
 * Holds one trademark record from the public search and presents it as a TradeMarkItem: six trade
 * properties read straight from constructor fields, and sale is the only field that can change
 * after construction.
 */
package com.cyneren.sbregquery.entity

/**
 *
 * 商标查询服务信息
 */
class PublicTradeMarkBean (
    val agent: String,
    val announcementDate: String,
    val announcementIssue: String,
    val appDate: String,
    val applicantCn: String,
    val currentStatus: String,
    val intCls: String,
    val regDate: String,
    val regIssue: String,
    val regNo: String,
    val tmImg: String,
    val tmName: String,
    override var sale: Boolean
): TradeMarkItem {
    override val tradeSbname: String
        get() = tmName
    /**
     * The registration number serves as the item's id.
     */
    override val tradeSbid: String
        get() = regNo
    override val tradeSbpic: String
        get() = tmImg
    override val tradeSbbigclassid: String
        get() = intCls
    override val tradeStatusname: String
        get() = currentStatus
    override val tradeApplicantCn: String
        get() = applicantCn
}
