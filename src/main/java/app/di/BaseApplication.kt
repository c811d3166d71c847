/*
 * Holds the app's dependency graph inside an ApplicationComponentManager. The manager builds
 * SunnySideComponent on its first generatedComponent call, and onCreate makes that call before the
 * superclass code runs.
 */
package app.di

import android.app.Application
import app.core.CoreModule
import app.modules.ApplicationModule
import app.work.WorkModule
import com.drasalor.sunnyside.SunnySideApplication
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Hilt base for the application. It owns SunnySideComponent, which Hilt's managers reach through
 * this GeneratedComponentManager, and injects the application before its onCreate runs.
 */
abstract class BaseApplication : Application(), GeneratedComponentManagerHolder {
    /**
     * The lambda passes this application to the context module. CoreModule is passed twice because
     * SunnySideComponent's constructor takes it in two places.
     */
    private val componentManager = ApplicationComponentManager {
        SunnySideComponent(
            ApplicationModule(),
            ApplicationContextModule(this),
            CoreModule(),
            CoreModule(),
            WorkModule()
        )
    }

    override fun componentManager(): ApplicationComponentManager = componentManager

    /**
     * Delegates to the manager, which keeps the component it built, so every caller receives the
     * same instance.
     */
    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate() {
        // The worker factory has to be in place before anything asks WorkManager for its
        // configuration.
        (generatedComponent() as AppComponentBase).inject(this as SunnySideApplication)
        // Runs after injection, so code that follows in Application.onCreate already sees the
        // injected members.
        super.onCreate()
    }
}
