/*
 * Gives listing screens a host context, progress-dialog control, profile navigation and banner
 * setup. onAttach records the host when it is a MainActivity, and getContext prefers that record,
 * then getActivity, then null. loadAds first checks canShowAds, then sets adFrequency and
 * adsEnabled, and then fills adView and altAdView or, through loadChartboostBanners, banner and
 * altBanner with chartboostEnabled set. The listing adapter later reads these fields to pick what
 * each ad row shows. Server replies arrive through onResponse and go on to handleResponse, which
 * subclasses override.
 */
package app.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;

import app.ads.BaseApplication;
import app.base.BaseFragment;
import app.brireza.base.BaseActivity;
import app.service.RequestListener;
import net.ApiResponse;

import org.json.JSONObject;

import com.brireza.activities.MainActivity;
import com.brireza.activities.UserProfileActivity;
import com.brireza.helper.MyApplication;
import com.chartboost.sdk.ads.Banner;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;

public abstract class BaseListingFragment extends BaseFragment implements RequestListener {
    public BaseActivity mainActivity;
    /**
     * Number of rows per ad slot. It is 0 until loadAds runs, and a 0 keeps ads off.
     */
    public int adFrequency;
    public boolean adsEnabled;
    public AdView adView;
    public AdView altAdView;
    /**
     * When true, ad rows show banner and altBanner instead of adView and altAdView.
     */
    public boolean chartboostEnabled;
    public Banner banner;
    public Banner altBanner;

    public BaseListingFragment() {
        this.adFrequency = 0;
        this.adsEnabled = false;
        this.chartboostEnabled = false;
    }


    @Override
    public final Context getApplicationContext() {
        return getContext() == null ? null : getContext().getApplicationContext();
    }

    @Override
    public final Context getContext() {
        // mainActivity is only set in onAttach for a MainActivity host, so other hosts reach the
        // getActivity fallback. Each fallback first passes a message to g_2.w0.
        if (mainActivity != null) {
            return mainActivity;
        }

        com.facebook.appevents.g_2.w0("mainActivity is null", "");
        if (getActivity() != null) {
            return getActivity();
        }

        com.facebook.appevents.g_2.w0("mainActivity and getActivity both is null", "");
        return null;
    }

    public int getAdFrequency() {
        // The value comes from j.G0 under the key listing_ads_freq, with 0 as the default. Any
        // nonzero value is raised to at least 8, so 5 gives 8 and 12 stays 12. A 0 is kept and
        // leaves ads off in loadAds.
        int listingAdsFreq = com.facebook.appevents.j.G0(getContext(), 0, "listing_ads_freq");
        if (listingAdsFreq != 0) {
            listingAdsFreq = Math.max(8, listingAdsFreq);
        }
        return listingAdsFreq;
    }

    public final void closeMainActivity() {
        // Hides the dialog that refreshMainActivity shows, through the attached activity or else
        // the recorded MainActivity.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).hideProgressDialog();
        } else if (getMainActivity() != null) {
            getMainActivity().hideProgressDialog();
        }
    }

    public final MainActivity getMainActivity() {
        if (mainActivity instanceof MainActivity) {
            return (MainActivity) mainActivity;
        }
        return null;
    }

    public int getOptionsMenuId() {
        // 0 means no options menu. onAttach and onCreateOptionsMenu act only on a positive id.
        return 0;
    }

    public boolean canShowAds() {
        boolean z;
        // Any exception, such as a missing activity or a context that is not an Activity, makes
        // the answer false.
        try {
            z = !com.facebook.appevents.j.T0((Activity) getContext(), (MyApplication) getActivity().getApplication());
        } catch (Exception e) {
            com.facebook.appevents.g_2.s0(e);
            z = false;
        }
        return z;
    }

    public final void loadAds() {
        if (!canShowAds()) {
            return;
        }
        // Subclasses can override getAdFrequency. adFrequency is set first because adsEnabled
        // needs it to be above zero and also needs j.R0 to return false.
        adFrequency = getAdFrequency();
        MyApplication app = (MyApplication) getActivity().getApplication();

        boolean frequency = adFrequency > 0 && !com.facebook.appevents.j.R0(getContext(), app);
        adsEnabled = frequency;

        if (adsEnabled) {
            try {
                if (mainActivity != null) {
                    mainActivity.resumeAds();
                }
                // A banner cached in app.adViews under the chosen resource id is checked with
                // BaseApplication.needsReload. Both banners are fetched only when there is no
                // cached banner or that check returns false.
                HashMap banners = app.adViews;
                boolean z = com.facebook.appevents.j.M0(app.config);
                AdView existingBanner = (AdView) banners.get(Integer.valueOf(z ? 2131951701 : 2131951697));
                boolean isLoaded = existingBanner == null ? false : BaseApplication.needsReload(existingBanner);

                if (!isLoaded) {
                    adView = app.getBanner(getActivity(), com.facebook.appevents.j.M0(getContext()) ? 2131951701 : 2131951697);
                    altAdView = app.getBanner(getActivity(), com.facebook.appevents.j.M0((Activity) getContext()) ? 2131951700 : 2131951696);
                }
                // Fall back to Chartboost when no AdMob banner is available
                if (isLoaded || (adView == null && altAdView == null)) {
                    loadChartboostBanners(app);
                }
            } catch (Exception e) {
                // Turning ads off here makes insertAdPlaceholder add no ad rows.
                adsEnabled = false;
                com.facebook.appevents.g_2.N0(e);
            }
        }
    }

    public final void loadChartboostBanners(MyApplication app) {
        try {
            Context context = getContext();
            // Both j.K0 and the chartboost_listing preference must hold, or no field is changed.
            if (!com.facebook.appevents.j.K0(context, app)
                    || !context.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getBoolean("chartboost_listing", false)) {
                return;
            }
            chartboostEnabled = true;
            String string = getString(com.facebook.appevents.j.M0(getContext()) ? 2131951701 : 2131951697);
            Banner.BannerSize size = Banner.BannerSize.MEDIUM;
            banner = app.getBanner(string, size);
            altBanner = app.getBanner(getString(com.facebook.appevents.j.M0((Activity) getContext()) ? 2131951700 : 2131951696), size);
        } catch (Exception e) {
            com.facebook.appevents.g_2.t0(e);
        }
    }

    public void openUserProfile(long userId, String userName) {
        Intent intent = new Intent(getContext(), UserProfileActivity.class);
        intent.putExtra("user_id", userId);
        // user_name is only added when it is non-null. The other extras are always set.
        if (userName != null) {
            intent.putExtra("user_name", userName);
        }
        intent.putExtra("is_my_profile", false);
        intent.putExtra("is_from_similars", false);
        // This is true only when the fragment is a PopOnFinishFragment.
        intent.putExtra("pop_on_finish", shouldPopOnFinish());
        intent.putExtra("fromName", getSessionId());
        startActivity(intent);
    }

    /**
     * Server replies go to handleResponse, which each screen overrides.
     */
    @Override
    public void onResponse(ApiResponse response, JSONObject json) {
        handleResponse(response, json);
    }

    public void handleResponse(ApiResponse response, JSONObject json) {
    }

    public boolean shouldPopOnFinish() {
        return this instanceof PopOnFinishFragment;
    }

    public final void refreshMainActivity() {
        getActivity();

        // No dialog is shown on a finishing or destroyed activity.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            ((BaseActivity) getActivity()).showProgressDialog();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainActivity host is recorded, so getMainActivity returns null for any other
        // host.
        if (context != null && context instanceof MainActivity) {
            mainActivity = (BaseActivity) context;
        }
        if (getOptionsMenuId() > 0) {
            setHasOptionsMenu(true);
        }
        com.facebook.appevents.g_2.v0(getClass().toString());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (getOptionsMenuId() > 0) {
            inflater.inflate(getOptionsMenuId(), menu);
        }
    }
}
