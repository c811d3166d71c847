/*
 * Shows the current UV reading, sun-protection chips and a horizontal forecast timeline, fed by
 * LiveData from an activity-scoped MainViewModel observed in onCreateView. A loading view covers
 * the content from onCreateView until hideLoadingView; meanwhile a coroutine on the current
 * loadingJob cycles status messages, and hiding cancels that job. onCreateView caches views and
 * wires observers, onViewCreated builds the adapter and scroll hints, onResume rebuilds chips,
 * tints the system bars and requests a fetch, and onPause dismisses dialogs and resets statuses.
 * Bindings live only from onCreateView to onDestroyView, so each !! access needs a live view.
 */
package com.drasalor.sunnyside.ui

import app.weather.ui.ForecastAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Vibrator
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chips.ChipClickListener
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.chip.Chip
import com.google.android.material.snackbar.Snackbar
import com.drasalor.sunnyside.R
import com.drasalor.sunnyside.domain.Epoch
import com.drasalor.sunnyside.domain.Status
import com.drasalor.sunnyside.domain.SunProtectionAdvice
import com.drasalor.sunnyside.domain.UvResult
import com.drasalor.sunnyside.protostore.ProtoStore
import com.drasalor.sunnyside.viewmodel.MainViewModel
import app.databinding.EmptyViewBinding
import app.databinding.FragmentMainBinding
import app.databinding.LoadingViewBinding
import app.databinding.ForecastTimelineScrollHintEndBinding
import haptics.vibrateOnce
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.prefsstore.ExpiresStore
import app.location.LocationResultRepository
import app.navigation.AnimationFlagListener
import app.navigation.BaseMainFragment
import app.navigation.FromFragmentSetter
import app.navigation.MainFragmentArgs
import app.navigation.MainFragmentClickListener
import app.navigation.ActionMainFragmentToLocationOnboarding
import app.navigation.MainFragmentObserver
import app.navigation.PopBackstackFromPlacesSetter
import soup.neumorphism.NeumorphCardView
import timber.log.Timber
import app.dialog.AqiResources
import app.dialog.ColorAnimationListener
import app.dialog.DeviceUtils
import utils.DisplayUtils
import app.dialog.LocationPermissionDialogs
import app.dialog.NavBackStackObserver
import app.dialog.NavResultObserver
import app.dialog.SnackbarHelper
import app.dialog.TimeFormatter
import app.dialog.WidgetHelper
import java.util.Locale
import org.threeten.bp.LocalDate
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt

/**
 * Dependencies come in through the constructor, so the system can only recreate this fragment
 * through a FragmentFactory that supplies them.
 */
class MainFragment(
    val prefsStore: ExpiresStore,
    val protoStore: ProtoStore,
    @JvmField val ioDispatcher: CoroutineDispatcher,
    internal val mainDispatcher: CoroutineDispatcher,
    private val vibrator: Vibrator,
    internal val locationResultRepository: LocationResultRepository,
) : BaseMainFragment(), CoroutineScope {
    /**
     * Tag for every Timber call here and in the helper classes that receive this fragment;
     * computed once from the runtime class name.
     */
    val logTag by lazy { javaClass.simpleName }

    /**
     * A getter, so each launch reads the current loadingJob; after showLoadingView swaps the job,
     * new coroutines join the new one and hideLoadingView's cancel stops them.
     */
    override val coroutineContext: CoroutineContext
        get() = loadingJob + ioDispatcher

    /**
     * Uses the activity's store and factory, so the instance is shared with the activity and
     * outlives this fragment's view; the lambdas run on first access, which must come after
     * attach.
     */
    val viewModel: MainViewModel by createViewModelLazy(
        MainViewModel::class,
        { ActivityViewModelStoreProvider(this).get() },
        { ActivityViewModelFactoryProvider(this).get() }
    )

    /** UI & Widgets */
    private var binding: FragmentMainBinding? = null
    /**
     * Throws NullPointerException outside the onCreateView to onDestroyView window, when binding
     * is null.
     */
    private val fragmentMainBinding get() = binding!!
    private var includedBinding: EmptyViewBinding? = null
    /**
     * Internal so LoadingMessageUpdater can write the loading text; nulled in onDestroyView, after
     * which the updater's !! throws.
     */
    internal var loadingBinding: LoadingViewBinding? = null
    /**
     * True while the loading view shows; onResume tints the bars only when it is exactly false, so
     * null skips the tint too.
     */
    var loadingVisible: Boolean? = false
    /**
     * Lazy, so it is decided once on first use and does not follow later window changes.
     */
    private val isSmallScreen by lazy {
        // small when flagged by resources or when the window is less than 550 high
        resources.getBoolean(R.bool.is_small_screen) ||
            DisplayUtils.getScreenHeight(requireActivity()) < 550
    }
    /**
     * Passed both to the view model's progress LiveData and to the forecast adapter.
     */
    private val fontScale by lazy { DisplayUtils.getFontScale(requireActivity()) }

    /**
     * All view fields below are assigned in onCreateView; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cityNameTextView: AppCompatTextView
    private lateinit var dateTextView: AppCompatTextView
    private lateinit var bigUVDigit: AppCompatTextView
    private lateinit var uvGuideline: AppCompatTextView
    private lateinit var chipGroupFlexBoxLayout: FlexboxLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var horizontalLinearLayoutManager: LinearLayoutManager
    lateinit var forecastTimelineAdapter: ForecastAdapter
    private lateinit var forecastCard: NeumorphCardView
    private lateinit var scrollHintStartView: ViewDataBinding
    private lateinit var scrollHintEndView: ViewDataBinding

    /** Scroll Hints */
    var startHintVisible = false
    /**
     * Passed to hideScrollHint, which fades a hint only when its flag is false.
     */
    var endHintVisible = false
    /**
     * Compared with the last fully visible position plus one to detect the end of the timeline;
     * with startEdgeIndex 24, position 23 fully visible counts as the end.
     */
    @JvmField var startEdgeIndex = 0
    /**
     * Set on a drag and cleared in onPause, so the edge vibration needs a fresh drag after each
     * resume.
     */
    private var userScrolled = false
    /**
     * Set whenever the adapter inserts items; together with userScrolled it enables the vibration
     * at either end.
     */
    private var pendingScrollToTop = false

    /** Location Status */
    @JvmField var metStatus = MutableLiveData<Status>(Status.Undefined(null))
    @JvmField var locationResultStatus = MutableLiveData<Status>(Status.Undefined(null))

    /** Freshness & Cache */
    @JvmField var pendingRefresh = false
    /**
     * Checked by the refresh menu item; null counts as 0, so refresh proceeds.
     */
    @JvmField var lastRefreshMillis: Long? = null
    /**
     * cachedCount and currentUvi decide in hideLoadingView whether content or the empty-state icon
     * shows; currentUvi also picks the bar colour, with null treated as 0.0.
     */
    @JvmField var cachedCount = 0
    @JvmField var currentUvi: Double? = null
    /**
     * Starts at -1 so the first onResume's updateChips only clears the chip row.
     */
    @JvmField var uvIndex = -1

    /** Views */
    @JvmField var refreshEnabled = MutableLiveData<Boolean>(false)
    /**
     * The host must be an AppCompatActivity or the cast fails; the null-safe calls cope with a
     * missing action bar.
     */
    private val supportActionBar by lazy { (activity as AppCompatActivity).supportActionBar }
    /**
     * Evaluated once, at the first onResume, so later changes to fromPlacesFlag do not alter the
     * force flag given to fetchUvResults.
     */
    private val shouldRefreshOnResume by lazy { fromPlacesFlag == true || args.forceRefresh }

    /** Loading messages */
    private val metRequestLoadingMessages: Array<String> by lazy {
        resources.getStringArray(R.array.met_request_loading_messages)
    }
    private val locationRequestLoadingMessages: Array<String> by lazy {
        resources.getStringArray(R.array.location_request_loading_messages)
    }
    /**
     * A cancelled Job cannot be restarted, so showLoadingView replaces it rather than reusing it.
     */
    private var loadingJob = Job()

    /** Navigation */
    private val args: MainFragmentArgs by NavArgsLazy(MainFragmentArgs::class) {
        FragmentArgumentsProvider(this).get()
    }

    /** Navigation flags */
    var fromPlacesFlag: Boolean? = false
    var fromFragmentFlag: Boolean? = false
    @JvmField var initialized = true

    /** Options Menu */
    private var optionsMenu: Menu? = null

    /** Dialogs */
    private var locationDialog: AlertDialog? = null
    /**
     * Last snackbar shown; dismissed in onPause and before navigating away.
     */
    @JvmField var snackbar: Snackbar? = null

    /** Retry Logic */
    @JvmField var retryCount: Int = 0

    /** Scroll State Saving */
    var scrollPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Records onboarding as completed on the IO dispatcher whenever the fragment is created;
        // lifecycleScope cancels the write if the fragment is destroyed first.
        lifecycleScope.launch(ioDispatcher) {
            prefsStore.saveLocationOnboardingCompleted(true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_main, menu)
        optionsMenu = menu
        // Hidden each time the menu is inflated.
        menu.findItem(R.id.hiddenMenuItem).isVisible = false
    }

    // 🔹 menu item click handler
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every branch ends with false, so the selection is never reported as consumed.
        when (item.itemId) {
            R.id.settings -> {
                snackbar?.dismiss()
                findNavController().navigate(ActionOnlyNavDirections(R.id.action_mainFragment_to_settingsFragment))
            }
            R.id.retryMenuButton -> {
                LocationPermissionDialogs.requestLocationPermissions(viewModel, requireActivity())
            }
            // Reads the first stored expiry on IO, then launches the toast on the main dispatcher,
            // because Toast must run on the main thread.
            R.id.tempSettingsButton -> {
                lifecycleScope.launch(ioDispatcher) {
                    val expiresAt = prefsStore.metApiExpiresTime.first()
                    lifecycleScope.launch(mainDispatcher) { logExpiry(expiresAt) }
                }
            }
            R.id.tempLocationButton -> {
                // Waits until the fragment is started, then collects locations on IO; each
                // emission hops back to main in LocationFlowCollector.
                lifecycleScope.launchWhenStarted {
                    withContext(ioDispatcher) {
                        LocationLookupCoroutine(this@MainFragment).run()
                    }
                }
            }
            R.id.onboarding -> {
                snackbar?.dismiss()
                findNavController().navigate(
                    ActionMainFragmentToLocationOnboarding(true)
                )
            }
            R.id.refresh -> {
                // For example, with lastRefreshMillis null the comparison is against 0, so refresh
                // proceeds; only a stored time at or after now shows the up-to-date snackbar and
                // stops.
                val now = System.currentTimeMillis()
                val freshEnoughToRefresh = now > (lastRefreshMillis ?: 0L)
                if (!freshEnoughToRefresh) {
                    snackbar = SnackbarHelper.makeSnackbar(
                        requireView(),
                        getString(R.string.data_up_to_date),
                        resources.getString(android.R.string.ok),
                        Snackbar.LENGTH_LONG,
                        callback = null
                    )
                    return false
                }
                Timber.tag(logTag).d("Refresh button clicked")
                // Otherwise fetches with false where onResume passes shouldRefreshOnResume.
                if (refreshEnabled.value == true) {
                    LocationPermissionDialogs.requestLocationPermissions(viewModel, requireActivity())
                    return false
                } else {
                    viewModel.fetchUvResults(requireActivity(), false, caller = "MainFragment onResume()")
                }
            }
        }
        return false
    }

    // 🔹 inflate layout
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main, container, false)
        // Binding to the view lifecycle lets layout expressions follow viewModel LiveData and stop
        // when the view is destroyed.
        fragmentMainBinding.lifecycleOwner = viewLifecycleOwner
        fragmentMainBinding.viewModel = viewModel

        cityNameTextView = fragmentMainBinding.city
        dateTextView = fragmentMainBinding.date
        uvGuideline = fragmentMainBinding.textviewGuideline
        bigUVDigit = fragmentMainBinding.textviewUvi

        chipGroupFlexBoxLayout = fragmentMainBinding.chipGroup

        forecastCard = fragmentMainBinding.forecastCard
        recyclerView = fragmentMainBinding.recyclerView
        horizontalLinearLayoutManager = LinearLayoutManager(requireContext()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        scrollHintStartView = fragmentMainBinding.scrollHintStart
        scrollHintEndView = fragmentMainBinding.scrollHintEnd

        // The indicator starts green with the initializing text; showLoadingView(true) below turns
        // it red, and the text stays until the first loop tick 5 seconds later.
        val loadingView = fragmentMainBinding.loadingView
        loadingView.loadingIndicator.start()
        loadingView.loadingIndicator.setLoadingColor(
            ContextCompat.getColor(requireActivity(), com.google.android.libraries.places.R.color.quantum_googgreen)
        )
        loadingView.loadingText.text = resources.getString(R.string.initializing)
        loadingBinding = loadingView

        // The dismiss row is the view showChipsOrIcon toggles; its two buttons share one listener
        // class, given 0 and 1.
        val dismissRow = fragmentMainBinding.dismissButtons
        dismissRow.dismissButton.setOnClickListener(MainFragmentClickListener(this, 0))
        dismissRow.refreshButton.setOnClickListener(MainFragmentClickListener(this, 1))
        includedBinding = dismissRow

        showLoadingView(true)

        setHasOptionsMenu(true)

        viewModel.progress.value = fontScale
        viewModel.isLoading.value = isSmallScreen

        // 🔹 observe data changes
        viewModel.forecastResult.observe(viewLifecycleOwner, MainFragmentObserver(this, 0))
        viewModel.uvRequestState.observe(viewLifecycleOwner, MainFragmentObserver(this, 3))
        viewModel.expireTime.observe(viewLifecycleOwner, MainFragmentObserver(this, 4))
        viewModel.currentUvIndex.observe(viewLifecycleOwner, MainFragmentObserver(this, 5))
        viewModel.uvResultsTwoDayForecast.observe(viewLifecycleOwner, MainFragmentObserver(this, 6))
        metStatus.observe(viewLifecycleOwner, MainFragmentObserver(this, 7))
        locationResultStatus.observe(viewLifecycleOwner, MainFragmentObserver(this, 8))
        viewModel.locationStatus.observe(viewLifecycleOwner, MainFragmentObserver(this, 9))
        viewModel.refreshRequests.observe(viewLifecycleOwner, MainFragmentObserver(this, 10))
        viewModel.userLocationLiveData.observe(viewLifecycleOwner, MainFragmentObserver(this, 11))
        viewModel.resultCountLiveData.observe(viewLifecycleOwner, MainFragmentObserver(this, 1))
        viewModel.isRefreshing.observe(viewLifecycleOwner, MainFragmentObserver(this, 2))

        // 🔹 Navigation result (from places)
        val placesEntry = findNavController().getBackStackEntry(R.id.mainFragment)
        // Both result listeners watch this fragment's own back stack entry, keyed "from_places"
        // and "from_fragment"; each is also handed to a NavBackStackObserver on the view
        // lifecycle.
        val placesObserver = NavResultObserver(placesEntry, "from_places", PopBackstackFromPlacesSetter(this))
        placesEntry.lifecycle.addObserver(placesObserver)
        viewLifecycleOwner.lifecycle.addObserver(NavBackStackObserver(placesEntry, placesObserver))

        // 🔹 Navigation result (from general fragment)
        val fragmentEntry = findNavController().getBackStackEntry(R.id.mainFragment)
        val fragmentObserver = NavResultObserver(fragmentEntry, "from_fragment", FromFragmentSetter(this))
        fragmentEntry.lifecycle.addObserver(fragmentObserver)
        viewLifecycleOwner.lifecycle.addObserver(NavBackStackObserver(fragmentEntry, fragmentObserver))

        return fragmentMainBinding.root
    }

    // 🔹 cleanup
    override fun onDestroyView() {
        // Drops the bindings so the destroyed view tree is not held; any later !! access to them
        // throws.
        super.onDestroyView()
        binding = null
        loadingBinding = null
        includedBinding = null
    }

    // 🔹 lifecycle
    override fun onPause() {
        super.onPause()
        // Clears per-visit state: the flag, any dialog or snackbar, the two statuses and the drag
        // flag.
        fromFragmentFlag = false
        locationDialog?.dismiss()
        snackbar?.dismiss()
        metStatus.value = Status.Reset(getString(R.string.reset_status))
        locationResultStatus.value = Status.Reset(getString(R.string.reset_status))
        userScrolled = false
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the chip row for the stored uvIndex; with the initial -1 it only clears it.
        updateChips(uvIndex)

        // Only once content is showing are the bars animated from the current navigation-bar
        // colour to the UV colour over 233 ms, each frame going to ColorAnimationListener.
        if (loadingVisible == false) {
            val activity =
                requireActivity()
            val animate = true
            val toValue = ContextCompat.getColor(
                requireActivity(),
                AqiResources.getAqiColorRes(currentUvi ?: 0.0, true)
            )
            if (animate) {
                val anim = ValueAnimator()
                anim.setIntValues(
                    activity.window.navigationBarColor, toValue
                )
                anim.setEvaluator(ArgbEvaluator())
                anim.addUpdateListener(ColorAnimationListener(activity))
                anim.duration = 233L
                anim.start()
            } else {
                activity.window.navigationBarColor = toValue
                activity.window.statusBarColor = toValue
            }
        }

        // kick off fetch
        viewModel.fetchUvResults(
            requireActivity(),
            shouldRefreshOnResume,
            caller = "MainFragment onResume()"
        )
    }

    /** Views and view logic **/
    private fun getIconForMessage(message: String?): Int {
        // Maps a status message to an icon by comparing it with localized strings; for example the
        // saving-location string gives the location-disabled icon, while null or any unmatched
        // text gives the sunny icon, each in its night or day variant.
        val iconResource: Int
        Timber.tag(logTag).d(message)

        when (message) {
            getString(R.string.checking_permissions) -> {
                val night = DisplayUtils.isNightMode(requireActivity())
                iconResource = if (night) R.drawable.ic_location_permission_orange_night
                else R.drawable.ic_location_permission_orange_day
            }

            getString(R.string.checking_location),
            getString(R.string.saving_location),
            getString(R.string.checking_location_services),
            "no location returned"
            -> {
                val night = DisplayUtils.isNightMode(requireActivity())
                iconResource = if (night) R.drawable.ic_location_disabled_night
                else R.drawable.ic_location_disabled_day
            }

            else -> {
                val night = DisplayUtils.isNightMode(requireActivity())
                iconResource = if (night) R.drawable.ic_sunny_orange_night
                else R.drawable.ic_sunny_orange_day
            }
        }
        return iconResource
    }

    /**
     * true shows the dismiss row with the icon, falling back to the sunny icon when iconResource
     * is null; false or null hides it. includedBinding must be set.
     */
    fun showChipsOrIcon(show: Boolean?, iconResource: Int?) {
        if (show == true) {
            includedBinding!!.root.visibility = View.VISIBLE
            includedBinding!!.iconView.setImageResource(iconResource ?: getIconForMessage(null))
        } else {
            includedBinding!!.root.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the advice chips for a UV index; clearing first keeps repeated calls from stacking
     * chips.
     */
    fun updateChips(uvIndex: Int) {
        // clear old chips
        chipGroupFlexBoxLayout.removeAllViews()
        // An index of 0 or below leaves the row empty.
        if (uvIndex <= 0) return

        // Small screens get the compact style and icon-only chips. Below, for example, uvIndex 7
        // falls in 6..7 and yields REDUCE, CLOTHING, SUNSCREEN, SURFACES, and any index above 100
        // yields only ELSE.
        val chipStyle = if (isSmallScreen) R.attr.uvChipStyleSmall else R.attr.uvChipStyle
        val showText = !isSmallScreen

        // decide which advice content block to use (order matters here)
        val uviChips: List<SunProtectionAdvice> = when (uvIndex) {
            in 1..2 -> listOf(SunProtectionAdvice.SUNGLASSES, SunProtectionAdvice.SUNSCREEN, SunProtectionAdvice.SURFACES)
            in 3..5 -> listOf(SunProtectionAdvice.SHADE, SunProtectionAdvice.CLOTHING, SunProtectionAdvice.SUNSCREEN, SunProtectionAdvice.SURFACES)
            in 6..7 -> listOf(SunProtectionAdvice.REDUCE, SunProtectionAdvice.CLOTHING, SunProtectionAdvice.SUNSCREEN, SunProtectionAdvice.SURFACES)
            in 8..10 -> listOf(SunProtectionAdvice.MINIMIZE, SunProtectionAdvice.CLOTHING, SunProtectionAdvice.SUNSCREEN, SunProtectionAdvice.SURFACES)
            in 11..100 -> listOf(SunProtectionAdvice.AVOID, SunProtectionAdvice.CLOTHING, SunProtectionAdvice.SUNSCREEN, SunProtectionAdvice.SURFACES)
            else -> listOf(SunProtectionAdvice.ELSE)
        }

        // build chips from SunProtectionAdvice entries
        uviChips.forEach { rec ->
            val chipDecoyRoot = chipGroupFlexBoxLayout

            // keep the dialog opened by a chip so it can be dismissed in onPause()
            val onDialogShown: (AlertDialog?) -> Unit? = { dialog ->
                dialog?.let { locationDialog = it }
            }

            // Each chip carries a content description even without label text; background and
            // ripple colours come from the same index, with the flag true and false respectively.
            Chip(chipDecoyRoot.context, null, chipStyle).apply {
                // optional label + content description
                text = if (showText) context.resources.getString(rec.stringResId) else null
                contentDescription = context.resources.getString(rec.stringResId)

                // icon
                chipIcon = ContextCompat.getDrawable(context, rec.drawableResId)

                isClickable = true
                // The listener gets onDialogShown, so a dialog it opens is stored in
                // locationDialog.
                setOnClickListener(ChipClickListener(rec, uvIndex, chipDecoyRoot, onDialogShown))

                // color mapping
                chipBackgroundColor = ColorStateList.valueOf(
                    ContextCompat.getColor(chipDecoyRoot.context, AqiResources.getAqiColorRes(uvIndex.toDouble(), true))
                )
                rippleColor = ColorStateList.valueOf(
                    ContextCompat.getColor(chipDecoyRoot.context, AqiResources.getAqiColorRes(uvIndex.toDouble(), false))
                )

                chipDecoyRoot.addView(this)
            }
        }

    }

    /**
     * Ends loading: tints the bars to the UV colour, shows content or an empty-state icon, hides
     * the overlay and cancels loadingJob, which stops the message loop.
     */
    fun hideLoadingView(message: String?) {
        Timber.tag(logTag).d("Hide loading view. Db count = $cachedCount")
        Timber.tag(logTag).d("Hide loading view. Now = $currentUvi")

        val activity = requireActivity()
        val animate = true
        val toValue = ContextCompat.getColor(
            requireActivity(),
            AqiResources.getAqiColorRes(currentUvi ?: 0.0, true)
        )
        if (animate) {
            val anim = ValueAnimator()
            anim.setIntValues(
                activity.window.navigationBarColor, toValue
            )
            anim.setEvaluator(ArgbEvaluator())
            anim.addUpdateListener(ColorAnimationListener(activity))
            anim.duration = 233L
            anim.start()
        } else {
            activity.window.navigationBarColor = toValue
            activity.window.statusBarColor = toValue
        }

        // For example cachedCount 0 with currentUvi null shows the icon for message, does not show
        // the action bar and keeps loadingVisible true; any cached row or reading reveals the
        // content instead.
        if (cachedCount <= 0 && currentUvi == null) {
            // show icon only when data missing
            showChipsOrIcon(true, getIconForMessage(message))
        } else {
            // toggle state
            showChipsOrIcon(false, null)
            supportActionBar?.show()
            optionsMenu?.findItem(R.id.menuGroup)?.isVisible = true
            loadingVisible = false
        }

        // visuals
        val loadingView = loadingBinding!!
        // INVISIBLE rather than GONE keeps the overlay's layout space.
        loadingView.root.visibility = View.INVISIBLE
        loadingView.loadingIndicator.stop()

        loadingJob.cancel("Loading view hidden, job cancelled")

        Timber.tag(logTag).d("args.fromOtherFragment = ${args.fromOtherFragment}")
        Timber.tag(logTag).d("fromFragment = $fromFragmentFlag")

        // The entrance animation runs only when arriving from another fragment and on a high-end
        // device: six views start transparent, 1.25 times larger and 100 px lower, and settle over
        // 666 ms with an overshoot of 1.5.
        if (args.fromOtherFragment || fromFragmentFlag == true) {
            Timber.tag(logTag).d("animating views")

            if (DeviceUtils.isHighEndDevice(requireActivity())) {
                val views = listOf<View>(
                    bigUVDigit,
                    cityNameTextView,
                    dateTextView,
                    uvGuideline,
                    forecastCard,
                    chipGroupFlexBoxLayout
                )

                views.forEach { view ->
                    view.apply {
                        visibility = View.VISIBLE
                        alpha = 0f
                        scaleX = 1.25f
                        scaleY = 1.25f
                        translationY = 100f
                        animate()
                            .setDuration(666L)
                            .alpha(1f)
                            .scaleX(1f)
                            .scaleY(1f)
                            .translationY(1f)
                            .setInterpolator(OvershootInterpolator(1.5f))
                            .start()
                    }
                }
            }
        }
    }

    /**
     * Covers the content with the loading overlay: paints the bars with the background colour,
     * hides the action bar and menu group, and starts a message loop for location or data
     * messages.
     */
    fun showLoadingView(isLocation: Boolean?) {
        loadingVisible = true
        val color =
            ContextCompat.getColor(requireActivity(), R.color.md_theme_background)

        getActivity()?.window?.navigationBarColor = color
        getActivity()?.window?.statusBarColor = color

        if (loadingJob.isCancelled) loadingJob = Job()

        val messages: Array<String>
        if (isLocation == true) {
            // Both branches cancel the current job and make a new one, so a loop from an earlier
            // call stops before the new loop starts.
            loadingJob.cancel("New message array loaded")
            loadingJob = Job()
            messages = locationRequestLoadingMessages
        } else {
            loadingJob.cancel("New message array loaded")
            loadingJob = Job()
            messages = metRequestLoadingMessages
        }
        // The indicator is red for location lookups and green otherwise.
        val color2 = if (isLocation == true) ContextCompat.getColor(
            requireActivity(), com.google.android.libraries.places.R.color.quantum_googred
        ) else ContextCompat.getColor(requireActivity(), com.google.android.libraries.places.R.color.quantum_googgreen)

        supportActionBar?.hide()
        optionsMenu?.findItem(R.id.menuGroup)?.isVisible = false

        val loadingView = loadingBinding!!
        val loadingIndicatorView = loadingView.loadingIndicator
        loadingView.root.visibility = View.VISIBLE
        loadingIndicatorView.start()
        loadingIndicatorView.setLoadingColor(color2)

        val messageArray = messages

        // whenStarted keeps the loop running only while the lifecycle is at least STARTED and
        // suspends it otherwise; the loop ends when loadingJob is cancelled.
        launch(coroutineContext) {
            if (!isActive) return@launch
            lifecycle.whenStarted {
                LoadingMessageLoop(this@MainFragment, messageArray).run()
            }
        }
    }

    /**
     * Fades the hint to alpha 0 over 333 ms only when its flag is false; "end" picks the end hint
     * and any other string the start hint.
     */
    private fun hideScrollHint(position: String, isVisible: Boolean) {
        val hintBinding: ViewDataBinding = if (position == "end") scrollHintEndView else scrollHintStartView
        if (!isVisible) {
            hintBinding.root.animate()
                .alpha(0f)
                .setDuration(333L)
                .setListener(AnimationFlagListener(position, this))
                .start()
        }
    }

    /**
     * Makes the hint visible and fades it in over 333 ms; onScrolled calls this on every scroll
     * event at an edge.
     */
    private fun showScrollHint(position: String) {
        val hintBinding: ViewDataBinding = if (position == "end") scrollHintEndView else scrollHintStartView
        hintBinding.root.visibility = View.VISIBLE
        hintBinding.root.animate().alpha(1f).setDuration(333L).start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.tag(logTag).d("OnViewCreated()")

        // Tapping a forecast entry shows a snackbar with its rounded UV, its time in the device's
        // 12 or 24-hour format, lowercased, and a day label; roundToInt turns 6.5 into 7.
        forecastTimelineAdapter = ForecastAdapter(
            ForecastAdapter.ItemClickListener { entry: UvResult ->
                val activity = requireActivity()
                val formattedUv = entry.uvi.roundToInt()
                val formattedTime = with(TimeFormatter) {
                    formatTime(entry.time, DateFormat.is24HourFormat(activity))
                }?.lowercase(Locale.getDefault())
                // Days are compared by day of year; tomorrow is read from tomorrow's date, so it
                // holds across a year's end.
                val itemDay = with(TimeFormatter) { formatDayOfYear(Epoch(entry.time)) }?.toInt()
                val today = with(TimeFormatter) { formatDayOfYear(Epoch(System.currentTimeMillis())) }?.toInt()

                // An entry neither today nor tomorrow is labelled the day after tomorrow.
                val dayText = if (itemDay == today) {
                    activity.getString(R.string.snackbar_message_today)
                } else if (itemDay == LocalDate.now().plusDays(1).dayOfYear) {
                    activity.getString(R.string.snackbar_message_tomorrow)
                } else {
                    activity.getString(R.string.snackbar_message_day_after_tomorrow)
                }

                val snackbarText = activity.getString(
                    R.string.forecast_say_what,
                    formattedUv,
                    formattedTime,
                    dayText
                )

                snackbar = SnackbarHelper.makeSnackbar(
                    view,
                    snackbarText,
                    getString(android.R.string.ok),
                    Snackbar.LENGTH_LONG
                )
            },
            fontScale,
            isSmallScreen
        )

        // On each insertion the list jumps back to its first item, pendingScrollToTop is set, and
        // widgets are updated through WidgetHelper when countWidgets is above 0.
        forecastTimelineAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                Timber.tag(logTag).d("Item inserted, scrolling to top.")
                recyclerView.scrollToPosition(0)
                pendingScrollToTop = true
                Timber.tag(logTag).d("Widget count = " + WidgetHelper.countWidgets(requireActivity()))
                if (WidgetHelper.countWidgets(requireActivity()) > 0) {
                    WidgetHelper.updateWidgets(requireActivity(), "main_fragment")
                }
            }
        })

        recyclerView.layoutManager = horizontalLinearLayoutManager
        recyclerView.adapter = forecastTimelineAdapter

        recyclerView.post {
            // the list starts at its first item once laid out
            showScrollHint("end")
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A finger drag, not a programmatic scroll, marks the user as having scrolled.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolled = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Both positions are -1 when no item is completely visible; the first-item check
                // comes first, so a list that fits entirely shows only the end hint.
                val firstVisible = horizontalLinearLayoutManager.findFirstCompletelyVisibleItemPosition()
                val lastVisible = horizontalLinearLayoutManager.findLastCompletelyVisibleItemPosition()

                when {
                    firstVisible == 0 -> { // At top of list
                        showScrollHint("end")
                        if (pendingScrollToTop && userScrolled) {
                            vibrator.vibrateOnce()
                        }
                    }

                    (lastVisible + 1) == startEdgeIndex -> { // At bottom of list
                        showScrollHint("start")
                        if (pendingScrollToTop && userScrolled) {
                            vibrator.vibrateOnce()
                        }
                    }

                    else -> { // Middle of list
                        // Between the edges both hints are offered to hideScrollHint with their
                        // visibility flags.
                        hideScrollHint("start", startHintVisible)
                        hideScrollHint("end", endHintVisible)
                    }
                }
            }
        })
    }

    /**
     * Called on the main dispatcher from the menu handler, as the toast requires.
     */
    private fun logExpiry(expiresAt: Long) {
        ExpiryToastCoroutine(this, expiresAt).run()
    }

    /**
     * The cast throws ClassCastException for a non-Result value; null gives null.
     */
    companion object {
        /** The value a location Result holds, or null for a failure; Java cannot unwrap kotlin.Result. */
        @JvmStatic
        fun locationFromResult(result: Any?): Any? = (result as Result<*>?)?.getOrNull()
    }
}
