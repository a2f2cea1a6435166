/*
 * Gives the generated layout ids of the app row and settings row as constants.
 */
package app.res;

import com.sdwanfast.app.R;

/** Layout resource identifiers. */
public final class LayoutIds {
    public static final int appItem = R.layout.app_item;
    public static final int settingsItem = R.layout.settings_item;
}
