/*
 * Runs when the forecast widget is being placed. It loads five on/off widget preferences into
 * switches and saves each toggle as it happens, then either configures the widget through
 * launchAppWidget or finishes. The result starts as canceled, so any exit before configuration
 * drops the widget. A coroutine collects the onboarding flag from prefsStore on ioDispatcher and
 * then switches to mainDispatcher to show either the settings layout held in root or the
 * onboarding layout. The companion object holds static forms of the same handlers, each taking the
 * activity explicitly.
 */
package com.drasalor.sunnyside.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.drasalor.sunnyside.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.widget.InjectableForecastWidgetConfigureActivity

@Keep
class ForecastWidgetConfigureActivity : InjectableForecastWidgetConfigureActivity() {
    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeToObservers()

        /* Set the result to CANCELED. This will cause the widget host to cancel
         * out of the widget placement if the user presses the back button. */
        setResult(Activity.RESULT_CANCELED)

        setContentView(R.layout.appwidget_activity_forecast_config)
        // Stored in the shared root field so the onboarding collector below can hide or show it.
        // The collector reads it with a safe call.
        root = findViewById<ConstraintLayout>(R.id.root_layout)

        val showCityNameSwitch: SwitchMaterial =
            findViewById(R.id.show_city_name_preference_switch)
        // Each switch starts from the stored value, and its listener saves every toggle straight
        // away. The save button therefore never has to read the switches.
        showCityNameSwitch.isChecked =
            getSwitchPreference("appwidget_forecast_city_name_preference")
        showCityNameSwitch.setOnCheckedChangeListener { _, b ->
            saveSwitchPreference(b, "appwidget_forecast_city_name_preference")
        }
        val forecastRowDividerSwitch: SwitchMaterial =
            findViewById(R.id.show_forecast_row_divider_preference_switch)
        forecastRowDividerSwitch.isChecked =
            getSwitchPreference("appwidget_forecast_guideline_preference")
        forecastRowDividerSwitch.setOnCheckedChangeListener { _, b ->
            saveSwitchPreference(
                b,
                "appwidget_forecast_guideline_preference"
            )
        }
        val forecastShadowSwitch: SwitchMaterial =
            findViewById(R.id.show_forecast_shadow_preference_switch)
        forecastShadowSwitch.isChecked =
            getSwitchPreference("appwidget_forecast_shadow_preference")
        forecastShadowSwitch.setOnCheckedChangeListener { _, b ->
            saveSwitchPreference(
                b,
                "appwidget_forecast_shadow_preference"
            )
        }
        val forecastCornersRoundedSwitch: SwitchMaterial =
            findViewById(R.id.show_forecast_radius_preference_switch)
        // Only this switch passes an explicit false default. The other switches rely on the
        // default inside getSwitchPreference.
        forecastCornersRoundedSwitch.isChecked = getSwitchPreference(
            "appwidget_forecast_radius_preference",
            false
        )
        forecastCornersRoundedSwitch.setOnCheckedChangeListener { _, b ->
            saveSwitchPreference(
                b,
                "appwidget_forecast_radius_preference"
            )
        }
        val forecastGradientSwitch: SwitchMaterial =
            findViewById(R.id.show_forecast_gradient_preference_switch)
        forecastGradientSwitch.isChecked =
            getSwitchPreference("appwidget_forecast_gradient")
        forecastGradientSwitch.setOnCheckedChangeListener { _, b ->
            saveSwitchPreference(
                b,
                "appwidget_forecast_gradient"
            )
        }
        val saveButton: MaterialButton = findViewById(R.id.forecast_save_button)
        saveButton.setOnClickListener {
            // The preferences are already saved by the switch listeners, so this only passes the
            // provider class to launchAppWidget.
            launchAppWidget(ForecastWidgetProvider::class.java)
        }
        val cancelButton: MaterialButton = findViewById(R.id.forecast_cancel_button)
        cancelButton.setOnClickListener {
            // The result is still RESULT_CANCELED at this point, so the host abandons the widget
            // placement. The toast uses this activity as its context after finish is requested.
            finish()
            Toast.makeText(this, "No widget set", Toast.LENGTH_SHORT).show()
        }
        // Show either the settings or the onboarding layout, depending on onboarding state
        lifecycleScope.launch(ioDispatcher) {
            // Each emission recomputes both visibilities from scratch. The default is settings
            // shown and onboarding hidden. Collection continues until lifecycleScope is cancelled,
            // so a later change to the flag swaps the layouts again.
            prefsStore.isLocationOnboardingCompleted.collect {
                var rootLayoutVisibility = View.VISIBLE
                var onboardingVisibility = View.GONE
                if (it) {
                    // This is only ever set to true here. A later false emission hides the
                    // settings but leaves this flag as it was.
                    isOnBoardingComplete = true
                    // The permission flow starts only on API 29 or higher and only when the
                    // location comes from GPS. It is run on mainDispatcher because the collector
                    // is on ioDispatcher.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isLocationFromGps) {
                        withContext(mainDispatcher) {
                            launchPermissionFlow(this@ForecastWidgetConfigureActivity)
                        }
                    }
                } else {
                    rootLayoutVisibility = View.GONE
                    onboardingVisibility = View.VISIBLE
                }
                // The view updates must run on the main thread, so both visibilities are applied
                // together here after the branch decides them.
                withContext(mainDispatcher) {
                    root?.visibility = rootLayoutVisibility
                    findViewById<FrameLayout>(R.id.onboarding_layout).visibility = onboardingVisibility
                }
            }
        }
        // The activity closes with the canceled result still set, so no widget is placed, and the
        // app's setup activity opens instead.
        findViewById<MaterialButton>(R.id.onboarding_save_button).setOnClickListener {
            finish()
            startActivity(appSetupRequiredActivityIntent)
        }
        findViewById<MaterialButton>(R.id.onboarding_cancel_button).setOnClickListener {
            finish()
            Toast.makeText(this, "No widget set", Toast.LENGTH_SHORT).show()
        }
    }

    companion object {

        /**
         * Static forms of the switch and button handlers above, for ForecastCheckedListener and
         * ForecastClickListener. Each switch writes only its own preference key.
         */
        @JvmStatic
        fun onCityNameSwitchChanged(activity: ForecastWidgetConfigureActivity, v: CompoundButton, isChecked: Boolean) =
            activity.saveSwitchPreference(isChecked, "appwidget_forecast_city_name_preference")

        @JvmStatic
        fun onGuidelineSwitchChanged(activity: ForecastWidgetConfigureActivity, v: CompoundButton, isChecked: Boolean) =
            activity.saveSwitchPreference(isChecked, "appwidget_forecast_guideline_preference")

        @JvmStatic
        fun onShadowSwitchChanged(activity: ForecastWidgetConfigureActivity, v: CompoundButton, isChecked: Boolean) =
            activity.saveSwitchPreference(isChecked, "appwidget_forecast_shadow_preference")

        @JvmStatic
        fun onRadiusSwitchChanged(activity: ForecastWidgetConfigureActivity, v: CompoundButton, isChecked: Boolean) =
            activity.saveSwitchPreference(isChecked, "appwidget_forecast_radius_preference")

        @JvmStatic
        fun onGradientSwitchChanged(activity: ForecastWidgetConfigureActivity, v: CompoundButton, isChecked: Boolean) =
            activity.saveSwitchPreference(isChecked, "appwidget_forecast_gradient")

        /**
         * Same action as the save button: it passes the forecast provider class to
         * launchAppWidget.
         */
        @JvmStatic
        fun onLaunchWidgetClick(activity: ForecastWidgetConfigureActivity, v: View) =
            activity.launchAppWidget(ForecastWidgetProvider::class.java)

        /**
         * Finishes while the result is still canceled, then shows the same toast as the cancel
         * buttons.
         */
        @JvmStatic
        fun onNoWidgetSetClick(activity: ForecastWidgetConfigureActivity, v: View) {
            activity.finish()
            Toast.makeText(activity, "No widget set", Toast.LENGTH_SHORT).show()
        }

        /**
         * Same as the onboarding save button: it finishes the activity, then starts
         * appSetupRequiredActivityIntent.
         */
        @JvmStatic
        fun onSetupRequiredClick(activity: ForecastWidgetConfigureActivity, v: View) {
            activity.finish()
            activity.startActivity(activity.appSetupRequiredActivityIntent)
        }

        /**
         * Same body as onNoWidgetSetClick: the placement is canceled and the "No widget set" toast
         * is shown.
         */
        @JvmStatic
        fun onNoWidgetSetClickAlt(activity: ForecastWidgetConfigureActivity, v: View) {
            activity.finish()
            Toast.makeText(activity, "No widget set", Toast.LENGTH_SHORT).show()
        }
    }
}
