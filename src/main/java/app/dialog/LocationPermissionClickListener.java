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
    public final Boolean hasPermission;
    public final Function0<Unit> callback;
    public final LocationOnboardingFragment.ActivityLaunchRequest onboardingFragment;

    public LocationPermissionClickListener(Boolean hasPermission, Function0<Unit> callback, LocationOnboardingFragment.ActivityLaunchRequest onboardingFragment, int i) {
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
                Function0<Unit> callback = this.callback;
                LocationOnboardingFragment.ActivityLaunchRequest onboardingFragment = this.onboardingFragment;
                if (Intrinsics.areEqual(hasPermission, Boolean.TRUE)) {
                    if (callback != null) {
                        callback.invoke();
                    }
                } else if (onboardingFragment != null) {
                    ActivityResultLauncher<Intent> launcher = onboardingFragment.getLauncher();
                    if (launcher != null) {
                        // The null argument launches without ActivityOptionsCompat.
                        launcher.launch(onboardingFragment.getIntent(), null);
                    }
                }
                dialog.dismiss();
                break;
            }
            default: {
                Boolean hasPermission = this.hasPermission;
                Function0<Unit> callback = this.callback;
                LocationOnboardingFragment.ActivityLaunchRequest onboardingFragment = this.onboardingFragment;
                if (Intrinsics.areEqual(hasPermission, Boolean.TRUE)) {
                    if (callback != null) {
                        callback.invoke();
                    }
                } else if (onboardingFragment != null) {
                    ActivityResultLauncher<Intent> launcher = onboardingFragment.getLauncher();
                    if (launcher != null) {
                        launcher.launch(onboardingFragment.getIntent(), null);
                    }
                }
                dialog.dismiss();
                break;
            }
        }
    }
}
