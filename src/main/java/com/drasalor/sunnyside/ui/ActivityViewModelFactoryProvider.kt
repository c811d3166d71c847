/*
 * Returns the host activity's default ViewModel factory; requireActivity throws while the fragment
 * is detached.
 */
package com.drasalor.sunnyside.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment) {
    fun get(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
