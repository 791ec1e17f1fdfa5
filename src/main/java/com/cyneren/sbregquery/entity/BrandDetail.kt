package com.cyneren.sbregquery.entity

/**
 * Trademark detail as the search API returns it. intCls is the class number as text;
 * privateDate (the validity period) may be missing.
 */
data class BrandDetail(
    var tmName: String,
    var tmImg: String,
    var intCls: String,
    var regNo: String,
    var applicantCn: String,
    var appDate: String,
    var privateDate: String?,
    var agent: String
)
