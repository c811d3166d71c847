/*
 * Returns the host activity's ViewModelStore, so view models kept there outlive this fragment.
 */
package com.drasalor.sunnyside.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) {
    fun get(): ViewModelStore = fragment.requireActivity().viewModelStore
}
