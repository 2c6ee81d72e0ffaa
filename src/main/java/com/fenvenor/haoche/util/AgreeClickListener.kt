/*
 * Handles the agree button: it dismisses the shared privacy dialog, records that the agreement
 * needn't show again, then calls onAgree if there is a callback.
 */
package com.fenvenor.haoche.util

import android.content.Context
import android.view.View

class AgreeClickListener(
    context: Context,
    tittle: String,
    html: String,
    private val callback: PrivacyDialog.PrivacyCallback?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        PrivacyDialog.dialog?.dismiss()
        setShowPrivacyAgreement(false)
        callback?.run {
            this.onAgree()
        }
    }
}
