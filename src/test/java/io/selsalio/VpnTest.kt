/*
 * Robolectric tests that drive FullscreenActivity through JSON messages posted to it, and check
 * both the profile VpnEngine is started with and the JavaScript calls the page receives. Each test
 * starts the activity through AppTesting, usually registers a server and connects, then feeds
 * states and byte counts into VpnStatus itself. AppTesting.idle runs the main looper so that
 * reports posted there reach the page before the asserts. The scripts the page gets are collected
 * in HostWebView's list, which tests clear before the steps they check.
 */
package io.selsalio

import android.app.Activity
import android.content.pm.PackageManager
import de.blinkt.openvpn.core.VpnEngine
import de.blinkt.openvpn.core.VpnStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowVpnService
import vpnmodel.ConnectionLevel

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostWebView::class])
class VpnTest {
    /**
     * State changes reach the page as javascript: URLs, while the stats calls below are compared
     * without that prefix.
     */
    private val connecting = "javascript:window.\$vpn.onconnecting()"
    private val connected = "javascript:window.\$vpn.onconnected()"
    private val disconnected = "javascript:window.\$vpn.ondisconnected()"
    /**
     * The list belongs to HostWebView rather than to one test, so each test clears it before the
     * part it asserts on.
     */
    private val scripts = HostWebView.scripts

    private lateinit var controller: ActivityController<FullscreenActivity>
    /**
     * Read from the controller on every use, so it always gives the activity that start created
     * for the current test.
     */
    private val activity get() = controller.get()

    @Before
    fun start() {
        controller = AppTesting.start()
    }

    @After
    fun stop() {
        controller.destroy()
        // VpnEngine.stop posts a not-connected report to the main looper, and idling delivers it
        // here so that it does not reach the next test.
        VpnEngine.stop()
        AppTesting.idle()
    }

    private fun register() = activity.postMessage(
        """{"action":"register","host":"vpn.example","port":1194,"proto":"udp","ca":"CA-PEM",
           "username":"ann@hub1","password":"pw"}"""
    )

    /** Connects, and gives the VPN consent that Android asks for the first time. */
    private fun connect() {
        activity.postMessage("""{"action":"connect"}""")
        // Permission requests are skipped, so the first other request is taken as the VPN consent;
        // if none comes, the sequence ends at null and first throws.
        val request = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .first { it.intent.action != PackageManager.ACTION_REQUEST_PERMISSIONS }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        // A null prepare result means consent is already given, so later connects in the same test
        // open no dialog.
        ShadowVpnService.setPrepareResult(null)
        AppTesting.idle()
    }

    private fun drop() = VpnStatus.updateStateString("NOPROCESS", "", ConnectionLevel.LEVEL_NOTCONNECTED)

    @Test
    fun connectLaunchesTheRegisteredProfileWithTheRulesAndThePageHearsTheStates() {
        register()
        // The asserts below expect datapath 0 items as net_gateway routes and datapath 1 items as
        // vpn_gateway 1 routes, in rule order; the item that carries a newline and an extra
        // directive is left out entirely.
        activity.postMessage(
            """{"action":"setrules","rules":{"hub_id":"h","product":"p","update_at":"","version":"1","rules":[
               {"datapath":0,"name":"direct","items":["10.1.0.0/255.255.0.0","10.2.0.0/255.255.0.0\nup /bin/sh"]},
               {"datapath":1,"name":"tunnel","items":["172.16.0.0/255.240.0.0"]}]}}"""
        )
        // Cleared here so that only the scripts caused by connect are compared.
        scripts.clear()

        connect()
        VpnStatus.updateByteCount(1000, 200)
        // Stats are given as (out, in, diffOut, diffIn), with diffs taken from the previous count:
        // 1000/200 from zero gives (200, 1000, 200, 1000), then 1500/260 gives (260, 1500, 60,
        // 500).
        VpnStatus.updateByteCount(1500, 260)
        AppTesting.idle()

        val profile = VpnEngine.getProfile()
        assertTrue(profile.contains("\nproto udp\nremote vpn.example 1194\n"))
        assertTrue(profile.contains("\nauth-user-pass\n"))
        assertTrue(profile.contains("<ca>\nCA-PEM\n</ca>\n"))
        assertTrue(profile.contains("</ca>\n\n route 10.1.0.0 255.255.0.0 net_gateway\n route 172.16.0.0 255.240.0.0 vpn_gateway 1\n"))
        assertFalse(profile.contains("10.2.0.0"))
        assertEquals(listOf(connecting, connecting, connecting, connecting, connected, "window.\$vpn.stats(0, 0, 0, 0)",
            "window.\$vpn.stats(200, 1000, 200, 1000)", "window.\$vpn.stats(260, 1500, 60, 500)"), scripts)
    }

    @Test
    fun disconnectEndsInDisconnectedWithoutReconnect() {
        register()
        connect()
        scripts.clear()

        activity.postMessage("""{"action":"disconnect"}""")
        AppTesting.idle()

        assertEquals(listOf(disconnected), scripts)
        assertFalse(VpnEngine.isRunning())
    }

    @Test
    fun dropsReconnectUntilTheEleventhInARow() {
        register()
        connect()
        scripts.clear()

        repeat(10) { drop() }
        AppTesting.idle()
        assertFalse(scripts.contains(disconnected))
        // A reconnect reports connected and then a zero byte count, so the second-to-last script
        // is onconnected and the last is a stats call.
        assertEquals(connected, scripts[scripts.size - 2])

        // a server that lets no connection come up: each retry starts and waits again before it drops
        scripts.clear()
        // No connected state comes between these drops, so they count as consecutive, and the
        // eleventh makes the page hear ondisconnected.
        repeat(11) {
            VpnStatus.updateStateString("VPN_GENERATE_CONFIG", "", ConnectionLevel.LEVEL_START)
            VpnStatus.updateStateString("WAIT", "", ConnectionLevel.LEVEL_CONNECTING_NO_SERVER_REPLY_YET)
            VpnStatus.updateStateString("AUTH", "", ConnectionLevel.LEVEL_CONNECTING_SERVER_REPLIED)
            drop()
        }
        AppTesting.idle()
        assertTrue(scripts.contains(disconnected))
    }

    @Test
    fun connectBeforeRegisterLaunchesNothing() {
        // Cleared so that the log check below sees only this test's lines.
        ShadowLog.clear()
        scripts.clear()

        activity.postMessage("""{"action":"connect"}""")
        AppTesting.idle()

        assertTrue(ShadowLog.getLogsForTag("[*** COR ***]").any { it.msg == "vpn profile not loaded" })
        assertFalse(VpnEngine.isRunning())
        assertTrue(scripts.isEmpty())
    }
}
