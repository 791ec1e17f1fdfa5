/*
 * Holds seven required strings; Gson maps the JSON key package onto the packages property.
 */
package com.cyneren.sbregquery.entity

import com.google.gson.annotations.SerializedName

data class WechatBean (
	var sign: String,
	var prepayid: String,
	var appid: String,
	var noncestr: String,
	var timestamp: String,
	var partnerid: String,
	@SerializedName("package")
	var packages: String
)
