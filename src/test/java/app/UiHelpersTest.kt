/*
 * Checks small UI helpers under Robolectric. AppViewHolder must inflate and tag rows, and
 * DnsSummaryProvider must produce the expected summaries. The handler from MainHandlers must run
 * posted work on the main looper, and ThemeResolver must look up attributes and blend colours.
 * Views are built from one themed context, inflater and parent.
 */
package app

import android.os.Looper
import android.os.Message
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.EditTextPreference
import app.apps.AppViewHolder
import app.apps.DnsSummaryProvider
import app.handler.MainHandlers
import app.theme.ThemeResolver
import com.sdwanfast.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UiHelpersTest {
    /**
     * Wrapping the application in a Material theme gives the inflated rows and the
     * resolveAttribute calls real theme attributes to read.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), android.R.style.Theme_Material_Light)
    private val inflater = LayoutInflater.from(context)
    private val parent = FrameLayout(context)

    @Test
    fun createBindsTheAppRowAndTagsItWithTheHolder() {
        val holder = AppViewHolder.create(inflater, parent)

        assertSame(holder.rootView.findViewById<TextView>(R.id.app_name), holder.appName)
        assertSame(holder.rootView.findViewById<ImageView>(R.id.app_icon), holder.appIcon)
        assertTrue(holder.checkBox is CheckBox)
        assertSame(holder, holder.rootView.tag)
    }

    @Test
    fun createSettingsInflatesTheSettingsRowAndTagsItWithTheHolder() {
        val holder = AppViewHolder.createSettings(inflater, parent)

        assertTrue(holder.rootView is FrameLayout)
        assertSame(holder, holder.rootView.tag)
    }

    @Test
    fun dnsSummaryNamesKnownResolvers() {
        // Each call mocks a fresh EditTextPreference that returns the given text, so only the text
        // decides the summary.
        val summary = { text: String? ->
            val preference = mock(EditTextPreference::class.java)
            `when`(preference.text).thenReturn(text)
            DnsSummaryProvider().provideSummary(preference).toString()
        }

        assertEquals("8.8.8.8 (dns.google.com)", summary("8.8.8.8"))
        assertEquals("1.1.1.1 (Cloudflare)", summary("1.1.1.1"))
        assertEquals("9.9.9.9 (Quad9)", summary("9.9.9.9"))
        // A null text gives the placeholder. An address with no known name is shown bare, without
        // parentheses.
        assertEquals("(not set)", summary(null))
        assertEquals("192.168.1.1", summary("192.168.1.1"))
    }

    @Test
    fun mainHandlerRunsPostedWorkOnTheMainLooperAsynchronously() {
        val handler = MainHandlers.handler!!.handler
        var ranOn: Looper? = null
        // Message.obtain with a callback runs the lambda when the message is dispatched, which
        // records the looper of the thread that handled it.
        val message = Message.obtain(handler) { ranOn = Looper.myLooper() }

        handler.sendMessage(message)
        // Messages sent through this handler are expected to be marked asynchronous, which lets
        // them pass sync barriers in the main queue.
        assertTrue(message.isAsynchronous)
        // Nothing posted runs until the main looper is idled here, so ranOn stays null before this
        // call.
        shadowOf(Looper.getMainLooper()).idle()

        assertSame(Looper.getMainLooper(), ranOn)
    }

    @Test
    fun themeResolverReadsAttributesAndBlendsTheOverlayOverTheBase() {
        val accent = TypedValue().also { context.theme.resolveAttribute(android.R.attr.colorAccent, it, true) }.data
        val background = TypedValue().also { context.theme.resolveAttribute(android.R.attr.colorBackground, it, true) }.data

        assertEquals(accent, ThemeResolver.resolveAttribute(context, android.R.attr.colorAccent, 7))
        // layout_width gives no value from the theme, so the fallback 7 that was passed in comes
        // back.
        assertEquals(7, ThemeResolver.resolveAttribute(context, android.R.attr.layout_width, 7))
        // black at alpha 128, its alpha halved to 64, over opaque white
        assertEquals(0xFFBFBFBF.toInt(), ThemeResolver.applyAlphaRatio(0xFFFFFFFF.toInt(), 0x80000000.toInt(), 0.5f))
        // blendViewColors on a view is expected to equal applyAlphaRatio over the two colours the
        // theme resolves, with the background as the base and the accent as the overlay.
        assertEquals(
            ThemeResolver.applyAlphaRatio(background, accent, 0.25f),
            ThemeResolver.blendViewColors(View(context), android.R.attr.colorBackground, android.R.attr.colorAccent, 0.25f)
        )
    }
}
