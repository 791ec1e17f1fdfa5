/*
 * Binds one child row of the expandable type list. It keeps the row's text view and, on bind,
 * shows the TypeTwo name in blue when getSelect is true and in the normal text color otherwise.
 */
package com.cyneren.sbregquery.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyneren.sbregquery.R;
import com.cyneren.sbregquery.adapter.SelectTypeTwoExpandableAdapter;
import com.cyneren.sbregquery.entity.TypeTwo;
import com.cyneren.sbregquery.view.expandablerecyclerview.ChildViewHolder;

/**
 * ChildViewHolder.
 */

public class IngredientViewHolder extends ChildViewHolder {

    private TextView mIngredientTextView;
    private View itemview;

    public IngredientViewHolder(@NonNull View itemView) {
        super(itemView);
        itemview = itemView;
        mIngredientTextView = itemView.findViewById(R.id.text);
    }

    /**
     * Both color branches are needed because a reused holder keeps the color from its last bind.
     */
    public void bind(@NonNull TypeTwo ingredient, SelectTypeTwoExpandableAdapter expandableAdapter, int groupPosition, final int childPosition) {
        if (ingredient.getSelect()){
            mIngredientTextView.setTextColor(mIngredientTextView.getContext().getResources().getColor(R.color.text_blue_color));
        } else {
            mIngredientTextView.setTextColor(mIngredientTextView.getContext().getResources().getColor(R.color.text_color));
        }
        mIngredientTextView.setText(ingredient.getName());

    }
}
