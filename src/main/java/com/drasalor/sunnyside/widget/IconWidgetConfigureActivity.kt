package com.drasalor.sunnyside.widget

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.Keep
import androidx.lifecycle.lifecycleScope
import app.widget.InjectableIconWidgetConfigureActivity
import com.google.android.material.button.MaterialButton
import com.drasalor.sunnyside.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

@Keep
class IconWidgetConfigureActivity : InjectableIconWidgetConfigureActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeToObservers()
        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED)
        setContentView(R.layout.activity_widget_icon_config)
    }

    private var onboardingJob: Job? = null

    @SuppressLint("NewApi")
    override fun onResume() {
        super.onResume()
        // Collection runs on ioDispatcher, and every UI or launch step below switches to
        // mainDispatcher. The job belongs to lifecycleScope, so it ends when the activity is
        // destroyed; a later resume replaces it, so one collector runs at a time.
        onboardingJob?.cancel()
        onboardingJob = lifecycleScope.launch(ioDispatcher) {
            prefsStore.isLocationOnboardingCompleted
                .collect(OnboardingStateCollector(this@IconWidgetConfigureActivity))
        }
    }

    private class OnboardingStateCollector(
        private val activity: IconWidgetConfigureActivity
    ) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            if (value) {
                activity.isOnBoardingComplete = true
                // Below API 29 there is no background permission to ask for, so the widget is
                // added at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // only use background location permission for android > 9
                    // View lookups and activity launches must happen on the main thread, not on
                    // the io dispatcher the flow is collected on.
                    withContext(activity.mainDispatcher) {
                        if (activity.isBackgroundPermissionGranted(activity)) {
                            activity.launchAppWidget(IconWidgetProvider::class.java)
                        } else {
                            activity.launchPermissionFlow(activity)
                        }
                    }
                } else withContext(activity.mainDispatcher) {
                    activity.launchAppWidget(IconWidgetProvider::class.java)
                }

            } else {
                withContext(activity.mainDispatcher) {
                    activity.findViewById<FrameLayout>(R.id.app_setup_required_container).visibility =
                        View.VISIBLE
                    activity.findViewById<MaterialButton>(R.id.app_setup_required_show_me_button)
                        .setOnClickListener {
                            // The result is still RESULT_CANCELED, so finishing here makes the
                            // host drop the pending widget before setup opens.
                            activity.finish()
                            activity.startActivity(activity.appSetupRequiredActivityIntent)
                        }
                    activity.findViewById<MaterialButton>(R.id.app_setup_required_cancel_button)
                        .setOnClickListener {
                            activity.finish()
                            Toast.makeText(activity, "No widget set", Toast.LENGTH_SHORT)
                                .show()
                        }
                }
            }
        }
    }
}
