/*
 * Handles dialog button clicks for two kinds of host, chosen by index. For indexes 0 and 1 the
 * host is an Activity: the dialog is dismissed and the app settings intent from
 * LocationPermissionDialogs is started. Any other index treats the host as a ChangelogDialog. It
 * asks RateMeHelper for a review unless the dialog's target fragment, or failing that its
 * activity, implements Toggleable and reports isActive.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ui.changelog.ChangelogDialog;
import kotlin.jvm.internal.Intrinsics;
import review.RateMeHelper;
import app.list.Toggleable;

public final class ActivityDialogClickListener implements DialogInterface.OnClickListener {
    public final int index;
    public final Object host;

    public ActivityDialogClickListener(Activity activity, int i) {
        this.index = i;
        this.host = activity;
    }

    /**
     * Fixes index at 2, so onClick always reaches the default branch, where host is cast to
     * ChangelogDialog.
     */
    public ActivityDialogClickListener(ChangelogDialog dialog) {
        this.index = 2;
        this.host = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.index) {
            case 0: {
                Activity activity = (Activity) this.host;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                dialog.dismiss();
                activity.startActivity(LocationPermissionDialogs.INSTANCE.createAppSettingsIntent());
                break;
            }
            case 1: {
                Activity activity = (Activity) this.host;
                Intrinsics.checkNotNullParameter(activity, "$activity");
                dialog.dismiss();
                activity.startActivity(LocationPermissionDialogs.INSTANCE.createAppSettingsIntent());
                break;
            }
            default: {
                Fragment dialog2 = (ChangelogDialog) this.host;
                boolean hasTarget = false;
                Fragment targetFragment = dialog2.getTargetFragment();
                if (targetFragment != null) {
                    if (targetFragment instanceof Toggleable) {
                        hasTarget = true;
                    }
                    // hasTarget first records whether the target is Toggleable and is then
                    // overwritten by isActive, so it ends true only for an active Toggleable
                    // target.
                    if (hasTarget) {
                        hasTarget = ((Toggleable) targetFragment).isActive();
                    }
                }
                if (!hasTarget) {
                    FragmentActivity activity = dialog2.getActivity();
                    if (activity != null) {
                        // The activity is checked only when the target fragment did not qualify; a
                        // null activity leaves hasTarget false.
                        hasTarget = activity instanceof Toggleable;
                        if (hasTarget) {
                            hasTarget = ((Toggleable) activity).isActive();
                        }
                    }
                    if (!hasTarget) {
                        // Reached only when neither the target fragment nor the activity is an
                        // active Toggleable; getActivity is called again here and can return null.
                        RateMeHelper.requestReview(dialog2.getActivity());
                    }
                }
                break;
            }
        }
    }
}
