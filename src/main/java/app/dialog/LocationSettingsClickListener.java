/*
 * Handles location dialog clicks that lead toward the system location settings. Indexes 0 and 1
 * dismiss the current dialog and show the location services dialog that LocationPermissionDialogs
 * builds from the stored request and background flag. The default branch dismisses the dialog and
 * opens the system location source settings screen. It runs the launch callback on success, and if
 * no activity handles the intent it runs the error callback and logs the failure.
 */
package app.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import android.provider.Settings;
import com.drasalor.sunnyside.ui.LocationOnboardingFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.logging.Logger;

public final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    public final int index;
    public final Activity activity;
    /**
     * Holds an ActivityLaunchRequest or a launch callback, depending on the constructor used;
     * onClick casts it by index, so a mismatched index fails with a ClassCastException.
     */
    public final Object firstArg;
    /**
     * Holds the Boolean background flag or the error callback, with the same pairing between index
     * and constructor as firstArg.
     */
    public final Object secondArg;

    public LocationSettingsClickListener(Activity activity, LocationOnboardingFragment.ActivityLaunchRequest request, Boolean backgroundLocation, int index) {
        this.index = index;
        this.activity = activity;
        this.firstArg = request;
        this.secondArg = backgroundLocation;
    }

    /**
     * This constructor always selects the settings-launch branch (index 2). With the other
     * constructor, 0 and 1 are the meaningful values. Any other index reaches the default branch,
     * where firstArg is cast to Function0<Unit>.
     */
    public LocationSettingsClickListener(Activity activity, Function0<Unit> callback, Function0<Unit> unitCallback) {
        this.index = 2;
        this.activity = activity;
        this.firstArg = callback;
        this.secondArg = unitCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.index) {
            case 0: {
                Activity activity = this.activity;
                LocationOnboardingFragment.ActivityLaunchRequest request = (LocationOnboardingFragment.ActivityLaunchRequest) this.firstArg;
                Boolean backgroundLocation = (Boolean) this.secondArg;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                dialog.dismiss();
                // The request and flag are passed on unchanged with null as the last argument, and
                // the returned dialog is shown at once.
                LocationPermissionDialogs.INSTANCE.createLocationServicesDialog(activity, request, backgroundLocation, null).show();
                break;
            }
            case 1: {
                Activity activity = this.activity;
                LocationOnboardingFragment.ActivityLaunchRequest request = (LocationOnboardingFragment.ActivityLaunchRequest) this.firstArg;
                Boolean backgroundLocation = (Boolean) this.secondArg;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                dialog.dismiss();
                LocationPermissionDialogs.INSTANCE.createLocationServicesDialog(activity, request, backgroundLocation, null).show();
                break;
            }
            default: {
                Activity activity = this.activity;
                Function0<Unit> activityLaunchCallback = (Function0<Unit>) this.firstArg;
                Function0<Unit> errorCallback = (Function0<Unit>) this.secondArg;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(activityLaunchCallback, "$activityLaunchCallback");
                Intrinsics.checkNotNullParameter(errorCallback, "$errorCallback");
                dialog.dismiss();
                try {
                    // Started only after dismissal; activityLaunchCallback runs only if
                    // startActivity returns without throwing.
                    activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    activityLaunchCallback.invoke();
                } catch (ActivityNotFoundException exception) {
                    errorCallback.invoke();
                    // The logger tag comes from the value of LocationPermissionDialogs.tag, so
                    // these errors are logged under that helper's tag.
                    Logger.getLogger(LocationPermissionDialogs.tag.getValue()).error("Error open settings activity: " + exception);
                }
                break;
            }
        }
    }
}
