/*
 * Declares the app's two preference files and an extension that turns a stored expiry header into
 * epoch milliseconds.
 */
package app.prefsstore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import app.dialog.TimeFormatter
import com.drasalor.sunnyside.domain.MetAPIExpiresTime
import java.util.Locale
import java.util.TimeZone

/**
 * One DataStore per file for the process, as the delegate requires.
 */
val Context.prefsDataStore: DataStore<Preferences> by preferencesDataStore(name = "prefs")

/**
 * A separate file from prefs, so its keys never clash with those in prefsDataStore.
 */
val Context.secondPrefsDataStore: DataStore<Preferences> by preferencesDataStore(name = "second_prefs")

/**
 * The Expires header in epoch milliseconds, or null when it cannot be parsed. HTTP dates are
 * English, so the locale is fixed.
 */
fun MetAPIExpiresTime.toEpoch(): Long? =
    TimeFormatter.parseDate(timeString, dateFormat, TimeZone.getTimeZone(timeZone), Locale.US)?.time
