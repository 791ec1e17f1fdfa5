/*
 * Holds contact details, and each field defaults to empty text so the contact can start blank.
 */
package com.cyneren.sbregquery.entity

data class Contract(
    var name: String = "",
    var phone: String = "",
    var email: String = "",
    var remark: String = ""
)
