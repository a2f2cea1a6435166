/*
 * Gives the generated view ids of an app row's name, icon and check box as constants.
 */
package app.res;

import com.sdwanfast.app.R;

/** View resource identifiers. */
public final class ViewIds {
    public static final int appName = R.id.app_name;
    public static final int appIcon = R.id.app_icon;
    public static final int checkBox = R.id.check_box;
}
