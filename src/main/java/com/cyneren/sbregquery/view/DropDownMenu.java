/*
 * Lays itself out in code as a 44dp tab bar, a 1px divider and a container taking the rest of the
 * height. setDropDownMenu adds one equal-width tab per text, then stacks the content, the mask and
 * the popup holder in the container, so each draws over the one before it. currentTab is the only
 * state: openMenu and closeMenu set it, show the matching popup or none, and call updateTabs to
 * redraw arrows and colours.
 */
package com.cyneren.sbregquery.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyneren.sbregquery.R;

import java.util.List;

/**
 * A row of tab headers above a content view. Tapping a header opens its popup view over the
 * content, under a dimmed mask; tapping it again, or the mask, closes it.
 */
public class DropDownMenu extends LinearLayout {

    private final LinearLayout tabBar;
    private final FrameLayout container;
    private final View mask;
    private final FrameLayout popupContainer;
    private List<String> tabTexts;
    /**
     * -1 means no popup is open; any other value indexes both tabTexts and the popup holder's
     * children.
     */
    private int currentTab = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        tabBar.setBackgroundColor(Color.WHITE);
        addView(tabBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#e5e5e5"));
        addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        container = new FrameLayout(context);
        // Height 0 with weight 1 gives the container whatever height is left under the bar and
        // divider.
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        mask = new View(context);
        // Translucent grey; because it takes clicks, a touch outside the popup closes the menu
        // instead of reaching the content.
        mask.setBackgroundColor(Color.parseColor("#88888888"));
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        popupContainer = new FrameLayout(context);
    }

    /**
     * Sets the headers, the popup of each header (same order) and the content view.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        this.tabTexts = tabTexts;
        currentTab = -1;
        tabBar.removeAllViews();
        container.removeAllViews();
        popupContainer.removeAllViews();

        for (int i = 0; i < tabTexts.size(); i++) {
            // A final copy of i for the listener: tapping the open tab closes it, and tapping any
            // other tab switches to that tab's popup.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentTab == index) {
                        closeMenu();
                    } else {
                        openMenu(index);
                    }
                }
            });
            tabBar.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        for (View popup : popupViews) {
            popup.setVisibility(GONE);
            popupContainer.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Popups are WRAP_CONTENT high and sit at the top of the container, so the mask stays
        // visible below a short popup.
        container.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mask.setVisibility(GONE);
        container.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        popupContainer.setVisibility(GONE);
        container.addView(popupContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateTabs();
    }

    public void closeMenu() {
        currentTab = -1;
        // Hides every popup, not just the current one, so the result is the same however the menu
        // was closed.
        for (int i = 0; i < popupContainer.getChildCount(); i++) {
            popupContainer.getChildAt(i).setVisibility(GONE);
        }
        popupContainer.setVisibility(GONE);
        mask.setVisibility(GONE);
        updateTabs();
    }

    private void openMenu(int index) {
        currentTab = index;
        for (int i = 0; i < popupContainer.getChildCount(); i++) {
            // Example: with three popups and index 1, only child 1 becomes visible, and children 0
            // and 2 are hidden.
            popupContainer.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        popupContainer.setVisibility(VISIBLE);
        mask.setVisibility(VISIBLE);
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            TextView tab = (TextView) tabBar.getChildAt(i);
            boolean open = i == currentTab;
            // The text is rebuilt from tabTexts each time, so the arrow suffix never stacks up;
            // setDropDownMenu keeps the tab count equal to tabTexts' size.
            tab.setText(tabTexts.get(i) + (open ? " ▴" : " ▾"));
            tab.setTextColor(ContextCompat.getColor(getContext(), open ? R.color.text_blue_color : R.color.text_color));
        }
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
