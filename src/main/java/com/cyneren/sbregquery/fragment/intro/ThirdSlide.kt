/*
 * Shows the intro2 slide and ends onboarding when its root frame is tapped.
 */
package com.cyneren.sbregquery.fragment.intro

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.activity.MainActivity
import com.cyneren.sbregquery.util.InstallPrefrence

/**
 * 介绍页
 */
class ThirdSlide : Fragment() {



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.intro2, container,false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The first-install flag is cleared before MainActivity starts, so later launches can skip
        // the intro. Finishing the host activity takes the intro off the back stack. activity can
        // be null once the fragment is detached, so finish is called null-safely.
        requireView().findViewById<FrameLayout>(R.id.rootview).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                //切换至目标页
                InstallPrefrence.setFirstInstall(activity,false)
                val intent= Intent(activity, MainActivity::class.java)
                startActivity(intent)
                activity?.finish()
            }
        })
    }
}
