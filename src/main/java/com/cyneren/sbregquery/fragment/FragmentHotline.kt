/*
 * Shows a web page in an AgentWeb view inside web_linear, loading the URL returned by
 * ResUtils.getshangwuurl(activity, "tab"). The view is built in onActivityCreated, reloaded at
 * that URL each time the fragment is shown again, and destroyed in onDestroyView. Both of those
 * later calls read the lateinit mAgentWeb, so they rely on onActivityCreated having run first.
 */
package com.cyneren.sbregquery.fragment

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.util.ResUtils
import com.shangbiao2.a86sblibrary.base.BaseFragment

class FragmentHotline : BaseFragment() {
    lateinit var mAgentWeb: AgentWeb

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_hotline,null,false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (Build.VERSION.SDK_INT >= 21)
        {
            // 针对5.0以上的版本动态调整其高度
            var layoutParams =
                requireView().findViewById<View>(R.id.v_status).getLayoutParams()

            layoutParams.height = statusBarHeight
            requireView().findViewById<View>(R.id.v_status).setLayoutParams(layoutParams)
        }
        // The -1, -1 params are MATCH_PARENT, so the web view fills web_linear.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(requireView().findViewById<LinearLayout>(R.id.web_linear), LinearLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件。
                .useDefaultIndicator()// 使用默认进度条
                .setWebChromeClient(WebChromeClient()) //设置WebChromeClient对象
                .setWebViewClient(WebViewClient()) //设置WebViewClient对象
                .createAgentWeb()//创建AgentWeb。
                .ready()//设置 WebSettings。
                .go(ResUtils.getshangwuurl(activity,"tab"))


    }

    override fun onDestroyView() {
        // Releases the web view together with the fragment's view.
        mAgentWeb.webLifeCycle.onDestroy()
        super.onDestroyView()
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(hidden){
            //隐藏时执行
        }else{
            //显示时执行
            Log.d("onHiddenChanged", "onHiddenChanged====Message:$hidden")
            // Each reshow reloads the start URL, so any navigation done inside the page is lost.
            mAgentWeb.webCreator.webView.loadUrl(ResUtils.getshangwuurl(activity,"tab"))
        }
    }
}
