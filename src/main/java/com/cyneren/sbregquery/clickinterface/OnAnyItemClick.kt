/*
 * Callback for a tap on a list item, with its position and data.
 */
package com.cyneren.sbregquery.clickinterface

interface OnAnyItemClick<T> {
    fun onItemClick(position:Int,any:T)

}
