/*
 * Pairs an ordinary price with a speed price, both as whole integers.
 */
package com.cyneren.sbregquery.entity

data class MainRegTypePriceBean(
    var ordinaryPrice: Int,
    var speedPrice: Int
)
