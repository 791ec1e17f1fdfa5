/*
 * Binds one parent row of the expandable type list and keeps its arrow in step with the expanded
 * state. bind colors the text and the arrow blue when checkselect reports true, and in the normal
 * text color otherwise, then sets the name. setExpanded snaps the arrow to 180 or 0 degrees with
 * no animation, while onExpansionToggled plays a 200 ms turn of the arrow about its center. Both
 * first call the ParentViewHolder versions.
 */
package com.cyneren.sbregquery.adapter.viewholder;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyneren.sbregquery.R;
import com.cyneren.sbregquery.entity.TypeTwo;
import com.cyneren.sbregquery.view.expandablerecyclerview.ParentViewHolder;

/**
 * ParentViewHolder.
 */

public class RecipeViewHolder extends ParentViewHolder {

    private TextView mRecipeTextView;
    /**
     * Arrow angles in degrees: 0 for collapsed and 180 for expanded.
     */
    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 180f;

    @NonNull
    private final ImageView mArrowExpandImageView;

    public RecipeViewHolder(@NonNull View itemView) {
        super(itemView);
        mRecipeTextView = itemView.findViewById(R.id.text);
        mArrowExpandImageView = itemView.findViewById(R.id.arrow_expand_imageview);
    }

    public void bind(@NonNull TypeTwo recipe) {

        // Text and arrow get the same color in each branch, and a reused holder is recolored on
        // every bind.
        if (recipe.checkselect()) {
            mRecipeTextView.setTextColor(mRecipeTextView.getContext().getResources().getColor(R.color.text_blue_color));
            mArrowExpandImageView.setColorFilter(mRecipeTextView.getContext().getResources().getColor(R.color.text_blue_color));
        } else{
            mRecipeTextView.setTextColor(mRecipeTextView.getContext().getResources().getColor(R.color.text_color));
            mArrowExpandImageView.setColorFilter(mRecipeTextView.getContext().getResources().getColor(R.color.text_color));
        }

        mRecipeTextView.setText(recipe.getName());
    }

    @SuppressLint("NewApi")
    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);

        // setRotation exists only from HONEYCOMB on, so on older devices the arrow angle is left
        // as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (expanded) {
                mArrowExpandImageView.setRotation(ROTATED_POSITION);
            } else {
                mArrowExpandImageView.setRotation(INITIAL_POSITION);
            }
        }
    }

    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            RotateAnimation rotateAnimation;
            // Expanding starts the animation 180 degrees off and ends at 0, so the arrow turns
            // through half a circle; collapsing starts at -180 instead, so it turns the other way.
            // The pivot at 0.5f of its own width and height is the image center.
            if (expanded) { // rotate counterclockwise
                rotateAnimation = new RotateAnimation(ROTATED_POSITION,
                        INITIAL_POSITION,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            } else { // rotate clockwise
                rotateAnimation = new RotateAnimation(-1 * ROTATED_POSITION,
                        INITIAL_POSITION,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            }

            rotateAnimation.setDuration(200);
            // fillAfter keeps the last frame once the 200 ms run ends instead of jumping back to
            // the start.
            rotateAnimation.setFillAfter(true);
            mArrowExpandImageView.startAnimation(rotateAnimation);
        }
    }
}
