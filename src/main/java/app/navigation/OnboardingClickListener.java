/*
 * Routes one click handler to three actions chosen by kind: 0 asks for location permission, 1
 * starts the place search flow, and any other value opens a fixed web page from the fragment that
 * owns a view. The target field holds a LocationOnboardingFragment for kinds 0 and 1 and a View
 * for the rest, and onClick casts it accordingly. For place search, an active query block is
 * checked first, then a pending warning dialog, and only then does the autocomplete screen open.
 */
package app.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.dialog.DialogButtonClickListener;
import app.dialog.LocationPermissionDialogs;
import app.dialog.SnackbarHelper;

import com.drasalor.sunnyside.R;
import com.drasalor.sunnyside.ui.LocationOnboardingFragment;
import com.drasalor.sunnyside.viewmodel.MainViewModel;


import ui.changelog.DismissClickListener;

public final class OnboardingClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; the View constructor always sets 2.
     */
    public final int kind;
    /**
     * Cast in onClick to the type its kind expects, so kind and target must be given together.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                {
                    LocationOnboardingFragment locationOnboardingFragment = (LocationOnboardingFragment) this.target;
                    LocationPermissionDialogs dialogs = LocationPermissionDialogs.INSTANCE;
                    MainViewModel model = locationOnboardingFragment.getViewModel();
                    FragmentActivity fragmentActivity = locationOnboardingFragment.requireActivity();
                    // The permission dialogs get the fragment's view model together with its
                    // activity.
                    dialogs.requestLocationPermissions(model, fragmentActivity);
                    return;
                }
            case 1:
                {
                    LocationOnboardingFragment locationOnboardingFragment = (LocationOnboardingFragment) this.target;
                    // Searching is blocked only after at least 5 queries and until
                    // placesQueryAllowedTime has passed. Below 5 queries the time is not checked.
                    if (locationOnboardingFragment.placesQueriesCount >= 5 && System.currentTimeMillis() <= locationOnboardingFragment.placesQueryAllowedTime) {
                        SnackbarHelper snackbarHelper = SnackbarHelper.INSTANCE;
                        View requireView = locationOnboardingFragment.requireView();
                        Object[] formatArgs = new Object[1];
                        // Worked example: 125000 ms left gives 125 s, shown as "2m 5s". Seconds
                        // are truncated, so 59999 ms reads "0m 59s".
                        long remainingMillis = locationOnboardingFragment.placesQueryAllowedTime - System.currentTimeMillis();
                        long remainingSeconds = remainingMillis / 1000;
                        long secondsPerMinute = 60;
                        formatArgs[0] = remainingSeconds / secondsPerMinute + "m " + remainingSeconds % secondsPerMinute + "s";
                        // The formatted remaining time fills the single placeholder of the blocked
                        // message, and the snackbar action is labelled with the platform OK
                        // string.
                        String string = locationOnboardingFragment.getString(R.string.msg_location_blocked_until, formatArgs);
                        String string2 = locationOnboardingFragment.getString(android.R.string.ok);
                        snackbarHelper.makeSnackbar(requireView, string, string2, null, null, null);
                    } else if (locationOnboardingFragment.showPlacesCountWarning) {
                        Activity requireActivity = locationOnboardingFragment.requireActivity();
                        // Captures the fragment so the dialog's OK button can start the search
                        // later.
                        LaunchPlacesSearchLambda launchPlacesSearch = new LaunchPlacesSearchLambda(locationOnboardingFragment);
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity, R.style.Sunnyside_AppThemeDialog);
                        String title = requireActivity.getResources().getString(R.string.places_count_warning_title);
                        builder.setTitle(title);
                        String message = requireActivity.getResources().getString(R.string.places_count_warning_message);
                        builder.setMessage(message);
                        builder.setPositiveButton(requireActivity.getResources().getString(android.R.string.ok), new DialogButtonClickListener(launchPlacesSearch, 0));
                        // Cancel only dismisses the dialog and leaves the search unopened.
                        builder.setNegativeButton(requireActivity.getResources().getString(android.R.string.cancel), DismissClickListener.DISMISS);
                        // The dialog cannot be cancelled, so it closes only through OK, which
                        // opens the place search, or Cancel.
                        builder.setCancelable(false);
                        builder.show();
                    } else {
                        // Reached only when there is no active block and no query-count warning
                        // is pending.
                        Intent intent = locationOnboardingFragment.createAutocompleteIntent();
                        ActivityResultLauncher<Intent> resultLauncher = locationOnboardingFragment.resultLauncher;
                        // No launch options are passed; the result goes to whatever callback
                        // resultLauncher was registered with.
                        resultLauncher.launch(intent, null);
                    }
                    return;
                }
            default:
                {
                    View root = (View) this.target;
                    // Finds the fragment hosting the view; a missing fragment ends in an
                    // IllegalStateException.
                    Fragment fragment = FragmentManager.findFragment(root);
                    if (fragment == null) {
                        throw new IllegalStateException("View " + root + " does not have a Fragment set");
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://www.met.no/"));
                    // Started through the fragment, so the view intent launches from the
                    // fragment's host.
                    fragment.startActivity(intent);
                    return;
                }
        }
    }

    /**
     * Kind 2 selects the default branch, which treats target as a View.
     */
    public OnboardingClickListener(View root) {
        this.kind = 2;
        this.target = root;
    }

    /**
     * kind must be 0 or 1 with this constructor, because every other kind casts target to View.
     */
    public OnboardingClickListener(LocationOnboardingFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
