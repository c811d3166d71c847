/*
 * Collects the last-known-location flow for the host activity and toasts each result through
 * LocationFlowCollector.
 */
package com.drasalor.sunnyside.ui

class LocationLookupCoroutine(private val fragment: MainFragment) {
    suspend fun run() {
        fragment.locationResultRepository.getLastKnownLocation(fragment.requireActivity()).collect(
            LocationFlowCollector(
                fragment
            )
        )
    }
}
