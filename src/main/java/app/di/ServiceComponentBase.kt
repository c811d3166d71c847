package app.di

import app.widget.BackgroundUpdateServiceInjector
import app.widget.WidgetServiceInjector
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.internal.GeneratedComponent

/**
 * The service component: the injectors of the two services.
 */
abstract class ServiceComponentBase : ServiceComponent, GeneratedComponent,
    BackgroundUpdateServiceInjector,
    WidgetServiceInjector
