/*
 * Sealed timeline entry whose type code tells kinds apart; a UV result entry reports 1.
 */
package com.drasalor.sunnyside.domain

import androidx.annotation.Keep

sealed class ForecastTimelineItem {
    abstract val type: Int

    @Keep
    data class UvResultItem(val uvResult: UvResult) : ForecastTimelineItem() {
        val result: UvResult
            get() = uvResult

        override val type = 1
    }
}
