/*
 * Everything lives in one object whose state outlasts single tests: nextId keeps counting across
 * binds, and fresh() resets the stores and the WorkManager singletons. Widget tests bind a
 * provider through providerInfo and bind, drive it with send, and read it back with texts.
 * afterOnboarding seeds the data stores and a file-backed database.
 */
package com.drasalor.sunnyside.testing

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.room.Room
import androidx.work.impl.WorkManagerImpl
import androidx.datastore.preferences.core.edit
import app.prefsstore.PrefsStoreImpl
import app.prefsstore.prefsDataStore
import com.drasalor.sunnyside.database.MetUvResult
import com.drasalor.sunnyside.database.UvResultDatabase
import com.drasalor.sunnyside.domain.LocationApi
import com.drasalor.sunnyside.domain.LocationSource
import com.drasalor.sunnyside.domain.UserLocation
import com.drasalor.sunnyside.protostore.ProtoStoreImpl
import com.drasalor.sunnyside.protostore.UserLocationProto
import com.drasalor.sunnyside.protostore.userLocationDataStore
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.xmlpull.v1.XmlPullParser

/**
 * The home screen around the widgets, for the widget and work tests: a launcher that binds widgets
 * with what their appwidget-provider XML declares, the broadcasts the system sends them, the host's
 * drawn views, and the app's state after onboarding (place, UV rows in its database).
 */
object Home {
    /**
     * Namespace URI for the android: attributes read from the provider XML.
     */
    private const val ANDROID = "http://schemas.android.com/apk/res/android"
    private val app get() = RuntimeEnvironment.getApplication()
    val manager: AppWidgetManager get() = AppWidgetManager.getInstance(app)
    private var nextId = 1

    /** The provider info the [infoXml] declares for [provider]. */
    fun providerInfo(provider: Class<*>, infoXml: Int) = AppWidgetProviderInfo().apply {
        this.provider = ComponentName(app, provider)
        val parser = app.resources.getXml(infoXml)
        // Skips from the document start to the root element, whose attributes hold the provider
        // settings.
        while (parser.eventType != XmlPullParser.START_TAG) parser.next()
        // A missing initialLayout gives 0. configure is set only when the attribute is present, as
        // a component in the app's package.
        initialLayout = parser.getAttributeResourceValue(ANDROID, "initialLayout", 0)
        parser.getAttributeValue(ANDROID, "configure")?.let { configure = ComponentName(app, it) }
    }

    /** Binds a new widget id to [provider], as a launcher does before opening its configure activity. */
    fun bind(provider: Class<*>, infoXml: Int): Int {
        val info = providerInfo(provider, infoXml)
        // The provider must be known to the shadow manager before an id can be bound to it.
        shadowOf(manager).addInstalledProvider(info)
        // Post-increment hands out the current id and moves nextId on, so the first bind gets 1
        // and the next gets 2.
        return nextId++.also { shadowOf(manager).bindAppWidgetId(it, info.provider) }
    }

    /** What the system sends [provider]: update, enabled, disabled, options changed. */
    fun send(provider: Class<*>, action: String, build: Intent.() -> Unit = {}) =
        app.sendBroadcast(Intent(action).setComponent(ComponentName(app, provider)).apply(build))

    /** The visible texts of the widget as the host draws it; empty before its first draw. */
    fun texts(widgetId: Int): List<String> =
        mutableListOf<String>().also { out -> shadowOf(manager).getViewFor(widgetId)?.let { collect(it, out) } }

    private fun collect(view: View, out: MutableList<String>) {
        // INVISIBLE and GONE views are skipped together with their whole subtree.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    /** Onboarding done with [city] as the place, and UV rows an hour apart from an hour ago. */
    fun afterOnboarding(city: String, vararg uvi: Double, now: Long = System.currentTimeMillis()) = runBlocking {
        ProtoStoreImpl(app).saveUserLocation(UserLocation(city, Pair(59.91, 10.75), LocationSource.PLACES, LocationApi.SEARCH))
        PrefsStoreImpl(app).saveLocationOnboardingCompleted(true)
        val db = Room.databaseBuilder(app, UvResultDatabase::class.java, "sunnyside.db").build()
        // Index 0 sits an hour before now and every later index i sits i hours after now, so three
        // values give now - 1 h, now + 1 h and now + 2 h.
        uvi.forEachIndexed { i, v -> db.uvResultDao().insert(MetUvResult(now + (if (i == 0) -1 else i) * 3_600_000L, v, 59.91, 10.75)) }
        db.close()
    }

    /**
     * The DataStores and WorkManager are process-wide singletons that outlive each test's
     * Application: each test starts, and leaves, with empty stores and no WorkManager.
     */
    fun fresh() {
        runBlocking {
            app.prefsDataStore.edit { it.clear() }
            app.userLocationDataStore.updateData { UserLocationProto.getDefaultInstance() }
        }
        // Reflection sets both named static fields of WorkManagerImpl to null, dropping the
        // instance an earlier test's application created.
        listOf("sDelegatedInstance", "sDefaultInstance").forEach {
            WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
    }
}
