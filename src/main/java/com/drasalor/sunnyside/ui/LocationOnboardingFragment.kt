/*
 * An onboarding screen where the user picks a location either by GPS or through the Places
 * autocomplete overlay. The fragment has only a constructor with arguments, so it has to be built
 * by a custom FragmentFactory rather than the default one. onCreate registers the activity-result
 * launcher, and onCreateView wires the two buttons and subscribes helper observers to the shared
 * MainViewModel. The public @JvmField state is read and written by those helpers through the kind
 * numbers passed to them. onResume finishes a pending trip to the location settings and sets the
 * bar colors, while onStart and onStop drive the star animation.
 */
package com.drasalor.sunnyside.ui

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.OvershootInterpolator

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController

import com.drasalor.sunnyside.R
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.button.MaterialButton
import com.drasalor.sunnyside.protostore.ProtoStore
import com.drasalor.sunnyside.ui.stars.AnimatedStarsView
import com.drasalor.sunnyside.viewmodel.MainViewModel

import dagger.hilt.android.AndroidEntryPoint

import app.databinding.FragmentLocationOnboardingBinding

import kotlinx.coroutines.CoroutineDispatcher

import app.prefsstore.ExpiresStore

import app.dialog.DeviceUtils
import app.dialog.LocationPermissionDialogs
import app.dialog.SnackbarHelper
import app.navigation.BaseLocationOnboardingFragment
import app.navigation.OnboardingClickListener
import app.navigation.OnboardingObserver
import app.navigation.PlacesResultCallback
import kotlin.jvm.internal.Ref

@AndroidEntryPoint
class LocationOnboardingFragment(
    val protoStore: ProtoStore,
    val prefsStore: ExpiresStore,
    @JvmField val ioDispatcher: CoroutineDispatcher,
    val mainDispatcher: CoroutineDispatcher
) : BaseLocationOnboardingFragment() {
    /**
     * Pairs an intent with the launcher meant to start it. As an inner class, each instance keeps
     * a reference to the fragment.
     */
    inner class ActivityLaunchRequest(
        val intent: Intent,
        val launcher: ActivityResultLauncher<Intent>
    )

    val className: String by lazy { javaClass.simpleName }

    /**
     * activityViewModels scopes the view model to the hosting activity, so this is the same
     * MainViewModel instance the activity gets from viewModels().
     */
    val viewModel: MainViewModel by activityViewModels()

    /**
     * GPS enabled, as last reported by locationStatus (OnboardingObserver kind 0); a granted
     * permission fetches a location only while it is true.
     */
    @JvmField var gpsEnabled = true

    @JvmField var locationPermissionRequested = false
    private var selectedSource: Int = SOURCE_GPS
    /**
     * Must be assigned during onCreate, because registerForActivityResult throws if it is called
     * after the fragment has been created.
     */
    lateinit var resultLauncher: ActivityResultLauncher<Intent>
    var resumed = false

    /**
     * Set from the stored location (OnboardingObserver kind 1): true when its api is FIND (0), and
     * a granted permission then leaves the fetch to the main screen.
     */
    @JvmField var isLocationFromGps = false
    /**
     * Counts openings of the location settings (IncrementCounterLambda). onResume makes one
     * permission request for any number of them, then resets the count to 0.
     */
    var pendingNavigationCount = 0
    @JvmField var permissionErrorCount = -1
    @JvmField var showPlacesCountWarning = false
    @JvmField var placesQueriesCount = 0
    @JvmField var placesQueryAllowedTime = 0L
    private var pendingAttempts = 0
    private var lastPromptTime = 0L

    private lateinit var starsView: AnimatedStarsView
    private lateinit var searchPlaceButton: MaterialButton
    private lateinit var gpsLocationButton: MaterialButton
    private lateinit var icon: AppCompatImageView
    /**
     * Non-null only between onCreateView and onDestroyView. The `!!` uses rely on that window.
     */
    private var binding: FragmentLocationOnboardingBinding? = null

    /**
     * Requests a city-only search in overlay mode, returning coordinates, name and address
     * components. requireContext throws if the fragment is detached.
     */
    fun createAutocompleteIntent(): Intent {
        // Create a list of Place.Field values to specify which data to request
        val fields = listOf(
            com.google.android.libraries.places.api.model.Place.Field.LAT_LNG,
            com.google.android.libraries.places.api.model.Place.Field.NAME,
            com.google.android.libraries.places.api.model.Place.Field.ADDRESS_COMPONENTS
        )

        // Create the autocomplete intent
        return Autocomplete.IntentBuilder(
            AutocompleteActivityMode.OVERLAY, fields
        ).setTypeFilter(TypeFilter.CITIES)
            .build(requireContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These start as empty mutable holders and are handed to the callback by reference, so the
        // callback and this fragment share the same cells.
        val cityName = Ref.ObjectRef<String?>()
        val latitude = Ref.ObjectRef<Double?>()
        val longitude = Ref.ObjectRef<Double?>()
        val fullName = Ref.ObjectRef<String?>()
        val region = Ref.ObjectRef<String?>()
        resultLauncher = registerForActivityResult(
            StartActivityForResult(),
            PlacesResultCallback(this, cityName, latitude, longitude, fullName, region)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With the view lifecycle as owner, LiveData bound in the layout stops updating when the
        // view is destroyed, even though the fragment itself may live on.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_location_onboarding, container, false)
        binding!!.lifecycleOwner = viewLifecycleOwner
        gpsLocationButton = binding!!.gpsLocationButton
        searchPlaceButton = binding!!.searchLocationButton
        icon = binding!!.preferenceHeaderImageView
        starsView = binding!!.stars
        // Kind 0 marks the GPS button and kind 1 the search button for the shared click listener
        // class.
        gpsLocationButton.setOnClickListener(OnboardingClickListener(this, 0))
        searchPlaceButton.setOnClickListener(OnboardingClickListener(this, 1))
        // On other devices the views are not animated and keep the visibility the layout gives
        // them.
        if (DeviceUtils.isHighEndDevice(
                requireActivity()
            )
        ) {
            // fade, scale and slide the views in
            for (currentView in listOf<View>(
                gpsLocationButton, searchPlaceButton, icon, starsView
            )) {
                currentView.visibility = View.VISIBLE
                currentView.alpha = 0.0f
                currentView.scaleX = 1.25f
                currentView.scaleY = 1.25f
                currentView.translationY = 100.0f
                // OvershootInterpolator(1.5f) runs past the target before settling, so the scale
                // briefly drops below 1.0 on its way from 1.25 to 1.0.
                currentView.animate().setDuration(666).alpha(1.0f).scaleX(1.0f).scaleY(1.0f)
                    .translationY(1.0f)
                    .setInterpolator(OvershootInterpolator(1.5f)).start()
            }
        }

        SnackbarHelper.animateBackground(
            binding!!.root,
            requireActivity(),
            ContextCompat.getColor(requireActivity(), R.color.colorBackground)
        )
        SnackbarHelper.setBarColors(
            requireActivity(),
            ContextCompat.getColor(requireActivity(), R.color.colorBackground),
            true
        )

        // A null connectivity value compares unequal to true, so search stays disabled until
        // connectivity is known to be up.
        viewModel.connectivityHelper.observe(viewLifecycleOwner) { isConnected ->
            searchPlaceButton.isEnabled = isConnected == true
        }

        viewModel.userLocationLiveData.observe(viewLifecycleOwner, OnboardingObserver(this, 1))
        viewModel.refreshRequests.observe(viewLifecycleOwner, OnboardingObserver(this, 2))
        viewModel.locationStatus.observe(viewLifecycleOwner, OnboardingObserver(this, 0))
        viewModel.placesQueriesCountLiveData.observe(viewLifecycleOwner, OnboardingObserver(this, 4))
        viewModel.placesQueryAllowedTimeLiveData.observe(viewLifecycleOwner, OnboardingObserver(this, 5))

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to avoid holding on to
        // destroyed views.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Leaves a flag in the previous destination's SavedStateHandle for it to read on return.
        // The safe calls make this a no-op when there is no previous entry.
        findNavController().previousBackStackEntry?.savedStateHandle?.set("from_fragment", true)
        if (pendingNavigationCount > 0) {
            // The count is cleared before the request, so returning again later does not repeat
            // the request unless settings were opened once more.
            pendingNavigationCount = 0
            LocationPermissionDialogs.requestLocationPermissions(
                viewModel,
                requireActivity()
            )

        }
        val window: Window = requireActivity().window
        val color: Int = ContextCompat.getColor(requireActivity(), R.color.colorBackground)

        val isViewTransitions: Boolean? = false
        if (isViewTransitions == true) {
            val bgAnim: ValueAnimator = ValueAnimator()
            // Fades both bars together from the current navigation bar color to colorBackground
            // over 233 ms.
            bgAnim.setIntValues(window.navigationBarColor, color)
            bgAnim.setEvaluator(ArgbEvaluator())
            bgAnim.addUpdateListener { animation ->
                window.navigationBarColor = animation.animatedValue as Int
                window.statusBarColor = animation.animatedValue as Int
            }
            bgAnim.setDuration(233L)
            bgAnim.start()
        } else {
            // Both bars are set at once to colorBackground.
            window.navigationBarColor = color
            window.statusBarColor = color
        }
    }

    override fun onStart() {
        super.onStart()
        val context: Context = requireActivity()
        val nightModeMask = context.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK
        // An undefined night mask counts as day, so the stars stay still.
        val isNightMode = when (nightModeMask) {
            Configuration.UI_MODE_NIGHT_NO -> false
            Configuration.UI_MODE_NIGHT_YES -> true
            else -> false
        }
        if (isNightMode) {
            // stars are only shown in night mode
            starsView.startAnimation()
        }
    }

    override fun onStop() {
        super.onStop()
        // Called even if startAnimation never ran in day mode.
        starsView.stopAnimation()
    }

    companion object {
        const val SOURCE_GPS = 0
    }
}
