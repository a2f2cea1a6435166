// Stand-in for the OpenVPN engine's log (the engine can't be had here; see README).
package de.blinkt.openvpn.core;

import android.util.Log;

public class w_2 {
    private static final String TAG = "OpenVPN";

    /** Logs a line. */
    public static void o(String message) {
        Log.i(TAG, message);
    }

    /** Logs an exception. */
    public static void u(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
