package v0

import app.core.CoreModule
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The main-dispatcher provider of CoreModule, under the short name SunnySideComponent calls it by.
 */
object c_2 {

    fun a(module: CoreModule): CoroutineDispatcher = module.mainDispatcher()
}
