// Stands in for com.google.android.libraries.places.api.model.TypeFilter (Places SDK).
package com.google.android.libraries.places.api.model;

/**
 * The library's enum also has ADDRESS, ESTABLISHMENT, GEOCODE and REGIONS.
 */
public enum TypeFilter {
    CITIES
}
