// Stand-in for Google Play services auth (a sign-in service, play-services-auth): the Credentials API. There is no
// Credentials service here: asking for the hint picker fails, as on a device without Play services.
package com.google.android.gms.auth.api.credentials;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface CredentialsApi {
    default PendingIntent getHintPickerIntent(GoogleApiClient client, HintRequest request) {
        throw new IllegalStateException("Credentials API is not available");
    }
}
