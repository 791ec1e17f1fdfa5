/*
 * Carries one nullable regtype string as a Parcelable, so it can be put into a Bundle.
 */
package com.cyneren.sbregquery.entity

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class confirmOrderBean(var regtype: String? = null) : Parcelable
