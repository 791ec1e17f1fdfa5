package com.cyneren.sbregquery.entity

/**
 * 订单详情总的价格
 */
data class TotalPriceBean(var totalPrice: String)
