/*
 * Dialog button listener whose click does nothing, so pressing it only closes the dialog.
 */
package com.fenvenor.haoche.ui.common.bind

import android.content.DialogInterface

object NoOpClickListener : DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface?, p1: Int) {}
}
