/*
 * Returns the fragment's arguments, failing with IllegalStateException through error() when none
 * were set.
 */
package com.drasalor.sunnyside.ui

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(private val fragment: Fragment) {
    fun get(): Bundle = fragment.arguments ?: error("Fragment ${fragment} has null arguments")
}
