package com.cyneren.sbregquery.entity

/**
 *    desc   : 付款链接
 */

data class PayUrlBean(
    var pay: String//付款链接或二维码
)
