package io.selsalio

import android.os.Handler
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView

/**
 * The WebView's part under Robolectric: a page the app loads starts and finishes loading afterwards,
 * as in a WebView, and each script the app runs in the page is kept and printed.
 */
@Implements(WebView::class)
class HostWebView : ShadowWebView() {
    @RealObject
    private lateinit var page: WebView

    @Implementation
    override fun loadUrl(url: String) {
        super.loadUrl(url)
        Handler(Looper.getMainLooper()).post {
            webViewClient.onPageStarted(page, url, null)
            webViewClient.onPageFinished(page, url)
        }
    }

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        super.evaluateJavascript(script, callback)
        scripts.add(script)
        println("page runs: $script")
    }

    companion object {
        val scripts = mutableListOf<String>()
    }
}
