package com.cyneren.sbregquery.entity

/**
 *
 * 商标查询结果
 */
data class SearchPublicResult (
    var info:List<TradeMarkBean>,
    var count: Int, var searchPublic:Boolean)
