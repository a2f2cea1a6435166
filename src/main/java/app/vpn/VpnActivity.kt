package app.vpn

import android.app.Activity
import android.content.Intent
import android.net.VpnService
import android.os.Bundle

import de.blinkt.openvpn.core.VpnEngine
import de.blinkt.openvpn.core.VpnStatus

import vpnmodel.ConnectionLevel

/**
 * Base of the app's screen: hears the engine's states from creation to destruction, keeps the
 * imported profile and launches or stops the engine on it.
 */
open class VpnActivity : Activity(), VpnStatus.StateListener {
    private val vpnConsentRequest = 70

    private var profile: String? = null
    private var profileUsername = ""
    private var profilePassword = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VpnStatus.addStateListener(this)
    }

    override fun onDestroy() {
        VpnStatus.removeStateListener(this)
        super.onDestroy()
    }

    override fun updateState(state: String?, logmessage: String?, localizedResId: Int, level: ConnectionLevel?, intent: Intent?) {
    }

    /** Keeps the profile for the launch; false when it names no server to connect to. */
    fun importProfile(config: String, username: String, password: String): Boolean {
        if (config.lines().none { it.trim().startsWith("remote ") }) {
            return false
        }
        profile = config
        profileUsername = username
        profilePassword = password
        return true
    }

    fun launchVpn() {
        val consent = VpnService.prepare(this)
        if (consent != null) {
            startActivityForResult(consent, vpnConsentRequest)
        } else {
            startProfile()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == vpnConsentRequest && resultCode == RESULT_OK) {
            startProfile()
        }
    }

    private fun startProfile() {
        profile?.let { VpnEngine.start(it, profileUsername, profilePassword) }
    }

    fun stopVpnIfRunning() {
        if (VpnEngine.isRunning()) {
            VpnEngine.stop()
        }
    }
}
