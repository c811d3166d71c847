/*
 * Reports whether the GPS provider is on. It listens for provider changes only while it has active
 * observers, and asks LocationManager afresh on every change.
 */
package app.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import androidx.lifecycle.LiveData
import com.drasalor.sunnyside.location.GpsStatus

/**
 * Whether the GPS provider is on, refreshed on every providers-changed broadcast while observed.
 */
class GpsStatusLiveData(private val context: Context) : LiveData<GpsStatus>() {

    private val providersChangedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = checkGpsStatus()
    }

    override fun onActive() {
        context.registerReceiver(providersChangedReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
        // The broadcast fires only when something changes, so without this check a first observer
        // would get no value.
        checkGpsStatus()
    }

    override fun onInactive() {
        // Pairs with the registration in onActive, since LiveData calls the two methods
        // alternately.
        context.unregisterReceiver(providersChangedReceiver)
    }

    private fun checkGpsStatus() {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Uses setValue, so this must run on the main thread. Receivers registered without a
        // handler run there.
        value = if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) GpsStatus.Enabled() else GpsStatus.Disabled()
    }
}
