/*
 * Checks the update offer at start-up against StandInServer serving a data file. A newer version
 * brings a dialog whose Update button saves the package as VPN.apk in the cache and opens the
 * installer. A failed download ends no thread and leaves no file, the same version brings no
 * dialog, and Cancel downloads nothing.
 */
package io.selsalio

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import standin.StandInServer
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostWebView::class])
class UpdateManagerTest {
    /**
     * This is the download target in the application cache, and the tests check whether it exists
     * and what bytes it holds.
     */
    private val apk = File(RuntimeEnvironment.getApplication().cacheDir, "VPN.apk")
    private lateinit var server: StandInServer
    private lateinit var controller: ActivityController<FullscreenActivity>

    @After
    fun stop() {
        controller.destroy()
        server.stop()
    }

    /** Starts the app with the stand-in offering the given data file's version. */
    private fun startWith(data: Path): AlertDialog? {
        server = StandInServer.start(data)
        controller = AppTesting.start()
        // Waits up to ten seconds for the update check to log that it parsed the server's answer.
        // It then idles one more second so that a dialog shown afterwards is in place before it is
        // read.
        AppTesting.idleUntil {
            ShadowLog.getLogsForTag("[***UpdateManager***]").any { it.msg.startsWith("parse update info") }
        }
        AppTesting.idleUntil(1) { false }
        // The result is null when no dialog was shown.
        return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?
    }

    @Test
    fun aNewerVersionIsOfferedDownloadedAndInstalled() {
        val dialog = startWith(Path.of("stubs/standin/data.json"))!!
        assertEquals("New version available", shadowOf(dialog).title)
        assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val activity = shadowOf(controller.get())
        assertTrue(AppTesting.idleUntil { activity.peekNextStartedActivity()?.action == Intent.ACTION_VIEW })
        val install = activity.nextStartedActivity
        assertEquals("application/vnd.android.package-archive", install.type)
        // The installer gets the file through a content URI of the app's provider rather than a
        // file path.
        assertEquals("content://com.sdwanfast.app.provider/cache/VPN.apk", install.data.toString())
        // The data file points the download at target/aapt/resources.ap_, so the saved file must
        // match it byte for byte.
        assertArrayEquals(File("target/aapt/resources.ap_").readBytes(), apk.readBytes())
    }

    @Test
    fun aDownloadThatFailsEndsNoThread() {
        val data = Files.createTempFile("data", ".json")
        // Pointing the download at target/no.apk instead is what makes it fail here.
        Files.writeString(data, File("stubs/standin/data.json").readText().replace("target/aapt/resources.ap_", "target/no.apk"))
        val dialog = startWith(data)!!

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        assertFalse(AppTesting.idleUntil(3) { AppTesting.crashes.isNotEmpty() })
        assertFalse(apk.exists())
    }

    @Test
    fun theSameVersionIsNotOffered() {
        val data = Files.createTempFile("data", ".json")
        // Lowering the offered version from 3.1.0 to 3.0.0 is expected to bring no dialog.
        Files.writeString(data, File("stubs/standin/data.json").readText().replace("\"3.1.0\"", "\"3.0.0\""))

        assertNull(startWith(data))
    }

    @Test
    fun cancelDownloadsNothing() {
        val dialog = startWith(Path.of("stubs/standin/data.json"))!!

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppTesting.idleUntil(2) { false }

        // The latest dialog is still the same one, so Cancel opened no other dialog.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog())
        assertFalse(apk.exists())
    }
}
