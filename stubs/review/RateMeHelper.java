// Stand-in for the Google Play in-app review flow, which is not served here: the request is logged.
package review;

import android.app.Activity;

import timber.log.Timber;

public final class RateMeHelper {
    private RateMeHelper() {
    }

    public static void requestReview(Activity activity) {
        Timber.tag("RateMeHelper").i("In-app review requested from %s", activity);
    }
}
