package com.cyneren.sbregquery.entity

/**
 * One banner ad: picture url and, if any, the link it opens.
 */
data class ADItem(
    var pic: String,
    var link: String?
)
