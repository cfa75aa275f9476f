/*
 * Wraps the activity a permission request starts from and hands out its context and resources.
 */
package permissions;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

/** The activity a permission request is made from (see PermissionRequest, g_2.a1). */
public final class PermissionHost {
    public final Activity activity;

    public PermissionHost(Activity activity) {
        this.activity = activity;
    }

    /**
     * Same as the constructor; the activity is kept as given, with no null check.
     */
    public static PermissionHost from(Activity activity) {
        return new PermissionHost(activity);
    }

    /**
     * The activity itself serves as the context.
     */
    public Context getContext() {
        return activity;
    }

    public Resources resources() {
        return activity.getResources();
    }
}
