package com.cyneren.sbregquery.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * The app's refresh footer: a line of text "加载更多" shown at the bottom of a refresh layout
 * while it loads more.
 */
public class SBClassicsFooter extends TextView implements RefreshFooter {

    public SBClassicsFooter(Context context) {
        super(context);
        setText("加载更多");
        setTextColor(Color.parseColor("#666666"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
    }

    @Override
    public View getView() {
        return this;
    }
}
