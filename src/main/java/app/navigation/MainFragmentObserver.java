/*
 * Routes LiveData updates into a MainFragment, choosing the handler by the integer kind fixed at
 * construction: 0 handles the forecast resource, 1 a cached count, 2 a refresh-failed flag, 3 the
 * location resource, 4 the last refresh time, 5 the current UV index, 6 the forecast list, 7 and 8
 * log status changes, 9 GPS state, 10 permission results, and any other kind a stored location
 * proto. The observer keeps no state of its own; handlers share state through fields on the
 * fragment. pendingRefresh, which kind 2 clears, decides what a forecast success in kind 0 does.
 * initialized, written by kind 9, gates kind 10, and cachedCount from kind 1 is logged by kind 0.
 * Several handlers mirror a resource into a Status LiveData, toggle the loading view and show
 * snackbars or dialogs through shared helper singletons.
 */
package app.navigation;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.weather.ui.ForecastAdapter;

import com.drasalor.sunnyside.R;
import com.drasalor.sunnyside.domain.Resource;
import com.drasalor.sunnyside.domain.Status;
import com.drasalor.sunnyside.domain.UserLocation;
import com.drasalor.sunnyside.domain.UvResult;
import com.drasalor.sunnyside.location.GpsStatus;
import com.drasalor.sunnyside.protostore.UserLocationProto;
import com.drasalor.sunnyside.ui.MainFragment;
import com.drasalor.sunnyside.viewmodel.MainViewModel;

import com.google.android.material.snackbar.Snackbar;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import permission.PermissionResult;

import app.dialog.LocationPermissionDialogs;
import app.dialog.SnackbarHelper;

import java.util.List;

import timber.log.Timber;

// Observes one of MainFragment's LiveData sources; kind selects which one.
public final class MainFragmentObserver implements Observer {
    /**
     * Read on every onChanged call to pick a case. Values 0 to 10 have their own branch, and any
     * other value falls to the default branch, which casts the input to UserLocationProto. A kind
     * paired with the wrong LiveData therefore fails with a ClassCastException on the first
     * update.
     */
    public final int kind;
    /**
     * The single target of every handler; all reads and writes go through its fields, views and
     * view model.
     */
    public final MainFragment fragment;

    /**
     * The switch has only a default branch, so every kind stores the fragment the same way; kind
     * itself is not checked against any range.
     */
    public MainFragmentObserver(MainFragment fragment, int kind) {
        this.kind = kind;
        switch (kind) {
            default:
                this.fragment = fragment;
                return;
        }
    }

    @Override
    public final void onChanged(Object p1) {
        switch (kind) {
            case 0: {
                Resource observer = (Resource) p1;
                // Throws if the fragment reference is null; each case repeats this check before
                // touching the fragment.
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                Timber.tag(this.fragment.getLogTag()).d("metForecastResponseResults value changed");
                if (observer instanceof Resource.Success) {
                    Timber.tag(this.fragment.getLogTag()).d("uvResult success");
                    // Each resource state is mirrored into metStatus as the matching Status,
                    // and Message maps to Canceled.
                    this.fragment.metStatus.setValue(new Status.Success(observer.getMessage()));
                    this.fragment.hideLoadingView(observer.getMessage());
                    // A set pendingRefresh turns this success into a one-time refresh-failed
                    // notice instead of a location save. The flag is cleared first, so the next
                    // success takes the save path.
                    if (this.fragment.pendingRefresh) {
                        this.fragment.pendingRefresh = false;
                        SnackbarHelper snackbarHelper = SnackbarHelper.INSTANCE;
                        MainFragment fragment = this.fragment;
                        View requireView = fragment.requireView();
                        Intrinsics.checkNotNullExpressionValue(requireView, "requireView()");
                        String text = fragment.getString(R.string.location_refresh_failed);
                        Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.location_refresh_failed)");
                        String okText = fragment.getResources().getString(android.R.string.ok);
                        Intrinsics.checkNotNullExpressionValue(okText, "resources.getString(android.R.string.ok)");
                        // LENGTH_INDEFINITE keeps the notice on screen until it is dismissed.
                        // Keeping it in fragment.snackbar holds a reference to the current
                        // snackbar.
                        fragment.snackbar = snackbarHelper.makeSnackbar(requireView, text, okText, Snackbar.LENGTH_INDEFINITE, Boolean.FALSE, null);
                    } else {
                        // The save runs on ioDispatcher inside the fragment's lifecycle scope, so
                        // it stays off the main thread and is cancelled if the fragment's
                        // lifecycle is destroyed.
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment), this.fragment.ioDispatcher, CoroutineStart.DEFAULT, (scope, continuation) -> SaveUserLocationCoroutineKt.saveUserLocationCoroutine(this.fragment, continuation));
                    }
                } else if (observer instanceof Resource.Error) {
                    Timber.Tree errorLog = Timber.tag(this.fragment.getLogTag());
                    errorLog.d("uvResult error %s", observer.getMessage());
                    this.fragment.metStatus.setValue(new Status.Error(observer.getMessage()));
                    this.fragment.hideLoadingView(observer.getMessage());
                    SnackbarHelper snackbarHelper = SnackbarHelper.INSTANCE;
                    MainFragment fragment = this.fragment;
                    View requireView = fragment.requireView();
                    Intrinsics.checkNotNullExpressionValue(requireView, "requireView()");
                    String message = observer.getMessage();
                    // A null error message falls back to the failed-to-connect string, so the
                    // snackbar always has text.
                    if (message == null) {
                        message = fragment.getString(R.string.error_message_failed_to_connect);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.error…essage_failed_to_connect)");
                    }
                    String retryText = fragment.getResources().getString(R.string.retry);
                    Intrinsics.checkNotNullExpressionValue(retryText, "resources.getString(R.string.retry)");
                    // Unlike the refresh-failed notice, this snackbar is time-limited and offers a
                    // retry action that refreshes through the fragment.
                    fragment.snackbar = snackbarHelper.makeSnackbar(requireView, message, retryText, Snackbar.LENGTH_LONG, Boolean.TRUE, new SnackbarRefreshAction(fragment));
                } else if (observer instanceof Resource.Loading) {
                    Timber.tag(this.fragment.getLogTag()).d("uvResult loading");
                    this.fragment.metStatus.setValue(new Status.Loading(observer.getMessage()));
                    // Forecast loading passes FALSE here, while the location Loading branch of
                    // kind 3 passes TRUE.
                    this.fragment.showLoadingView(Boolean.FALSE);
                } else if (observer instanceof Resource.Message) {
                    Timber.tag(this.fragment.getLogTag()).d("uvResult canceled");
                    MainFragment fragment = this.fragment;
                    fragment.metStatus.setValue(new Status.Canceled(observer.getMessage()));
                    fragment.hideLoadingView(observer.getMessage());
                    Timber.tag(fragment.getLogTag()).d("uvResult canceled. Hiding loading view");
                    fragment.hideLoadingView(observer.getMessage());
                    // A cancellation whose message equals the data-up-to-date string only hides
                    // the loading view. Any other message, or a null one, gets an OK snackbar,
                    // with the unknown-error string standing in for null.
                    if (!Intrinsics.areEqual(observer.getMessage(), fragment.getString(R.string.data_up_to_date))) {
                        SnackbarHelper snackbarHelper = SnackbarHelper.INSTANCE;
                        View requireView = fragment.requireView();
                        Intrinsics.checkNotNullExpressionValue(requireView, "requireView()");
                        String message = observer.getMessage();
                        if (message == null) {
                            message = fragment.getString(R.string.error_message_unknown);
                            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.error_message_unknown)");
                        }
                        String okText = fragment.getResources().getString(android.R.string.ok);
                        Intrinsics.checkNotNullExpressionValue(okText, "resources.getString(android.R.string.ok)");
                        fragment.snackbar = snackbarHelper.makeSnackbar(requireView, message, okText, Snackbar.LENGTH_LONG, null, null);
                    }
                } else {
                    // Reached for a null value or a Resource subtype not matched above, because
                    // null fails every instanceof test. It logs the cached count only when it is
                    // positive, then hides the loading view with no message.
                    if (this.fragment.cachedCount > 0) {
                        Timber.tag(this.fragment.getLogTag()).d("mainViewModel.dbCount = " + this.fragment.cachedCount + ".");
                    }
                    this.fragment.hideLoadingView(null);
                }
                return;
            }
            case 1: {
                Integer it = (Integer) p1;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // Always stores the latest count, even zero. Only a positive count changes the
                // chip display; zero or a negative count leaves it as it was.
                this.fragment.cachedCount = it.intValue();
                // For example, a count of 3 shows the chips, while 0 stores the value and returns.
                if (it.intValue() > 0) {
                    this.fragment.showChipsOrIcon(Boolean.FALSE, null);
                }
                return;
            }
            case 2: {
                Boolean it = (Boolean) p1;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(it, "it");
                // Both branches leave pendingRefresh false. true shows the indefinite
                // refresh-failed snackbar and then clears the flag, and false assigns the false
                // value itself. A null Boolean fails the non-null check above.
                if (it.booleanValue()) {
                    SnackbarHelper snackbarHelper = SnackbarHelper.INSTANCE;
                    MainFragment fragment = this.fragment;
                    View requireView = fragment.requireView();
                    Intrinsics.checkNotNullExpressionValue(requireView, "requireView()");
                    String text = fragment.getString(R.string.location_refresh_failed);
                    Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.location_refresh_failed)");
                    String okText = fragment.getResources().getString(android.R.string.ok);
                    Intrinsics.checkNotNullExpressionValue(okText, "resources.getString(android.R.string.ok)");
                    fragment.snackbar = snackbarHelper.makeSnackbar(requireView, text, okText, Snackbar.LENGTH_INDEFINITE, Boolean.FALSE, null);
                    this.fragment.pendingRefresh = false;
                } else {
                    this.fragment.pendingRefresh = it.booleanValue();
                }
                return;
            }
            case 3: {
                Resource resource = (Resource) p1;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                // Each location resource state is mirrored into locationResultStatus, so the
                // fragment's location status always reflects the latest emission.
                if (resource instanceof Resource.Success) {
                    this.fragment.locationResultStatus.setValue(new Status.Success(resource.getMessage()));
                    MainViewModel mainViewModel = this.fragment.getViewModel();
                    FragmentActivity requireActivity = this.fragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                    Boolean bool = Boolean.FALSE;
                    UserLocation userLocation = null;
                    Object locationResult = resource.getData();
                    // When the success carries no data, the fetch still runs with a null location,
                    // the same as when the wrapped value holds a failure.
                    if (locationResult != null) {
                        // Takes the wrapped value unless it holds a failure
                        Object value = MainFragment.locationFromResult(locationResult);
                        Object locationValue = null;
                        if (!(value instanceof kotlin.Result.Failure)) {
                            locationValue = value;
                        }
                        userLocation = (UserLocation) locationValue;
                    }
                    // Requests UV results for the resolved location; the final argument is a text
                    // label naming this call site.
                    mainViewModel.fetchUvResults(requireActivity, bool, userLocation, "MainFragment locationResult success");
                } else if (resource instanceof Resource.Loading) {
                    this.fragment.locationResultStatus.setValue(new Status.Loading(resource.getMessage()));
                    this.fragment.showLoadingView(Boolean.TRUE);
                } else if (resource instanceof Resource.Error) {
                    this.fragment.locationResultStatus.setValue(new Status.Error(resource.getMessage()));
                    this.fragment.hideLoadingView(resource.getMessage());
                    MainFragment fragment = this.fragment;
                    // Formats the error message into the location error template, so a null
                    // message is passed to the formatter as is.
                    String text = fragment.getString(R.string.location_error_format, resource.getMessage());
                    Intrinsics.checkNotNullExpressionValue(text, "getString(\n             …age\n                    )");
                    SnackbarHelper snackbarHelper = SnackbarHelper.INSTANCE;
                    View requireView = fragment.requireView();
                    Intrinsics.checkNotNullExpressionValue(requireView, "requireView()");
                    String okText = fragment.getString(android.R.string.ok);
                    Intrinsics.checkNotNullExpressionValue(okText, "getString(android.R.string.ok)");
                    fragment.snackbar = snackbarHelper.makeSnackbar(requireView, text, okText, Snackbar.LENGTH_INDEFINITE, null, null);
                } else if (resource instanceof Resource.Message) {
                    this.fragment.locationResultStatus.setValue(new Status.Canceled(resource.getMessage()));
                    this.fragment.hideLoadingView(resource.getMessage());
                    MainFragment fragment = this.fragment;
                    // A cancelled location result has no usable message, so the template is filled
                    // with the generic unknown string.
                    String text = fragment.getString(R.string.location_error_format, fragment.getString(R.string.unknown));
                    Intrinsics.checkNotNullExpressionValue(text, "getString(\n             …wn)\n                    )");
                    SnackbarHelper snackbarHelper = SnackbarHelper.INSTANCE;
                    View requireView = fragment.requireView();
                    Intrinsics.checkNotNullExpressionValue(requireView, "requireView()");
                    String okText = fragment.getString(android.R.string.ok);
                    Intrinsics.checkNotNullExpressionValue(okText, "getString(android.R.string.ok)");
                    fragment.snackbar = snackbarHelper.makeSnackbar(requireView, text, okText, Snackbar.LENGTH_INDEFINITE, null, null);
                }
                return;
            }
            case 4: {
                Long it = (Long) p1;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                // Assigned as is, so a null emission clears the stored refresh time.
                this.fragment.lastRefreshMillis = it;
                return;
            }
            case 5: {
                Double uvi = (Double) p1;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                Timber.tag(this.fragment.getLogTag()).d("Current UV index = " + uvi);
                // A null UV value is ignored entirely: no field, chip or coroutine changes.
                if (uvi != null) {
                    double d = uvi.doubleValue();
                    this.fragment.currentUvi = d;
                    // roundToInt rounds halves upward and throws on NaN. With uvIndex at 5, a
                    // reading of 5.4 rounds to 5 and leaves the chips alone, while 5.6 rounds to 6
                    // and redraws them.
                    int rounded = MathKt.roundToInt(uvi);
                    if (rounded != this.fragment.uvIndex) {
                        this.fragment.uvIndex = rounded;
                        this.fragment.updateChips(rounded);
                    }
                    LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this.fragment);
                    MainFragment mainFragment = this.fragment;
                    // launchWhenStarted suspends the work until the fragment is at least STARTED.
                    // Each non-null UV emission launches a new coroutine with the unrounded value
                    // d.
                    scope.launchWhenStarted((coroutineScope, continuation) -> SubscribeObserversCoroutineKt.subscribeObserversCoroutine(mainFragment, d, continuation));
                    // Runs for every non-null value, whether or not the rounded index changed.
                    this.fragment.showChipsOrIcon(Boolean.FALSE, null);
                }
                return;
            }
            case 6: {
                List<UvResult> uvResults = (List) p1;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                ForecastAdapter forecastAdapter = this.fragment.forecastTimelineAdapter;
                // The adapter is assigned elsewhere. An update that arrives before it is set
                // throws UninitializedPropertyAccessException instead of dropping the list.
                if (forecastAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("forecastTimelineAdapter");
                    throw null;
                }
                Intrinsics.checkNotNullExpressionValue(uvResults, "uvResults");
                // The differ computes item changes for the new list, and notifyDataSetChanged
                // further below forces a full rebind of every visible row.
                forecastAdapter.differ.submitList(uvResults, null);
                // get(0) requires a non-empty list; an empty emission throws here, after the list
                // has already been submitted.
                UvResult firstResult = (UvResult) uvResults.get(0);
                RecyclerView.Adapter<?> adapter = this.fragment.forecastTimelineAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("forecastTimelineAdapter");
                    throw null;
                }
                adapter.notifyDataSetChanged();
                // Records the list length, so a 24-entry forecast sets startEdgeIndex to 24.
                this.fragment.startEdgeIndex = uvResults.size();
                return;
            }
            case 7: {
                Status status = (Status) p1;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                Timber.Tree log = Timber.tag(this.fragment.getLogTag());
                // getId().name() logs the enum constant's name, keeping the met and location
                // status logs readable.
                log.d("Met resource status = " + status.getId().name() + ". Message = " + status.getMessage());
                return;
            }
            case 8: {
                Status status = (Status) p1;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                Timber.Tree log = Timber.tag(this.fragment.getLogTag());
                log.d("Location resource status = " + status.getId().name() + ". Message = " + status.getMessage());
                return;
            }
            case 9: {
                GpsStatus gpsStatus = (GpsStatus) p1;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                // Any GPS status other than Disabled counts as initialized, and kind 10 reads this
                // flag to decide whether a granted permission can fetch data right away.
                this.fragment.initialized = !(gpsStatus instanceof GpsStatus.Disabled);
                return;
            }
            case 10: {
                PermissionResult result = (PermissionResult) p1;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                if (result instanceof PermissionResult.Granted) {
                    // A grant is not enough when GPS is disabled; in that case the denied dialog
                    // offers a counter increment, a settings-not-found message and the location
                    // dialog as its actions.
                    if (this.fragment.initialized) {
                        Timber.Tree log = Timber.tag(this.fragment.getLogTag());
                        log.d("gps available, fetching location");
                        this.fragment.getViewModel().fetchUvResults(this.fragment.requireActivity(), Boolean.FALSE, null, "permission result callback");
                    } else {
                        LocationPermissionDialogs dialogs = LocationPermissionDialogs.INSTANCE;
                        FragmentActivity requireActivity = this.fragment.requireActivity();
                        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                        dialogs.createDeniedDialog(requireActivity, new IncrementCounterAction(this.fragment), new ShowSettingNotFoundAction(this.fragment), new ShowLocationDialogAction(this.fragment)).show();
                    }
                } else if (result instanceof PermissionResult.Denied.JustDenied) {
                    int retryCount = this.fragment.retryCount;
                    String message;
                    // Only a negative retryCount takes the first branch, and each pass adds one.
                    // Starting at -1, the first denial shows permission_error and moves the count
                    // to 0, and later denials show the keep-happening text.
                    if (retryCount < 0) {
                        this.fragment.retryCount = retryCount + 1;
                        message = this.fragment.getString(R.string.permission_error);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.permission_error)");
                    } else {
                        message = this.fragment.getString(R.string.permission_error_keep_happening);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.permi…ion_error_keep_happening)");
                    }
                    SnackbarHelper snackbarHelper = SnackbarHelper.INSTANCE;
                    MainFragment fragment = this.fragment;
                    View requireView = fragment.requireView();
                    Intrinsics.checkNotNullExpressionValue(requireView, "requireView()");
                    String okText = fragment.getString(android.R.string.ok);
                    Intrinsics.checkNotNullExpressionValue(okText, "getString(android.R.string.ok)");
                    // This snackbar is not stored in fragment.snackbar, unlike the others this
                    // observer creates.
                    snackbarHelper.makeSnackbar(requireView, message, okText, null, null, null);
                    Timber.Tree log = Timber.tag(this.fragment.getLogTag());
                    log.d(message);
                } else if (result instanceof PermissionResult.Denied.NeedsRationale) {
                    Timber.Tree log = Timber.tag(this.fragment.getLogTag());
                    PermissionResult.Denied denied = (PermissionResult.Denied.NeedsRationale) result;
                    log.d("rationale. size = " + denied.deniedPermissions.size());
                    Timber.tag(this.fragment.getLogTag()).d("rationale");
                    // Exactly two denied permissions lead to the background location dialog, whose
                    // action fetches a location. Any other count gets the location services
                    // dialog.
                    if (denied.deniedPermissions.size() == 2) {
                        LocationPermissionDialogs dialogs = LocationPermissionDialogs.INSTANCE;
                        FragmentActivity requireActivity = this.fragment.requireActivity();
                        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                        dialogs.createBackgroundLocationDialog(requireActivity, null, Boolean.TRUE, new FetchLocationAction(this.fragment)).show();
                    } else {
                        LocationPermissionDialogs dialogs = LocationPermissionDialogs.INSTANCE;
                        FragmentActivity requireActivity = this.fragment.requireActivity();
                        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                        dialogs.createLocationServicesDialog(requireActivity, null, Boolean.FALSE, new MainFragmentModelAction(this.fragment)).show();
                    }
                } else if (result instanceof PermissionResult.Denied.DeniedPermanently) {
                    Timber.Tree log = Timber.tag(this.fragment.getLogTag());
                    PermissionResult.Denied denied = (PermissionResult.Denied.DeniedPermanently) result;
                    log.d("permanent. size = " + denied.deniedPermissions.size());
                    // Exactly one permanently denied permission starts a coroutine on
                    // ioDispatcher. Any other count, including zero or three, opens the settings
                    // dialog.
                    if (denied.deniedPermissions.size() == 1) {
                        Timber.tag(this.fragment.getLogTag()).d("permission denied = " + String.valueOf(CollectionsKt.first(denied.deniedPermissions)));
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment), this.fragment.ioDispatcher, CoroutineStart.DEFAULT, (scope, continuation) -> new MainFragmentObserverCoroutine(this.fragment).execute(continuation));
                    } else {
                        Timber.tag(this.fragment.getLogTag()).d("both location permissions denied");
                        LocationPermissionDialogs dialogs = LocationPermissionDialogs.INSTANCE;
                        FragmentActivity requireActivity = this.fragment.requireActivity();
                        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                        dialogs.createSettingsDialog(requireActivity, null, Boolean.TRUE, new NavigateFromMenuLambda(this.fragment), null).show();
                    }
                } else if (result instanceof PermissionResult.Cancelled) {
                    LocationPermissionDialogs dialogs = LocationPermissionDialogs.INSTANCE;
                    MainViewModel mainViewModel = this.fragment.getViewModel();
                    FragmentActivity requireActivity = this.fragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                    // A cancelled request simply asks for location permissions again through the
                    // view model.
                    dialogs.requestLocationPermissions(mainViewModel, requireActivity);
                }
                return;
            }
            default: {
                UserLocationProto proto = (UserLocationProto) p1;
                Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                MutableLiveData<Boolean> refreshEnabled = this.fragment.refreshEnabled;
                int source = proto.getSource();
                // Refresh is enabled only for source values 0 and 1; for example, a proto with
                // source 2 sets refreshEnabled to FALSE.
                refreshEnabled.setValue(source == 0 || source == 1 ? Boolean.TRUE : Boolean.FALSE);
                return;
            }
        }
    }
}
