/*
 * Shows a user's profile photos, or the photos and videos of a photo message, as pages of a
 * ViewPager, with at most one banner ad page inserted among them. onCreate reads the intent extras
 * into photoUrls (and videoArray), decides whether an ad is shown and at which slot, then builds
 * slotUrls and slotVideos with one entry per page, where the ad slot holds "ad" and later photos
 * shift by one. adIndex is handed to the pager adapter, and removePhoto keeps pageItems, slotUrls,
 * slotVideos, photoCount and the adapter's adPosition aligned when a page is removed. preloaded
 * records which slots were already sent to Glide.
 */
package com.brireza.activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import navigation.BaseAdFragment;
import app.ads.AppUtils;
import app.ads.BaseApplication;
import app.brireza.base.ProfileActivity;
import com.brireza.helper.MyApplication;
import com.facebook.appevents.g_2;
import com.facebook.appevents.j;
import com.google.android.gms.ads.AdView;
import app.base.BaseFragment;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONArray;

public class UserPhotosActivity extends ProfileActivity {
    public boolean adFailed;
    public AdView adView;
    public ViewGroup adContainer;
    /**
     * Slot index of the ad page, or -1 when there is none; removePhoto copies the adapter's
     * adPosition back into it.
     */
    public int adIndex = -1;
    /**
     * Set from is_photo_message; selects where photos come from and disables the ad.
     */
    public boolean photoMessage = false;
    public BaseFragment[] pageItems;
    public ViewPager pager;
    /**
     * Photo URLs without any ad slot, indexed by photo number.
     */
    public String[] photoUrls;
    public UserPhotosPagerAdapter pagerAdapter;
    /**
     * After onCreate this counts pager slots, including the ad page.
     */
    public int photoCount = 0;
    /**
     * One URL per pager page; the ad page's entry is the literal "ad".
     */
    public String[] slotUrls;
    /**
     * Parallel to slotUrls; entries stay null for the ad page and for every page outside photo
     * messages.
     */
    public String[] slotVideos;
    public String[] videoArray;

    /**
     * Fragment for the ad page, with its own ad unit and hide rule.
     */
    public static class AdFragment extends BaseAdFragment {
        @Override
        public final int getAdUnitId() {
            return 2131951698;
        }

        @Override
        public final boolean shouldHideBanner() {
            // Photo messages always hide the banner; if the activity cast or lookup throws, the
            // exception is ignored and the result of j.F0 for "hide_snaps_ad", defaulting to
            // false, decides.
            try {
                if (((UserPhotosActivity) getActivity()).photoMessage) {
                    return true;
                }
            } catch (Exception e) {
            }
            return j.F0(getView().getContext(), "hide_snaps_ad", false);
        }
    }

    /** The action bar shows the up button and the page counter over the photos. */
    public final void updateActionBar(boolean visible) {
        enableHomeButton();
        // The support action bar can be null, so show or hide runs only when one exists;
        // enableHomeButton runs either way.
        if (getSupportActionBar() != null) {
            if (visible) {
                getSupportActionBar().show();
            } else {
                getSupportActionBar().hide();
            }
        }
    }

    /** A photo page was selected: the action bar comes back. */
    public final void showActionBar() {
        updateActionBar(true);
    }

    public void onPhotoPageHidden() {
    }

    public void onPhotoPageShown() {
    }

    /**
     * Detaches the banner from whatever parent holds it, since a view that already has a parent
     * cannot be added to another; errors are passed to g_2.s0.
     */
    public final void removeAdView() {
        try {
            if (this.adView == null) {
                return;
            }
            if (this.adView.getParent() != null) {
                ((ViewGroup) this.adView.getParent()).removeView(this.adView);
            }
        } catch (Exception e) {
            g_2.s0(e);
        }
    }

    /**
     * Pager position chosen by removePhoto for the page to show after a removal.
     */
    public int currentIndex = 0;

    /**
     * Preloads at most five slots from position onward, clamped to the slot count, skipping the ad
     * slot and slots already preloaded; nothing runs when no_preload_pics is true. Example:
     * position 3 with 6 slots gives end 6, so slots 3, 4 and 5 are requested.
     */
    public final void preloadImages(int position) {
        if (slotUrls != null && slotUrls.length != 0 && !getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getBoolean("no_preload_pics", false)) {
            int end = Math.min(position + 5, slotUrls.length);
            if (position < end) {
                for (int i = position; i < end; ++i) {
                    // The preloaded set stops repeated requests when the user swipes back over
                    // earlier pages.
                    if (!preloaded.contains(i) && i != adIndex) {
                        Glide.with(this).load(slotUrls[i]).preload();
                        preloaded.add(i);
                    }
                }
            }
        }
    }

    /**
     * Takes a photo index and removes that page from all parallel arrays, then picks the page to
     * show. Example: adIndex 2 and index 2 map to slot 3, because the ad occupies slot 2.
     */
    public final void removePhoto(int index) {
        UserPhotosPagerAdapter adapter = pagerAdapter;
        UserPhotosActivity activity = adapter.activity;
        try {
            if (activity.pageItems != null && index >= 0 && index < activity.pageItems.length) {
                // shift past the ad slot
                if (activity.adIndex != -1 && index >= activity.adIndex) {
                    index++;
                }

                // oldCount counts slots before removal, so oldCount - 2 is the last valid slot
                // afterwards.
                int currentItem = activity.pager.getCurrentItem();
                int oldCount = activity.pageItems.length;
                int newTotal = oldCount - 1;

                // The same slot is removed from all three arrays so entries stay index-aligned
                // across pageItems, slotUrls and slotVideos.
                ArrayList<BaseFragment> list1 = new ArrayList<>(Arrays.asList(activity.pageItems));
                list1.remove(index);
                activity.pageItems = list1.toArray(new BaseFragment[0]);

                ArrayList<String> list2 = new ArrayList<>(Arrays.asList(activity.slotUrls));
                list2.remove(index);
                activity.slotUrls = list2.toArray(new String[0]);

                ArrayList<String> list3 = new ArrayList<>(Arrays.asList(activity.slotVideos));
                list3.remove(index);
                activity.slotVideos = list3.toArray(new String[0]);

                activity.photoCount = newTotal;
                int ad = adapter.adPosition;

                // A removed slot before the ad moves the ad down one; removing the ad's own slot
                // sets adPosition to oldCount - 2, the last slot of the shrunk list. A negative
                // adPosition is left untouched.
                if (ad >= 0) {
                    if (index < ad) {
                        ad--;
                        adapter.adPosition = ad;
                    } else if (index == ad) {
                        adapter.adPosition = oldCount - 2;
                    }
                }

                // A current page after the removed one shifts down one; a removed current page
                // keeps its position, clamped to the new last slot, and steps off the ad slot
                // forward when possible, otherwise backward; an earlier current page stays put.
                // Example: oldCount 5, current 4 removed, adPosition 3 gives base 3, then 4 is not
                // below newTotal 4, so base becomes 2.
                int newIndex;
                if (currentItem > index) {
                    newIndex = currentItem - 1;
                } else if (currentItem == index) {
                    if (newTotal == 0) {
                        newIndex = 0;
                    } else {
                        int base = Math.min(currentItem, oldCount - 2);

                        if (adapter.adPosition >= 0 && base == adapter.adPosition) {
                            if (base + 1 < newTotal) {
                                base++;
                            } else if (base - 1 >= 0) {
                                base--;
                            }
                        }
                        newIndex = base;
                    }
                } else {
                    newIndex = currentItem;
                }

                activity.adIndex = adapter.adPosition;

                // Clamps to 0 through oldCount - 2; when no pages remain this yields max(0, -1) =
                // 0.
                newIndex = Math.max(0, Math.min(newIndex, oldCount - 2));

                activity.currentIndex = newIndex;

                adapter.notifyDataSetChanged();

                // Setting the adapter to null and back makes the pager rebuild its pages, which
                // notifyDataSetChanged may not do for a position that did not move, as when the
                // first slot goes or the current index is unchanged.
                if ((index == 0 && newTotal > 0) || currentItem == newIndex) {
                    activity.pager.setAdapter(null);
                    activity.pager.setAdapter(adapter);
                }

                // Posting queues ActionRunnable on the pager's message queue, so it runs after the
                // adapter changes above, with the new slot count and index.
                activity.pager.post(new ActionRunnable(newTotal, newIndex, 0, adapter));
            }
        } catch (Exception e) {
            g_2.I0(e);
        }
    }

    public final HashSet<Integer> preloaded = new HashSet<>();

    public boolean isPhotoMessage() {
        return this.photoMessage;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // userId is read before super.onCreate; the intent must carry extras, since getExtras() is
        // dereferenced directly here and below.
        this.userId = super.getIntent().getExtras().getLong("user_id");
        super.onCreate(bundle);
        super.setContentView(2131558728);
        updateActionBar(true);
        try {
            // Requests orientation value 1 on every API level except 26; any exception is logged
            // and startup continues.
            if (Build.VERSION.SDK_INT != 26) {
                super.setRequestedOrientation(1);
            }
        } catch (Exception e) {
            g_2.I0(e);
        }

        this.photoMessage = super.getIntent().getExtras().getBoolean("is_photo_message", false);

        // For photo messages videos_array is read by the same index as photos_array, so it needs
        // at least as many entries; each photo and each non-null video gets the image_url_prefix
        // value prepended.
        if (this.photoMessage) {
            this.photoUrls = super.getIntent().getExtras().getStringArray("photos_array");
            this.videoArray = super.getIntent().getExtras().getStringArray("videos_array");

            this.photoCount = this.photoUrls.length;
            String prefix = j.H0(this, "image_url_prefix", null);
            setActionBarTitle("1 / " + this.photoCount);

            for (int i = 0; i < this.photoCount; i++) {
                this.photoUrls[i] = new StringBuilder(prefix).append(this.photoUrls[i]).toString();

                if (this.videoArray[i] != null) {
                    this.videoArray[i] = new StringBuilder(prefix).append(this.videoArray[i]).toString();
                }
            }
        } else {
            // Profile mode expects photos_list to be a JSON array of objects with a "picture" key.
            // Example: [{"picture":"a"},{"picture":"b"}] gives photoCount 2. A bad entry leaves
            // its slot null and is logged; a parse failure logs the raw string and leaves
            // photoCount 0.
            this.profileName = super.getIntent().getExtras().getString("user_name", "");
            this.pendingNotice = super.getIntent().getExtras().getBoolean("is_favorite");
            this.blocked = super.getIntent().getExtras().getBoolean("is_blocked");
            String photosList = super.getIntent().getExtras().getString("photos_list", "");
            this.loaded = super.getIntent().getExtras().getBoolean("is_my_profile", false);
            try {
                JSONArray photosArray = new JSONArray(photosList);

                this.photoCount = photosArray.length();
                this.photoUrls = new String[photosArray.length()];
                int i2 = 0;
                while (i2 < photosArray.length()) {
                    try {
                        this.photoUrls[i2] = photosArray.getJSONObject(i2).getString("picture");
                    } catch (Exception e2) {
                        g_2.I0(e2);
                    }
                    i2++;
                }
            } catch (Exception e) {

                g_2.w0("photosList " + photosList, "");
                g_2.I0(e);
            }

        }

        // Window flag 8192 is applied only when the photos are not the viewer's own profile;
        // failure is logged.
        if (!this.loaded) {
            try {
                super.getWindow().setFlags(8192, 8192);
            } catch (Exception e) {
                g_2.J0(e);
            }
        }

        // No ad when opened from an interstitial, for one's own profile, for photo messages, or
        // when j.U0 returns true. Otherwise photoAdMode 5 always shows and 4 never shows; other
        // modes show whenever there are at least three photos, else mode 2 shows with chance 2/3
        // (1..3 above 1), mode 3 with chance 3/4, and any other mode alternates through
        // app.photoAdToggle. Example: toggle false gives show true and stores true, so the next
        // opening gets false.
        boolean hideAd = getIntent().getExtras().getBoolean("fromInterstitial", false) || this.loaded || this.photoMessage;
        boolean mShowAd = !hideAd && !j.U0(this, (MyApplication) super.getApplication());
        if (mShowAd) {
            int photoCount = this.photoCount;
            MyApplication app = (MyApplication) super.getApplication();
            int adShow = app.photoAdMode;
            if (adShow == 5) {
                mShowAd = true;
            } else if (adShow == 4) {
                mShowAd = false;
            } else if (photoCount >= 3) {
                mShowAd = true;
            } else if (adShow == 2) {
                mShowAd = ((int) (Math.random() * 3.0)) + 1 > 1;
            } else if (adShow == 3) {
                mShowAd = ((int) (Math.random() * 4.0)) + 1 > 1;
            } else {
                mShowAd = !app.photoAdToggle;
                app.photoAdToggle = mShowAd;
            }
        }


        // photo_ad_pos defaults to 1, placing the ad mid-list; 2 places it after the photos,
        // capped at slot 6.
        int adShow;
        adShow = super.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getInt("photo_ad_pos", 1);
        this.adIndex = -1;
        if (mShowAd) {
            // Only a ready banner cached in app.adViews under the key chosen by j.M0 is used;
            // without one adFailed is set, but the ad slot below is still laid out.
            try {
                BaseApplication app = (MyApplication) super.getApplication();
                int resource = j.M0(app) ? 2131951704 : 2131951667;
                boolean hasAd = false;
                if (app.adViews.get(resource) != null && BaseApplication.isAdReady((AdView) app.adViews.get(j.M0(app) ? 2131951704 : 2131951667))) {
                    hasAd = true;
                }
                if (!hasAd) {
                    this.adFailed = true;
                    if (this.adContainer != null) {
                        showBanner(this.adContainer);
                    }
                } else {
                    BaseApplication app2 = (MyApplication) super.getApplication();
                    if ((this.adView = (AdView) app2.adViews.get(j.M0(app2) ? 2131951704 : 2131951667)) == null) {
                        AppUtils.logAnalyticsEvent(this, "admobView_swipe_null");
                        this.adFailed = true;
                    }
                }
            } catch (Exception e) {
                this.adFailed = true;
                g_2.N0(e);
                this.adView = null;
            }

            // One photo puts the ad at slot 1; two or more use photo_ad_pos, and values other than
            // 1 or 2 leave adIndex -1; no photos cancels the ad. Example: 5 photos with position 1
            // give adIndex 2 and 6 slots.
            if (this.photoCount == 1) {
                this.adIndex = 1;
            } else if (this.photoCount >= 2) {
                if (adShow == 2) {
                    this.adIndex = Math.min(this.photoCount, 6);
                } else if (adShow == 1) {
                    this.adIndex = Math.min(this.photoCount / 2, 6);
                }
            } else {
                mShowAd = false;
            }

            if (this.adIndex > 0) {
                this.photoCount++;
            }
        } else {
            this.adIndex = -1;
        }

        this.slotUrls = new String[this.photoCount];
        this.slotVideos = new String[this.photoCount];

        // Slots after the ad read the previous photo index. Example: adIndex 2 maps slot 3 to
        // photo 2 and slot 5 to photo 4.
        for (int i = 0; i < this.photoCount; i++) {
            if (mShowAd && i == this.adIndex) {
                this.slotUrls[i] = "ad";
                this.slotVideos[i] = null;
            } else {
                int picIndex = !mShowAd || this.adIndex < 0 || i <= this.adIndex ? i : i - 1;
                this.slotUrls[i] = this.photoUrls[picIndex];
                if (this.photoMessage) {
                    this.slotVideos[i] = this.videoArray[picIndex];
                }
            }
        }

        // The title's total counts slots, so the ad page is included in it.
        setActionBarTitle("1 / " + this.photoCount);

        this.pager = (ViewPager) super.findViewById(2131362744);

        this.pagerAdapter = new UserPhotosPagerAdapter(this, super.getSupportFragmentManager(), this.adIndex);

        this.pager.setAdapter(this.pagerAdapter);
        this.pager.addOnPageChangeListener(new UserPhotosPageListener(this));

        if (this.isPhotoMessage()) {
            // selected_photo_index is a photo index, shifted by one when it falls at or after the
            // ad slot to address the right page.
            int selectedPhoto = super.getIntent().getExtras().getInt("selected_photo_index");

            if (selectedPhoto >= this.adIndex && this.adIndex != -1) {
                selectedPhoto++;
            }

            this.pager.setCurrentItem(selectedPhoto);
        }

        // Starts preloading from the first slot; page changes are handled by
        // UserPhotosPageListener.
        this.preloadImages(0);
    }

    @Override
    public final void onDestroy() {
        ((MyApplication) super.getApplication()).detachAdView(this, false, j.M0((BaseApplication) super.getApplication()) ? 2131951704 : 2131951667);
        // After the application detaches the banner under the same key chosen in onCreate, the
        // view is also pulled from its parent before the activity is torn down.
        this.removeAdView();
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume shows the action bar again.
        updateActionBar(true);
    }
}
