/*
 * Reads the bundled HTML page from a raw resource into a string and shows it in the WebView, so
 * the policy needs no network.
 */
package com.galtabex.photoeditorbeautiful.setting

import android.os.Bundle
import android.webkit.WebView
import app.editor.base.BaseActivity
import com.galtabex.photoeditorbeautiful.R

/** Shows the privacy policy page (shipped with the app) in a WebView. */
class PolicyWebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_policy_web_view)
        // use closes the reader after readText, whether or not the read succeeds.
        val page = resources.openRawResource(R.raw.privacy_policy).bufferedReader().use { it.readText() }
        (findCachedView(R.id.wv_policy) as WebView).loadDataWithBaseURL(null, page, "text/html", "utf-8", null)
    }
}
