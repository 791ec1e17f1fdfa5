/*
 * Pairs a list of Status entries with a count kept as text.
 */
package com.cyneren.sbregquery.entity

data class CanpayStatus(
    var info: List<Status>,
    var count: String
)
