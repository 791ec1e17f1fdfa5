/*
 * Wraps an arbitrary value in a Parcelable that writes no data, so a copy rebuilt from a parcel
 * holds a new Any() instead of the original value.
 */
package com.cyneren.sbregquery.util

import android.os.Parcel
import android.os.Parcelable

class BaseParcelable : Parcelable {

    var value: Any

    constructor(value: Any) {
        this.value = value
    }

    constructor(parcel: Parcel) {
        value = Any()
    }

    override fun describeContents(): Int {

        return 0
    }

    override fun writeToParcel(parcel: Parcel?, flags: Int) {

    }

    /**
     * Named CREATOR so Android finds the static creator field it needs to rebuild instances from a
     * parcel.
     */
    companion object CREATOR : Parcelable.Creator<BaseParcelable> {
        override fun createFromParcel(parcel: Parcel): BaseParcelable {
            return BaseParcelable(parcel)
        }

        override fun newArray(size: Int): Array<BaseParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
