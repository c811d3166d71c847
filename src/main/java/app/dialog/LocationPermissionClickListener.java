package app.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.drasalor.sunnyside.ui.LocationOnboardingFragment;

import checks.NullChecks;
import functions.UnitCallback;

public final class LocationPermissionClickListener implements DialogInterface.OnClickListener {
    public final int index;
    public final Boolean hasPermission;
    public final UnitCallback callback;
    public final LocationOnboardingFragment.ActivityLaunchRequest onboardingFragment;

    public LocationPermissionClickListener(Boolean hasPermission, UnitCallback callback, LocationOnboardingFragment.ActivityLaunchRequest onboardingFragment, int i) {
        this.index = i;
        this.hasPermission = hasPermission;
        this.callback = callback;
        this.onboardingFragment = onboardingFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both branches are identical, so index does not change behaviour. When hasPermission
        // equals TRUE, callback runs. Otherwise the onboarding intent is launched if a request and
        // launcher exist. A missing callback or launcher does nothing, but the dialog is always
        // dismissed.
        switch (this.index) {
            case 0: {
                Boolean hasPermission = this.hasPermission;
                UnitCallback callback = this.callback;
                LocationOnboardingFragment.ActivityLaunchRequest onboardingFragment = this.onboardingFragment;
                if (NullChecks.areEqual(hasPermission, Boolean.TRUE)) {
                    if (callback != null) {
                        callback.invoke();
                    }
                } else if (onboardingFragment != null) {
                    ActivityResultLauncher<Intent> launcher = onboardingFragment.launcher;
                    if (launcher != null) {
                        // The null argument launches without ActivityOptionsCompat.
                        launcher.launch(onboardingFragment.intent, null);
                    }
                }
                dialog.dismiss();
                break;
            }
            default: {
                Boolean hasPermission = this.hasPermission;
                UnitCallback callback = this.callback;
                LocationOnboardingFragment.ActivityLaunchRequest onboardingFragment = this.onboardingFragment;
                if (NullChecks.areEqual(hasPermission, Boolean.TRUE)) {
                    if (callback != null) {
                        callback.invoke();
                    }
                } else if (onboardingFragment != null) {
                    ActivityResultLauncher<Intent> launcher = onboardingFragment.launcher;
                    if (launcher != null) {
                        launcher.launch(onboardingFragment.intent, null);
                    }
                }
                dialog.dismiss();
                break;
            }
        }
    }
}
