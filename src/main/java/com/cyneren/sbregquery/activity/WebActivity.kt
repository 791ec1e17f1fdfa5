/*
 * Shows a web page in an AgentWeb-managed view, loading the address passed in the "url" extra. The
 * view fills web_linear and uses AgentWeb's default progress indicator and clients. It is created
 * in onCreate and torn down in onDestroy.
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
import kotlinx.android.synthetic.main.online_consulting.*

class WebActivity : BaseFullCustomerActivity() {
    override fun getLayoutID(): Int {
        return R.layout.online_consulting
    }

    override fun setTitle(): String {
        return "尚标"
    }

    override fun showCustome(): Boolean {
        return false
    }

    // Stays empty when the intent carries no "url" extra, and the empty string is then passed to
    // go().
    var url = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getStringExtra("url") != null) {
            url= intent.getStringExtra("url")
        }

        // LayoutParams(-1, -1) is MATCH_PARENT in both directions, so the web view fills
        // web_linear.
        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(web_linear, LinearLayout.LayoutParams(-1, -1))
            .useDefaultIndicator()
            .setWebChromeClient(WebChromeClient())
            .setWebViewClient(WebViewClient())
            .createAgentWeb()
            .ready()
            .go(url)
        Log.d("SHANGWUURL","SHANGWUURL===="+"Message:"+url)
    }

    lateinit var mAgentWeb: AgentWeb

    override fun onDestroy() {
        // Lets AgentWeb release its web view before the activity itself is destroyed.
        mAgentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
    }


}
