// Stand-in for the OpenVPN engine (a native engine on a tunnel device, which can't be had here; see
// README). Started on a profile it reports the states of a connection that comes up, then the byte
// counts of its tunnel, which carries nothing, counted from zero on each start; stopped, it reports
// that it is not connected. Like the engine, it reports afterwards on the main thread, never from
// inside the call that caused it.
package de.blinkt.openvpn.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import vpnmodel.ConnectionLevel;

public class VpnEngine {
    private static final Object REPORTS = new Object();
    private static String profile;
    private static boolean running;

    public static synchronized void start(String config, String user, String password) {
        profile = config;
        running = true;
        cancelReports();
        VpnStatus.lastIn = VpnStatus.lastOut = 0;
        report(() -> VpnStatus.updateStateString("VPN_GENERATE_CONFIG", "", ConnectionLevel.LEVEL_START));
        report(() -> VpnStatus.updateStateString("WAIT", "", ConnectionLevel.LEVEL_CONNECTING_NO_SERVER_REPLY_YET));
        report(() -> VpnStatus.updateStateString("AUTH", user, ConnectionLevel.LEVEL_CONNECTING_SERVER_REPLIED));
        report(() -> VpnStatus.updateStateString("CONNECTED", "", ConnectionLevel.LEVEL_CONNECTED));
        report(() -> VpnStatus.updateByteCount(0, 0));
    }

    public static synchronized void stop() {
        if (!running) {
            return;
        }
        running = false;
        cancelReports();
        report(() -> VpnStatus.updateStateString("NOPROCESS", "", ConnectionLevel.LEVEL_NOTCONNECTED));
    }

    public static synchronized boolean isRunning() {
        return running;
    }

    /** The profile of the last start. */
    public static synchronized String getProfile() {
        return profile;
    }

    private static void report(Runnable r) {
        new Handler(Looper.getMainLooper()).postAtTime(r, REPORTS, SystemClock.uptimeMillis());
    }

    private static void cancelReports() {
        new Handler(Looper.getMainLooper()).removeCallbacksAndMessages(REPORTS);
    }
}
