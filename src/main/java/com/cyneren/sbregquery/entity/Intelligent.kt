/*
 * Mutable holder for optional picture, id and image text, plus a goods_info list of TypeTwo that
 * starts empty.
 */
package com.cyneren.sbregquery.entity

class Intelligent {
    var entrust_pic: String? = null
    var id : String? = null
    var image : String? = null
    var goods_info : ArrayList<TypeTwo> = ArrayList()
}
