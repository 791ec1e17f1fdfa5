// Part of the stand-in for multi-image-selector, which no registry serves: the screen width in pixels.
package me.nereo.multi_image_selector.utils;

import android.content.Context;

public class ScreenUtils {
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
