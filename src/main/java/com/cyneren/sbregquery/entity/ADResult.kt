package com.cyneren.sbregquery.entity

/**
 * The ads of one banner place.
 */
data class ADResult(
    var data: List<ADItem>
)
