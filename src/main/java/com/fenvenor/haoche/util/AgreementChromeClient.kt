/*
 * A WebChromeClient with no overrides, set on the privacy dialog's web view.
 */
package com.fenvenor.haoche.util

import com.tencent.smtt.sdk.WebChromeClient

class AgreementChromeClient : WebChromeClient()
