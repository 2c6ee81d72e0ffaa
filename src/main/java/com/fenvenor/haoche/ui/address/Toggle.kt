/*
 * Flips a TextView's selected state each time it is invoked.
 */
package com.fenvenor.haoche.ui.address

import android.widget.TextView

internal object Toggle : Function1<TextView, Unit> {
    override fun invoke(tv: TextView) {
        tv.isSelected = !tv.isSelected
    }
}
