package app.viewmodel.coroutines

import bb.a_2
import com.drasalor.sunnyside.domain.Resource
import com.drasalor.sunnyside.domain.UserLocation
import com.drasalor.sunnyside.viewmodel.MainViewModel
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects userLocationResultFlow into uvRequestState, then cancels viewModelJob. Unlike
 * LocationJob, it never changes isRefreshing.
 */
class ProtoStoreJob(private val viewModel: MainViewModel) {

    private class ProtoStoreFlowCollector(private val viewModel: MainViewModel) :
        FlowCollector<Result<UserLocation>> {

        override suspend fun emit(value: Result<UserLocation>) {
            with(viewModel) {
                a_2.a(tag).a("Proto flow ID: ${userLocationResultFlow.hashCode()} - emits $value")
                if (value.isSuccess) {
                    uvRequestState.value = Resource.Success(value)
                    a_2.a(tag).a("fetchUvResults() protoStoreLocationFlow success")
                } else value.exceptionOrNull()?.let { throwable ->
                    a_2.a(tag).a("fetchUvResults() protoStoreLocationFlow failure")
                    // A null message falls back to "unknown error", and that same text is both the
                    // error state and what is passed to a_2.
                    val errorMessage = throwable.message ?: "unknown error"
                    uvRequestState.value = Resource.Error(errorMessage, null)
                    a_2.a(tag).a(errorMessage)
                }
            }
        }
    }

    suspend fun run() {
        a_2.a(viewModel.tag).a("Proto flow started in job ID: ${viewModel.viewModelJob.hashCode()}")
        // The cancel below runs only after this flow completes normally.
        viewModel.userLocationResultFlow.collect(ProtoStoreFlowCollector(viewModel))
        a_2.a(viewModel.tag).a("protostore Job cancel() invoked")
        viewModel.viewModelJob.cancel("Job cancel() invoked.")
    }

}
