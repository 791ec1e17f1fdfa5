/*
 * Keeps three pieces of state: the caller's parent list, an expanded flag per parent object, and
 * mFlatItemList, a row table that buildFlatList rebuilds from those two. Count, view type and bind
 * all read the row table, so it has to be rebuilt before each matching notify call. Taps reach
 * toggleParent through holders that get this adapter on create and bind. expandParent is the path
 * from code, and the notify methods turn parent and child indexes into flat positions.
 */
package com.cyneren.sbregquery.view.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneren.sbregquery.view.expandablerecyclerview.model.Parent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a list of parents as one flat list, with the children of each expanded parent right
 * below it. Positions called parentPosition / childPosition index the parent list and a parent's
 * child list; flat positions are adapter positions.
 */
public abstract class ExpandableRecyclerAdapter<P extends Parent<C>, C, PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;

    public interface ExpandCollapseListener {
        @UiThread
        void onParentExpanded(int parentPosition);

        @UiThread
        void onParentCollapsed(int parentPosition);
    }

    /**
     * One row of the flat list: the parent index and the child index (-1 on the parent's row).
     */
    private static class FlatItem {
        final int parent;
        final int child;

        FlatItem(int parent, int child) {
            this.parent = parent;
            this.child = child;
        }
    }

    /**
     * Not copied: changes the caller makes to this list appear only after
     * notifyParentDataSetChanged rebuilds the rows.
     */
    private final List<P> mParentList;
    private final List<FlatItem> mFlatItemList = new ArrayList<>();
    /**
     * Keyed by the parent objects themselves, so their equals and hashCode decide identity, and
     * two equal parents share one flag.
     */
    private final Map<P, Boolean> mExpansionStateMap = new HashMap<>();
    private ExpandCollapseListener mExpandCollapseListener;

    /**
     * Expansion state has to exist before buildFlatList runs, because it reads the flags to decide
     * which child rows to add.
     */
    public ExpandableRecyclerAdapter(@NonNull List<P> parentList) {
        mParentList = parentList;
        initExpansionState();
        buildFlatList();
    }

    @NonNull
    public abstract PVH onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType);

    @NonNull
    public abstract CVH onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType);

    public abstract void onBindParentViewHolder(@NonNull PVH parentViewHolder, int parentPosition, @NonNull P parent);

    public abstract void onBindChildViewHolder(@NonNull CVH childViewHolder, int parentPosition, int childPosition, @NonNull C child);

    public void setExpandCollapseListener(ExpandCollapseListener listener) {
        mExpandCollapseListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_PARENT) {
            PVH pvh = onCreateParentViewHolder(viewGroup, viewType);
            // Set here and again on bind, so the holder can always reach this adapter.
            pvh.mExpandableAdapter = this;
            return pvh;
        }
        return onCreateChildViewHolder(viewGroup, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int flatPosition) {
        FlatItem item = mFlatItemList.get(flatPosition);
        P parent = mParentList.get(item.parent);
        // A negative child index marks a parent row, the same test getItemViewType uses, so the
        // cast matches the holder made for that type.
        if (item.child < 0) {
            PVH pvh = (PVH) holder;
            pvh.mExpandableAdapter = this;
            // The expanded flag is pushed into the holder on every bind, because a recycled holder
            // may have shown another parent.
            pvh.setExpanded(isExpanded(parent));
            onBindParentViewHolder(pvh, item.parent, parent);
        } else {
            CVH cvh = (CVH) holder;
            C child = parent.getChildList().get(item.child);
            cvh.mChild = child;
            cvh.mExpandableAdapter = this;
            onBindChildViewHolder(cvh, item.parent, item.child, child);
        }
    }

    @Override
    public int getItemCount() {
        return mFlatItemList.size();
    }

    @Override
    public int getItemViewType(int flatPosition) {
        return mFlatItemList.get(flatPosition).child < 0 ? TYPE_PARENT : TYPE_CHILD;
    }

    /**
     * Parent index of the row at flatPosition (the row's own index for a parent row).
     */
    @UiThread
    public int getNearestParentPosition(int flatPosition) {
        return mFlatItemList.get(flatPosition).parent;
    }

    /**
     * Index within its parent's child list of the child row at flatPosition.
     */
    @UiThread
    public int getChildPosition(int flatPosition) {
        return mFlatItemList.get(flatPosition).child;
    }

    /**
     * Expands a parent from code; the listener is not told.
     */
    @UiThread
    public void expandParent(int parentPosition) {
        int flatPos = getFlatParentPosition(parentPosition);
        // The short-circuit matters: mParentList.get runs only once the index was found among the
        // rows, so an index with no row returns instead of throwing.
        if (flatPos == RecyclerView.NO_POSITION || isExpanded(mParentList.get(parentPosition))) {
            return;
        }
        expandViews(parentPosition, flatPos);
        // The parent row itself is rebound so that its holder gets the new expanded flag.
        notifyItemChanged(flatPos);
    }

    /**
     * Rebuilds the rows after the parent list or child lists changed. With
     * preserveExpansionState the parents expanded before stay expanded.
     */
    @UiThread
    public void notifyParentDataSetChanged(boolean preserveExpansionState) {
        // Without preserving, every parent returns to its isInitiallyExpanded value; with it,
        // parents new to the list have no map entry and so count as collapsed.
        if (!preserveExpansionState) {
            initExpansionState();
        }
        buildFlatList();
        notifyDataSetChanged();
    }

    @UiThread
    public void notifyParentChanged(int parentPosition) {
        int flatPos = getFlatParentPosition(parentPosition);
        if (flatPos != RecyclerView.NO_POSITION) {
            notifyItemChanged(flatPos);
        }
    }

    @UiThread
    public void notifyChildChanged(int parentPosition, int childPosition) {
        int flatPos = getFlatParentPosition(parentPosition);
        if (flatPos != RecyclerView.NO_POSITION && isExpanded(mParentList.get(parentPosition))) {
            // An expanded parent's child rows follow its own row directly, e.g. a parent row at 4
            // with childPosition 2 gives flat position 7.
            notifyItemChanged(flatPos + 1 + childPosition);
        }
    }

    /**
     * Called by a ParentViewHolder whose row was tapped.
     */
    void toggleParent(int flatPosition, boolean expand) {
        // flatPosition must be the parent's own row, since its children are inserted or removed
        // right after it.
        int parentPosition = mFlatItemList.get(flatPosition).parent;
        // Asking for the state the parent already has changes nothing and tells no listener.
        if (expand == isExpanded(mParentList.get(parentPosition))) {
            return;
        }
        if (expand) {
            expandViews(parentPosition, flatPosition);
            if (mExpandCollapseListener != null) {
                mExpandCollapseListener.onParentExpanded(parentPosition);
            }
        } else {
            // The count is taken before the flag is cleared and the rows rebuilt, because
            // afterwards the children are gone from the table and would count as zero.
            int childCount = visibleChildCount(parentPosition);
            mExpansionStateMap.put(mParentList.get(parentPosition), false);
            buildFlatList();
            // Example: a parent row at 2 with 3 children removes flat rows 3 to 5.
            notifyItemRangeRemoved(flatPosition + 1, childCount);
            if (mExpandCollapseListener != null) {
                mExpandCollapseListener.onParentCollapsed(parentPosition);
            }
        }
    }

    private void expandViews(int parentPosition, int flatPosition) {
        mExpansionStateMap.put(mParentList.get(parentPosition), true);
        buildFlatList();
        // Counted after the rebuild, so the new child rows are the ones counted; an empty child
        // list inserts zero rows.
        notifyItemRangeInserted(flatPosition + 1, visibleChildCount(parentPosition));
    }

    private int visibleChildCount(int parentPosition) {
        int count = 0;
        for (FlatItem item : mFlatItemList) {
            if (item.parent == parentPosition && item.child >= 0) {
                count++;
            }
        }
        return count;
    }

    private int getFlatParentPosition(int parentPosition) {
        for (int i = 0; i < mFlatItemList.size(); i++) {
            FlatItem item = mFlatItemList.get(i);
            if (item.parent == parentPosition && item.child < 0) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private boolean isExpanded(P parent) {
        Boolean expanded = mExpansionStateMap.get(parent);
        return expanded != null && expanded;
    }

    private void initExpansionState() {
        mExpansionStateMap.clear();
        for (P parent : mParentList) {
            mExpansionStateMap.put(parent, parent.isInitiallyExpanded());
        }
    }

    private void buildFlatList() {
        mFlatItemList.clear();
        for (int i = 0; i < mParentList.size(); i++) {
            P parent = mParentList.get(i);
            // Each parent always gets a row with child -1, even with no children, and its child
            // rows follow only when it is expanded.
            mFlatItemList.add(new FlatItem(i, -1));
            if (isExpanded(parent)) {
                List<C> children = parent.getChildList();
                for (int j = 0; j < children.size(); j++) {
                    mFlatItemList.add(new FlatItem(i, j));
                }
            }
        }
    }
}
