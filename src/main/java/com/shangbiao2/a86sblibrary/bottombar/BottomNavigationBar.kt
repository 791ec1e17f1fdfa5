/*
 * Builds a horizontal row of equal-width tabs, each an icon over a label, from the items added
 * with addItem. Nothing appears until initialise(), which should come after every addItem, colour
 * setter and setFirstSelectedPosition call, because tab views, icons and colours are only produced
 * there and in select. items, icons and labels are parallel lists indexed by tab position. select
 * repaints every tab, and it notifies the listener only for taps and selectTab calls.
 */
package com.shangbiao2.a86sblibrary.bottombar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.shangbiao2.a86sblibrary.util.Util

/**
 * A row of tabs (icon over label) built by initialise() from the added items. A tap or selectTab
 * selects a tab and tells the listener.
 */
class BottomNavigationBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnTabSelectedListener {
        fun onTabSelected(position: Int)

        fun onTabUnselected(position: Int)

        fun onTabReselected(position: Int)
    }

    private val items = ArrayList<BottomNavigationItem>()
    private val icons = ArrayList<ImageView>()
    private val labels = ArrayList<TextView>()
    /**
     * Colours are applied only by select, so a change made after initialise shows on the next
     * selection.
     */
    private var activeColor = Color.BLACK
    private var inActiveColor = Color.GRAY
    private var openLottie = false
    /**
     * Must be a valid tab index when initialise runs.
     */
    private var firstSelectedPosition = 0
    /**
     * -1 means no tab is selected. initialise resets it so that its own selection counts as a
     * change.
     */
    private var selectedPosition = -1
    private var listener: OnTabSelectedListener? = null

    /**
     * Color.parseColor throws IllegalArgumentException on text it cannot parse.
     */
    fun setActiveColor(color: String) {
        activeColor = Color.parseColor(color)
    }

    fun setInActiveColor(color: String) {
        inActiveColor = Color.parseColor(color)
    }

    fun setBarBackgroundColor(@ColorRes color: Int) {
        setBackgroundColor(ContextCompat.getColor(context, color))
    }

    /** When on, the icon of a newly selected tab bounces. */
    fun setOpenLottie(open: Boolean) {
        openLottie = open
    }

    fun addItem(item: BottomNavigationItem): BottomNavigationBar {
        items.add(item)
        return this
    }

    fun setFirstSelectedPosition(position: Int): BottomNavigationBar {
        firstSelectedPosition = position
        return this
    }

    fun setTabSelectedListener(listener: OnTabSelectedListener) {
        this.listener = listener
    }

    /**
     * Clearing the views and both view lists first makes a repeated call rebuild the row instead
     * of adding a second set of tabs.
     */
    fun initialise() {
        removeAllViews()
        icons.clear()
        labels.clear()
        orientation = LinearLayout.HORIZONTAL
        val padding = Util.dp2px(context, 6f)
        for ((position, item) in items.withIndex()) {
            val tab = LinearLayout(context)
            tab.orientation = LinearLayout.VERTICAL
            tab.gravity = Gravity.CENTER
            tab.setPadding(0, padding, 0, padding)
            val icon = ImageView(context)
            val size = Util.dp2px(context, 24f)
            tab.addView(icon, LinearLayout.LayoutParams(size, size))
            val label = TextView(context)
            label.text = item.title
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            tab.addView(label, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            tab.setOnClickListener { selectTab(position) }
            addView(tab, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            icons.add(icon)
            labels.add(label)
        }
        selectedPosition = -1
        // Selects without telling the listener, so the starting tab never fires onTabSelected.
        select(firstSelectedPosition, false)
    }

    fun selectTab(position: Int) {
        select(position, true)
    }

    private fun select(position: Int, callListener: Boolean) {
        val oldPosition = selectedPosition
        selectedPosition = position
        for (i in items.indices) {
            val active = i == position
            icons[i].setImageResource(if (active) items[i].activeIconResource else items[i].inactiveIcon)
            labels[i].setTextColor(if (active) activeColor else inActiveColor)
        }
        // The bounce runs only when the tab changes: the icon starts at 70% size and grows back to
        // full size over 200 ms.
        if (openLottie && oldPosition != position) {
            val icon = icons[position]
            icon.scaleX = 0.7f
            icon.scaleY = 0.7f
            icon.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
        }
        if (!callListener) {
            return
        }
        val tabListener = listener ?: return
        // Example: with tab 1 selected, tapping tab 1 reports onTabReselected(1). Tapping tab 2
        // reports onTabSelected(2) and then onTabUnselected(1), in that order.
        if (oldPosition == position) {
            tabListener.onTabReselected(position)
        } else {
            tabListener.onTabSelected(position)
            if (oldPosition != -1) {
                tabListener.onTabUnselected(oldPosition)
            }
        }
    }
}
