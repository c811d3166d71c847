package app.oblanex;

/**
 * Parcel helper of the asset-pack binder; the proxy reads token before writing its bundles.
 */
public final class ParcelHelper {
    public static int token;
}
