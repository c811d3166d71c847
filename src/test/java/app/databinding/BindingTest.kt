/*
 * Checks the data-binding layer under Robolectric: which generated binding class each screen-size
 * folder yields, what a bound forecast item shows, the very-high UV icon size, and how the
 * generated mapper treats tags and names. Inflation always goes through a themed inflater.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import app.weather.ui.setUvIconSize
import android.view.ContextThemeWrapper
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.drasalor.sunnyside.BR
import com.drasalor.sunnyside.DataBinderMapperImpl
import com.drasalor.sunnyside.R
import com.drasalor.sunnyside.domain.Coordinates
import com.drasalor.sunnyside.domain.UvResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingTest {
    /**
     * Wraps the application in the app theme so that theme attributes used by the layouts resolve.
     */
    private fun inflater() =
        LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_SunnySide))

    /**
     * No parent and no attaching, so the binding's class reflects only the layout variant the
     * current qualifiers pick.
     */
    private fun inflate(layout: Int): ViewDataBinding = DataBindingUtil.inflate(inflater(), layout, null, false)

    @Test
    fun fragmentMainInflatesIntoTheBindingOfEachFolder() {
        mapOf(
            "sw320dp-port" to FragmentMainBindingImpl::class.java,
            "sw320dp-land" to FragmentMainBindingLandImpl::class.java,
            "sw360dp-port" to FragmentMainBindingSw360dpImpl::class.java,
            "sw360dp-land" to FragmentMainBindingSw360dpLandImpl::class.java,
            "sw400dp-port" to FragmentMainBindingSw400dpImpl::class.java,
            "sw400dp-land" to FragmentMainBindingSw400dpLandImpl::class.java,
            "sw600dp-port" to FragmentMainBindingSw600dpImpl::class.java,
            "sw600dp-land" to FragmentMainBindingSw600dpLandImpl::class.java,
        ).forEach { (qualifiers, bindingClass) ->
            RuntimeEnvironment.setQualifiers(qualifiers)
            // The qualifiers serve as the failure message, so a wrong class names the
            // configuration that produced it.
            assertEquals(qualifiers, bindingClass, inflate(R.layout.fragment_main).javaClass)
        }
    }

    @Test
    fun forecastItemShowsTheBoundUvResult() {
        val binding = inflate(R.layout.forecast_timeline_item)
        // Binds UV 6.6, and executePendingBindings applies it at once; the item is then expected
        // to show it rounded to 7.
        binding.setVariable(BR.uvResult, UvResult(0L, 6.6, Coordinates(59.9, 10.7)))
        binding.executePendingBindings()
        val texts = mutableListOf<String>()
        // Walks the whole tree, hidden views included, and gathers every text view's text.
        fun collect(view: View) {
            if (view is TextView) texts += view.text.toString()
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(binding.root)
        assertTrue(texts.toString(), "7" in texts)
    }

    @Test
    fun uvIconTakesTheVeryHighSizeFromSevenAndAHalf() {
        val icon = AppCompatImageView(RuntimeEnvironment.getApplication()).apply { layoutParams = ViewGroup.LayoutParams(0, 0) }
        // 8.0 lies above 7.5, so the width is expected to be the very-high dimension in pixels.
        icon.setUvIconSize(8.0)
        assertEquals(icon.resources.getDimensionPixelSize(R.dimen.ss_vh_uv), icon.layoutParams.width)
    }

    @Test
    fun mapperRejectsUntaggedAndUnknownRootsAndMapsNames() {
        val mapper = DataBinderMapperImpl()
        val root = inflater().inflate(R.layout.loading_view, null)
        // The root comes from loading_view, so asking for another layout id is expected to give
        // null.
        assertNull(mapper.getDataBinder(null, root, R.layout.changelog_row))
        // With the tag removed the mapper is expected to throw, and with a tag from the land
        // folder it rejects the root with IllegalArgumentException.
        root.tag = null
        assertThrows(RuntimeException::class.java) { mapper.getDataBinder(null, root, R.layout.loading_view) }
        root.tag = "layout-land/loading_view_0"
        assertThrows(IllegalArgumentException::class.java) { mapper.getDataBinder(null, root, R.layout.loading_view) }
        assertEquals(R.layout.fragment_main, mapper.getLayoutId("layout-sw600dp/fragment_main_0"))
        // An unknown layout in the tag string maps to 0 instead of throwing.
        assertEquals(0, mapper.getLayoutId("layout/unknown_0"))
        assertEquals("uvResult", mapper.convertBrIdToString(BR.uvResult))
    }
}
