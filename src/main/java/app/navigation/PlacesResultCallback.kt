/*
 * Turns the result of the Places autocomplete screen into a saved user location. On success it
 * bumps the view model's places query counter and copies the place name, coordinates and
 * first-level administrative area into the caller's Ref holders. It then builds a display name and
 * launches SaveLocationCoroutine on the fragment's I/O dispatcher. Errors and missing data become
 * snackbars and log lines, and a cancelled search warns the user only when no location permission
 * request was made.
 */
package app.navigation

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.dialog.SnackbarHelper
import app.logging.Logger
import app.viewmodel.coroutines.IncrementPlacesQueryCountCoroutine
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.drasalor.sunnyside.R
import com.drasalor.sunnyside.domain.LocationApi
import com.drasalor.sunnyside.domain.LocationSource
import com.drasalor.sunnyside.domain.UserLocation
import com.drasalor.sunnyside.ui.LocationOnboardingFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * The Ref holders are shared with the code that registers this callback, so it sees what is
 * written here; all five are overwritten on every OK result that carries data.
 */
class PlacesResultCallback(
    private val fragment: LocationOnboardingFragment,
    private val cityRef: Ref.ObjectRef<String?>,
    private val latRef: Ref.ObjectRef<Double?>,
    private val lonRef: Ref.ObjectRef<Double?>,
    private val fullNameRef: Ref.ObjectRef<String?>,
    private val adminAreaRef: Ref.ObjectRef<String?>
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // Result codes other than the three handled below are ignored.
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                val viewModel = fragment.viewModel
                // The counter goes up before the intent is checked, so an OK result with no data
                // still counts as a query.
                viewModel.viewModelScope.launch { IncrementPlacesQueryCountCoroutine(viewModel).run() }

                val data = result.data
                // An OK result without an intent cannot yield a place; the user is told, and the
                // Refs keep their earlier values.
                if (data == null) {
                    SnackbarHelper.makeSnackbar(
                        fragment.requireView(),
                        fragment.getString(R.string.snackbar_google_places_empty_result_error),
                        fragment.getString(android.R.string.ok)
                    )
                    Logger.forTag(fragment.className).log(fragment.getString(R.string.snackbar_google_places_empty_result_error))
                } else {
                    val place = Autocomplete.getPlaceFromIntent(data)
                    cityRef.element = place.name
                    latRef.element = place.latLng?.latitude
                    lonRef.element = place.latLng?.longitude

                    // The first-level administrative area (state, region) completes the display name
                    adminAreaRef.element = null
                    // Every component is scanned and the name of the last one whose first type is
                    // administrative_area_level_1 wins; with no components or no match the Ref
                    // stays null.
                    place.addressComponents?.asList()?.forEach {
                        if (it.types[0] == "administrative_area_level_1") {
                            adminAreaRef.element = it.name
                        }
                    }

                    // Example: a place named Austin with admin area Texas gives "Austin, Texas";
                    // without an admin area the localized unknown string takes its place, and a
                    // null place name prints as "null".
                    fullNameRef.element = "${cityRef.element}, ${adminAreaRef.element ?: fragment.getString(R.string.unknown)}"

                    // Both coordinates must be present; a place without latLng leaves both null
                    // and falls through to the coordinates error snackbar.
                    val hasLatLon = latRef.element != null && lonRef.element != null
                    if (hasLatLon) {
                        // The casts follow the null check above and turn the nullable Ref values
                        // into plain doubles.
                        val latitude: Double = latRef.element as Double
                        val longitude: Double = lonRef.element as Double
                        // fullNameRef has just been given a non-null string, so the empty fallback
                        // is not reached here.
                        val userLocation = UserLocation(
                            cityName = fullNameRef.element ?: "",
                            coordinates = Pair(latitude, longitude),
                            dataSource = LocationSource.PLACES,
                            locationApi = LocationApi.SEARCH
                        )
                        // Saving runs in the fragment's lifecycle scope on its I/O dispatcher, so
                        // it is cancelled if that lifecycle is destroyed first.
                        fragment.lifecycleScope.launch(
                            fragment.ioDispatcher,
                            block = { SaveLocationCoroutine(fragment, userLocation).execute() }
                        )
                    } else {
                        SnackbarHelper.makeSnackbar(
                            fragment.requireView(),
                            fragment.getString(R.string.snackbar_google_places_coordinates_error),
                            fragment.getString(android.R.string.ok)
                        )
                    }
                }
            }
            // An error result that carries data holds a status whose message and code are
            // formatted into one string, used for both the snackbar and the log.
            AutocompleteActivity.RESULT_ERROR -> result.data?.let { data ->
                val status = Autocomplete.getStatusFromIntent(data)

                val errorMessage = fragment.getString(
                    R.string.status_message_with_code,
                    status.statusMessage,
                    status.statusCode
                )

                SnackbarHelper.makeSnackbar(
                    fragment.requireView(),
                    errorMessage,
                    fragment.getString(android.R.string.ok)
                )

                Logger.forTag(fragment.className).log(errorMessage)
            } ?: run {
                SnackbarHelper.makeSnackbar(
                    fragment.requireView(),
                    fragment.getString(R.string.snackbar_google_places_empty_result_error),
                    fragment.getString(android.R.string.ok)
                )
                Logger.forTag(fragment.className).log(fragment.getString(R.string.snackbar_google_places_empty_result_error))
            }
            AppCompatActivity.RESULT_CANCELED -> {
                Logger.forTag(fragment.className).log("Cancelled Google Places search")
                // The cancel is always logged, but the location-required warning appears only when
                // no permission request was made; otherwise nothing more happens.
                if (!fragment.locationPermissionRequested) {
                    val errorMessage = fragment.getString(R.string.snackbar_message_location_required)
                    SnackbarHelper.makeSnackbar(
                        fragment.requireView(),
                        errorMessage,
                        fragment.getString(android.R.string.ok)
                    )
                }
            }
        }
    }
}
