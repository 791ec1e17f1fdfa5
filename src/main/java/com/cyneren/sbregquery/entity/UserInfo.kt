package com.cyneren.sbregquery.entity

/****
 * 用户信息
 * */
data class UserInfo (
	//用户编号
	var id: String = "",
	//用户名
	var username: String = "",
	//显示名
	var showname: String = "",
	//用户头像
	var img: String = "",
	//性别
	var sex: String = "",
	//密码
	var password: String = "",
	//手机号码
	var mobile: String = "",
	//电子邮箱
	var email: String = "",
	//初始化
	var initialized: String = "",
	//创建时间
	var created_at: String = "",
	//更新时间
	var updated_at: String = "",
	//删除时间
	var deleted_at: String = "",
	//token
	var token: String = ""
)
