/*
 * Sets or clears only the light-status-bar flag on an activity's decor view, so the status bar
 * icons turn dark or light while every other visibility flag stays as it was. Below API level M it
 * changes nothing.
 */
package com.shangbiao2.a86sblibrary.util

import android.app.Activity
import android.os.Build
import android.view.View

object ScreenUtil {

    /** dark: dark status bar icons (for a light bar); otherwise light icons. */
    @JvmStatic
    fun setLightStatusBar(activity: Activity, dark: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = activity.window.decorView
            decorView.systemUiVisibility = if (dark) {
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                // Masking with the inverted flag clears just that one bit.
                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }
}
