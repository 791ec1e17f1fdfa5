/*
 * Contract page that shows whatever URL arrives in the url extra, in an AgentWeb view inside
 * web_linear. It uses the same layout as the consultation page but records no analytics event.
 */
package com.cyneren.sbregquery.activity

import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.cyneren.sbregquery.R
import com.cyneren.sbregquery.base.BaseFullCustomerActivity

//商标合同
class HtmlContractActivity : BaseFullCustomerActivity() {

    override fun getLayoutID(): Int {
        return R.layout.online_consulting
    }

    override fun setTitle(): String {
        return "商标服务合同"
    }

    override fun showCustome(): Boolean {
        return false
    }

    lateinit var mAgentWeb: AgentWeb
    var url: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the extra is absent, url keeps its empty default and is still passed to go().
        if (intent.getStringExtra("url") != null)
            url = intent.getStringExtra("url")

        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById<LinearLayout>(R.id.web_linear), LinearLayout.LayoutParams(-1, -1)) //传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应。
                .useDefaultIndicator()
                .setWebChromeClient(WebChromeClient())
                .setWebViewClient(WebViewClient())
                .createAgentWeb()
                .ready()
                .go(url)

        Log.d("SHANGWUURL", "SHANGWUURL====Message:" + url)

    }

    /**
     * mAgentWeb is assigned in onCreate, so this relies on onCreate having completed. The web
     * lifecycle is closed before the activity's own teardown.
     */
    override fun onDestroy() {
        mAgentWeb.webLifeCycle.onDestroy() //释放资源
        super.onDestroy()
    }


}
