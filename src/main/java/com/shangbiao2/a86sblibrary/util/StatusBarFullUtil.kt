package com.shangbiao2.a86sblibrary.util

import android.app.Activity
import android.os.Build
import android.view.View

object StatusBarFullUtil {

    /** Lays the screen out under the status bar, with dark status bar icons. */
    @JvmStatic
    fun StatusBarLightMode(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = activity.window.decorView
            decorView.systemUiVisibility = decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}
