package com.cyneren.sbregquery.entity

/**
 *
 * 商标查询结果
 */
data class SearchResult (
    var info:List<TradeMarkBean>,
    var count: Int = 0, var searchPublic:Boolean = false
)
