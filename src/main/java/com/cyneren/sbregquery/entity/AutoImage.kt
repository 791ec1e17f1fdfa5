/*
 * Holds one image URL as a mutable data class value.
 */
package com.cyneren.sbregquery.entity

data class AutoImage(
    var url: String
)
