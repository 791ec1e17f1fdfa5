package com.cyneren.sbregquery.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 *
 * 申请人信息
 */
@Parcelize
data class ProposerItem(
    var allTmCount: String,
    var applicantCn: String,
    var idCardNo: String,
    var validTmCount: String
): Parcelable
