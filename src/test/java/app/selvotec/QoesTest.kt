/*
 * Exercises QOES reporting against the server that StandInServer starts before each test and stops
 * after it. One test drives the page bridge and expects the saved config only once a session is
 * known. Others give QoesReporter files in a temp folder and check the merged CIDR file and the
 * report the server receives. The rest check that a failed report is logged, that an unreachable
 * server ends no thread, and that ping and connect measurements read sensible values.
 */
package app.selvotec

import android.content.Context
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import io.selsalio.AppTesting
import io.selsalio.HostWebView
import kotlin.jvm.internal.Ref
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import standin.StandInServer
import java.io.File
import java.net.InetSocketAddress
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.file.Files
import java.nio.file.Path

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostWebView::class])
class QoesTest {
    private lateinit var server: StandInServer
    /**
     * QoesReporter is given this folder's path, and the tests write its input files and read
     * cidrs.txt here.
     */
    private val dir = Files.createTempDirectory("qoes").toFile()

    @Before
    fun startServer() {
        server = StandInServer.start(Path.of("stubs/standin/data.json"))
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun registerWithASessionSavesTheDocksConfigForTheHub() {
        val controller = AppTesting.start()
        val activity = controller.get()
        val output = File(RuntimeEnvironment.getApplication().cacheDir, "output.txt")
        val register = """{"action":"register","host":"127.0.0.1","port":"1194","proto":"udp","ca":"CA",
            "username":"ann@hub1","password":"pw"}"""

        activity.postMessage(register)
        // With no session stored, register is expected not to produce output.txt within two
        // seconds.
        assertFalse(AppTesting.idleUntil(2) { output.exists() })

        // Once auth stores session s-9, the same register message should write the config, and the
        // session should be carried into it.
        activity.postMessage("""{"action":"auth","session":"s-9"}""")
        activity.postMessage(register)
        assertTrue(AppTesting.idleUntil { output.exists() && output.length() > 0 })
        controller.destroy()

        val config = Gson().fromJson(output.readText(), QoesConfig::class.java)
        assertEquals("s-9", config.session)
        assertEquals("node-hub1", config.data.nodeId)
        assertEquals("127.0.0.1", config.data.endpointIp)
        assertEquals(listOf("mail", "files"), config.data.appList.map { it.applicationId })
        assertEquals(listOf("127.0.20.1"), config.data.appList[1].ips)
    }

    @Test
    fun aDockThatCannotBeReachedEndsNoThread() {
        // Stopping the server first makes it unreachable. The test passes only if no uncaught
        // exception reaches the handler that AppTesting installs within three seconds.
        server.stop()
        val controller = AppTesting.start()

        controller.get().postMessage("""{"action":"auth","session":"s-9"}""")
        controller.get().postMessage("""{"action":"register","host":"127.0.0.1","port":"1194","proto":"udp","ca":"CA",
            "username":"ann@hub1","password":"pw"}""")

        val crashed = AppTesting.idleUntil(3) { AppTesting.crashes.isNotEmpty() }
        controller.destroy()
        assertFalse(crashed)
    }

    @Test
    fun aReportCycleMergesTheRemoteIpsPingsThemAndSendsTheReport() {
        File(dir, "output.txt").writeText(
            """{"code":"0","message":"ok","session":"s-7","data":{"node_id":"n1","endpoint_ip":"127.0.0.1",
               "app_list":[{"application_name":"Mail","application_id":"mail","cidr_list":["127.0.10.0/24","127.0.11.0/24"],
               "ips":["127.0.10.1"]}]}}"""
        )
        File(dir, "remoteip.txt").writeText("mail|127.0.10.1|127.0.10.2\nghost|127.0.99.1\n")

        QoesReporter(dir.path).startScheduler()

        // cidrs.txt must already exist when startScheduler returns, with one line per app: its id,
        // then its CIDRs, joined by |.
        assertEquals("mail|127.0.10.0/24|127.0.11.0/24\n", File(dir, "cidrs.txt").readText())
        // a reporter that another test's app started may report too, with its own session
        assertTrue(AppTesting.idleUntil(60) { server.reports.any { it.token == "s-7" } })
        val report = server.reports.single { it.token == "s-7" }
        val device = report.body.getAsJsonObject("user_to_device")
        assertEquals("n1", device.get("node_id").asString)
        assertEquals("127.0.0.1", device.get("endpoint_ip").asString)
        assertEquals("Android", device.get("terminal_type").asString)
        assertEquals(0, device.get("packet_loss").asInt)
        assertTrue(device.get("latency").asInt >= 0)
        val pinged = report.body.getAsJsonArray("user_to_application_list").map { it.asJsonObject }
        assertEquals(listOf("127.0.10.1", "127.0.10.2"), pinged.map { it.get("application_ip").asString })
        assertTrue(pinged.all { it.get("application_id").asString == "mail" && it.get("packet_loss").asInt == 0 })
    }

    @Test
    fun aReportAnsweredWithAnErrorPageIsLogged() {
        // Port 0 lets the system pick a free port. The handler answers every path with 502 and an
        // HTML body.
        val page = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        page.createContext("/") {
            it.sendResponseHeaders(502, 0)
            it.responseBody.use { out -> out.write("<html>Bad Gateway</html>".toByteArray()) }
        }
        page.start()
        // SendReport takes a Kotlin Ref.ObjectRef for the URL, the form a captured var has, so the
        // test builds one by hand.
        val url = Ref.ObjectRef<String>()
        url.element = "http://127.0.0.1:${page.address.port}/"

        try {
            SendReport(url, "s-7", "{}".toRequestBody()).invoke()
        } finally {
            page.stop(0)
        }

        assertTrue(ShadowLog.getLogsForTag("QOES").any { it.msg.startsWith(" qoes  write  failed ") })
    }

    @Test
    fun measurePingReadsTheLossOfAnAnsweringAddress() {
        val metric = AppMetric()
        // -1 marks the field as unset, so the assertion passes only if measurePing overwrote it.
        metric.packetLoss = -1

        QoesReporter(dir.path).measurePing("127.0.0.1", metric)

        assertEquals(0, metric.packetLoss)
    }

    @Test
    fun measureLatencyConnectsToPort443AndGivesZeroWhenRefused() {
        val reporter = QoesReporter(dir.path)
        ServerSocket(443, 1, InetAddress.getByName("127.0.0.3")).use { listener ->
            listener.soTimeout = 5000
            assertTrue(reporter.measureLatency("127.0.0.3") >= 0)
            listener.accept().close()
        }
        assertEquals(0, reporter.measureLatency("127.0.0.4"))
    }
}
