/*
 * Records each AdMob banner's load outcome in the AdView's own tags, so other code can read a
 * loaded flag from the default tag without keeping separate state. The constructor used fixes
 * kind, and kind decides how listener and target are cast in both callbacks. For kind 0 a load
 * sets the flag, and a failure clears it and is reported through AppUtils.logEvent. Kind 1 also
 * keeps a load timestamp and a counter that each failure raises and each load lowers.
 */
package app.ads;

import androidx.fragment.app.FragmentActivity;

import com.brireza.R;
import com.facebook.appevents.g_2;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * One adapter in two roles, fixed by the constructor used. target is the AdView.
 */
public final class AdListenerAdapter extends AdListener {
    // 0: profile banner, 1: MREC banner
    public final int kind;
    /**
     * Holds the FragmentActivity for kind 0 and the BaseApplication for kind 1, and each branch
     * casts it to match.
     */
    public final Object listener;
    public final Object target;

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        switch(this.kind) {
            // A failed profile banner only clears the default tag, so the view no longer reads as
            // loaded, and logs the error text under one fixed event name.
            case 0:
                ((AdView)this.target).setTag(null);
                AppUtils.logEvent((FragmentActivity)this.listener, "admob_fail_profile_banner", "error", error.toString());
                return;
            case 1: {
                BaseApplication holder = (BaseApplication)this.listener;
                AdView adView = (AdView)this.target;

                try {
                    adView.setTag(null);
                    // Clearing the timestamp together with the flag leaves a failed view with
                    // neither a loaded marker nor a load time.
                    adView.setTag(R.id.TAG_AD_STATE_TIME, null);
                    try {
                        AdError cause = error.getCause();
                        // The event name carries the ad unit id and, when there is a cause, its
                        // code: unit "abc" with cause code 3 gives "admob_fail_mrec_abc_3".
                        if (cause != null) {
                            AppUtils.logEvent(holder.getApplicationContext(), "admob_fail_mrec_" + adView.getAdUnitId() + "_" + error.getCause().getCode(), "error", error.toString());
                        } else {
                            AppUtils.logEvent(holder.getApplicationContext(), "admob_fail_mrec_" + adView.getAdUnitId(), "error", error.toString());
                        }
                    } catch (Exception logFailure) {
                        g_2.C0(logFailure);
                    }
                } catch (Exception tagFailure) {
                    g_2.s0(tagFailure);
                    // Returning here skips the counter update, so a failure whose tags could not
                    // be cleared is not counted; a failure only while logging still reaches the
                    // counter.
                    return;
                }

                // Count consecutive load failures on the view.
                try {
                    Object tag = adView.getTag(R.id.TAG_AD_STATE_OPEN_COUNT);
                    int count;
                    // A missing or non-numeric tag counts as 0, so the first failure stores 1 and
                    // later ones add one each, for example 2 becomes 3.
                    if (tag instanceof Number) {
                        count = ((Number)tag).intValue();
                    } else {
                        count = 0;
                    }
                    adView.setTag(R.id.TAG_AD_STATE_OPEN_COUNT, Integer.valueOf(count + 1));
                } catch (Exception counterFailure) {
                    g_2.s0(counterFailure);
                }
                return;
            }
            default:
        }
    }

    @Override
    public final void onAdLoaded() {
        switch (this.kind) {
            case 0:
                ((AdView)this.target).setTag(true);
                super.onAdLoaded();
                return;
            case 1:
                super.onAdLoaded();
                AdView adView = (AdView)this.target;

                try {
                    adView.setTag(true);
                    // Stores the load time in wall-clock milliseconds, the same tag a failure sets
                    // back to null.
                    adView.setTag(R.id.TAG_AD_STATE_TIME, System.currentTimeMillis());
                    Object tag = adView.getTag(R.id.TAG_AD_STATE_OPEN_COUNT);
                    int count;
                    if (tag instanceof Number) {
                        count = ((Number)tag).intValue();
                    } else {
                        count = 0;
                    }

                    // Each load lowers the counter by one but never below zero: 3 becomes 2, and 0
                    // or a missing tag stays 0, so loads offset failures instead of resetting
                    // them.
                    adView.setTag(R.id.TAG_AD_STATE_OPEN_COUNT, Integer.valueOf(Math.max(0, count - 1)));
                } catch (Exception failure) {
                    g_2.s0(failure);
                }
                return;
            default:
        }
    }

    /**
     * Profile-banner role: kind 0, with the activity that is passed to logging on failure.
     */
    public AdListenerAdapter(AdView adView, FragmentActivity owner) {
        this.kind = 0;
        this.target = adView;
        this.listener = owner;

    }
    /**
     * MREC role: kind 1, with the application whose context is used for logging.
     */
    public AdListenerAdapter(BaseApplication holder, AdView adView) {
        this.kind = 1;
        this.listener = holder;
        this.target = adView;

    }
    private final void doNothing() {
    }
}
