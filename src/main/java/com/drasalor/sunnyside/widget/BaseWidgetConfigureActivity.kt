/*
 * Serves as a base for widget configuration screens. It reads and writes boolean switch settings
 * in shared preferences, completes the app-widget configuration handshake, and runs a
 * background-location permission flow. That flow starts from onResume only on Android Q or later,
 * and only when isOnBoardingComplete and isLocationFromGps are both true; the observer in
 * subscribeToObservers or onUserLocationChanged sets isLocationFromGps. launchPermissionFlow
 * either requests the permission directly or first shows a rationale dialog. The shared result
 * callback then chooses between asking again and opening the app's system settings page.
 */
package com.drasalor.sunnyside.widget

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.drasalor.sunnyside.protostore.UserLocationProto
import com.drasalor.sunnyside.viewmodel.MainViewModel
import app.dialog.LocationPermissionDialogs
import app.dialog.WidgetHelper
import kotlinx.coroutines.CoroutineDispatcher
import app.logging.Logger
import app.prefsstore.ExpiresStore
import app.widget.InjectableComponentActivity

@Keep
open class BaseWidgetConfigureActivity : InjectableComponentActivity() {

    /**
     * These lateinit fields must be assigned before any method that reads them runs, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mainDispatcher: CoroutineDispatcher
    lateinit var ioDispatcher: CoroutineDispatcher

    lateinit var appWidgetManager: AppWidgetManager
    lateinit var appSetupRequiredActivityIntent: Intent
    /**
     * Stays INVALID_APPWIDGET_ID until launchAppWidget reads the id from the launching intent's
     * extras.
     */
    var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    lateinit var sharedPreferences: SharedPreferences

    lateinit var prefsStore: ExpiresStore

    var isLocationFromGps = false
    /**
     * True from the start of launchPermissionFlow until the permission is granted or a dialog
     * button is pressed. While it is true, later launchPermissionFlow calls return at once, so
     * repeated onResume calls do not stack requests.
     */
    var permissionFlowIsStarted = false
    /**
     * Set when a request comes from the rationale dialog's positive button; the next denial then
     * offers settings and clears it.
     */
    var fromRationale = false
    val TAG: String by lazy { javaClass.simpleName }
    var root: ConstraintLayout? = null

    var isOnBoardingComplete = false

    val mainViewModel: MainViewModel by viewModels()

    /**
     * A null default falls back to true, so an unset key gives true whether the default is omitted
     * or null.
     */
    fun getSwitchPreference(preferenceKey: String, defaultValue: Boolean? = true): Boolean {
        return sharedPreferences.getBoolean(preferenceKey, defaultValue ?: true)
    }

    fun isBackgroundPermissionGranted(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * With a valid id such as 42, it returns RESULT_OK carrying 42 so the host keeps the widget.
     * It then broadcasts ACTION_APPWIDGET_UPDATE with ids [42] to widgetClass so that provider
     * draws it.
     */
    fun launchAppWidget(widgetClass: Class<*>) {
        // With no extras, the earlier appWidgetId value is kept.
        intent.extras?.let { data ->
            appWidgetId = data.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        }
        // Without a valid id the screen closes and no result is set.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // The result is set before finish() so it goes back with the finishing activity.
        setResult(Activity.RESULT_OK, resultValue)
        finish()
        Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, this, widgetClass).apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(appWidgetId))
            sendBroadcast(this)
        }
    }

    /**
     * On a denial, showSettings is true when the system would no longer show a rationale, or when
     * the request came from the rationale dialog. In that case the positive button opens the app's
     * settings page; otherwise it asks again.
     */
    @SuppressLint("NewApi")
    private val permissionResultCallback =
        ActivityResultCallback<Boolean> { isGranted ->
            Logger.tag(TAG).log("registerForActivityResult")
            if (isGranted) {
                Logger.tag(TAG).log("granted")
                permissionFlowIsStarted = false
            } else {
                Logger.tag(TAG).log("not granted")
                val showSettings =
                    !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION) || fromRationale

                // Cleared here so only the request made right after the rationale dialog counts as
                // coming from it.
                fromRationale = false

                LocationPermissionDialogs.createRationaleDialog(
                    this,
                    showSettings,
                    onPositiveButtonClicked = {
                        permissionFlowIsStarted = false

                        showSettings?.let {
                            if (it) {
                                startActivity(
                                    Intent().apply {
                                        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                        // The "package" scheme with this package name points the
                                        // details screen at this app.
                                        data = Uri.fromParts("package", this@BaseWidgetConfigureActivity.packageName, null)
                                    }
                                )
                            } else {
                                // show old dialog
                                requestBackgroundLocationPermission()
                            }
                        }
                    },
                    onNegativeButtonClicked = {
                        permissionFlowIsStarted = false
                        finish()
                    }
                ).show()
            }
        }

    /**
     * Declared after permissionResultCallback so that callback is already initialized when passed
     * here. Registering as a property initializer also happens before the activity starts, as
     * registerForActivityResult requires.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), permissionResultCallback)

    @SuppressLint("NewApi")
    fun launchPermissionFlow(context: Context) {
        Logger.tag(TAG).log("permission flow started = $permissionFlowIsStarted")
        if (permissionFlowIsStarted) return
        permissionFlowIsStarted = true

        Logger.tag(TAG).log("launchPermissionFlow")
        // An early return here leaves permissionFlowIsStarted true, so later calls on this
        // instance stop at the guard above.
        if (isBackgroundPermissionGranted(this)) {
            Logger.tag(TAG).log("granted in perm flow")
            return
        }

        // On the rationale path, the positive button requests the permission and sets
        // fromRationale. The negative button clears the flow flag and closes the screen.
        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            Logger.tag(TAG).log("show rationale")
            val dialog = LocationPermissionDialogs.createRationaleDialog(
                this,
                false,
                onPositiveButtonClicked = {
                    requestBackgroundLocationPermission()
                    fromRationale = true
                },
                onNegativeButtonClicked = {
                    permissionFlowIsStarted = false
                    finish()
                }
            )
            dialog.show()
        } else {
            Logger.tag(TAG).log("requestPermissionLauncher")
            requestPermissionLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
    }

    fun requestBackgroundLocationPermission() {
        requestPermissionLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }

    fun subscribeToObservers() {
        // A location whose apiId is 0 counts as GPS-based, and this gates the permission flow in
        // onResume.
        mainViewModel.userLocationLiveData.observe(this, { userLocation ->
            isLocationFromGps = userLocation.apiId == 0
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // When WidgetHelper reports no widgets, WidgetService is stopped as this screen is
        // destroyed.
        if (WidgetHelper.hasNoWidgets(this)) WidgetService.stopService(this)
    }

    override fun onResume() {
        super.onResume()
        Logger.tag(TAG).log("onResume()")
        // Background location is a separate permission from Android Q (API 29). Checking in
        // onResume repeats the flow each time the user returns, for example from the settings
        // page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isOnBoardingComplete && isLocationFromGps) {
            launchPermissionFlow(this)
        }
    }

    fun saveSwitchPreference(value: Boolean, preferenceKey: String) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(preferenceKey, value)
        // apply() returns before the write reaches disk, but later reads in this process already
        // see the new value.
        editor.apply()
    }

    companion object {

        /**
         * Static forms of the permission result and the location observer, for
         * ConfigureActivityObserver.
         */
        @JvmStatic
        fun onPermissionResult(activity: BaseWidgetConfigureActivity, isGranted: Boolean) =
            activity.permissionResultCallback.onActivityResult(isGranted)

        /**
         * Uses the same apiId 0 rule as the observer in subscribeToObservers.
         */
        @JvmStatic
        fun onUserLocationChanged(activity: BaseWidgetConfigureActivity, userLocation: UserLocationProto) {
            activity.isLocationFromGps = userLocation.apiId == 0
        }
    }
}
