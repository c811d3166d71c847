/*
 * Acts on a dialog click in the location permission flow. It uses values fixed at construction: a
 * background-location flag, an optional callback and an optional launch request. The click either
 * runs the callback or launches the request's intent, and then the dialog is dismissed.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.drasalor.sunnyside.ui.LocationOnboardingFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LocationPermissionClickListener implements DialogInterface.OnClickListener {
    public final int index;
    /**
     * Boxed so that it can be null; only Boolean.TRUE selects the callback, so both null and FALSE
     * take the launch path.
     */
    public final Boolean backgroundLocation;
    public final Function0<Unit> callback;
    /**
     * Supplies the launcher, which may be null, and the intent handed to it; a null request skips
     * the launch entirely.
     */
    public final LocationOnboardingFragment.ActivityLaunchRequest launchRequest;

    public LocationPermissionClickListener(Boolean backgroundLocation, Function0<Unit> callback, LocationOnboardingFragment.ActivityLaunchRequest launchRequest, int index) {
        this.index = index;
        this.backgroundLocation = backgroundLocation;
        this.callback = callback;
        this.launchRequest = launchRequest;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both branches are identical, so index does not change behaviour. When backgroundLocation
        // equals TRUE, callback runs. Otherwise the onboarding intent is launched if a request and
        // launcher exist. A missing callback or launcher does nothing, but the dialog is always
        // dismissed.
        switch (this.index) {
            case 0: {
                Boolean backgroundLocation = this.backgroundLocation;
                Function0<Unit> callback = this.callback;
                LocationOnboardingFragment.ActivityLaunchRequest launchRequest = this.launchRequest;
                // Intrinsics.areEqual compares with null-safe equality, so a null
                // backgroundLocation compares false here instead of throwing.
                if (Intrinsics.areEqual(backgroundLocation, Boolean.TRUE)) {
                    if (callback != null) {
                        callback.invoke();
                    }
                } else if (launchRequest != null) {
                    ActivityResultLauncher<Intent> launcher = launchRequest.getLauncher();
                    if (launcher != null) {
                        // Passing null as the second argument launches without any
                        // ActivityOptionsCompat.
                        launcher.launch(launchRequest.getIntent(), null);
                    }
                }
                dialog.dismiss();
                break;
            }
            default: {
                Boolean backgroundLocation = this.backgroundLocation;
                Function0<Unit> callback = this.callback;
                LocationOnboardingFragment.ActivityLaunchRequest launchRequest = this.launchRequest;
                if (Intrinsics.areEqual(backgroundLocation, Boolean.TRUE)) {
                    if (callback != null) {
                        callback.invoke();
                    }
                } else if (launchRequest != null) {
                    // The launcher is fetched on each click, so the request's current launcher is
                    // the one that is used.
                    ActivityResultLauncher<Intent> launcher = launchRequest.getLauncher();
                    if (launcher != null) {
                        launcher.launch(launchRequest.getIntent(), null);
                    }
                }
                dialog.dismiss();
                break;
            }
        }
    }
}
