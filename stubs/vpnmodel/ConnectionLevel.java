// Stand-in for the OpenVPN engine's connection levels (the engine can't be had here; see README).
package vpnmodel;

public enum ConnectionLevel {
    LEVEL_START,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_CONNECTING_SERVER_REPLIED,
    LEVEL_CONNECTED,
    LEVEL_NOTCONNECTED
}
