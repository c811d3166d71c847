package api.factory;

import v7.e_2;

/**
 * Marker interface that adds no members to e_2.
 */
public interface DataMarker extends e_2 {}
