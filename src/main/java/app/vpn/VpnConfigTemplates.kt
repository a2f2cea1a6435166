package app.vpn

/** The OpenVPN client profile that register fills in; startVpn puts the route lines at #custom_routes#. */
object VpnConfigTemplates {
    fun getConfigTemplate(host: String, proto: String, ca: String, port: String, username: String, password: String): String {
        // the credentials go to the engine with the profile (auth-user-pass), not into its text
        return listOf(
            "client",
            "dev tun",
            "proto $proto",
            "remote $host $port",
            "resolv-retry infinite",
            "nobind",
            "persist-key",
            "persist-tun",
            "auth-user-pass",
            "verb 3",
            "<ca>",
            ca.trim(),
            "</ca>",
            "#custom_routes#",
            ""
        ).joinToString("\n")
    }
}
