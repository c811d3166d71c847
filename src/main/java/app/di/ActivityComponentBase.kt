package app.di

import app.navigation.MainActivityInjector
import app.widget.BaseWidgetConfigureActivityInjector
import app.widget.CurrentUVWidgetConfigureActivityInjector
import app.widget.ForecastWidgetConfigureActivityInjector
import app.widget.IconWidgetConfigureActivityInjector
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent
import di.SettingsProvider

/**
 * The activity component: the view-model factory, the fragment component builder, the fragment
 * factory MainActivity installs, and the injectors of the activities.
 */
abstract class ActivityComponentBase : ActivityComponent, GeneratedComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    SettingsProvider,
    MainActivityInjector,
    BaseWidgetConfigureActivityInjector,
    CurrentUVWidgetConfigureActivityInjector,
    ForecastWidgetConfigureActivityInjector,
    IconWidgetConfigureActivityInjector
