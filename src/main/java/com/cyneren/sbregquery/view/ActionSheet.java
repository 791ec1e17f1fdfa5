/*
 * DialogBuilder gathers sheet texts and listeners in two parallel lists. create() turns them into
 * a vertical column of 50dp white rows, split by 1px gaps through which the grey root shows, with
 * a cancel row 8dp below. The window is made transparent, pinned to the bottom and stretched to
 * full width. Listeners are attached as given, so a tap closes the sheet only if that listener
 * dismisses it.
 */
package com.cyneren.sbregquery.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Sheet of choices at the bottom of the screen with a cancel row under them. Built and shown by
 * DialogBuilder.create(); a kept sheet is shown again with show().
 */
public class ActionSheet extends Dialog {

    /**
     * Private, so a sheet can only be made through DialogBuilder.
     */
    private ActionSheet(Context context) {
        super(context);
    }

    public static class DialogBuilder {
        private final Context context;
        private final List<String> sheetTexts = new ArrayList<>();
        /**
         * addSheet keeps this list index-aligned with sheetTexts, and create() relies on that when
         * it pairs text i with listener i.
         */
        private final List<View.OnClickListener> sheetListeners = new ArrayList<>();
        /**
         * May stay null, in which case the cancel row does nothing when tapped.
         */
        private View.OnClickListener cancelListener;
        private int sheetTextColor = Color.BLACK;
        private int cancelTextColor = Color.BLACK;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setCancelTextColor(int color) {
            cancelTextColor = color;
            return this;
        }

        public DialogBuilder setSheetTextColor(int color) {
            sheetTextColor = color;
            return this;
        }

        public DialogBuilder addSheet(String text, View.OnClickListener listener) {
            sheetTexts.add(text);
            sheetListeners.add(listener);
            return this;
        }

        public DialogBuilder addCancelListener(View.OnClickListener listener) {
            cancelListener = listener;
            return this;
        }

        /**
         * Builds the sheet and shows it.
         */
        public ActionSheet create() {
            ActionSheet sheet = new ActionSheet(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.parseColor("#f2f2f2"));
            for (int i = 0; i < sheetTexts.size(); i++) {
                if (i > 0) {
                    // The 1px spacer has no background, so the root's #f2f2f2 shows through as a
                    // divider; no spacer comes before the first row.
                    root.addView(new View(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                root.addView(row(sheetTexts.get(i), sheetTextColor, sheetListeners.get(i)));
            }
            View cancel = row("取消", cancelTextColor, cancelListener);
            // row() has already set LinearLayout.LayoutParams, so the cast holds, and addView
            // keeps the added top margin.
            LinearLayout.LayoutParams cancelParams = (LinearLayout.LayoutParams) cancel.getLayoutParams();
            cancelParams.topMargin = dp(8);
            root.addView(cancel);

            // This must run before setContentView.
            sheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sheet.setContentView(root);
            Window window = sheet.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // Full width replaces the dialog theme's narrower default, and the height follows the
            // rows.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sheet.show();
            return sheet;
        }

        private TextView row(String text, int color, View.OnClickListener listener) {
            TextView row = new TextView(context);
            row.setText(text);
            row.setTextColor(color);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setGravity(Gravity.CENTER);
            row.setBackgroundColor(Color.WHITE);
            row.setOnClickListener(listener);
            row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
            return row;
        }

        private int dp(float dp) {
            // Converts dp to pixels with the screen density and truncates the result, e.g. 50dp at
            // density 2.0 gives 100px.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }
    }
}
