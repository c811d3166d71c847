package app.di

import app.navigation.AboutInjector
import app.navigation.LocationOnboardingCallback
import app.navigation.MainFragmentCallback
import app.navigation.NavigationPickerCallback
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponent

/**
 * The fragment component: the view-model factory and the injectors of the fragments.
 */
abstract class FragmentComponentBase : FragmentComponent, GeneratedComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    AboutInjector,
    MainFragmentCallback,
    NavigationPickerCallback,
    LocationOnboardingCallback
