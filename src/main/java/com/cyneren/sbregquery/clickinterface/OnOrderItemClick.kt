/*
 * Order row callbacks for tap, pay and cancel, each with position and item.
 */
package com.cyneren.sbregquery.clickinterface

interface OnOrderItemClick<T> {
    fun onItemClick(position: Int,any:T)
    fun onPayClick(position:Int,any:T)
    fun onCancelClick(position:Int,any:T)


}
