/*
 * Sets up the Hilt-injected application. WorkManager builds its workers through the injected
 * AppWorkerFactory. onCreate plants a debug Timber tree, initialises ThreeTen and sets up Places.
 */
package com.drasalor.sunnyside

import androidx.work.Configuration
import app.di.BaseApplication
import com.google.android.libraries.places.api.Places
import com.jakewharton.threetenabp.AndroidThreeTen
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import timber.log.Timber
import worker.AppWorkerFactory

@HiltAndroidApp
class SunnySideApplication : BaseApplication(), Configuration.Provider {

    @Inject
    lateinit var workerFactory: AppWorkerFactory
    override fun getWorkManagerConfiguration(): Configuration {
        return Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
    }

    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
        AndroidThreeTen.init(this)

        // Keeps Places from being initialised a second time within the same process.
        if (!Places.isInitialized()) {
            Places.initialize(applicationContext, "YOUR_PLACES_API_KEY")
        }
    }

}
