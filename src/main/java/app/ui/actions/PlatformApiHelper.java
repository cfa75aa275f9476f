/*
 * Static one-line wrappers over newer Android platform calls; each takes the object it acts on,
 * passes fixed arguments and keeps no state. The insets and extension-version getters hand integer
 * constants straight to the platform, so their results depend only on those values.
 */
package app.ui.actions;

import android.app.ActivityManager;
import android.graphics.Insets;
import android.media.RouteDiscoveryPreference;
import android.os.ext.SdkExtensions;
import android.view.Window;
import android.view.WindowInsets;

import java.util.List;

public abstract class PlatformApiHelper {
    public static void enableDecorFitsSystemWindows(Window window) {
        window.setDecorFitsSystemWindows(true);
    }

    /**
     * false turns active scanning off.
     */
    public static RouteDiscoveryPreference.Builder createRouteDiscoveryPreferenceBuilder(List preferences) {
        return new RouteDiscoveryPreference.Builder(preferences, false);
    }

    /**
     * pid 0 matches every process; the list is capped at 10 records.
     */
    public static List getProcessExitReasons(ActivityManager activityManager, String packageName) {
        return activityManager.getHistoricalProcessExitReasons(packageName, 0, 10);
    }

    /**
     * A null package matches the caller's own packages, and a limit of 0 returns every record.
     */
    public static List getAllProcessExitReasons(ActivityManager activityManager) {
        return activityManager.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static Insets getDisplayCutoutInsets(WindowInsets windowInsets) {
        return windowInsets.getInsets(128);
    }

    public static Insets getNavigationBarInsets(WindowInsets windowInsets) {
        return windowInsets.getInsets(2);
    }

    public static Insets getSystemGestureInsets(WindowInsets windowInsets) {
        return windowInsets.getInsets(16);
    }

    public static int getAdServicesExtensionVersion() {
        return SdkExtensions.getExtensionVersion(1000000);
    }

    public static int getBaseSdkExtensionVersion() {
        return SdkExtensions.getExtensionVersion(31);
    }

    public static void doNothing() {
    }
}
