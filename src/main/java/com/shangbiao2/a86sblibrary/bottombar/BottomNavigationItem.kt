package com.shangbiao2.a86sblibrary.bottombar

import androidx.annotation.DrawableRes

/**
 * One tab: its icon when selected, its label, and optionally another icon when not selected.
 */
class BottomNavigationItem(@DrawableRes val activeIconResource: Int, val title: String) {

    @DrawableRes
    var inactiveIcon: Int = activeIconResource
        private set

    fun setInactiveIconResource(@DrawableRes inactiveIconResource: Int): BottomNavigationItem {
        inactiveIcon = inactiveIconResource
        return this
    }
}
