/*
 * Reacts to LiveData updates for the location onboarding screen, with kind choosing which value
 * type is expected and how it is handled. Kinds 0, 1, 3, 4 and the default copy GPS status, stored
 * location details, the places warning flag, the query count and the query cooldown into fields on
 * the fragment. Kind 2 handles permission results and reads gpsEnabled and isLocationFromGps. It
 * sees whatever those observers last wrote, or the fragment's initial values if they have not
 * fired yet. Depending on the result, it fetches a location, finishes onboarding and navigates
 * away, shows a snackbar or a dialog, or re-requests permissions.
 */
package app.navigation;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.drasalor.sunnyside.R;
import com.drasalor.sunnyside.domain.Coordinates;
import com.drasalor.sunnyside.domain.Resource;
import com.drasalor.sunnyside.location.GpsStatus;
import com.drasalor.sunnyside.protostore.UserLocationProto;
import com.drasalor.sunnyside.ui.LocationOnboardingFragment;
import com.drasalor.sunnyside.viewmodel.MainViewModel;

import app.dialog.LocationPermissionDialogs;
import app.dialog.SnackbarHelper;
import app.viewmodel.coroutines.GetUserLocationCoroutine;
import com.google.android.material.snackbar.Snackbar;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.BuildersKt;
import androidx.navigation.fragment.NavHostFragment;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import app.logging.Logger;
import permission.PermissionResult;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

// Observers
public final class OnboardingObserver implements Observer {
    /**
     * Selects the case in onChanged and must match the type the observed LiveData emits, since
     * each case casts the value: 0 GpsStatus, 1 UserLocationProto, 2 PermissionResult, 3 Boolean,
     * 4 Integer, any other value Long. A mismatch throws ClassCastException.
     */
    public final int kind;
    public final LocationOnboardingFragment fragment;

    public OnboardingObserver(LocationOnboardingFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override  // androidx.lifecycle.Observer
    public final void onChanged(Object it) {
        boolean enabled;
        switch (this.kind) {
            case 0: {
                LocationOnboardingFragment fragment = this.fragment;
                GpsStatus gpsStatus = (GpsStatus) it;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A status that is neither Disabled nor Enabled, including null, reaches the
                // exception, so a new GpsStatus subtype needs its own branch here.
                if (gpsStatus instanceof GpsStatus.Disabled) {
                    enabled = false;
                } else if (gpsStatus instanceof GpsStatus.Enabled) {
                    enabled = true;
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                // Read later by the permission case to choose between finishing onboarding and
                // showing the denied dialog.
                fragment.gpsEnabled = enabled;
                return;
            }
            case 1: {
                LocationOnboardingFragment fragment = this.fragment;
                UserLocationProto userLocation = (UserLocationProto) it;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Uses the proto's isInitialized result as the flag for whether location
                // permission was already requested.
                fragment.locationPermissionRequested = userLocation.isInitialized();
                // the coordinates object is built but not stored
                new Coordinates(userLocation.getLat(), userLocation.getLon());
                // An api id of 0 marks the stored location as coming from GPS; the permission case
                // then skips the fresh location fetch.
                fragment.isLocationFromGps = userLocation.getApiId() == 0;
                Logger.tag(fragment.getClassName()).log("new currentCoordinates = " + userLocation.getLat() + ", " + userLocation.getLon());
                return;
            }
            case 2: {
                LocationOnboardingFragment fragment = this.fragment;
                PermissionResult state = (PermissionResult) it;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Logger.tag(fragment.getClassName()).log(state.toString());
                // Granted splits on GPS: with GPS on, onboarding is finished and the screen left;
                // with GPS off, the denied dialog is shown even though permission was given.
                if (state instanceof PermissionResult.Granted) {
                    if (fragment.gpsEnabled) {
                        Logger.tag(fragment.getClassName()).log("gps available, fetching location");
                        Logger.tag(fragment.getClassName()).log("isLocationFromGps: " + fragment.isLocationFromGps);
                        // A location already from GPS needs no new fetch. Otherwise the UV request
                        // state is set to Loading before the coroutine starts, so observers see
                        // the pending state, and the coroutine is told not to use the proto store.
                        if (!fragment.isLocationFromGps) {
                            final MainViewModel viewModel = fragment.getViewModel();
                            final Boolean useProtoStore = Boolean.valueOf(false);
                            viewModel.getUvRequestState().setValue(new Resource.Loading<>());
                            // This launch call leaves the first two optional parameters at their
                            // defaults.
                            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new GetUserLocationCoroutine(scope, viewModel, useProtoStore).run(continuation));
                        }
                        // Onboarding is complete once a location source is chosen.
                        BuildersKt.launch(ViewModelKt.getViewModelScope(fragment.getViewModel()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> fragment.getPrefsStore().saveLocationOnboardingCompleted(true, continuation));
                        // With a previous back stack entry, onboarding was opened on top of
                        // another screen, so it pops back to it. With none, onboarding is the
                        // start, so it navigates forward to the main screen instead.
                        if (NavHostFragment.findNavController(fragment).getPreviousBackStackEntry() != null) {
                            NavHostFragment.findNavController(fragment).popBackStack();
                        } else {
                            NavHostFragment.findNavController(fragment).navigate(
                                new ActionLocationOnboardingToMainFragment(true, true, false, null));
                        }
                    } else {
                        LocationPermissionDialogs dialogs = LocationPermissionDialogs.INSTANCE;
                        FragmentActivity requireActivity = fragment.requireActivity();
                        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                        // The dialog is built on the activity, and requireActivity throws if the
                        // fragment is no longer attached when this result arrives.
                        dialogs.createDeniedDialog(
                            requireActivity,
                            new IncrementCounterLambda(fragment),
                            new ShowLocationErrorLambda(fragment),
                            new RequestLocationPermissionLambda(fragment))
                            .show();
                    }
                } else {
                    // keepHappening picks the stronger message once the error counter is no longer
                    // negative.
                    boolean keepHappening;
                    String string;
                    if (state instanceof PermissionResult.Denied.JustDenied) {
                        // Only a negative count is incremented. For example, a count of -1 becomes
                        // 0 and gets the plain message; the next JustDenied sees 0, leaves it
                        // unchanged, and gets the keep-happening message from then on.
                        int error = fragment.permissionErrorCount;
                        if (error < 0) {
                            fragment.permissionErrorCount = error + 1;
                            keepHappening = false;
                        } else {
                            keepHappening = true;
                        }
                        if (keepHappening) {
                            string = fragment.getString(R.string.permission_error_keep_happening);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.permi\u2026ion_error_keep_happening)");
                        } else {
                            string = fragment.getString(R.string.permission_error);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.permission_error)");
                        }
                        SnackbarHelper snackbarHelper = SnackbarHelper.INSTANCE;
                        // requireView throws if the fragment's view has been destroyed, so this
                        // branch depends on the view still existing.
                        View requireView = fragment.requireView();
                        Intrinsics.checkNotNullExpressionValue(requireView, "requireView()");
                        String okText = fragment.getString(android.R.string.ok);
                        Intrinsics.checkNotNullExpressionValue(okText, "getString(android.R.string.ok)");
                        // A short snackbar with an OK action. The same message text is handed to
                        // the action lambda and is also logged just below.
                        snackbarHelper.makeSnackbar(requireView, string, okText, Snackbar.LENGTH_SHORT, Boolean.FALSE, new CheckPlaceSelectionLambda(string, fragment));
                        Logger.tag(fragment.getClassName()).log(string);
                    } else if (state instanceof PermissionResult.Denied.NeedsRationale) {
                        Logger.tag(fragment.getClassName()).log("rationale. size = " + ((PermissionResult.Denied) state).deniedPermissions.size());
                        Logger.tag(fragment.getClassName()).log("rationale");
                        // two denied permissions get the combined rationale dialog
                        if (((PermissionResult.Denied) state).deniedPermissions.size() == 2) {
                            LocationPermissionDialogs dialogs = LocationPermissionDialogs.INSTANCE;
                            FragmentActivity requireActivity = fragment.requireActivity();
                            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                            Intent createAutocompleteIntent = fragment.createAutocompleteIntent();
                            ActivityResultLauncher<Intent> launcher = fragment.resultLauncher;
                            // Each rationale dialog receives a launch request pairing the
                            // autocomplete intent with resultLauncher. The launcher must therefore
                            // be assigned before a rationale result arrives, otherwise the
                            // uninitialized-property exception below is thrown.
                            if (launcher != null) {
                                dialogs.createBackgroundLocationDialog(
                                    requireActivity,
                                    fragment
                                    .new
                                    ActivityLaunchRequest(
                                    createAutocompleteIntent,
                                    launcher),
                                    Boolean.FALSE,
                                    new
                                    LocationOnboardingModelLambda(
                                    fragment))
                                    .show();
                            } else {
                                // throwUninitializedPropertyAccessException always throws, so the
                                // following throw null is never reached and only ends the branch
                                // for Java's flow analysis.
                                Intrinsics.throwUninitializedPropertyAccessException("resultLauncher");
                                throw null;
                            }
                        } else {
                            LocationPermissionDialogs dialogs = LocationPermissionDialogs.INSTANCE;
                            FragmentActivity requireActivity = fragment.requireActivity();
                            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                            Intent createAutocompleteIntent = fragment.createAutocompleteIntent();
                            ActivityResultLauncher<Intent> launcher = fragment.resultLauncher;
                            // Same launcher requirement as the two-permission dialog; any count
                            // other than two lands in this branch.
                            if (launcher != null) {
                                // The third parameter is passed as its default, false.
                                dialogs.createLocationServicesDialog(
                                    requireActivity,
                                    fragment
                                    .new
                                    ActivityLaunchRequest(
                                    createAutocompleteIntent,
                                    launcher), Boolean.FALSE,
                                    new
                                    OnboardingPermissionRequest(
                                    fragment)).show();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("resultLauncher");
                                throw null;
                            }
                        }
                    } else if (state instanceof PermissionResult.Denied.DeniedPermanently) {
                        Logger.tag(fragment.getClassName()).log("permanent. size = " + ((PermissionResult.Denied) state).deniedPermissions.size());
                        // Exactly one permanently denied permission starts the upgrade coroutine
                        // on the fragment's lifecycle scope, running on ioDispatcher. Any other
                        // count, including zero, falls to the settings dialog even though the log
                        // says both were denied.
                        if (((PermissionResult.Denied) state).deniedPermissions.size() == 1) {
                            Logger.tag(fragment.getClassName()).log("Denied permission = " + String.valueOf(CollectionsKt.first(((PermissionResult.Denied) state).deniedPermissions)));
                            // The start parameter keeps its default, because the dispatcher is
                            // passed explicitly.
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), fragment.ioDispatcher, CoroutineStart.DEFAULT, (scope, continuation) -> PermissionUpgradeCoroutineKt.permissionUpgradeCoroutine(fragment, continuation));
                        } else {
                            Logger.tag(fragment.getClassName()).log("both location permissions denied");
                            LocationPermissionDialogs dialogs = LocationPermissionDialogs.INSTANCE;
                            FragmentActivity requireActivity = fragment.requireActivity();
                            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                            Intent createAutocompleteIntent = fragment.createAutocompleteIntent();
                            ActivityResultLauncher<Intent> launcher = fragment.resultLauncher;
                            // Needs resultLauncher for the same reason as the rationale dialogs;
                            // the two trailing nulls are passed through unchanged.
                            if (launcher != null) {
                                // The third to fifth parameters keep their defaults.
                                dialogs.createSettingsDialog(
                                    requireActivity,
                                    fragment
                                    .new
                                    ActivityLaunchRequest(
                                    createAutocompleteIntent,
                                    launcher), Boolean.FALSE, null, null).show();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("resultLauncher");
                                throw null;
                            }
                        }
                    } else if (state instanceof PermissionResult.Cancelled) {
                            // A cancelled request asks for the location permissions again through
                            // the view model. A result matching none of these types is ignored.
                            LocationPermissionDialogs dialogs = LocationPermissionDialogs.INSTANCE;
                            MainViewModel viewModel = fragment.getViewModel();
                            FragmentActivity requireActivity = fragment.requireActivity();
                            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                            dialogs.requestLocationPermissions(viewModel, requireActivity);
                    }
                }
                return;
            }
            case 3: {
                LocationOnboardingFragment fragment2 = this.fragment;
                Boolean checkPlacePostCallWarning = (Boolean) it;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                Logger.tag(fragment2.getClassName()).log("showPlacesCountWarning = " + checkPlacePostCallWarning);
                // The value is logged before this check, so a null is still written to the log,
                // and then a NullPointerException is thrown before the field changes.
                Intrinsics.checkNotNullExpressionValue(checkPlacePostCallWarning, "it");
                fragment2.showPlacesCountWarning = checkPlacePostCallWarning.booleanValue();
                return;
            }
            case 4: {
                LocationOnboardingFragment fragment2 = this.fragment;
                Integer checkPlacesQueryCount = (Integer) it;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                Logger.tag(fragment2.getClassName()).log("placesQueriesCount = " + checkPlacesQueryCount);
                Intrinsics.checkNotNullExpressionValue(checkPlacesQueryCount, "it");
                // Unboxed into the int field; a null count has already thrown at the check above
                // after being logged.
                fragment2.placesQueriesCount = checkPlacesQueryCount.intValue();
                return;
            }
            // Every kind other than 0 to 4 lands here and expects a Long; a different type fails
            // at the cast.
            default: {
                LocationOnboardingFragment fragment2 = this.fragment;
                Long checkPlaceQueryCooldown = (Long) it;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                Logger.tag(fragment2.getClassName()).log("placesQueryAllowedTime = " + checkPlaceQueryCooldown);
                Intrinsics.checkNotNullExpressionValue(checkPlaceQueryCooldown, "it");
                // Unboxed into the long field that the fragment keeps as the allowed time for the
                // next places query.
                fragment2.placesQueryAllowedTime = checkPlaceQueryCooldown.longValue();
                return;
            }
        }
    }
}
