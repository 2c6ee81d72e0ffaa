/*
 * Handles the disagree button by calling onDisagree only; the dialog stays open and the stored
 * flag is unchanged.
 */
package com.fenvenor.haoche.util

import android.content.Context
import android.view.View

class DisagreeClickListener(
    context: Context,
    title: String,
    html: String,
    private val callback: PrivacyDialog.PrivacyCallback?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        callback?.run { this.onDisagree() }
    }
}
