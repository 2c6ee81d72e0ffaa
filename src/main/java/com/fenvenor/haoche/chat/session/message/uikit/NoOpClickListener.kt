/*
 * Click listener with an empty onClick, used to make a view consume taps.
 */
package com.fenvenor.haoche.chat.session.message.uikit

import android.view.View

internal class NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
