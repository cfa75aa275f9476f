package drm;

import android.os.Build;

public abstract class DeviceQuirks {
    /**
     * Set once at class load from Build values and never changed afterwards.
     */
    public static final boolean isAmazonFireTv;

    // True only on Amazon devices of the AFTM and AFTB models.
    static {
        boolean matches = false;
        if ("Amazon".equals(Build.MANUFACTURER)) {
            String str = Build.MODEL;
            if ("AFTM".equals(str) || "AFTB".equals(str)) {
                matches = true;
            }
        }
        isAmazonFireTv = matches;
    }
}
