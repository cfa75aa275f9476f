/*
 * Static one-line wrappers over newer Android calls for back handling and package queries, keeping
 * no state. Both register methods use priority 0, so a callback registered with a higher priority
 * is invoked first. The three flag factories wrap fixed bit masks unchanged.
 */
package app.ui.actions;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import com.facebook.ads.c_2;
import com.inmobi.media.Ya_2;

public abstract class BackAndPackageCompat {
    /**
     * Plain cast: anything that is not an OnBackInvokedCallback throws ClassCastException.
     */
    public static OnBackInvokedCallback toBackCallback(Object obj) {
        return (OnBackInvokedCallback) obj;
    }

    public static void registerFacebookBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, c_2 backCallback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(0, backCallback);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, OnBackInvokedCallback onBackInvokedCallback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(0, onBackInvokedCallback);
    }

    public static PackageManager.ApplicationInfoFlags defaultApplicationInfoFlags() {
        return PackageManager.ApplicationInfoFlags.of(128L);
    }

    public static PackageManager.PackageInfoFlags defaultPackageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(0L);
    }

    public static PackageManager.ResolveInfoFlags defaultResolveInfoFlags() {
        return PackageManager.ResolveInfoFlags.of(65536L);
    }

    public static PackageInfo getAndroidPackageInfo(PackageManager packageManager, PackageManager.PackageInfoFlags packageInfoFlags) throws PackageManager.NameNotFoundException {
        // Looks up the platform's own package named android; throws NameNotFoundException if it
        // can't be found.
        return packageManager.getPackageInfo("android", packageInfoFlags);
    }

    public static Object getTelemetryControlInfo(Intent intent) {
        // Uses the typed extra lookup, which returns null when the key is absent.
        return intent.getParcelableExtra("lpTelemetryControlInfo", Ya_2.class);
    }
}
