/*
 * Collects user-location results from one of two view-model flows and publishes each into
 * uvRequestState, as an error or a success, on the main dispatcher. It logs every emission along
 * the way. The class is itself a suspend lambda, so it can be given straight to launch; invoke
 * ignores the launching scope and runs everything inside the context of the scope given at
 * construction. Once the chosen flow completes, it cancels viewModelJob.
 */
package app.viewmodel.coroutines

import app.logging.Logger
import com.drasalor.sunnyside.domain.LocationApi
import com.drasalor.sunnyside.domain.LocationSource
import com.drasalor.sunnyside.domain.Resource
import com.drasalor.sunnyside.domain.UserLocation
import com.drasalor.sunnyside.viewmodel.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext

class GetUserLocationCoroutine(
        private val scope: CoroutineScope,
        private val viewModel: MainViewModel,
        private val useProtoStore: Boolean?
) : suspend (CoroutineScope) -> Unit {
    /** Lets the class be passed as a launch block. */
    override suspend fun invoke(launchScope: CoroutineScope) = run()

    suspend fun run() {
        Logger.forTag(viewModel.tag).log("getUserLocation()")
        withContext(scope.coroutineContext) {
            // Only an explicit true reads userLocationResultFlow; both false and null take the
            // locationFlow branch.
            if (useProtoStore == true) {
                //fetches from datastore
                viewModel.userLocationResultFlow.collect {
                    Logger.forTag(viewModel.tag)
                            .log("Proto flow ID: ${viewModel.locationFlow.hashCode()} - emits $it")


                    // A failed Result is published as Resource.Error carrying the exception
                    // message, or "unknown error" when the message is null, and the rest of this
                    // emission is skipped.
                    if (it.isFailure) {
                        val error = it.exceptionOrNull()
                        error?.let { error ->
                            withContext(viewModel.mainDispatcher) {
                                viewModel.uvRequestState.value =
                                        Resource.Error("${error.message ?: "unknown error"}", null)
                            }

                            Logger.forTag(viewModel.tag)
                                    .log("getUserLocation() location fetch failed: ${error.message}")
                        }
                        // This leaves only the current emission's lambda, so collection continues
                        // with the next value.
                        return@collect
                    }

                    // Failures have already returned above, so getOrThrow only unwraps a success
                    // here.
                    val userData: UserLocation = it.getOrThrow()

                    withContext(viewModel.mainDispatcher) {
                        // The location is wrapped twice, first in a Result and then in
                        // Resource.Success.
                        viewModel.uvRequestState.value = Resource.Success(Result.success(userData))
                    }

                    Logger.forTag(viewModel.tag)
                            .log("getUserLocation() protoStoreLocationFlow fetch success")
                    Logger.forTag(viewModel.tag)
                            .log("Name = ${userData.cityName}. Source = ${userData.dataSource}. Lat = ${userData.coordinates.first}. Lon = ${userData.coordinates.second}")



                }
            } else {
                viewModel.locationFlow.collect {
                    Logger.forTag(viewModel.tag)
                            .log("Location flow ID: ${viewModel.locationFlow.hashCode()} - emits $it")

                    if (it.isFailure) {
                        val error = it.exceptionOrNull()

                        error?.let { error ->
                            withContext(viewModel.mainDispatcher) {
                                viewModel.uvRequestState.value =
                                        Resource.Error("${error.message ?: "unknown error"}", null)
                            }
                            Logger.forTag(viewModel.tag)
                                    .log("getUserLocation() locationFlow failed: ${error.message}")
                        }

                        return@collect
                    }

                    val userData: UserLocation = it.getOrThrow()

                    withContext(viewModel.mainDispatcher) {
                        viewModel.uvRequestState.value = Resource.Success(Result.success(userData))
                    }

                    // This is true only for locations whose source is PROTOSTORE and whose API is
                    // FIND. For example, PROTOSTORE with any other API sets it to false.
                    viewModel.isRefreshing.value = userData.dataSource == LocationSource.PROTOSTORE && userData.locationApi == LocationApi.FIND
                    Logger.forTag(viewModel.tag)
                            .log("getUserLocation() locationFlow success")
                    Logger.forTag(viewModel.tag)
                            .log("Name = ${userData.cityName}. Source = ${userData.dataSource}. Lat = ${userData.coordinates.first}. Lon = ${userData.coordinates.second}")
                }
            }

            //this cancels the job once collecting from the flow finishes
            Logger.forTag(viewModel.tag).log("Job cancel() invoked")
            // This line runs only after collect returns, which means the flow has completed. A
            // flow that never completes leaves viewModelJob uncancelled.
            viewModel.viewModelJob.cancel("Job cancel() invoked.")
        }
    }
}
