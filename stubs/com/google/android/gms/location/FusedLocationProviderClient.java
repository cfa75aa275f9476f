// Stand-in for Google Play services location (not served by Maven Central): the last known location, read from the
// platform LocationManager (the most recent fix of any provider), or null when there is none.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /** Throws SecurityException without a location permission, like the real client. */
    public Task<Location> getLastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager != null) {
            // Providers are listed with enabledOnly false, so fixes of disabled providers count
            // too, unlike the fused provider, which returns its own last location.
            for (String provider : manager.getProviders(false)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        }
        return Tasks.forResult(best);
    }
}
