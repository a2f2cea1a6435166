package app.handler

import android.os.Handler

/** A handler on the main looper that work is posted through. */
open class BaseMainHandler(val handler: Handler)

class MainHandler(handler: Handler) : BaseMainHandler(handler)
