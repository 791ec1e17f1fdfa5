// Part of the stand-in for FlycoRoundView, which no registry serves: turns a view's plain colour
// background (android:background) into the same colour with rounded corners.
package com.flyco.roundview;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

final class RoundCorners {
    private static final int RADIUS_DP = 4;

    static void apply(View view) {
        if (view.getBackground() instanceof ColorDrawable) {
            GradientDrawable round = new GradientDrawable();
            round.setColor(((ColorDrawable) view.getBackground()).getColor());
            round.setCornerRadius(RADIUS_DP * view.getResources().getDisplayMetrics().density);
            view.setBackground(round);
        }
    }
}
