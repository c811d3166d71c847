/*
 * Single accessor an activity implements to supply its FragmentFactory.
 */
package di

import androidx.fragment.app.FragmentFactory

/**
 * Activity entry point for the fragment factory MainActivity installs before its fragments are
 * restored.
 */
interface SettingsProvider {
    fun fragmentFactory(): FragmentFactory
}
