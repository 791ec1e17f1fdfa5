/*
 * Serves three fixed intro slides to a pager from one list built once in init. getItem and
 * getCount both read that list, so they always agree.
 */
package com.cyneren.sbregquery.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.cyneren.sbregquery.fragment.intro.FirstSlide
import com.cyneren.sbregquery.fragment.intro.SecondSlide
import com.cyneren.sbregquery.fragment.intro.ThirdSlide

class IntroPageAdapter(var fm: FragmentManager) : FragmentPagerAdapter(fm) {

    var fragments: MutableList<Fragment>

    init {
        fragments = mutableListOf<Fragment>(FirstSlide(), SecondSlide(), ThirdSlide())
    }

    /**
     * Valid positions are 0 to 2; any other position throws from the list lookup.
     */
    override fun getItem(position: Int): Fragment {
        return fragments.get(position)
    }

    override fun getCount(): Int {
        return fragments.size
    }

}
