/*
 * Gives a RecyclerView row for one child item in an expandable list access to its child object and
 * to its position. Its flat adapter position is turned into a parent index and a child index
 * through the expandable adapter it is linked to. Both position lookups fall back to NO_POSITION
 * when no adapter is linked or the row is not currently bound.
 */
package com.cyneren.sbregquery.view.expandablerecyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

public class ChildViewHolder <C> extends RecyclerView.ViewHolder{

    /**
     * Child item shown by this row; getChild returns it as stored, which may be null.
     */
    C mChild;

    /**
     * Adapter used to map flat positions; while null, both position getters return NO_POSITION.
     */
    ExpandableRecyclerAdapter mExpandableAdapter;

    public ChildViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @UiThread
    public C getChild(){
        return mChild;
    }

    @UiThread
    public int getParentAdapterPosition(){
        int flatPos = getAdapterPosition();
        if(mExpandableAdapter != null && flatPos != RecyclerView.NO_POSITION){
            // The adapter maps a flat row index to the index of the parent group that owns it.
            return mExpandableAdapter.getNearestParentPosition(flatPos);
        }
        return RecyclerView.NO_POSITION;
    }

    @UiThread
    public int getChildAdapterPosition(){
        int flatPos = getAdapterPosition();
        if(mExpandableAdapter != null && flatPos != RecyclerView.NO_POSITION){
            // The adapter maps the flat index to the child's index within its parent's child list.
            return mExpandableAdapter.getChildPosition(flatPos);
        }
        return RecyclerView.NO_POSITION;
    }
}
