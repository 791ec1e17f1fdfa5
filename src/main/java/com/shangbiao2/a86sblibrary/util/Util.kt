/*
 * Stateless static helpers for an Android app. They check phone numbers, e-mail addresses and
 * 18-character resident ids, and open or close the soft keyboard. They also split a link into its
 * path and decoded query parameters, mask and normalise text, and convert dp to pixels.
 */
package com.shangbiao2.a86sblibrary.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import java.net.URLDecoder

object Util {

    /** A mainland mobile number: 11 digits starting 13-19. */
    @JvmStatic
    fun isMobileNO(mobile: String): Boolean {
        // Anchored at both ends, so a longer string that contains a valid number is refused.
        return Regex("^1[3-9]\\d{9}$").matches(mobile)
    }

    @JvmStatic
    fun isEmail(email: String): Boolean {
        // The part after the last dot must be at least two letters, so "qq@example" is refused.
        return Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$").matches(email)
    }

    /** An 18-character resident id: 17 digits and the weighted check character (0-9 or X). */
    @JvmStatic
    fun checkIdentityCode(code: String): Boolean {
        if (!Regex("^\\d{17}[\\dXx]$").matches(code)) {
            return false
        }
        // Worked case "11010519491231002X": the first 17 digits times these weights sum to 167,
        // and 167 % 11 = 2 picks 'X', which matches the last character.
        val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        var sum = 0
        for (i in 0 until 17) {
            sum += (code[i] - '0') * weights[i]
        }
        // The last character is uppercased before the compare, so a trailing 'x' passes like 'X'.
        return "10X98765432"[sum % 11] == code[17].uppercaseChar()
    }

    @JvmStatic
    fun closeKeyboard(activity: Activity?) {
        if (activity == null) {
            return
        }
        // With nothing focused, the decor view still supplies a window token for the hide request.
        val view = activity.currentFocus ?: activity.window.decorView
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showSoftInputFromWindow(activity: Activity, editText: EditText) {
        // requestFocus does nothing on a view that can't take focus, so both flags are set first.
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /** The part of a link before its query, e.g. the screen's class name. */
    @JvmStatic
    fun getURI(url: String): String {
        // A link without '?' comes back whole.
        return url.substringBefore('?')
    }

    /** The query parameters of a link, decoded. */
    @JvmStatic
    fun getParams(url: String): Map<String, String> {
        val params = HashMap<String, String>()
        if (!url.contains('?')) {
            return params
        }
        // Only the first '?' splits, and each pair splits at its first '=', so "a=1&b=x=y" gives b
        // → "x=y". A pair without '=' maps to an empty value. A key seen twice keeps its last
        // value.
        for (pair in url.substringAfter('?').split('&')) {
            // Skips the empty pieces left by "&&" or a trailing '&'.
            if (pair.isEmpty()) {
                continue
            }
            params[URLDecoder.decode(pair.substringBefore('='), "UTF-8")] =
                URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
        }
        return params
    }

    /** 13812341234 → 138****1234. */
    @JvmStatic
    fun HidePhone(phone: String): String {
        // Every run of 11 digits in the text is masked, not just the first.
        return phone.replace(Regex("(\\d{3})\\d{4}(\\d{4})"), "$1****$2")
    }

    /** Full-width characters (and the ideographic space) to their half-width forms. */
    @JvmStatic
    fun ToDBC(input: String): String {
        val c = input.toCharArray()
        for (i in c.indices) {
            if (c[i].code == 12288) {
                c[i] = ' '
            } else if (c[i].code in 65281..65374) {
                // Full-width forms sit a fixed 65248 above ASCII, e.g. 'Ａ' (65313) becomes 'A'
                // (65).
                c[i] = (c[i].code - 65248).toChar()
            }
        }
        return String(c)
    }

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
