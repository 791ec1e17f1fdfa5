/*
 * Shows a short toast. Without a context it uses BaseAppApplication.context, so
 * BaseAppApplication.onCreate must have run first.
 */
package com.shangbiao2.a86sblibrary.holder

import android.content.Context
import android.widget.Toast
import com.shangbiao2.a86sblibrary.base.BaseAppApplication

object ToastHolder {

    /** Without a context the application's is used. */
    fun showToast(context: Context? = null, msg: String) {
        Toast.makeText(context ?: BaseAppApplication.context, msg, Toast.LENGTH_SHORT).show()
    }
}
