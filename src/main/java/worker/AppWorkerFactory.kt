/*
 * Supplies WorkManager with workers built through assisted factories, held in a map keyed by the
 * worker's class name.
 */
package worker

import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Provider

/**
 * WorkManager's factory for the app's workers: it looks the worker's class name up in the map of
 * assisted factories the component builds. Unknown names return null, so WorkManager falls back
 * to its default reflective creation.
 */
class AppWorkerFactory(
    private val workerFactories: Map<String, Provider<Any>>
) : WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? {
        val factoryProvider = workerFactories[workerClassName] ?: return null
        // The provider is asked for its factory on every call, and the cast throws
        // ClassCastException if a map entry holds anything else.
        return (factoryProvider.get() as WorkerAssistedFactory<*>).create(appContext, workerParameters)
    }
}
