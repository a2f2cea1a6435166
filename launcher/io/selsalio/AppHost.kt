package io.selsalio

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowVpnService
import standin.StandInServer
import java.io.File
import java.nio.file.Path
import kotlin.system.exitProcess

/**
 * Starts the stand-in server and the app's screen under Robolectric, and does the host's part: each
 * line of standard input goes to the page's bridge `android.postMessage`; a line `!press <button>`
 * presses that button of the dialog the app shows; an empty line only lets time pass. The app's log
 * and every script it runs in the page are printed. It ends at the end of input.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostWebView::class])
class AppHost {
    @Test
    fun run() {
        ShadowLog.stream = System.out
        // the app's data stays from one run to the next, as on a device
        val data = File(RuntimeEnvironment.getApplication().applicationInfo.dataDir)
        val saved = File("target/app-data")
        if (saved.exists()) saved.copyRecursively(data, overwrite = true)
        val activity = Robolectric.buildActivity(FullscreenActivity::class.java).setup().get()
        val page = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        val bridge = shadowOf(page).getJavascriptInterface("android") as FullscreenActivity
        pump(activity)
        System.`in`.bufferedReader().forEachLine { line ->
            println("host> $line")
            when {
                line.startsWith("!press ") -> press(line.removePrefix("!press ").trim())
                line.isNotBlank() -> bridge.postMessage(line)
            }
            pump(activity)
        }
        data.copyRecursively(saved, overwrite = true)
    }

    private fun press(text: String) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?
        val button = listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL)
            .mapNotNull { dialog?.getButton(it) }
            .firstOrNull { it.isShown && it.text.toString().equals(text, ignoreCase = true) }
        if (button == null) println("host: no dialog button \"$text\"") else button.performClick()
    }

    /**
     * Runs what the app posts to its main thread for a while, as the main looper would; the user gives
     * the VPN consent the app asks for, and each other app that it starts is printed.
     */
    private fun pump(activity: Activity) {
        val end = System.currentTimeMillis() + 2000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivityForResult?.let {
                when {
                    it.requestCode < 0 -> println("host: the app starts ${it.intent.action} ${it.intent.data} ${it.intent.type}")
                    it.intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS -> println("host: the app asks for permissions")
                    else -> {
                        println("host: VPN consent given")
                        shadowOf(activity).receiveResult(it.intent, Activity.RESULT_OK, null)
                        ShadowVpnService.setPrepareResult(null) // Android keeps the consent
                    }
                }
            }
            Thread.sleep(20)
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StandInServer.start(Path.of("stubs/standin/data.json"))
            val result = JUnitCore.runClasses(AppHost::class.java)
            result.failures.forEach { println(it.trace) }
            server.stop()
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
