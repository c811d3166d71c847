/*
 * Mutable holder for a single timestamp, wrapped as its own type.
 */
package com.drasalor.sunnyside.domain

import androidx.annotation.Keep

@Keep
data class Epoch(var timestamp: Long)
