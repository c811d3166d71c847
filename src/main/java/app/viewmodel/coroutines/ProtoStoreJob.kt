/*
 * Collects the view model's userLocationResultFlow and turns each emitted Result into a Success or
 * Error in uvRequestState, written on mainDispatcher. The view model's job is cancelled once the
 * flow completes. Unlike the location collector, this one never touches isRefreshing.
 */
package app.viewmodel.coroutines

import timber.log.Timber
import com.drasalor.sunnyside.domain.Resource
import com.drasalor.sunnyside.domain.UserLocation
import com.drasalor.sunnyside.viewmodel.MainViewModel
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ProtoStoreJob(private val viewModel: MainViewModel) {

    private class ProtoStoreFlowCollector(private val viewModel: MainViewModel) :
        FlowCollector<Result<UserLocation>> {

        override suspend fun emit(value: Result<UserLocation>) {
            withContext(viewModel.mainDispatcher) { with(viewModel) {
                Timber.tag(tag).d("Proto flow ID: ${userLocationResultFlow.hashCode()} - emits $value")
                if (value.isSuccess) {
                    // Success keeps the whole Result rather than the unwrapped UserLocation.
                    uvRequestState.value = Resource.Success(value)
                    Timber.tag(tag).d("fetchUvResults() protoStoreLocationFlow success")
                } else value.exceptionOrNull()?.let { throwable ->
                    Timber.tag(tag).d("fetchUvResults() protoStoreLocationFlow failure")
                    // A null message falls back to "unknown error", and that same text is both the
                    // error state and what is passed to Timber.
                    val errorMessage = throwable.message ?: "unknown error"
                    uvRequestState.value = Resource.Error(errorMessage, null)
                    Timber.tag(tag).d(errorMessage)
                }
            } }
        }
    }

    suspend fun run() {
        Timber.tag(viewModel.tag).d("Proto flow started in job ID: ${viewModel.viewModelJob.hashCode()}")
        // collect returns only when userLocationResultFlow completes. Only then is viewModelJob
        // cancelled, which cancels every coroutine running under that job.
        viewModel.userLocationResultFlow.collect(ProtoStoreFlowCollector(viewModel))
        Timber.tag(viewModel.tag).d("protostore Job cancel() invoked")
        viewModel.viewModelJob.cancel("Job cancel() invoked.")
    }

}
