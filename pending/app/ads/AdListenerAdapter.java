package app.ads;

import androidx.fragment.app.I_2;

import com.brireza.R;
import com.facebook.appevents.g_2;
import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.ads.mediation.a_2;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.zzd;
import com.google.android.gms.ads.formats.zze;
import com.google.android.gms.ads.formats.zzg;
import com.google.android.gms.ads.mediation.MediationNativeListener;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.internal.ads.zzbjd;

/**
 * One adapter in three roles, fixed by the constructor used. For kinds 0 and 1 target is the
 * AdView; for kind 2 target is the mediation adapter and listener is the MediationNativeListener.
 */
public final class AdListenerAdapter extends AdListener implements zzg, zze, zzd {
    // 0: profile banner, 1: MREC banner, 2: native mediation forwarding
    public final int kind;
    public final Object listener;
    public final Object target;

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        switch(this.kind) {
            // The view tag marks loaded state. onAdLoaded sets it to true and a failure clears it.
            case 0:
                ((AdView)this.target).setTag(null);
                AdLogger.logEvent((I_2)this.listener, "admob_fail_profile_banner", "error", error.toString());
                return;
            case 1: {
                AdBannerHolder holder = (AdBannerHolder)this.listener;
                AdView adView = (AdView)this.target;

                // The failure event name carries the ad unit and, when present, the cause code,
                // for example "admob_fail_mrec_<unit>_3".
                try {
                    adView.setTag(null);
                    adView.setTag(R.id.TAG_AD_STATE_TIME, null);
                    try {
                        AdError cause = error.getCause();
                        if (cause != null) {
                            AdLogger.logEvent(holder.getApplicationContext(), "admob_fail_mrec_" + adView.getAdUnitId() + "_" + error.getCause().getCode(), "error", error.toString());
                        } else {
                            AdLogger.logEvent(holder.getApplicationContext(), "admob_fail_mrec_" + adView.getAdUnitId(), "error", error.toString());
                        }
                    } catch (Exception logFailure) {
                        g_2.C0(logFailure);
                    }
                } catch (Exception tagFailure) {
                    g_2.s0(tagFailure);
                    return;
                }

                // Count consecutive load failures on the view.
                try {
                    // A missing or non-numeric tag counts as 0, so after two failures the tag
                    // holds 2.
                    Object tag = adView.getTag(R.id.TAG_AD_STATE_OPEN_COUNT);
                    int count;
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
                ((MediationNativeListener)this.listener).onAdFailedToLoad((AbstractAdViewAdapter)this.target, error);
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
                    // The load time is recorded alongside the loaded flag.
                    adView.setTag(R.id.TAG_AD_STATE_TIME, System.currentTimeMillis());
                    Object tag = adView.getTag(R.id.TAG_AD_STATE_OPEN_COUNT);
                    int count;
                    if (tag instanceof Number) {
                        count = ((Number)tag).intValue();
                    } else {
                        count = 0;
                    }

                    // A success lowers the counter by one and never below 0. Example: 3 becomes 2,
                    // not 0.
                    adView.setTag(R.id.TAG_AD_STATE_OPEN_COUNT, Integer.valueOf(Math.max(0, count - 1)));
                } catch (Exception failure) {
                    g_2.s0(failure);
                }
                return;
            // Native mediation ignores this callback; its load is reported through zza.
            default:
        }
    }

    public AdListenerAdapter(AbstractAdViewAdapter adapter, MediationNativeListener nativeListener) {
        this.kind = 2;
        this.target = adapter;
        this.listener = nativeListener;

    }
    public AdListenerAdapter(AdView adView, I_2 owner) {
        this.kind = 0;
        this.target = adView;
        this.listener = owner;

    }
    public AdListenerAdapter(AdBannerHolder holder, AdView adView) {
        this.kind = 1;
        this.listener = holder;
        this.target = adView;

    }
    private final void doNothing() {
    }
    /**
     * Kind 2 forwards each lifecycle event to the mediation listener with the adapter. Other kinds
     * keep AdListener's default.
     */
    @Override
    public void onAdClicked() {
        switch(this.kind) {
            case 2:
                ((MediationNativeListener)this.listener).onAdClicked((AbstractAdViewAdapter)this.target);
                return;
            default:
                super.onAdClicked();
        }
    }
    @Override
    public void onAdClosed() {
        switch(this.kind) {
            case 2:
                ((MediationNativeListener)this.listener).onAdClosed((AbstractAdViewAdapter)this.target);
                return;
            default:
                super.onAdClosed();
        }
    }
    @Override
    public void onAdImpression() {
        switch(this.kind) {
            case 2:
                ((MediationNativeListener)this.listener).onAdImpression((AbstractAdViewAdapter)this.target);
                return;
            default:
                super.onAdImpression();
        }
    }
    @Override
    public void onAdOpened() {
        switch(this.kind) {
            case 2:
                ((MediationNativeListener)this.listener).onAdOpened((AbstractAdViewAdapter)this.target);
                return;
            default:
                super.onAdOpened();
        }
    }
    @Override
    public void zza(UnifiedNativeAd ad) {
        UnifiedNativeAdMapper mapper = new a_2();
        mapper.setHeadline(ad.zza());
        mapper.setImages(ad.zzb());
        mapper.setBody(ad.zzc());
        mapper.setIcon(ad.zzd());
        mapper.setCallToAction(ad.zze());
        mapper.setAdvertiser(ad.zzf());
        mapper.setStarRating(ad.zzg());
        mapper.setStore(ad.zzh());
        mapper.setPrice(ad.zzi());
        mapper.zzb(ad.zzk());
        mapper.setOverrideImpressionRecording(true);
        mapper.setOverrideClickHandling(true);
        mapper.zza(ad.zzj());
        ((MediationNativeListener)this.listener).onAdLoaded((AbstractAdViewAdapter)this.target, mapper);
    }
    /**
     * Forwarded unchanged to the mediation listener with the adapter.
     */
    @Override
    public void zzb(zzbjd customAd) {
        ((MediationNativeListener)this.listener).zzc((AbstractAdViewAdapter)this.target, customAd);
    }
    @Override
    public void zzc(zzbjd customAd, String assetName) {
        ((MediationNativeListener)this.listener).zzd((AbstractAdViewAdapter)this.target, customAd, assetName);
    }
}
