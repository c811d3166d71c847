package app.di

import app.navigation.AboutInjector
import app.navigation.LocationOnboardingInjector
import app.navigation.MainFragmentInjector
import app.navigation.NavigationPickerInjector
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponent

/**
 * The fragment component: the view-model factory and the injectors of the fragments.
 */
abstract class FragmentComponentBase : FragmentComponent, GeneratedComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    AboutInjector,
    MainFragmentInjector,
    NavigationPickerInjector,
    LocationOnboardingInjector
