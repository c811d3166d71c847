/*
 * Turns each Result from the view model's locationFlow into UV request state, and cancels the view
 * model's job once that flow finishes. run() is the entry point. It passes a private collector to
 * collect, and the collector writes uvRequestState and isRefreshing on the shared MainViewModel.
 */
package app.viewmodel.coroutines

import timber.log.Timber
import com.drasalor.sunnyside.domain.LocationApi
import com.drasalor.sunnyside.domain.LocationSource
import com.drasalor.sunnyside.domain.Resource
import com.drasalor.sunnyside.domain.UserLocation
import com.drasalor.sunnyside.viewmodel.MainViewModel
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class LocationJob(private val viewModel: MainViewModel) {

    private class LocationFlowCollector(private val viewModel: MainViewModel) :
        FlowCollector<Result<UserLocation>> {

        override suspend fun emit(value: Result<UserLocation>) {
            // Switching to mainDispatcher before touching the view model's state keeps every write
            // to these values on that one dispatcher.
            withContext(viewModel.mainDispatcher) { with(viewModel) {
                Timber.tag(tag).d("Location flow ID: ${locationFlow.hashCode()} - emits $value")
                if (value.isSuccess) {
                    val userLocation = value.getOrThrow()
                    // The Success state wraps the whole Result, not the unwrapped UserLocation.
                    uvRequestState.value = Resource.Success(value)
                    // Refreshing is set only for a location that came from PROTOSTORE through the
                    // FIND api. Any other pair clears it, for example a PROTOSTORE location from
                    // another api.
                    isRefreshing.value =
                        userLocation.dataSource == LocationSource.PROTOSTORE && userLocation.locationApi == LocationApi.FIND
                    Timber.tag(tag).d("fetchUvResults() locationFlow success")
                } else value.exceptionOrNull()?.let { throwable ->
                    Timber.tag(tag).d("fetchUvResults() locationFlow failure")
                    // If the throwable has no message, toString() on the null gives the literal
                    // text "null" as the error message.
                    uvRequestState.value = Resource.Error(throwable.message.toString(), null)
                    Timber.tag(tag).e(throwable)
                }
            } }
        }

    }

    suspend fun run() {
        Timber.tag(viewModel.tag).d("Location flow started in job ID: ${viewModel.viewModelJob.hashCode()}")
        // collect suspends until the flow completes, so the cancel below runs only after the last
        // emission has been handled.
        viewModel.locationFlow.collect(LocationFlowCollector(viewModel))
        Timber.tag(viewModel.tag).d("locationJob Job cancel() invoked")
        viewModel.viewModelJob.cancel("Job cancel() invoked.")
    }

}
