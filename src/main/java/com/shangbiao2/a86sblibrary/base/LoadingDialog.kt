package com.shangbiao2.a86sblibrary.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar

/**
 * The spinner a screen shows while one of its view models waits for the server.
 */
class LoadingDialog(context: Context) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(ProgressBar(context))
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(false)
    }

    fun showOrDismiss(show: Boolean) {
        if (show && !isShowing) {
            show()
        } else if (!show && isShowing) {
            dismiss()
        }
    }
}
