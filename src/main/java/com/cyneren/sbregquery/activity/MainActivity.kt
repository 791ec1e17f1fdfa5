/*
 * Hosts the app's bottom tab bar and swaps fragments in R.id.replaceFrame. initLable builds the
 * tabs, creates the fragment list and shows tab 0. Each later selection goes through lableClick to
 * switchContent, which hides the current fragment and then adds or shows the chosen one, so
 * fragments keep their state between switches. Tab 1 is handled apart: it opens HtmlActivity and
 * selects the previous tab again. The back key needs two presses within two seconds to close the
 * activity.
 */
package com.cyneren.sbregquery.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.fragment.FragmentHome
import com.cyneren.sbregquery.fragment.FragmentHotline
import com.cyneren.sbregquery.fragment.FragmentMe
import com.shangbiao2.a86sblibrary.base.BaseActivity
import com.shangbiao2.a86sblibrary.bottombar.BottomNavigationBar
import com.shangbiao2.a86sblibrary.bottombar.BottomNavigationItem
import com.shangbiao2.a86sblibrary.holder.ToastHolder
import com.shangbiao2.a86sblibrary.util.ScreenUtil

import kotlinx.android.synthetic.main.activity_main.*

import java.util.Timer
import java.util.TimerTask

class MainActivity : BaseActivity() {
    /**
     * Taken when the activity is constructed and used for every tab switch.
     */
    var fmManager: FragmentManager = supportFragmentManager
    lateinit var currentFragment : Fragment
    lateinit var fragms :List<Fragment>
    /**
     * Index in fragms of the tab last passed to switchContent; tab 1 selects it again after
     * opening HtmlActivity.
     */
    private var currentPosition  = 0
    override fun getLayoutID(): Int {
        return R.layout.activity_main
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.statusBarColor = Color.TRANSPARENT
            ScreenUtil.setLightStatusBar(this, false)
        }
    }

    override fun initView() {
        initLable()
    }

    fun initLable(){
        bottom_navigation_bar.setActiveColor("#4da6ff")
        bottom_navigation_bar.setInActiveColor("#545454")
        bottom_navigation_bar.setBarBackgroundColor(R.color.white)
        bottom_navigation_bar.setOpenLottie(true)
        bottom_navigation_bar.addItem(BottomNavigationItem(R.mipmap.tab_home_select,"首页").setInactiveIconResource(R.mipmap.tab_home_nor))
            .addItem(BottomNavigationItem(R.mipmap.tab_customer_select,"客服").setInactiveIconResource(R.mipmap.tab_customer_nor))
            .addItem(BottomNavigationItem(R.mipmap.tab_user_select,"个人中心").setInactiveIconResource(R.mipmap.tab_user_nor))
            .setFirstSelectedPosition(0)
            .initialise()

        bottom_navigation_bar.setTabSelectedListener(object :BottomNavigationBar.OnTabSelectedListener{
            override fun onTabSelected(position: Int) {
                Log.d("onTabSelected","onTabSelected"+position)
                // Tab 1 opens a separate screen instead of a fragment, and the bar is then set
                // back to currentPosition. If that selection calls onTabSelected again,
                // switchContent returns early because its fragment is already current.
                if (position == 1){
                    var intent = Intent(this@MainActivity,HtmlActivity::class.java)
                    intent.putExtra("viewtitle","tab")
                    startActivity(intent)
                    bottom_navigation_bar.selectTab(currentPosition)
                }else{
                    lableClick(position)
                }

            }

            override fun onTabUnselected(position: Int) {
                Log.d("onTabUnselected","position"+position)
            }

            override fun onTabReselected(position: Int) {
                Log.d("onTabReselected","position"+position)
            }
        })
        // initFragment must run before lableClick(0), since switchContent indexes fragms.
        initFragment()
        lableClick(0)
    }

    private fun initFragment() {
        fragms = mutableListOf(FragmentHome(), FragmentHotline(), FragmentMe())
    }

    private fun lableClick(position: Int) {
        switchContent(position)
    }

    /**
     * 切换Fragment
     */
    private fun switchContent(position: Int) {
         currentPosition = position
        val transaction: FragmentTransaction = fmManager.beginTransaction()
        // On the first call currentFragment is unset, so the fragment is added with nothing to
        // hide.
        if (isCurrentFragmentInit()) {
            if (currentFragment === fragms[position]) {
                return
            }
            // A fragment is added once and after that only shown or hidden, so its views and state
            // survive tab switches.
            if (!fragms[position].isAdded) {
                transaction.hide(currentFragment)
                    .add(R.id.replaceFrame, fragms[position]).commit()
            } else {
                transaction.hide(currentFragment).show(fragms[position]).commit()
            }
            currentFragment = fragms[position]
        } else {
            transaction.add(R.id.replaceFrame, fragms[position]).commit()
            currentFragment = fragms[position]
        }
    }

    fun isCurrentFragmentInit(): Boolean {
        return ::currentFragment.isInitialized
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the back key is intercepted; every key returns false, and super.onKeyDown is never
        // called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();		//调用双击退出函数
        }
        return false
    }

    private  var isExit = false
    private fun exitBy2Click() {
        // Example: a press at 0 s sets isExit and shows the toast. A second press before 2 s
        // finishes the activity, while one after 2 s finds isExit reset and starts the cycle
        // again.
        if (!isExit) {
            isExit = true
            ToastHolder.showToast(msg = "再按一次退出程序")
            // Each Timer runs run() on its own background thread, which ends once run() cancels it.
            Timer().apply { schedule(object : TimerTask() {
                override fun run() {
                    isExit = false
                    this@apply.cancel()
                }
            }, 2000) }
        } else {
            finish()
        }
    }
}
