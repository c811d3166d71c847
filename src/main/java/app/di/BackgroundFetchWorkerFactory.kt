/*
 * Builds a BackgroundFetchWorker whenever WorkManager asks for one through this assisted factory.
 */
package app.di

import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.work.WorkerParameters
import app.modules.ProvidersHelper
import com.drasalor.sunnyside.work.BackgroundFetchWorker

/**
 * Builds BackgroundFetchWorker with its dependencies from the component; prefsStore is a new
 * instance for each worker.
 */
class BackgroundFetchWorkerFactory(
    val sunnySideComponent: SunnySideComponent
) : WorkerAssistedFactory<BackgroundFetchWorker> {

    /**
     * Reads each dependency from the component at call time. The dispatcher comes from the
     * component's dispatcherModule through ProvidersHelper. The argument order must follow
     * BackgroundFetchWorker's constructor.
     */
    override fun create(appContext: Context, params: WorkerParameters): BackgroundFetchWorker {
        return BackgroundFetchWorker(
            appContext,
            params,
            sunnySideComponent.uvResultRepository.get(),
            sunnySideComponent.locationResultRepository.get(),
            sunnySideComponent.createPrefsStore(),
            ProvidersHelper.ioDispatcher(sunnySideComponent.dispatcherModule),
            sunnySideComponent.cancelTokenSource.get()
        )
    }
}
