/*
 * Moves each emitted location result to the fragment's main dispatcher and shows one toast per
 * emission through LocationToastCoroutine.
 */
package com.drasalor.sunnyside.ui

import com.drasalor.sunnyside.domain.UserLocation
import kotlinx.coroutines.withContext

class LocationFlowCollector(private val fragment: MainFragment) : kotlinx.coroutines.flow.FlowCollector<Result<UserLocation>> {
    override suspend fun emit(value: Result<UserLocation>) {
        withContext(fragment.mainDispatcher) { LocationToastCoroutine(fragment, value).run() }
    }
}
