/*
 * Contract for a group item in the expandable list: it supplies its children and says whether it
 * starts expanded.
 */
package com.cyneren.sbregquery.view.expandablerecyclerview.model;

import java.util.List;

public interface Parent<C> {

    List<C> getChildList();

    boolean isInitiallyExpanded();
}
