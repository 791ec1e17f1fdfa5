/*
 * Holds one order's fields as mutable, mostly nullable strings; the price and both fee getters
 * return "0" instead of null.
 */
package com.cyneren.sbregquery.entity

class OrderInfo{
    var id: String? = null

    var order_num: String? = null

    var goods_id: String? = null

    var user_id: String? = null

    var order_status: String? = null//状态，1已付款，2已完成，3未付款，4已撤销，5撤销中 6撤销成功 7退款中 8退款成功

    var title: String? = null

    var order_flow: String? = null

    var service_type: String? = null

    /**
     * Assigning null and then reading back gives "0", so readers of price never see null; the two
     * fees below work the same way.
     */
    var price: String? = null
        get() = field ?: "0"

    var origin_price: String? = null

    var payment_type: String? = null//支付方式：1支付宝，2微信，3线下

    var trade_no: String? = null

    var payment_platform: String? = null

    var created_at: String = ""

    var updated_at: String? = null

    var goods_info: ArrayList<TypeTwo>? = null

    var image: String? = null

    var official_fee: String? = null//规费
        get() = field ?: "0"
    var service_price: String? = null//服务费
        get() = field ?: "0"
}
