/*
 * Holds one trademark trade listing with its registration, applicant and publication details. It
 * exposes a subset of these through TradeMarkItem, so lists can treat it alongside TradeMarkBean.
 * Each trade* property returns the matching constructor value unchanged, and the other fields are
 * only readable directly. sale is the only mutable field and is shared through the interface.
 */
package com.cyneren.sbregquery.entity

//商标交易item实体
class TradeItem(val sbname: String, //商标名
                val sbkey: String, //商标拼音
                val agent: String, //代理机构
                val sbid: String, //商标id
                val id: String, //商品id
                val sbpic: String, //商标图片
                val sbbigclassid: String, //第几类
                val statuscode: String, //状态码
                val statusname: String, //状态名
                val applicantCn: String, //申请人中文名
                val regIssue: String, //第11288期
                val datetime: String, //申请日期
                val gonggaos: String, //公告
                val color: String, //商标颜色
                val privateDate: String, //国际注册日期
                val appDate: String, //优先权日期
                val addressCn: String, //申请人中文名地址
                val addressEn: String, //申请人英文名地址
                val uptime: String, //商品价格
                override var sale: Boolean) : TradeMarkItem{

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
     * Returns the stored applicant name, whereas TradeMarkBean returns a fixed agency text for
     * this same property.
     */
    override val tradeApplicantCn: String get() {
        return applicantCn
    }
    override val tradeStatusname: String get() {
        return statusname
    }
}
