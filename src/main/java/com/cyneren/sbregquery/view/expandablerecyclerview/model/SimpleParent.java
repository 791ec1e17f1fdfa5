package com.cyneren.sbregquery.view.expandablerecyclerview.model;

import java.util.List;

/**
 * Parent that stores the child list reference as given and always starts collapsed; the protected
 * constructor allows creation only through subclasses.
 */
public class SimpleParent<C> implements Parent<C> {
    private List<C> mChildList;

    protected SimpleParent(List<C> childItemList) {
        mChildList = childItemList;
    }

    @Override
    public List<C> getChildList() {
        return mChildList;
    }

    /**
     * Swaps the stored list reference for the given one.
     */
    public void setChildList(List<C> mChildList) {
        this.mChildList = mChildList;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
