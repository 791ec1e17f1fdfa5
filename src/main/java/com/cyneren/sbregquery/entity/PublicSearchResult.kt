package com.cyneren.sbregquery.entity

//真实API接口搜索结果
data class PublicSearchResult(
    var results:List<PublicTradeMarkBean>,
    var logId:String,
    var searchPublic: Boolean
)
