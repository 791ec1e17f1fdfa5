package com.cyneren.sbregquery.entity

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class confirmOrderBean : Parcelable {
    /**
     * Parcelize writes only primary-constructor properties, so regtype is not parceled.
     */
    var regtype: String? = null
}
