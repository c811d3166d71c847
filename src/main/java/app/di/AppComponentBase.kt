/*
 * Declares every entry point the application-level component must expose. BaseApplication casts
 * the generated component to this type to inject the application. Hilt's managers cast the same
 * object to the builder entry points to make retained and service components. The widget providers
 * cast it to their own injector interfaces.
 */
package app.di

import app.widget.BaseWidgetProviderInjector
import app.widget.CurrentUVWidgetProviderInjector
import app.widget.DiagnosticsWidgetProviderInjector
import app.widget.ForecastWidgetProviderInjector
import app.widget.IconWidgetProviderInjector
import com.drasalor.sunnyside.SunnySideApplication
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponent

/**
 * The application-level component as Hilt's managers and the widget providers see it: the
 * builders of the retained and service components, and the injectors of the application and the
 * widget providers.
 */
abstract class AppComponentBase : GeneratedComponent,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    BaseWidgetProviderInjector,
    IconWidgetProviderInjector,
    DiagnosticsWidgetProviderInjector,
    CurrentUVWidgetProviderInjector,
    ForecastWidgetProviderInjector {

    /**
     * BaseApplication.onCreate calls this before super.onCreate, so the application's members are
     * set before its own startup code reads them.
     */
    abstract fun inject(application: SunnySideApplication)
}
