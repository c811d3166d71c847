/*
 * Each handler wraps one job class around the view model and runs it.
 */
package app.viewmodel.coroutines

import com.drasalor.sunnyside.viewmodel.MainViewModel

/**
 * A place chosen through search (apiId 1) is read back from the proto store.
 */
suspend fun handleSearchApi(viewModel: MainViewModel) {
    ProtoStoreJob(viewModel).run()
}

/**
 * Any other location is looked up again through the location repository.
 */
suspend fun handleOtherApi(viewModel: MainViewModel) {
    LocationJob(viewModel).run()
}
