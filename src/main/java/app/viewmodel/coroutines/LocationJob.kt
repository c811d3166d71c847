package app.viewmodel.coroutines

import bb.a_2
import com.drasalor.sunnyside.domain.LocationApi
import com.drasalor.sunnyside.domain.LocationSource
import com.drasalor.sunnyside.domain.Resource
import com.drasalor.sunnyside.domain.UserLocation
import com.drasalor.sunnyside.viewmodel.MainViewModel
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects viewModel.locationFlow into uvRequestState. When the flow completes, it cancels
 * viewModelJob, which belongs to the view model.
 */
class LocationJob(private val viewModel: MainViewModel) {

    private class LocationFlowCollector(private val viewModel: MainViewModel) :
        FlowCollector<Result<UserLocation>> {

        override suspend fun emit(value: Result<UserLocation>) {
            with(viewModel) {
                a_2.a(tag).a("Location flow ID: ${locationFlow.hashCode()} - emits $value")
                if (value.isSuccess) {
                    val userLocation = value.getOrThrow()
                    uvRequestState.value = Resource.Success(value)
                    // Stays true only for a location read from PROTOSTORE through the FIND API.
                    // Any other successful emission sets it to false.
                    isRefreshing.value =
                        userLocation.dataSource == LocationSource.PROTOSTORE && userLocation.locationApi == LocationApi.FIND
                    a_2.a(tag).a("fetchUvResults() locationFlow success")
                } else value.exceptionOrNull()?.let { throwable ->
                    a_2.a(tag).a("fetchUvResults() locationFlow failure")
                    // A null message becomes the text "null" here, not an empty string.
                    uvRequestState.value = Resource.Error(throwable.message.toString(), null)
                    a_2.a(tag).b(throwable)
                }
            }
        }

    }

    suspend fun run() {
        a_2.a(viewModel.tag).a("Location flow started in job ID: ${viewModel.viewModelJob.hashCode()}")
        // Suspends until the flow ends. The cancel below is reached only if collection completes
        // normally, not if collect throws.
        viewModel.locationFlow.collect(LocationFlowCollector(viewModel))
        a_2.a(viewModel.tag).a("locationJob Job cancel() invoked")
        viewModel.viewModelJob.cancel("Job cancel() invoked.")
    }

}
