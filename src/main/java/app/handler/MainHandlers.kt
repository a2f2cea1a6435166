package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper

object MainHandlers {
    /**
     * Any failure building the main-looper handler yields null instead of throwing, so callers
     * must handle a null handler.
     */
    val handler: BaseMainHandler? = runCatching {
        MainHandler(createHandler(Looper.getMainLooper(), true))
    }.getOrNull()

    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (!async) {
            return Handler(looper)
        }
        // From API 28 an async handler comes from Handler.createAsync; before that the
        // (Looper, Callback, boolean) constructor is tried, falling back to a plain handler.
        if (Build.VERSION.SDK_INT >= 28) {
            val createAsync = Handler::class.java.getDeclaredMethod(
                "createAsync", Looper::class.java
            )
            // createAsync is static, hence the null receiver.
            return createAsync.invoke(null, looper) as Handler
        }
        // Only a missing constructor falls back to a plain handler; other reflection errors
        // propagate.
        try {
            val asyncConstructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
            return asyncConstructor.newInstance(looper, null, true)
        } catch (_: NoSuchMethodException) {
            return Handler(looper)
        }
    }
}
