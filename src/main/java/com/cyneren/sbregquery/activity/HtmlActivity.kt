/*
 * Online consultation page: it reads an optional viewtitle extra, falling back to "tab", and
 * records a "consult" analytics event tagged with it. It then loads the URL that
 * ResUtils.getshangwuurl derives from that value into an AgentWeb view inside web_linear. The
 * AgentWeb instance is created in onCreate, and its web lifecycle is shut down in onDestroy.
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
import com.cyneren.sbregquery.util.DateUtils
import com.cyneren.sbregquery.util.ResUtils
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

//在线咨询
class HtmlActivity : BaseFullCustomerActivity() {

    override fun getLayoutID(): Int {
        return R.layout.online_consulting
    }

    override fun setTitle(): String {
        return "在线咨询"
    }

    override fun showCustome(): Boolean {
        return false
    }

    lateinit var mAgentWeb: AgentWeb
    var viewtitle: String = "tab"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getStringExtra("viewtitle") != null) {
            viewtitle = intent.getStringExtra("viewtitle")
        }

        // The event carries the location tag, the current time, the channel type and the stored
        // user mobile.
        val map = HashMap<String, String>()
        map.put("loc", viewtitle)
        map["time"] = DateUtils.getCurrentDateTime()
        map["from"] = ResUtils.getChannalType(this)
        map["phone"] = ResUtils.getUmengUserMobile(this)
        MobclickAgent.onEvent(this, "consult", map)

        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById<LinearLayout>(R.id.web_linear), LinearLayout.LayoutParams(-1, -1)) //传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams ,第一个参数和第二个参数应该对应。
                .useDefaultIndicator()
                .setWebChromeClient(WebChromeClient())
                .setWebViewClient(WebViewClient())
                .createAgentWeb()
                .ready()
                .go(ResUtils.getshangwuurl(this, viewtitle))

        // The URL is derived again here rather than reused, so the logged value matches the loaded
        // one only while getshangwuurl returns the same result for the same input.
        Log.d("SHANGWUURL", "SHANGWUURL====Message:" + ResUtils.getshangwuurl(this, viewtitle))

    }

    override fun onDestroy() {
        mAgentWeb.webLifeCycle.onDestroy() //释放资源
        super.onDestroy()
    }
}
