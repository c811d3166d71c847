/*
 * The host activity installs a Hilt-provided fragment factory, inflates its layout and hands
 * MainViewModel to the data binding. It then makes the binding toolbar the action bar and clears
 * its title.
 */
package com.drasalor.sunnyside.ui

import android.os.Bundle

import androidx.activity.viewModels
import app.navigation.BaseMainActivity

import com.drasalor.sunnyside.viewmodel.MainViewModel

import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.EntryPointAccessors

import app.databinding.MainActivityBinding

import di.SettingsProvider

@AndroidEntryPoint
class MainActivity : BaseMainActivity() {
    private lateinit var binding: MainActivityBinding

    private val className: String by lazy { javaClass.simpleName }

    val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // the fragment factory has to be set before the fragments are restored
        val settingsProvider: SettingsProvider =
            EntryPointAccessors.fromActivity(
                this,
                SettingsProvider::class.java
            )
        // The factory comes from a Hilt entry point, which lets fragments with constructor
        // arguments, such as the onboarding screen, be created and restored.
        supportFragmentManager.fragmentFactory = settingsProvider.fragmentFactory()
        super.onCreate(savedInstanceState)

        this.binding = MainActivityBinding.inflate(layoutInflater)
        this.setContentView(this.binding.root)

        // A lifecycle owner is needed for LiveData expressions in the layout to update.
        this.binding.lifecycleOwner = this
        this.binding.viewModel = this@MainActivity.viewModel
        this.setSupportActionBar(this.binding.toolbar)
        this.supportActionBar?.title = null
    }
}
