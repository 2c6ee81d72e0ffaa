/*
 * A fragment with no layout, state or arguments; newInstance just calls the no-argument
 * constructor, which fragment re-creation also needs.
 */
package com.fenvenor.haoche.ui.c.carbutler

import androidx.fragment.app.Fragment

/**
 * The car butler's "智能检测" (smart detection) tab. Nothing in the app fills it, so it shows an
 * empty page next to the violation inquiry tab.
 */
class IntelligentDetectionFragment : Fragment() {
    companion object {
        fun newInstance(): IntelligentDetectionFragment = IntelligentDetectionFragment()
    }
}
