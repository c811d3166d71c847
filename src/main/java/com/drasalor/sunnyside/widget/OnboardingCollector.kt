/*
 * Shows either the widget settings root or a placeholder frame layout for each onboarding flag
 * value, and may start the location permission flow when onboarding is complete; every view change
 * runs on the activity's main dispatcher.
 */
package com.drasalor.sunnyside.widget

import android.os.Build
import android.view.View
import android.widget.FrameLayout
import com.drasalor.sunnyside.R
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class OnboardingCollector(private val activity: CurrentUVWidgetConfigureActivity) :
  FlowCollector<Boolean> {

  override suspend fun emit(value: Boolean) {
    var frameLayoutVisibility = View.GONE
    var rootLayoutVisibility = View.VISIBLE

    if (value) {
      activity.isOnBoardingComplete = true
      // Runs only on API 29 or later when location comes from GPS; isOnBoardingComplete is set but
      // never reset.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && activity.isLocationFromGps) {
        withContext(activity.mainDispatcher) {
          activity.launchPermissionFlow(activity)
        }
      }
    } else {
      // Until onboarding is done, show the frame layout instead of the settings
      frameLayoutVisibility = View.VISIBLE
      rootLayoutVisibility = View.GONE
    }

    withContext(activity.mainDispatcher) {
      // If root was never assigned, only the frame layout changes.
      activity.root?.visibility = rootLayoutVisibility
      activity.findViewById<FrameLayout>(R.id.current_uv_widget_frame_layout).visibility =
        frameLayoutVisibility
    }
  }
}
