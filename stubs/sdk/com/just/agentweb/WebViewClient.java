// Stand-in for AgentWeb's WebViewClient, which no registry serves: a plain android.webkit
// WebViewClient; as the WebView's client it keeps the links a page opens inside that WebView.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
