// Stand-in for the User Messaging Platform (com.google.android.ump, Google's consent SDK, not served by Maven Central),
// under the names the code calls: zza.zza(context) is the SDK's per-app entry point, zzb() its ConsentInformation and
// zzc() its consent-form loader. This build has no consent service: no form is ever required, so every request
// succeeds at once and every form "closes" at once without error.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

public final class zza {
    private static zza instance;

    private final zzj consentInformation;
    private final zzbo formLoader;

    private zza(Context context) {
        this.consentInformation = new zzj(context);
        this.formLoader = new zzbo(consentInformation);
    }

    public static synchronized zza zza(Context context) {
        if (instance == null) instance = new zza(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return instance;
    }

    /** ConsentInformation (UserMessagingPlatform.getConsentInformation). */
    public zzj zzb() {
        return consentInformation;
    }

    /** The consent-form loader. */
    public zzbo zzc() {
        return formLoader;
    }
}
