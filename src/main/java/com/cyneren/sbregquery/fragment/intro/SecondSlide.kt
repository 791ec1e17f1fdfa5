/*
 * Intro page fragment whose view is just the intro_second layout, inflated without attaching
 * because the fragment manager adds the returned view itself.
 */
package com.cyneren.sbregquery.fragment.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.cyneren.sbregquery.R

/**
 * 介绍页
 */
class SecondSlide : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.intro_second, container, false)
    }
}
