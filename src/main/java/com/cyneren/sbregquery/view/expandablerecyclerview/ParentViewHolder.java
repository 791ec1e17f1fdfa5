package com.cyneren.sbregquery.view.expandablerecyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for a group row. A tap on the row expands or collapses its group.
 */
public class ParentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    ExpandableRecyclerAdapter mExpandableAdapter;

    private boolean mExpanded;

    public ParentViewHolder(@NonNull View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @UiThread
    public boolean isExpanded() {
        return mExpanded;
    }

    /**
     * Records the shown state; the adapter calls it on every bind.
     */
    @UiThread
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    /**
     * Called after a tap changed the state; expanded is the state before the tap. Shows or hides
     * the group's children.
     */
    @UiThread
    public void onExpansionToggled(boolean expanded) {
        int flatPos = getAdapterPosition();
        if (mExpandableAdapter != null && flatPos != RecyclerView.NO_POSITION) {
            mExpandableAdapter.toggleParent(flatPos, !expanded);
        }
    }

    @Override
    public void onClick(View v) {
        boolean wasExpanded = mExpanded;
        setExpanded(!wasExpanded);
        onExpansionToggled(wasExpanded);
    }
}
