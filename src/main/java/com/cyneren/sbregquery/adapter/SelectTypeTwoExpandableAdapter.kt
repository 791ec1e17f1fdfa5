/*
 * Drives a two-level expandable list where both parents and children are TypeTwo. Parent rows are
 * built and bound through RecipeViewHolder and child rows through IngredientViewHolder. Tapping a
 * child flips its select flag, refreshes the child row and then its parent row, and finally
 * reports the child to the onExpandaItemClick listener.
 */
package com.cyneren.sbregquery.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.adapter.viewholder.IngredientViewHolder
import com.cyneren.sbregquery.adapter.viewholder.RecipeViewHolder
import com.cyneren.sbregquery.entity.TypeTwo
import com.cyneren.sbregquery.view.expandablerecyclerview.ExpandableRecyclerAdapter

class SelectTypeTwoExpandableAdapter(
    parentList: ArrayList<TypeTwo>,
    val onexpandaClick: onExpandaItemClick
) : ExpandableRecyclerAdapter<TypeTwo, TypeTwo, RecipeViewHolder, IngredientViewHolder>(parentList){
    interface onExpandaItemClick{
        fun onChildClick(child:TypeTwo)
    }
    override fun onCreateParentViewHolder(parentViewGroup: ViewGroup, viewType: Int): RecipeViewHolder {
        return RecipeViewHolder(LayoutInflater.from(parentViewGroup.context).inflate(R.layout.item_select_type_two, parentViewGroup, false))
    }

    override fun onCreateChildViewHolder(childViewGroup: ViewGroup, viewType: Int): IngredientViewHolder {
        return IngredientViewHolder(LayoutInflater.from(childViewGroup.context).inflate(R.layout.item_select_type_two_child, childViewGroup, false))
    }

    /**
     * Parent binding is delegated entirely to RecipeViewHolder.bind.
     */
    override fun onBindParentViewHolder(parentViewHolder: RecipeViewHolder, parentPosition: Int, parent: TypeTwo) {
        parentViewHolder.bind(parent)
    }

    override fun onBindChildViewHolder(childViewHolder: IngredientViewHolder, parentPosition: Int, childPosition: Int, child: TypeTwo) {
        // The child holder receives the adapter and both positions along with the child.
        childViewHolder.bind(child, this, parentPosition, childPosition)
        // A new listener is set on each bind, so the captured child and positions belong to the
        // most recent bind of this row.
        childViewHolder.itemView.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                // The flag flips before the notify calls, so a rebind sees the new value; for
                // example, false becomes true.
                child.select = !child.select
                notifyChildChanged(parentPosition, childPosition)
                // The parent row is rebound as well after any child toggle.
                notifyParentChanged(parentPosition)
                // The listener is called last, after both rows have been marked changed.
                onexpandaClick.onChildClick(child)
            }
        })
    }
}
