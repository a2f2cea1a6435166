/*
 * Builds RecyclerView holders for two row kinds: app rows from the appItem layout, with name, icon
 * and check box bound, and settings rows from the settingsItem layout, with nothing bound. Each
 * holder is stored as its root view's tag.
 */
package app.apps

import android.content.pm.ApplicationInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.LayoutIds
import app.res.ViewIds

class AppViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
    /**
     * Neither factory sets this, so it stays null until a caller assigns it.
     */
    var appInfo: ApplicationInfo? = null
    lateinit var appName: TextView
    lateinit var appIcon: ImageView
    lateinit var checkBox: CompoundButton

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): AppViewHolder {
            // Passing false leaves attaching the row to the RecyclerView.
            val rootView = inflater.inflate(
                LayoutIds.appItem, parent, false
            )
            val viewHolder = AppViewHolder(rootView)
            // The hard casts throw if a view is missing or of another type.
            viewHolder.appName = rootView.findViewById<View>(ViewIds.appName) as TextView
            viewHolder.appIcon = rootView.findViewById<View>(ViewIds.appIcon) as ImageView
            viewHolder.checkBox = rootView.findViewById<View>(ViewIds.checkBox) as CompoundButton
            rootView.setTag(viewHolder)
            return viewHolder
        }

        fun createSettings(inflater: LayoutInflater, parent: ViewGroup): AppViewHolder {
            val rootView = inflater.inflate(
                LayoutIds.settingsItem, parent, false
            )
            val viewHolder = AppViewHolder(rootView)
            // The lateinit views stay unset here, so reading them on a settings holder throws
            // UninitializedPropertyAccessException.
            rootView.setTag(viewHolder)
            return viewHolder
        }
    }
}
