/*
 * Holds a proposer result with a message, counts and items; @Parcelize generates its Parcelable
 * code.
 */
package com.cyneren.sbregquery.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Proposer(
    var allRecords: String,
    var msg: String,
    var remainCount: String,
    var results: List<ProposerItem>
) : Parcelable
