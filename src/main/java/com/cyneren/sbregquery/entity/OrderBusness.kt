package com.cyneren.sbregquery.entity

/**
 * Every amount is a non-null String, not a number, so parse before arithmetic.
 */
data class OrderBusness(
    var official_fee : String,//	string	规费	0
    var service_charge : String,//	string	服务费	
    var totalPrice : String,//string	总价	
    var title : String,//	string	服务标题	无感极速开店
    var business_img : String,//	string	图标	
    var time : String//	string	预计时间	1天
)
