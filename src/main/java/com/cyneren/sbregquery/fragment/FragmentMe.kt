/*
 * Builds the member-centre tab: it inflates the layout, wires taps on the header, the order
 * shortcuts and the menu rows, and redraws the header from stored login data. initview runs once
 * from onActivityCreated, after onCreateView has produced the view that requireView returns.
 * refreshView runs on every onResume, so changes made in the login or profile screens show when
 * the user comes back. Every entry except About checks UserInfoUtils.isLogin at tap time and sends
 * a guest to LoginActivity instead of the target screen.
 */
package com.cyneren.sbregquery.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.activity.AboutActivity
import com.cyneren.sbregquery.activity.ContactListActivity
import com.cyneren.sbregquery.activity.LoginActivity
import com.cyneren.sbregquery.activity.OrderListActivity
import com.cyneren.sbregquery.activity.TranslateActivity
import com.cyneren.sbregquery.activity.UserInfoActivity
import com.cyneren.sbregquery.util.UserInfoUtils
import com.cyneren.sbregquery.viewmodel.UserViewModel
import com.shangbiao2.a86sblibrary.base.BaseFragment
import com.shangbiao2.a86sblibrary.http.viewmodel.BaseViewModel
import com.shangbiao2.a86sblibrary.util.Util
import com.shangbiao2.a86sblibrary.view.NiceImageView

/**
 * 会员中心
 */
class FragmentMe : BaseFragment() {
    /**
     * Set in initViewModel from BaseFragment's getViewModel; as a lateinit property, reading it
     * before that call throws.
     */
    private lateinit var userViewModel : UserViewModel

    override fun initViewModel(): BaseViewModel? {
        userViewModel=getViewModel(UserViewModel::class.java)
        return userViewModel
    }

    /**
     * Must return a non-null view, because initview and refreshView read it through requireView,
     * which throws when there is no view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_me,null,false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initview()
    }

    override fun onResume() {
        super.onResume()
        refreshView()
    }
    /**
     * Picks the avatar and the two header texts from the stored login state. A guest gets the
     * bundled default avatar and a sign-in prompt. A logged-in user gets the stored avatar, with
     * the same default shown as placeholder and on load error. The name is chosen in this order:
     * showname, then the mobile number passed through Util.HidePhone, then the fixed word 用户.
     */
    fun refreshView(){
        if (!UserInfoUtils.isLogin(context)){
            Glide.with(this).load(R.mipmap.icon_default_avator).apply(RequestOptions().circleCrop()).into(requireView().findViewById<NiceImageView>(R.id.userhead))
            requireView().findViewById<TextView>(R.id.name).text="立即登录"
            requireView().findViewById<TextView>(R.id.namehint).text="点击登录 享受更多精彩信息"
        }else{
            Glide.with(this).load(UserInfoUtils.getAvatar(context)).apply(RequestOptions().circleCrop().placeholder(R.mipmap.icon_default_avator).error(
                R.mipmap.icon_default_avator)).into(requireView().findViewById<NiceImageView>(R.id.userhead))
            // Example: an empty showname and a set mobile give name = HidePhone(mobile) and hint =
            // 你好， followed by that same text; with both empty the result is 用户 and 你好，用户.
            if (TextUtils.isEmpty(UserInfoUtils.getUserInfo(context).showname)){
                if (!TextUtils.isEmpty(UserInfoUtils.getUserInfo(context).mobile)){
                    requireView().findViewById<TextView>(R.id.name).text=Util.HidePhone(UserInfoUtils.getUserInfo(context).mobile)
                    requireView().findViewById<TextView>(R.id.namehint).text="你好，"+Util.HidePhone(UserInfoUtils.getUserInfo(context).mobile)
                }else{
                    requireView().findViewById<TextView>(R.id.name).text="用户"
                    requireView().findViewById<TextView>(R.id.namehint).text="你好，用户"
                }
            }else{
                requireView().findViewById<TextView>(R.id.name).text=UserInfoUtils.getUserInfo(context).showname
                requireView().findViewById<TextView>(R.id.namehint).text="你好，"+UserInfoUtils.getUserInfo(context).showname
            }
        }
    }
    fun initview(){
        // The v_status spacer is resized to statusBarHeight only on API 21 and above; older
        // versions keep the height from the layout. Assigning layoutParams back is what makes the
        // view apply the new height.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            var layoutParams=requireView().findViewById<View>(R.id.v_status).layoutParams
            layoutParams.height=statusBarHeight
            requireView().findViewById<View>(R.id.v_status).layoutParams=layoutParams
        }

        // Contacts, translation, the header and the settings icon open their screen only for a
        // logged-in user. The check runs inside each click, so it uses the login state at the
        // moment of the tap.
        requireView().findViewById<RelativeLayout>(R.id.contactlayout).setOnClickListener(object :OnClickListener{
            override fun onClick(v: View?) {
                if (!UserInfoUtils.isLogin(context)) {
                    startActivity(Intent(activity, LoginActivity::class.java))

                }else{
                    val intent=Intent(activity, ContactListActivity::class.java)
                    startActivity(intent)
                }
            }
        })
        // The four order shortcuts differ only in the ordertype string they pass to toOrderList:
        // 1, 2 and 5 here and below, and an empty string for allpay.
        requireView().findViewById<LinearLayout>(R.id.waitpay).setOnClickListener(object :OnClickListener{
            override fun onClick(v: View?) {
                toOrderList("1")
            }
        })
        requireView().findViewById<LinearLayout>(R.id.progresspay).setOnClickListener(object :OnClickListener{
            override fun onClick(v: View?) {
                toOrderList("2")
            }
        })
        requireView().findViewById<LinearLayout>(R.id.donepay).setOnClickListener(object :OnClickListener{
            override fun onClick(v: View?) {
                toOrderList("5")
            }
        })
        requireView().findViewById<LinearLayout>(R.id.allpay).setOnClickListener(object :OnClickListener{
            override fun onClick(v: View?) {
                toOrderList("")
            }
        })
        // The header and the settings icon lead to the same place, UserInfoActivity, once logged
        // in.
        requireView().findViewById<LinearLayout>(R.id.head).setOnClickListener(object : OnClickListener{
            override fun onClick(v: View?) {
                if (!UserInfoUtils.isLogin(context)) {
                    startActivity(Intent(activity, LoginActivity::class.java))
                }else{
                    startActivity(Intent(activity, UserInfoActivity::class.java))
                }
            }
        })
        requireView().findViewById<RelativeLayout>(R.id.translateLayout).setOnClickListener(object : OnClickListener{
            override fun onClick(v: View?) {
                if (!UserInfoUtils.isLogin(context)) {
                    startActivity(Intent(activity, LoginActivity::class.java))
                } else {
                    startActivity(Intent(activity, TranslateActivity::class.java))
                }
            }
        })
        // About is the one entry here that opens without a login check.
        requireView().findViewById<RelativeLayout>(R.id.aboutLayout).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(activity, AboutActivity::class.java))
            }
        })

        requireView().findViewById<ImageView>(R.id.setting).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (!UserInfoUtils.isLogin(context)) {
                    startActivity(Intent(activity, LoginActivity::class.java))
                } else {
                    startActivity(Intent(activity, UserInfoActivity::class.java))
                }
            }
        })



    }
    /**
     * Forwards type unchanged as the ordertype extra. A guest is sent to LoginActivity and the
     * type is dropped, so the chosen order tab is not carried through login.
     */
    fun toOrderList(type: String){
        if (!UserInfoUtils.isLogin(context)) {
            startActivity(Intent(activity, LoginActivity::class.java))
        }else{
            val intent=Intent(activity, OrderListActivity::class.java)
            intent.putExtra("ordertype",type)
            startActivity(intent)
        }
    }


}
