/*
 * Intercepts links in the privacy dialog's page. A link whose URL contains AGREEMENT_USER opens
 * agreement type 1, and one containing AGREEMENT_SECRECY opens type 2, both through showAgreement
 * instead of loading in the dialog. Both overloads of shouldOverrideUrlLoading apply the same
 * checks, so either callback gives the same result. Any other link, and a null URL, goes to the
 * default handling.
 */
package com.fenvenor.haoche.util

import android.content.Context
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class AgreementWebViewClient(
    private val context: Context,
    title: String,
    html: String,
    private val callback: PrivacyDialog.PrivacyCallback?
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        url?.run {
            // AGREEMENT_USER is checked first; a URL ending in "agreementType=AGREEMENT_SECRECY"
            // doesn't contain it, so it falls to the second branch and opens type 2.
            if (this.contains("AGREEMENT_USER")) {
                showAgreement(context, 1)
                // Returning true stops the web view from navigating, so the dialog keeps showing
                // its summary text.
                return true
            } else if (this.contains("AGREEMENT_SECRECY")) {
                showAgreement(context, 2)
                return true
            }
        }
        return super.shouldOverrideUrlLoading(view, url)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // A null request skips the checks and goes straight to the default handling.
        request?.run {
            if (this.url.toString().contains("AGREEMENT_USER")) {
                showAgreement(context, 1)
                return true
            } else if (this.url.toString().contains("AGREEMENT_SECRECY")) {
                showAgreement(context, 2)
                return true
            }
        }
        return super.shouldOverrideUrlLoading(view, request)
    }
}
