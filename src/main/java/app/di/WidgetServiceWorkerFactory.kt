/*
 * Builds a WidgetServiceWorker for WorkManager, with the UV repository and a prefs store taken
 * from the component.
 */
package app.di

import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.work.WorkerParameters
import com.drasalor.sunnyside.work.WidgetServiceWorker

/**
 * Builds WidgetServiceWorker with its dependencies from the component; prefsStore is a new
 * instance for each worker.
 */
class WidgetServiceWorkerFactory(
    val sunnySideComponent: SunnySideComponent
) : WorkerAssistedFactory<WidgetServiceWorker> {

    /**
     * Apart from the context and params, only two dependencies are passed. Their order must follow
     * WidgetServiceWorker's constructor.
     */
    override fun create(appContext: Context, params: WorkerParameters): WidgetServiceWorker {
        return WidgetServiceWorker(
            appContext,
            params,
            sunnySideComponent.uvResultRepository.get(),
            sunnySideComponent.createPrefsStore()
        )
    }
}
