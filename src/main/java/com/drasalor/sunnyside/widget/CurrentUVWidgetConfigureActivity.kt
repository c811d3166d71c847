/*
 * Lets the user choose display options for the current UV widget, then either place the widget or
 * leave. On create it reports a cancelled result and loads four switch states from stored
 * preferences. Each switch saves its state back under the same key it was read from, and two pairs
 * of buttons are wired up. The location onboarding flag is collected through OnboardingCollector,
 * which needs root to be assigned first so it can swap the settings root with a frame layout.
 */
package com.drasalor.sunnyside.widget

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.drasalor.sunnyside.R
import kotlinx.coroutines.launch
import app.widget.InjectableCurrentUVWidgetConfigureActivity

@Keep
class CurrentUVWidgetConfigureActivity : InjectableCurrentUVWidgetConfigureActivity() {

  @SuppressLint("NewApi")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    subscribeToObservers()

    // Set first so that any exit that never reports another result, such as pressing back, tells
    // the widget host the configuration was cancelled.
    setResult(RESULT_CANCELED)

    setContentView(R.layout.current_uv_widget_configure)

    // Kept on the activity rather than in a local because OnboardingCollector changes its
    // visibility; it is assigned before the onboarding collection below starts.
    root = findViewById<ConstraintLayout>(R.id.current_uv_widget_configure_root)

    val appWidgetShowCity: SwitchMaterial = findViewById(R.id.appwidget_current_uv_show_city)
    // The stored state is applied before the listener is attached, so this assignment does not
    // trigger a save; reversing the order would write the value straight back.
    appWidgetShowCity.isChecked =
      getSwitchPreference("appwidget_current_uv_city_name_preference")
    // Each switch writes under the exact key it was read from; changing only one side would make
    // the switch show a stale stored value.
    appWidgetShowCity.setOnCheckedChangeListener { _, isChecked ->
      onCityNameSwitchChanged(
        this,
        appWidgetShowCity,
        isChecked
      )
    }

    val appWidgetShowGuideline: SwitchMaterial =
      findViewById(R.id.appwidget_current_uv_show_guideline)
    appWidgetShowGuideline.isChecked =
      getSwitchPreference("appwidget_current_uv_guideline_preference")
    appWidgetShowGuideline.setOnCheckedChangeListener { _, isChecked ->
      onGuidelineSwitchChanged(
        this,
        appWidgetShowGuideline,
        isChecked
      )
    }

    val appWidgetShowShadow: SwitchMaterial =
      findViewById(R.id.appwidget_current_uv_show_shadow)
    appWidgetShowShadow.isChecked =
      getSwitchPreference("appwidget_current_uv_shadow_preference")
    appWidgetShowShadow.setOnCheckedChangeListener { _, isChecked ->
      onShadowSwitchChanged(
        this,
        appWidgetShowShadow,
        isChecked
      )
    }

    val appWidgetShowGradient: SwitchMaterial =
      findViewById(R.id.appwidget_current_uv_show_gradient)
    // Unlike the other three, this key has no _preference suffix, and it must match the key used
    // in onGradientSwitchChanged.
    appWidgetShowGradient.isChecked =
      getSwitchPreference("appwidget_current_uv_gradient")
    appWidgetShowGradient.setOnCheckedChangeListener { _, isChecked ->
      onGradientSwitchChanged(
        this,
        appWidgetShowGradient,
        isChecked
      )
    }

    val mapONLYPackageBtn: MaterialButton =
      findViewById(R.id.current_uv_widget_configure_map_only_package_btn)
    mapONLYPackageBtn.setOnClickListener { onLaunchWidgetClick(this, it) }

    val cancelMapOnlyBtn: MaterialButton =
      findViewById(R.id.current_uv_widget_configure_cancel_map_only_package_btn)
    cancelMapOnlyBtn.setOnClickListener { onNoWidgetSetClick(this, it) }

    // Tied to lifecycleScope, so collection is cancelled along with the activity; because it runs
    // on ioDispatcher, the collector has to switch to the main dispatcher for every view change.
    lifecycleScope.launch(ioDispatcher) {
      prefsStore.isLocationOnboardingCompleted
        .collect(OnboardingCollector(this@CurrentUVWidgetConfigureActivity))
    }

    val availableMapPackages: MaterialButton =
      findViewById(R.id.current_uv_widget_configure_available_map_package_btn)
    availableMapPackages.setOnClickListener { onSetupRequiredClick(this, it) }

    val cancelBtn: MaterialButton =
      findViewById(R.id.current_uv_widget_configure_cancel_available_package_btn)
    cancelBtn.setOnClickListener { onNoWidgetSetClickAlt(this, it) }
  }

  /**
   * The handlers take the activity as an argument instead of capturing it, and the switch handlers
   * only store isChecked without touching the switch itself.
   */
  companion object {

    @JvmStatic
    fun onCityNameSwitchChanged(
      activity: CurrentUVWidgetConfigureActivity,
      appWidgetShowCity: CompoundButton,
      isChecked: Boolean
    ) = activity.saveSwitchPreference(isChecked, "appwidget_current_uv_city_name_preference")

    @JvmStatic
    fun onGuidelineSwitchChanged(
      activity: CurrentUVWidgetConfigureActivity,
      appWidgetShowGuideline: CompoundButton,
      isChecked: Boolean
    ) =
      activity.saveSwitchPreference(isChecked, "appwidget_current_uv_guideline_preference")

    @JvmStatic
    fun onShadowSwitchChanged(
      activity: CurrentUVWidgetConfigureActivity,
      appWidgetShowShadow: CompoundButton,
      isChecked: Boolean
    ) =
      activity.saveSwitchPreference(isChecked, "appwidget_current_uv_shadow_preference")

    /**
     * The provider class passed here decides which widget launchAppWidget sets up.
     */
    @JvmStatic
    fun onLaunchWidgetClick(activity: CurrentUVWidgetConfigureActivity, v: View) =
      activity.launchAppWidget(CurrentUVWidgetProvider::class.java)

    /**
     * finish only schedules the close, so the toast can still use the activity as its context
     * afterwards.
     */
    @JvmStatic
    fun onNoWidgetSetClick(activity: CurrentUVWidgetConfigureActivity, v: View) {
      activity.finish()
      Toast.makeText(activity, "No widget set", Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun onGradientSwitchChanged(
      activity: CurrentUVWidgetConfigureActivity,
      appWidgetShowGradient: CompoundButton,
      isChecked: Boolean
    ) = activity.saveSwitchPreference(isChecked, "appwidget_current_uv_gradient")

    @JvmStatic
    fun onNoWidgetSetClickAlt(activity: CurrentUVWidgetConfigureActivity, v: View) {
      activity.finish()
      Toast.makeText(activity, "No widget set", Toast.LENGTH_SHORT).show()
    }

    /**
     * As above, the activity can still start the setup screen after finish is called.
     */
    @JvmStatic
    fun onSetupRequiredClick(activity: CurrentUVWidgetConfigureActivity, v: View) {
      activity.finish()
      activity.startActivity(activity.appSetupRequiredActivityIntent)
    }
  }
}
