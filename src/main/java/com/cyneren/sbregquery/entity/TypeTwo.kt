/*
 * Node of a category tree. Gson fills it, mapping the JSON key "children" to infos, and Parcelable
 * lets it be passed between components. As a Parent it feeds an expandable list that starts
 * collapsed. Its selection state is worked out from its children or grandchildren.
 */
package com.cyneren.sbregquery.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyneren.sbregquery.view.expandablerecyclerview.model.Parent
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
class TypeTwo(var id: String = "", var name: String = "", var code: String = "", var pid: String = "", @SerializedName("children")
var infos: ArrayList<TypeTwo> = arrayListOf(), @Expose
              var select: Boolean = false) : Parent<TypeTwo>, Parcelable {
    override fun isInitiallyExpanded(): Boolean {
        return false
    }

    /**
     * Returns infos itself when it has entries, so changes to the returned list change this node;
     * an empty node gets a fresh list instead.
     */
    override fun getChildList(): ArrayList<TypeTwo> {
        return if (infos.isEmpty()) {
            arrayListOf()
        } else {
            infos
        }
    }

    fun checkselect(): Boolean {
        if (infos.isEmpty()) {
            return select
        } else {
            var isselect = false
            infos.forEach {
                if (it.select) {
                    isselect = true
                    // This only ends the current lambda call, so later children are still checked,
                    // but isselect stays true once set.
                    return@forEach
                }
            }
            // Side effect: the parent's select is overwritten, e.g. it becomes false when no child
            // is selected.
            select = isselect
            return isselect
        }
    }

    /**
     * Looks two levels down without changing select; for example, a selected grandchild gives true
     * even when no direct child is selected.
     */
    fun checkchildchildselect(): Boolean {
        if (infos.isEmpty()) {
            return select
        } else {
            var isselect = false
            outter@ for (i in infos) {
                for (j in i.infos) {
                    if (j.select) {
                        isselect = true
                        break@outter
                    }
                }
            }
            return isselect
        }
    }

    /**
     * Flattens the grandchildren in order; for example, children holding 2 and 3 entries give 5,
     * and leaf children add nothing.
     */
    fun getallchildchild(): ArrayList<TypeTwo> {
        val arrayList = arrayListOf<TypeTwo>()
        infos.forEach { parent ->
            parent.infos.forEach {
                arrayList.add(it)
            }
        }
        return arrayList
    }


}
