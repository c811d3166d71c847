/*
 * Thin wrappers that generated code calls to get the dispatchers and the application context from
 * module instances.
 */
package app.modules

import android.content.Context
import app.core.CoreModule
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Static provider methods SunnySideComponent calls with its modules.
 */
object ProvidersHelper {

    fun ioDispatcher(module: CoreModule): CoroutineDispatcher = module.ioDispatcher()

    fun mainDispatcher(module: CoreModule): CoroutineDispatcher = module.mainDispatcher()

    /**
     * Goes through Hilt's generated factory for ApplicationContextModule instead of calling the
     * module directly.
     */
    fun applicationContext(module: ApplicationContextModule): Context =
        ApplicationContextModule_ProvideContextFactory.provideContext(module)
}
