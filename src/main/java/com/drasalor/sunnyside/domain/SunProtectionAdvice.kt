/*
 * Lists the sun protection recommendations, pairing each with a string resource for its text and a
 * drawable resource for its icon.
 */
package com.drasalor.sunnyside.domain

import com.drasalor.sunnyside.R

/**
 * Possible types of sun protection
 */

enum class SunProtectionAdvice(val stringResId: Int, val drawableResId: Int) {
    SUNGLASSES(R.string.wear_sunglasses, R.drawable.ic_glasses),
    SUNSCREEN(R.string.wear_sunscreen, R.drawable.ic_sun_cream),
    SURFACES(R.string.avoid_direct_contact_surfaces, R.drawable.ic_direct_surface_heat),
    CLOTHING(R.string.wear_sun_protective_clothing, R.drawable.ic_top),
    SHADE(R.string.seek_shade, R.drawable.ic_umbrella),
    REDUCE(R.string.consider_time_outdoors, R.drawable.ic_time),
    MINIMIZE(R.string.minimize_outdoors, R.drawable.ic_ban_sun),
    AVOID(R.string.avoid_outdoors, R.drawable.ic_avoid),
    /**
     * ELSE has its own text and icon, separate from the eight specific recommendations.
     */
    ELSE(R.string.else_recommendation, R.drawable.ic_else)
}
