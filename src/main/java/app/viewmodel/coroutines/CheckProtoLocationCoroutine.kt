/*
 * Collects the view model's stored user-location flow, and for each emitted value picks one of two
 * handlers by its apiId, running the handler in the view model's coroutine context.
 */
package app.viewmodel.coroutines

import com.drasalor.sunnyside.protostore.UserLocationProto
import com.drasalor.sunnyside.viewmodel.MainViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class CheckProtoLocationCoroutine(private val viewModel: MainViewModel) {
    suspend fun checkProtoLocation() {
        // The call suspends for as long as the flow keeps emitting.
        viewModel.protoStore.userLocationProto.collect(CheckProtoLocationCollector(viewModel))
    }

    private class CheckProtoLocationCollector(private val viewModel: MainViewModel) : FlowCollector<UserLocationProto> {
        override suspend fun emit(value: UserLocationProto) {
            // An apiId of 1 picks handleSearchApi; any other value, including 0, picks
            // handleOtherApi.
            when (value.apiId) {
                1 -> {
                    withContext(viewModel.coroutineContext) {
                        handleSearchApi(viewModel)
                    }
                }
                else -> {
                    withContext(viewModel.coroutineContext) {
                        handleOtherApi(viewModel)
                    }
                }
            }
        }
    }
}
