/*
 * Two static lookups of the installed app's own package, each falling back to a fixed value when
 * the package manager cannot find it.
 */
package changelog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Reads the installed app's version from the package manager.
 */
public final class ChangelogUtils {

    /**
     * Only static methods; the private constructor keeps the class from being instantiated.
     */
    private ChangelogUtils() {
    }

    /**
     * The app's versionCode, or -1 when the package cannot be read.
     */
    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * The app's versionName, the argument of the default changelog title; "" when it cannot be
     * read.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName is null when the manifest declares none, and that case also becomes an
            // empty string.
            return info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
