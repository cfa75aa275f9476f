// Stand-in for Google Mobile Ads (a service): the banner view (see BaseAdView; it never shows an ad).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
