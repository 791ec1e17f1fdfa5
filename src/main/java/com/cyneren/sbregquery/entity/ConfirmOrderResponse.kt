/*
 * Holds an order confirmation where only order_id is required, and Parcelize makes it a Parcelable
 * that can pass between Android components.
 */
package com.cyneren.sbregquery.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ConfirmOrderResponse(
    var order_id: String,
    var order_num: String? = null,
    var totalPrice: String? = null,
    var goods_id: String? = null
) : Parcelable
