package vpn

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

/** A stable id of this device: the system's ANDROID_ID, or one made once and kept in preferences. */
object DeviceInfo {
    private var id = ""

    @SuppressLint("HardwareIds")
    fun initialize(context: Context) {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrEmpty()) {
            id = androidId
            return
        }
        val prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE)
        id = prefs.getString("device_id", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("device_id", it).apply()
        }
    }

    fun deviceId(): String = id
}
