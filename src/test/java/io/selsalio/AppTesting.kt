package io.selsalio

import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.CopyOnWriteArrayList

/** Starts the app's screen as the launcher does, and runs its main thread until a condition holds. */
object AppTesting {
    /** The exceptions that ended a thread, each of which would end the app on a device. */
    val crashes = CopyOnWriteArrayList<Throwable>()

    fun start(): ActivityController<FullscreenActivity> {
        HostWebView.scripts.clear()
        crashes.clear()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e.also { it.printStackTrace() }) }
        val controller = Robolectric.buildActivity(FullscreenActivity::class.java).setup()
        idle()
        return controller
    }

    fun page(activity: FullscreenActivity): WebView =
        activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun idleUntil(seconds: Int = 10, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            idle()
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }
}
