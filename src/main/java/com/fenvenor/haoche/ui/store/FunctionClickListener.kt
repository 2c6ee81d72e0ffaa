/*
 * Adapts a Kotlin lambda to View.OnClickListener, passing the clicked view straight through.
 */
package com.fenvenor.haoche.ui.store

import android.view.View

 class FunctionClickListener (private val callback: (view:View)->Unit): View.OnClickListener {
    override fun onClick(view: View) {
        callback(view)
    }
}
