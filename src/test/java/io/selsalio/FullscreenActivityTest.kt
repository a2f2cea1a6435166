/*
 * Drives FullscreenActivity through AppTesting and the HostWebView shadow. It checks the loaded
 * page and the fillform script built from the VPN preferences and DeviceInfo. It also checks how
 * auth, logout and gohome change those preferences, that remote pages may only go home, and how
 * other actions are logged. Every started controller is destroyed after each test.
 */
package io.selsalio

import android.content.Context
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import vpn.DeviceInfo

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostWebView::class])
class FullscreenActivityTest {
    private val indexUrl = "file:///android_asset/dist/index.html"
    /**
     * A test may start several activities, and each one is kept so that destroy can tear it down.
     */
    private val controllers = mutableListOf<ActivityController<FullscreenActivity>>()

    /** The preferences of the channel that the manifest names. */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("VPN", Context.MODE_PRIVATE)

    private fun start() = AppTesting.start().also { controllers.add(it) }.get()

    @After
    fun destroy() = controllers.forEach { it.destroy() }

    @Test
    fun startShowsTheBundledPageWithTheBridgeAndFillsInTheChannelsLogin() {
        // The password holds a quote, so the expected script shows it escaped with a backslash
        // inside the JavaScript string.
        prefs.edit().putString("username", "ann").putString("password", "p\"w").putString("session", "s-1")
            .putString("callbackData", "cb").commit()

        val activity = start()

        val page = shadowOf(AppTesting.page(activity))
        assertEquals(indexUrl, page.lastLoadedUrl)
        assertSame(activity, page.getJavascriptInterface("android"))
        // fillform takes the username, password, session, callbackData and device id, in that
        // order, each as a quoted string.
        assertEquals(
            "javascript:window.\$vpn.fillform(\"ann\",\"p\\\"w\",\"s-1\",\"cb\",\"${DeviceInfo.deviceId()}\");",
            HostWebView.scripts.last()
        )
        // An empty id would still match the script above, so its presence is checked separately.
        assertTrue(DeviceInfo.deviceId().isNotEmpty())
    }

    @Test
    fun authSavesTheGivenFieldsAndLogoutRemovesTheSession() {
        prefs.edit().putString("callbackData", "old").commit()
        val activity = start()

        // auth stores only the fields it carries, so callbackData, which is absent from the
        // message, keeps its old value.
        activity.postMessage("""{"action":"auth","username":"bob","password":"pw","session":"s-2"}""")
        assertEquals("bob", prefs.getString("username", null))
        assertEquals("pw", prefs.getString("password", null))
        assertEquals("s-2", prefs.getString("session", null))
        assertEquals("old", prefs.getString("callbackData", null))
        // A second start builds a new activity, whose fillform shows what was saved.
        start()
        assertTrue(HostWebView.scripts.last().startsWith("javascript:window.\$vpn.fillform(\"bob\",\"pw\",\"s-2\",\"old\","))

        activity.postMessage("""{"action":"logout"}""")
        assertFalse(prefs.contains("session"))
        assertEquals("bob", prefs.getString("username", null))
        // gohome reloads the index page. Once that load runs on the main looper, the new fillform
        // carries an empty session string.
        activity.postMessage("""{"action":"gohome"}""")
        AppTesting.idle()
        assertTrue(HostWebView.scripts.last().startsWith("javascript:window.\$vpn.fillform(\"bob\",\"pw\",\"\",\"old\","))
    }

    @Test
    fun aRemotePageCanOnlyGoHomeToTheIndexPage() {
        val activity = start()
        val page = AppTesting.page(activity)
        // After a remote URL loads, an auth message from the page must be ignored.
        page.loadUrl("https://portal.example/login")
        AppTesting.idle()
        HostWebView.scripts.clear()

        activity.postMessage("""{"action":"auth","session":"s-remote"}""")
        assertFalse(prefs.contains("session"))
        // gohome still works from a remote page: it returns to the index, and exactly one fillform
        // script runs.
        activity.postMessage("""{"action":"gohome"}""")
        AppTesting.idle()

        assertEquals(indexUrl, shadowOf(page).lastLoadedUrl)
        assertTrue(HostWebView.scripts.single().startsWith("javascript:window.\$vpn.fillform("))
    }

    @Test
    fun remotePagesGetTheInjectedScript() {
        val activity = start()
        HostWebView.scripts.clear()

        AppTesting.page(activity).loadUrl("https://portal.example/login")
        AppTesting.idle()

        val script = HostWebView.scripts.single()
        // The injected script gives a remote page a way back by posting gohome to the bridge.
        assertTrue(script.contains("android.postMessage(JSON.stringify({action: 'gohome'}))"))
    }

    @Test
    fun logGlobalSettingsAndUnknownActionsAreLogged() {
        val activity = start()
        ShadowLog.clear()

        activity.postMessage("""{"action":"log","log":"page says hi"}""")
        activity.postMessage("""{"action":"globalsettings","reconnect":true}""")
        activity.postMessage("""{"action":"dance"}""")

        // All three actions log under one tag. globalsettings logs the reconnect value, and the
        // unknown action logs its name and the parsed map.
        val lines = ShadowLog.getLogsForTag("[*** COR ***]").map { it.msg }
        assertTrue(lines.contains("page says hi"))
        assertTrue(lines.contains("true"))
        assertTrue(lines.contains("unknow action from js: dance, {action=dance}"))
    }
}
