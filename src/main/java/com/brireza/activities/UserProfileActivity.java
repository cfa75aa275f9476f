/*
 * Shows a member's profile screen, or the viewer's own. onCreate takes the user id from the intent
 * or a deep link, prepares the action bar, banner slot and buttons, and may start the in-app
 * review flow. onCreateOptionsMenu sends the USER_INFO request and keeps the menu item references.
 * onResponse then fills the header, photos, detail rows, verifications, changes, similar users and
 * questions, or shows only a fatal message. Fields set by the reply (favourite, blocked and hidden
 * state, photosList, userName, userDataSnap) are read later by openPhotos, the menu updates and
 * the call path.
 */
package com.brireza.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ItemAdapter;
import app.ads.AppUtils;
import app.ads.BaseApplication;
import app.ads.OptionListAdapter;
import app.ads.SimilarUserClickListener;
import api.RequestType;
import api.ResultCode;
import app.brireza.base.ProfileActivity;
import app.brireza.base.ViewClickHandler;
import androidx.core.content.ContextCompat;
import dialogs.DialogUtils;
import com.bumptech.glide.Glide;
import listeners.TaskListener;
import androidx.appcompat.view.menu.MenuBuilder;
import model.ContactEntry;
import models.MenuEntry;
import app.model.MenuItem2;
import models.SimilarUser;
import navigation.BaseAdFragment;
import net.ApiResponse;
import app.service.ServiceRequestTask;

import com.brireza.R;
import com.brireza.helper.MyApplication;
import com.facebook.appevents.g_2;
import com.facebook.appevents.j;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile screen built on ProfileActivity, which supplies userId, blocked, hidden, video, the
 * block and favourite menu items and the shared response and call handling.
 */
public class UserProfileActivity extends ProfileActivity
{
    public static final int DEFAULT_CODE = 0;

    // UI elements
    public MenuItem callMenuItem, videoCallMenuItem;

    // Styles
    public ColorStateList normalTint, favoriteTint;

    // Other variables
    public String userDataSnap;
    /**
     * JSON array text of the public pictures, copied from user_snaps.pub_pics in the USER_INFO
     * reply. It stays null until then, and preloadPictures and openPhotos both read it.
     */
    public String photosList;
    /**
     * Value of the caller's "fromName" extra, sent as from_page in the USER_INFO request only
     * under the conditions checked in onCreateOptionsMenu.
     */
    public String fromName;
    /**
     * True when the reply's gender is "m" in any case; it selects the male or female wording of
     * the language row.
     */
    public boolean isMale;
    /**
     * True when the reply's id equals R.integer.my_user_id. It hides line2, the header lines, the
     * preference rows and the changes list.
     */
    public boolean isSelf;
    /**
     * Cleared by a fatal reply, an admin reply, a profile with no photos, or private photos the
     * viewer has no bookmark access to.
     */
    public boolean photosAvailable = true;
    /**
     * Guards populateDetails, which appends views: once set, a later call builds its lists but
     * adds no rows to the layout.
     */
    public boolean detailsRendered = false;
    /**
     * Set from the is_from_similars extra; when true the similar-users grid is not built.
     */
    public boolean isFromSimilars = false;

    // Profile state read from the intent and the USER_INFO reply
    public boolean isMyProfile, isFavorite, hasRewards;
    /**
     * Name shown in the title, first from the intent and then from the reply's line1; passed to
     * the photos screen and to startVideoCall.
     */
    public String userName;
    /**
     * Report menu item, looked up only for other users' profiles, so it stays null on the own
     * profile.
     */
    public MenuItem reportMenuItem;

    public InterstitialAd interstitialAd;
    /**
     * Shared banner taken from the application's adViews map; it is detached from any old parent
     * before being attached here and again in onDestroy.
     */
    public AdView adView = null;
    /**
     * showAds is decided in onCreate and forced off by fatal or admin replies. adFallback makes
     * onResponse show the fallback banner instead of ad_box.
     */
    public boolean showAds = false, adFallback = false;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // -1 is the default when neither the extra nor a deep link supplies an id.
        userId = getIntent().getLongExtra("user_id", -1);

        // A deep link overrides the extra. The id query parameter is parsed as an int and widened
        // to long; a missing or non-numeric id makes parseInt throw, and nothing here catches it.
        if (getIntent().getData() != null)
        {
            // Loading came from a deep link
            userId = Integer.parseInt(getIntent().getData().getQueryParameter("id"));
        }

        // userId is assigned before super.onCreate, so the base class already sees the right id
        // during its own onCreate.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.profile_simple);
        initActionBar(false);

        int adsCounter = 4;

        // profileShowFreq is never below 4. If j.G0 returns 2, the frequency is 4; if it returns
        // 6, it is 6.
        int profileShowFreq = Math.max(adsCounter, j.G0(this, 0, "page_ads_profile_freq"));
        SharedPreferences sharedPreferences = getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
        int adsShowCounter = sharedPreferences.getInt("page_ads_show_counter", 0);

        // The counter is raised and then capped at profileShowFreq before being handed to j.N
        // under the key it was read from. With frequency 4 and a stored 3, it becomes 4 and stays
        // 4 on every later visit.
        adsShowCounter++;
        j.N(this, null, "page_ads_show_counter", Math.min(profileShowFreq, adsShowCounter));

        Button videoCallButton = findViewById(R.id.btn_video_call);

        // The favourite and block row stays hidden until a non-fatal USER_INFO reply for another
        // user's profile shows it.
        findViewById(R.id.fav_block_layout).setVisibility(View.GONE);

        isMyProfile = getIntent().getBooleanExtra("is_my_profile", false);

        // FLAG_SECURE is set only for other users' profiles; if setting it throws, the exception
        // goes to g_2.J0 and setup carries on.
        if (!isMyProfile)
        {
            try
            {
                // Prevent screenshots of other users' profiles
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }

            catch (Exception exc)
            {
                g_2.J0(exc);
            }
        }

        isFromSimilars = getIntent().getBooleanExtra("is_from_similars", false);
        // The layout's own tint is captured before anything changes it, so updateFavoriteButton
        // can return to it when a favourite is removed.
        normalTint = ((FloatingActionButton)findViewById(R.id.btn_favorite)).getImageTintList();
        favoriteTint = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.like_red));

        try
        {
            fromName = getIntent().getStringExtra("fromName");
        }

        catch (Exception exc)
        {
            g_2.J0(exc);
        }

        try
        {
            // The name extra fills the title at once, and a single space stands in as the status
            // until last_online_txt arrives.
            if (getIntent().hasExtra("user_name"))
            {
                // Show the user's name while loading
                setProfileName(getIntent().getExtras().getString("user_name"));

                // Placeholder status until the profile is loaded
                setOnlineStatus(" ", false);
            }
        }

        catch (Exception exc)
        {
            g_2.J0(exc);
        }

        try
        {
            MyApplication myApp = (MyApplication) getApplication();
            // showAds is the negation of j.U0's result. Any exception in the ad setup goes to
            // g_2.N0, leaving showAds at its last value and adFallback unchanged.
            showAds = !j.U0(this, myApp);

            if (showAds)
            {
                try
                {
                    // When the shared profile banner reports not loaded, no AdView is attached and
                    // onResponse later shows the fallback banner.
                    if (!BaseApplication.isAdLoaded((AdView) myApp.adViews.get(R.string.ad_id_profile_alt)))
                    {
                        // Profile ad is not loaded -- use the fallback banner instead
                        adFallback = true;
                    }

                    else
                    {
                        adView = (AdView) myApp.adViews.get(R.string.ad_id_profile_alt);

                        if (adView != null)
                        {
                            try
                            {
                                // A View can have only one parent, and addView throws
                                // IllegalStateException otherwise. removeAdView first detaches the
                                // shared banner from any layout that still holds it and empties
                                // ad_box.
                                removeAdView();
                                ((RelativeLayout)findViewById(R.id.ad_box)).addView(adView);
                            }

                            catch (Exception exc)
                            {
                                g_2.s0(exc);
                            }
                        }

                        else
                        {
                            // A loaded flag with no stored view is logged as an analytics event
                            // and handled like a missing ad.
                            AppUtils.logAnalyticsEvent(this, "admobView_profile_box_null");
                            adFallback = true;
                        }
                    }
                }

                catch (Exception exc)
                {
                    g_2.s0(exc);
                }
            }
        }

        catch (Exception exc)
        {
            g_2.N0(exc);
        }

        // One handler object serves the block, favourite and video call buttons.
        ViewClickHandler clickHandler = new ViewClickHandler(this, 28);

        // On the own profile the block and favourite buttons get no listener; the video call
        // button is always wired.
        if (!isMyProfile)
        {
            findViewById(R.id.btn_block).setOnClickListener(clickHandler);
            findViewById(R.id.btn_favorite).setOnClickListener(clickHandler);
        }

        videoCallButton.setOnClickListener(clickHandler);

        // Show the username passed by the caller
        userName = getIntent().getStringExtra("user_name") != null ? getIntent().getStringExtra("user_name") : "";

        if (!userName.isEmpty())
            setProfileName(userName);

        // The loading view replaces user_info until onResponse hides it again.
        setLoadingVisible(true);

        Date currentDate = new Date();

        // Ask users to rate the app
        long last_prompt_time = sharedPreferences.getLong("last_prompt_time", -1);

        // On the first visit the current time is stored as the last prompt time, so the two-day
        // wait starts now rather than the prompt showing at once.
        if (last_prompt_time == -1)
        {
            j.O(this, currentDate.getTime(), "last_prompt_time");
            last_prompt_time = currentDate.getTime();
        }

        long diff = currentDate.getTime() - last_prompt_time;
        int lastLaunchTimesSinceLastPrompt = sharedPreferences.getInt("last_launch_times_since_last_prompt", 0);

        // 2 * 24 * 3600 * 1000 is 172,800,000 ms, two days, which still fits in an int. The launch
        // counter must also be above 7, and this method only reads it and resets it.
        if (diff > 2 * 24 * 3600 * 1000 && lastLaunchTimesSinceLastPrompt > 7)
        {
            Context applicationContext = getApplicationContext();
            // The application context is preferred for the review manager, and the activity itself
            // is used if it is null.
            Context context = applicationContext == null ? this : applicationContext;
            ReviewManager reviewManager = ReviewManagerFactory.create(context);

            // Request the in-app review flow from the Play Store. Without a Play Store the task
            // fails, and the same completion listener receives that.
            Task task = reviewManager.requestReviewFlow();

            task.addOnCompleteListener(new TaskListener(26, this, reviewManager));

            // Storing the time and zeroing the counter means both conditions must build up again
            // before the next prompt.
            j.O(this, currentDate.getTime(), "last_prompt_time");
            j.N(this, null, "last_launch_times_since_last_prompt", 0);
        }
    }

    /**
     * The action bar shows the up button and the profile name as its title; showLogo also shows
     * the app icon.
     */
    public final void initActionBar(boolean showLogo)
    {
        // Called from both onCreate and onResume so the up button is restored each time the screen
        // returns.
        enableHomeButton();

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowHomeEnabled(showLogo);
    }

    /**
     * The profile name is the action bar title, set first from the intent and then from the reply.
     */
    public final void setProfileName(String name)
    {
        setActionBarTitle(name);
    }

    /** The last-online text under the name, highlighted while the user is online. */
    public final void setOnlineStatus(String status, boolean online)
    {
        setSubtitleText(status, online);
    }

    /** Blocks or allows the profile actions (block, favourite, call, photos). */
    public final void setActionsEnabled(boolean enabled)
    {
        // Views missing from the layout are skipped, so the list can name ids a layout variant
        // lacks.
        int[] actionIds = {R.id.btn_block, R.id.btn_favorite, R.id.btn_video_call, R.id.open_photos};

        for (int actionId : actionIds)
        {
            View action = findViewById(actionId);

            if (action != null)
                action.setEnabled(enabled);
        }
    }

    /** A call request has been answered: the call button can be used again. */
    public final void resetCallState()
    {
        // Hides the progress dialog shown while the call request was pending and re-enables the
        // video call button.
        hideProgressDialog();
        findViewById(R.id.btn_video_call).setEnabled(true);
    }

    /**
     * The fallback banner when no profile banner is loaded. Ads never show in this build, so the
     * banner area stays empty and hidden.
     */
    public final void showAppLovinBanner(ViewGroup container)
    {
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    /** A not yet approved profile cannot message: the unapproved screen explains why. */
    public final void onMessagingUnavailable()
    {
        openUnapprovedScreen();
    }

    public final void addDivider(LinearLayout layout)
    {
        LinearLayout dividerContainer = new LinearLayout(this);
        float dpHeight = 0.75f;

        dividerContainer.setOrientation(LinearLayout.VERTICAL);
        dividerContainer.setBackgroundResource(R.color.divider);

        ViewGroup.LayoutParams dividerParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpHeight ,getResources().getDisplayMetrics()));

        dividerContainer.setLayoutParams(dividerParams);
        layout.addView(dividerContainer);
    }

    /**
     * Does nothing when there is no banner. Otherwise it detaches the banner from its current
     * parent, which may be in another layout, then clears ad_box; any exception goes to g_2.s0.
     */
    public final void removeAdView()
    {
        try
        {
            if (adView == null)
                return;

            if (adView.getParent() != null)
                ((ViewGroup)adView.getParent()).removeView(adView);

            ((RelativeLayout)findViewById(R.id.ad_box)).removeAllViews();
        }

        catch (Exception exc)
        {
            g_2.s0(exc);
        }
    }

    /**
     * Returns "" rather than null when the key is missing, when AppUtils.isEmptyValue rejects the
     * value, or when reading fails. On Android a numeric value comes back as its string form.
     */
    public static String getStringOrEmpty(String name, JSONObject jsonObject)
    {
        try
        {
            if (!jsonObject.has(name))
                return "";

            final String value = jsonObject.getString(name);

            if (AppUtils.isEmptyValue(value))
                return "";

            return value;
        }

        catch (JSONException e)
        {
            g_2.R0("7", e);
        }

        return "";
    }

    /**
     * Returns 0 for a missing key or a value that cannot be read as an int. A numeric string such
     * as "1" is coerced to 1, so both 1 and "1" count as set for is_banned.
     */
    public static int getIntOrZero(String name, JSONObject jsonObject)
    {
        try
        {
            if (!jsonObject.has(name))
                return 0;

            final int value = jsonObject.getInt(name);
            return value;
        }

        catch (JSONException e)
        {
            g_2.R0("8", e);
        }

        return 0;
    }

    /**
     * With hide true, an empty value makes the view GONE. Otherwise the text is set even when it
     * is "", and the view is never made visible here.
     */
    public static void setTextOrHide(String name, JSONObject jsonObject, TextView textView, boolean hide)
    {
        String text = getStringOrEmpty(name, jsonObject);

        if (hide && (text == null || text.isEmpty()))
            textView.setVisibility(View.GONE);

        else
            textView.setText(text);
    }

    /**
     * Builds the preference rows in a fixed order, then renders preferences, verifications,
     * changes and stats into their containers once, guarded by detailsRendered.
     */
    public final void populateDetails(String countryCode, JSONObject profileUserData)
    {
        // Parse user data list
        JSONObject userData = null;

        try
        {
            // Without a userdata object userData stays null; each addPreferenceItem call then
            // fails inside its own try and adds nothing.
            userData = profileUserData.getJSONObject("userdata");
        }

        catch (JSONException e)
        {
            g_2.R0("9", e);
        }

        // Build list of content descriptions by ID
        ArrayList<ContactEntry> items = new ArrayList<>();

        // The own profile builds no preference rows, so the list stays empty.
        if (!isSelf)
        {
            // Row 48 is passed the profile's country, and addPreferenceItem drops it when its
            // userpref is the same code.
            addPreferenceItem(items, userData, "48", countryCode);

            // The language row is added only when lang_text is present, with the label chosen by
            // isMale.
            if (profileUserData.has("lang_text"))
                items.add(new ContactEntry(getString(isMale ? R.string.language_male : R.string.language_female),
                        getStringOrEmpty("lang_text", profileUserData)));

            // The rows appear in the order of these calls; reordering the calls reorders the
            // screen.
            addPreferenceItem(items, userData, "2", null);
            addPreferenceItem(items, userData, "38", null);
            addPreferenceItem(items, userData, "5", null);
            addPreferenceItem(items, userData, "6", null);
            addPreferenceItem(items, userData, "25", null);
            addPreferenceItem(items, userData, "26", null);
            addPreferenceItem(items, userData, "20", null);
            addPreferenceItem(items, userData, "21", null);
            addPreferenceItem(items, userData, "29", null);
            addPreferenceItem(items, userData, "28", null);

            // The horoscope and id rows are added even when their values are empty.
            items.add(new ContactEntry(getString(R.string.horoscope), getStringOrEmpty("horoscope_text", profileUserData)));

            items.add(new ContactEntry(getString(R.string.online_id), getStringOrEmpty("id", profileUserData)));
        }

        if (!detailsRendered)
        {
            // The flag is set before any view is added, so a repeated reply cannot duplicate rows;
            // the new reply's details are not shown.
            detailsRendered = true;
            LayoutInflater inflater = getLayoutInflater();
            ViewGroup.LayoutParams listLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // -----------------------------------------------------
            // Preferences
            // -----------------------------------------------------

            if (!isSelf)
            {
                LinearLayout preferences = findViewById(R.id.preferences);

                // Inside these loops the int j hides the imported class j, so j.X calls would not
                // compile here.
                for (int j = 0; j < items.size(); j++)
                {
                    View listItemView = inflater.inflate(R.layout.item_stacked_text, preferences, false);
                    ContactEntry item = items.get(j);
                    ImageView flagView = listItemView.findViewById(R.id.image);

                    // Only row 48 carries a country code, so it is the only row that can show a
                    // flag.
                    if (item.countryCode == null || item.countryCode.isEmpty())
                        flagView.setVisibility(View.GONE);

                    else
                    {
                        // Render the country flag as a field icon
                        flagView.setVisibility(View.VISIBLE);
                        AppUtils.setFlagImage(this, item.countryCode, flagView);
                    }

                    // A positive id means a category icon exists for the row's code; otherwise the
                    // bullet keeps its look from the layout.
                    int iconId = AppUtils.getCategoryIcon(this, item.code);

                    if (iconId > 0)
                    {
                        ImageView icon = listItemView.findViewById(R.id.bullet);
                        icon.setImageDrawable(ContextCompat.getDrawable(this, iconId));
                        icon.setVisibility(View.VISIBLE);
                    }

                    TextView itemTitle = listItemView.findViewById(R.id.item_title);
                    itemTitle.setText(item.label);

                    TextView itemValue = listItemView.findViewById(R.id.value);
                    itemValue.setText(item.value);

                    // Each row, including the last one, is followed by a divider.
                    preferences.addView(listItemView, listLayoutParams);
                    addDivider(preferences);
                }
            }

            // -----------------------------------------------------
            // Verification
            // -----------------------------------------------------

            if (profileUserData.has("verified"))
            {
                LinearLayout verifications = findViewById(R.id.linearLayoutVer);
                ArrayList<MenuItem2> verItems = new ArrayList<>();

                try
                {
                    if (profileUserData.has("fb_v_str"))
                    {
                        verItems.add(new MenuItem2(profileUserData.getString("fb_v_str"),
                                R.drawable.ic_background_card_fb));
                    }

                    if (profileUserData.has("p_v_str"))
                    {
                        verItems.add(new MenuItem2(profileUserData.getString("p_v_str"),
                                R.drawable.ic_background_card_phone));
                    }

                    if (profileUserData.has("s_v_str"))
                    {
                        verItems.add(new MenuItem2(profileUserData.getString("s_v_str"),
                                R.drawable.ic_background_card_shield));
                    }

                    // The verification heading shows only when at least one row exists. A
                    // JSONException partway through keeps the rows read before it.
                    if (!verItems.isEmpty())
                        findViewById(R.id.linearLayoutVerHead).setVisibility(View.VISIBLE);
                }

                catch (JSONException e)
                {
                    g_2.R0("0", e);
                }

                for (int j = 0; j < verItems.size(); j++)
                {
                    View listItemView = inflater.inflate(R.layout.item_simple_text, verifications, false);
                    MenuItem2 item = verItems.get(j);
                    TextView itemTitle = listItemView.findViewById(R.id.simple_title);
                    itemTitle.setText(item.title);

                    ImageView icon = listItemView.findViewById(R.id.bullet);

                    // A non-positive iconRes clears the image instead of leaving the layout's
                    // default.
                    if (item.iconRes > 0)
                        icon.setImageResource(item.iconRes);

                    else
                        icon.setImageResource(0);

                    verifications.addView(listItemView, listLayoutParams);
                    addDivider(verifications);
                }
            }

            // -----------------------------------------------------
            // Recent user data changes
            // -----------------------------------------------------

            if (!isSelf && profileUserData.has("changes"))
            {
                try
                {
                    LinearLayout changesView = findViewById(R.id.changes);
                    JSONArray changesArray = profileUserData.getJSONArray("changes");

                    if (changesArray.length() > 0)
                    {
                        findViewById(R.id.changes_head).setVisibility(View.VISIBLE);
                        ((TextView)findViewById(R.id.changes_title)).setText(profileUserData.getString("changes_title"));
                    }

                    for (int j = 0; j < changesArray.length(); j++)
                    {
                        View itemView = inflater.inflate(R.layout.item_stacked_text, changesView, false);
                        JSONObject jsonObject = changesArray.getJSONObject(j);
                        TextView itemTitle = itemView.findViewById(R.id.item_title);
                        itemTitle.setText(jsonObject.getString("y"));

                        if (jsonObject.has("v"))
                        {
                            // Some changes do not have a new value which can be shown
                            TextView itemValue = itemView.findViewById(R.id.value);
                            itemValue.setText(jsonObject.getString("v"));
                        }

                        changesView.addView(itemView, listLayoutParams);
                        addDivider(changesView);
                    }
                }

                catch (JSONException e)
                {
                    g_2.R0("1", e);
                }
            }

            // -----------------------------------------------------
            // Stats
            // -----------------------------------------------------

            if (profileUserData.has("stats"))
            {
                try
                {
                    JSONObject statsObject = profileUserData.getJSONObject("stats");

                    if (statsObject.length() > 0)
                    {
                        hasRewards = statsObject.has("rw");
                    }
                }

                catch (JSONException e)
                {
                    g_2.R0("2", e);
                }
            }
        }
    }

    /**
     * user_info and loading are always shown in turn, never both at once.
     */
    public final void setLoadingVisible(boolean isVisible)
    {
        findViewById(R.id.user_info).setVisibility(isVisible ? View.GONE : View.VISIBLE);
        findViewById(R.id.loading).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Preloads up to two profile pictures into Glide's cache so the photos screen can show them
     * sooner. It returns early when the activity is finishing or destroyed, when there are no
     * photos, or when no_preload_pics is set.
     */
    public final void preloadPictures()
    {
        try
        {
            if (isFinishing())
                return;

            if (isDestroyed())
                return;

            if (photosList == null || photosList.isEmpty())
                return;

            SharedPreferences sharedPreferences = getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);

            if (sharedPreferences.getBoolean("no_preload_pics", false))
                return;

            AppUtils.logAnalyticsEvent(this, "preLoadImages");

            JSONArray photosArray = new JSONArray(photosList);

            // Only the first two entries are preloaded: 5 photos preload 2, and 1 photo preloads
            // 1. An entry without "picture" throws and stops the loop, and the exception goes to
            // g_2.I0.
            for (int j = 0; j < Math.min(2, photosArray.length()); j++)
            {
                JSONObject picObject = photosArray.getJSONObject(j);
                String pictureUrl = picObject.getString("picture");

                if (pictureUrl != null)
                {
                    Glide.with(this).load(pictureUrl).preload();
                }
            }
        }

        catch (Exception exc)
        {
            g_2.I0(exc);
        }
    }

    /**
     * On other users' profiles this applies the favourite state to the button and the hidden and
     * blocked states to the menu. hidden changes the block item, while blocked changes the
     * favourite item's title to the unban text. It dereferences both menu items without a null
     * check.
     */
    public final void updateMenuIcons()
    {
        if (!isMyProfile)
        {
            updateFavoriteButton();

            if (hidden)
            {
                blockMenuItem.setIcon(R.drawable.ic_user_visible);
                blockMenuItem.getIcon().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                blockMenuItem.setTitle(getString(R.string.unhide_user));
            }

            else
                blockMenuItem.setTitle(getString(R.string.block_user));

            if (blocked)
            {
                favoriteMenuItem.getIcon().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                favoriteMenuItem.setTitle(getString(R.string.unban_user));
            }

            else
                favoriteMenuItem.setTitle(getString(R.string.add_to_saved));
        }
    }

    /**
     * Both the drawable and the tint follow isFavorite, using the tints captured in onCreate.
     */
    public final void updateFavoriteButton()
    {
        ((FloatingActionButton)findViewById(R.id.btn_favorite)).setImageResource(isFavorite ? R.drawable.ic_like_fill : R.drawable.ic_like_empty);
        ((FloatingActionButton)findViewById(R.id.btn_favorite)).setImageTintList(isFavorite ? favoriteTint : normalTint);
    }

    /**
     * Hides the loading view for every reply. A failed result changes nothing else. Favourite
     * changes go to the base class, USER_INFO is rendered here, and other successful replies,
     * including CAN_CALL, also reach the base class.
     */
    @Override
    public final void onResponse(ApiResponse response, JSONObject jsonRootObject)
    {
        setLoadingVisible(false);

        if (response.resultCode == ResultCode.SUCCESS)
        {
            if (response.requestType == RequestType.FAVORITE_USER || response.requestType == RequestType.REMOVE_FAVORITE_USER)
                super.onResponse(response, jsonRootObject);

            else if (response.requestType == RequestType.USER_INFO)
            {
                try
                {
                    // The reply must contain a user object; otherwise the whole USER_INFO branch
                    // ends in the outer catch with only the loading view hidden.
                    JSONObject jsonObject = jsonRootObject.getJSONObject("user");
                    String fatalMessage = getStringOrEmpty("fatal_message", jsonRootObject);

                    // A non-empty fatal_message replaces the profile: actions are disabled, calls
                    // hidden, and ads and photos switched off. The blocked and hidden flags are
                    // still read so the menu can offer unblocking or unhiding.
                    if (fatalMessage.length() > 0)
                    {
                        // Fatal error: only show the error message
                        findViewById(R.id.fav_block_layout).setVisibility(View.GONE);
                        findViewById(R.id.btn_block).setEnabled(false);
                        findViewById(R.id.btn_favorite).setEnabled(false);

                        if (callMenuItem != null)
                            callMenuItem.setVisible(false);

                        if (videoCallMenuItem != null)
                            videoCallMenuItem.setVisible(false);

                        ((TextView)findViewById(R.id.error_info)).setText(fatalMessage);

                        setActionsEnabled(false);

                        showAds = false;
                        photosAvailable = false;
                        blocked = getIntOrZero("is_banned", jsonRootObject) == 1;
                        hidden = getIntOrZero("is_hidden", jsonRootObject) == 1;
                        updateMenuIcons();
                    }

                    else
                    {
                        // For another user, the favourite and block row appears, and the favourite
                        // state comes from the reply root's in_savedprofiles.
                        if (!isMyProfile)
                        {
                            findViewById(R.id.fav_block_layout).setVisibility(View.VISIBLE);

                            isFavorite = AppUtils.isTrueString(getStringOrEmpty("in_savedprofiles", jsonRootObject));
                            updateFavoriteButton();
                        }

                        boolean isAdmin = AppUtils.getJsonBoolean("is_admin", jsonRootObject);

                        // The own profile and admin profiles get no report, favourite or block
                        // menu items.
                        if (isMyProfile || isAdmin)
                        {
                            if (reportMenuItem != null)
                                reportMenuItem.setVisible(false);

                            if (favoriteMenuItem != null)
                                favoriteMenuItem.setVisible(false);

                            if (blockMenuItem != null)
                                blockMenuItem.setVisible(false);
                        }

                        // The call items are also hidden when the user object's can_call is false,
                        // even for ordinary profiles.
                        if (isMyProfile || isAdmin || !AppUtils.getJsonBoolean("can_call", jsonObject))
                        {
                            if (callMenuItem != null)
                                callMenuItem.setVisible(false);

                            if (videoCallMenuItem != null)
                                videoCallMenuItem.setVisible(false);
                        }

                        // An admin profile shows admin_text and stops here: no picture, header,
                        // details, similar users or ads are set up.
                        if (isAdmin)
                        {
                            setTextOrHide("admin_text", jsonRootObject, (TextView) findViewById(R.id.txt_admin), false);
                            findViewById(R.id.admin_text_info).setVisibility(View.GONE);

                            setActionsEnabled(false);

                            showAds = false;
                            photosAvailable = false;
                        }

                        else
                        {
                            isMale = jsonObject.getString("gender").equalsIgnoreCase("m");
                            // The second large picture slot is used only when the user has
                            // pictures and none are private. For example, "3" and "0" choose
                            // large2, "3" and "1" keep large1, and a non-numeric count also keeps
                            // large1.
                            int id = R.id.default_picture_large1;

                            try
                            {
                                if (Integer.parseInt(jsonObject.getString("pictures_cnt")) > 0 && Integer.parseInt(jsonObject.getString("private_photos")) == 0)
                                    id = R.id.default_picture_large2;
                            }

                            catch (Exception e)
                            {
                            }

                            // userdata_snap is required; it is shown as the large picture and
                            // later passed to startVideoCall.
                            userDataSnap = jsonObject.getString("userdata_snap");
                            findViewById(id).setVisibility(View.VISIBLE);
                            ImageView defaultPictureLarge = findViewById(id);
                            AppUtils.loadImage(userDataSnap, defaultPictureLarge);

                            userName = getStringOrEmpty("line1", jsonObject);
                            setProfileName(userName);

                            // isSelf must be set before populateDetails below, which reads it. A
                            // non-numeric id throws into the outer catch and stops the rendering
                            // here.
                            isSelf = Integer.parseInt(jsonObject.getString("id")) == getResources().getInteger(R.integer.my_user_id);
                            String line2Text = !isSelf ? getStringOrEmpty("line2", jsonObject) : "";
                            String line3Text = getStringOrEmpty("line3", jsonObject);

                            if (line3Text != null && line3Text.length() > 0)
                                ((TextView) findViewById(R.id.subtitle2)).setText(line3Text);

                            // Assemble the subheader line
                            String line4Text = getStringOrEmpty("line4", jsonObject);
                            // Non-empty parts are joined with newlines and empty ones skipped. For
                            // example, line4 "A", line5a "" and line5 "C" give "A\nC". For the own
                            // profile the header stays "".
                            String headerLine = !isSelf && line4Text != null && line4Text.length() > 0 ? line4Text : "";

                            String line5aText = getStringOrEmpty("line5a", jsonObject);

                            if (!isSelf && line5aText != null && line5aText.length() > 0)
                            {
                                if (headerLine.length() > 0)
                                    headerLine += "\n";

                                headerLine += line5aText;
                            }

                            String line5Text = getStringOrEmpty("line5", jsonObject);

                            if (!isSelf && line5Text != null && line5Text.length() > 0)
                            {
                                if (headerLine.length() > 0)
                                    headerLine += "\n";

                                headerLine += line5Text;
                            }

                            ((TextView) findViewById(R.id.subtitle1)).setText(line2Text);
                            ((TextView) findViewById(R.id.subtitle3)).setText(headerLine);

                            ImageView imageView = findViewById(R.id.image);
                            String countryCode = getStringOrEmpty("country", jsonObject);

                            // The header flag shows only when the user object has a country code.
                            if (countryCode == null || countryCode.isEmpty())
                                imageView.setVisibility(View.GONE);

                            else
                            {
                                imageView.setVisibility(View.VISIBLE);
                                AppUtils.setFlagImage(this, countryCode, imageView);
                            }

                            try
                            {
                                String lastOnlineText = getStringOrEmpty("last_online_txt", jsonObject);

                                // The status line is replaced only when last_online_txt is
                                // non-empty; otherwise the placeholder from onCreate stays.
                                if (lastOnlineText != null && lastOnlineText.length() > 0)
                                    setOnlineStatus(lastOnlineText, AppUtils.getJsonBoolean("is_online", jsonObject));
                            }

                            catch (Exception exc)
                            {
                                g_2.R0("3", exc);
                            }

                            setTextOrHide("new_updated_txt", jsonObject, (TextView) findViewById(R.id.txt_upgrade_info), false);

                            // Display views text in text view
                            TextView txtViewedMe = findViewById(R.id.txt_viewed_me);
                            // The viewed-me line disappears when its text is empty, unlike the
                            // other fields set with hide false.
                            setTextOrHide("viewed_me_txt", jsonObject, txtViewedMe, true);

                            // Bigger text size where configured
                            boolean useBiggerTextSize = getResources().getBoolean(R.bool.biggerTextSize);

                            // The int is taken as scaled pixels, so the sizes are 15 sp or 13 sp
                            // depending on the biggerTextSize resource.
                            if (useBiggerTextSize)
                                txtViewedMe.setTextSize(15);

                            else
                                txtViewedMe.setTextSize(13);

                            // Update profile title
                            TextView profileTitleView = findViewById(R.id.txt_profile_title);
                            setTextOrHide("profile_title", jsonObject, profileTitleView, false);

                            // A non-empty title is wrapped in double quotes: Hello becomes
                            // "Hello". An empty title hides the view.
                            if (!AppUtils.isEmptyValue(profileTitleView.getText().toString()))
                                profileTitleView.setText("\"" + profileTitleView.getText() + "\"");

                            else
                                profileTitleView.setVisibility(View.GONE);

                            // Update profile description
                            TextView aboutMeView = findViewById(R.id.about_me_text);

                            // Center it only for smaller amounts of text
                            setTextOrHide("about_me", jsonObject, aboutMeView, false);

                            if (jsonObject.has("about_me"))
                            {
                                String aboutMeText = jsonObject.getString("about_me");
                                // The text is centred when it is under 400 characters: 120
                                // characters are centred, while 500 keep the layout's gravity.
                                boolean isTooLong = aboutMeText != null && aboutMeText.length() < 400;

                                if (isTooLong)
                                    aboutMeView.setGravity(Gravity.CENTER);
                            }

                            // Prepare photo gallery
                            try
                            {
                                // Photo setup needs user_snaps and a numeric pictures_cnt; if
                                // either fails, the catch skips the photo button and the
                                // interstitial setup, but the rest still renders.
                                JSONObject userSnaps = jsonObject.getJSONObject("user_snaps");
                                int photoCount = Integer.parseInt(jsonObject.getString("pictures_cnt"));

                                ((TextView)findViewById(R.id.gridViewPhotosCounter)).setText(jsonObject.getString("pictures_cnt"));

                                try
                                {
                                    // If pub_pics is missing, photosList keeps its previous value,
                                    // null on the first reply.
                                    photosList = userSnaps.getJSONArray("pub_pics").toString();
                                }

                                catch (JSONException e)
                                {
                                    g_2.F("photosString :" + userSnaps.toString(), e);
                                }

                                // Photos count as unavailable when there are none, or when they
                                // are private and the viewer is not in the user's saved profiles.
                                // For example, 4 private photos without in_their_savedprofiles
                                // still show the button but clear photosAvailable.
                                if (photoCount == 0 || (AppUtils.getJsonBoolean("photos_are_private", userSnaps) &&
                                        // Allow all photos to be visible if you have them bookmarked
                                        !AppUtils.isTrueString(getStringOrEmpty("in_their_savedprofiles", jsonObject))))
                                {
                                    photosAvailable = false;
                                }

                                if (photoCount == 0)
                                    findViewById(R.id.open_photos).setVisibility(View.GONE);

                                else
                                {
                                    findViewById(R.id.open_photos).setVisibility(View.VISIBLE);
                                    preloadPictures();

                                    MyApplication myApplication = (MyApplication) getApplication();

                                    // The interstitial unit is R.string.ad_interstitial_alt or
                                    // R.string.ad_interstitial, depending on j.M0's result.
                                    myApplication.setAdVisible(this, true, j.M0(myApplication) ? R.string.ad_interstitial_alt : R.string.ad_interstitial);
                                }
                            }

                            catch (Exception exc)
                            {
                                g_2.F("logEmptyException", exc);
                            }

                            // Create and add the detail list items
                            populateDetails(countryCode, jsonObject);

                            // The favourite, blocked and hidden states are read again after
                            // populateDetails, then applied to the button and menu in one call.
                            isFavorite = AppUtils.isTrueString(getStringOrEmpty("in_savedprofiles", jsonRootObject));
                            blocked = getIntOrZero("is_banned", jsonRootObject) == 1;
                            hidden = getIntOrZero("is_hidden", jsonRootObject) == 1;
                            updateMenuIcons();

                            // Similar users and ads are only shown for non-admin profiles
                            if (!isAdmin)
                            {
                                // The similar-users grid is skipped when this screen was opened
                                // from a similar-users list or the reply has no sim array.
                                if (!isFromSimilars && jsonObject.has("sim"))
                                    showSimilarUsers(jsonObject.getJSONArray("sim"));

                                try
                                {
                                    if (showAds)
                                    {
                                        boolean fallbackShown = false;

                                        try
                                        {
                                            // The fallback banner is used only when the profile
                                            // banner was not available in onCreate. ad_box appears
                                            // only when no fallback was shown and a shared AdView
                                            // was attached.
                                            if (adFallback)
                                            {
                                                findViewById(R.id.app_lovin_layout).setVisibility(View.VISIBLE);
                                                showAppLovinBanner((ViewGroup) findViewById(R.id.app_lovin_ad_view));
                                                fallbackShown = true;
                                            }
                                        }

                                        catch (Exception exc)
                                        {
                                            g_2.F("logAppLovinException", exc);
                                        }

                                        if (!fallbackShown && adView != null)
                                            findViewById(R.id.ad_box).setVisibility(View.VISIBLE);
                                    }
                                }

                                catch (Exception exc)
                                {
                                    g_2.R0("5", exc);
                                }
                            }

                            // Prepare Q&A panel
                            if (jsonObject.has("q"))
                                showQuestions(jsonObject.getJSONArray("q"));
                        }
                    }
                }

                catch (Exception exc)
                {
                    g_2.R0("4", exc);
                }
            }

            else
            {
                // A CAN_CALL reply first re-enables the call button. A non-empty fatal_message
                // shows a dialog and returns before the base class sees the reply, and a read
                // failure also returns.
                if (response.requestType == RequestType.CAN_CALL)
                {
                    setLoadingVisible(false);
                    resetCallState();

                    try
                    {
                        if (jsonRootObject.has("fatal_message"))
                        {
                            String fatalMessage = jsonRootObject.getString("fatal_message");

                            if (!AppUtils.isEmptyValue(fatalMessage))
                            {
                                DialogUtils.showSimpleDialog(this, AppUtils.replaceBrTags(jsonRootObject.getString("fatal_message")));
                                return;
                            }
                        }
                    }

                    catch (Exception exc)
                    {
                        g_2.F("logCallException", exc);
                        return;
                    }

                    MyApplication myApp = (MyApplication) getApplication();

                    // The call starts only when the reply has a webrtc key and the application
                    // enables WebRTC; video, from the base class, selects a video or voice call.
                    if (jsonRootObject.has("webrtc") && myApp.isWebrtcEnabled())
                        myApp.startVideoCall(this, String.valueOf(userId), userName, userDataSnap, video);
                }

                super.onResponse(response, jsonRootObject);
            }
        }
    }

    /**
     * Shows at most three answered questions in a vertical list and reveals the panel only when at
     * least one entry was built.
     */
    public final void showQuestions(JSONArray jsonArray)
    {
        try
        {
            if (jsonArray == null || jsonArray.length() == 0)
                return;

            ArrayList<MenuEntry> questions = new ArrayList<>();

            for (int j = 0; j < Math.min(3, jsonArray.length()); j++)
            {
                JSONObject item = jsonArray.getJSONObject(j);
                MenuEntry menuEntry = new MenuEntry();

                menuEntry.answer = item.getString("answer");
                menuEntry.question = item.getString("question");

                // The value is not kept, but a missing answerid throws JSONException, which ends
                // the method before the panel is shown.
                item.getString("answerid");

                // A JSON null explanation is stored as Java null rather than the string "null".
                menuEntry.explanation = item.isNull("explanation") ? null : item.getString("explanation");
                questions.add(menuEntry);
            }

            if (questions.isEmpty())
                return;

            RecyclerView questionsView = findViewById(R.id.questions);

            questionsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            ItemAdapter questionsAdapter = new ItemAdapter(questions);
            questionsView.setAdapter(questionsAdapter);

            findViewById(R.id.questions_box).setVisibility(View.VISIBLE);
            findViewById(R.id.questions_more).setOnClickListener(new ButtonClickDispatcher(this, 5));
        }

        catch (Exception exc)
        {
            g_2.R0("6", exc);
        }
    }

    /**
     * Fits one row of similar users to the screen width and shows at most one user per column.
     */
    public final void showSimilarUsers(JSONArray jsonArray)
    {
        try
        {
            if (jsonArray == null || jsonArray.length() == 0)
                return;

            // similar_item_width is converted from pixels to dp so it can be compared with the
            // screen width in dp; a zero width ends the method before the division.
            float tableItemWidth = getResources().getDimension(R.dimen.similar_item_width) / getResources().getDisplayMetrics().density;

            if (tableItemWidth == 0)
                return;

            float screenWidthInDP = getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density;
            // The column count comes from the screen width in dp. With 100 dp items on a 360 dp
            // screen, the remainder 60 is at least 0.5, so it divides by 115 and gives 3 columns.
            // On a 400 dp screen the remainder 0 divides by 100, giving 4 columns.
            int columns = (int)(screenWidthInDP / (screenWidthInDP % tableItemWidth >= 0.5 ? 1.15f * tableItemWidth : tableItemWidth));

            if (columns == 0)
                return;

            ArrayList<SimilarUser> similarUsers = new ArrayList<>();

            // Only as many users as there are columns are parsed. Any missing field, including the
            // unused country and ucountry_origin reads, throws and abandons the whole grid.
            for (int j = 0; j < Math.min(columns, jsonArray.length()); j++)
            {
                JSONObject item = jsonArray.getJSONObject(j);
                SimilarUser similarUser = new SimilarUser();

                similarUser.userId = 0;
                similarUser.userId = item.getLong("id");
                similarUser.name = item.getString("username");
                similarUser.subtitle = item.getString("age") + ", " + item.getString("city_name");
                similarUser.pictureUrl = item.getString("default_pic_path");
                // Any positive is_online counts as online.
                similarUser.isOnline = (item.getInt("is_online") > 0);

                item.getString("country");
                item.getString("ucountry_origin");

                similarUsers.add(similarUser);
            }

            if (similarUsers.isEmpty())
                return;

            GridView similarUserView = findViewById(R.id.similar_users);

            // Fewer users than columns shrink the grid, so 2 users on a 3-column screen give 2
            // columns.
            similarUserView.setNumColumns(Math.min(columns, jsonArray.length()));
            OptionListAdapter optionsAdapter = new OptionListAdapter(this, R.layout.item_similar_user_grid, similarUsers, 0);
            similarUserView.setAdapter(optionsAdapter);

            similarUserView.setOnItemClickListener(new SimilarUserClickListener());
            findViewById(R.id.similar_box).setVisibility(View.VISIBLE);
        }

        catch (Exception exc)
        {
            g_2.R0("6", exc);
        }
    }

    /**
     * Passes the current profile state to the photos screen. photosList may still be null if the
     * reply has not arrived or pub_pics was missing; this is reported to g_2.w0, and the screen is
     * started anyway.
     */
    public final void openPhotos(boolean showInterstitial)
    {
        Intent myIntent = new Intent(this, UserPhotosActivity.class);

        myIntent.putExtra("user_id", userId);
        myIntent.putExtra("user_name", userName);
        myIntent.putExtra("is_favorite", isFavorite);
        myIntent.putExtra("is_blocked", blocked);
        myIntent.putExtra("photos_list", photosList);
        myIntent.putExtra("is_my_profile", isMyProfile);
        myIntent.putExtra("fromInterstitial", showInterstitial);

        if (photosList == null)
            g_2.w0("showPhotos.photosList is null", "");

        startActivity(myIntent);
    }

    /**
     * Logs the event when a name is given, asks the application to load an interstitial, then
     * opens the photos. A null showInterstitial throws when unboxed.
     */
    public final void openPhotosAfterAd(String adEventName, Boolean showInterstitial)
    {
        if (adEventName != null)
            AppUtils.logAnalyticsEvent(this, adEventName);

        ((MyApplication) getApplication()).loadInterstitial(this);
        openPhotos(showInterstitial);
    }

    /**
     * Sends the USER_INFO request each time the menu is created, so recreating the menu sends it
     * again. For other users it inflates the profile menu and applies the current call, block and
     * hidden state.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        g_2.v0("UserProfileActivity.onCreateOptionsMenu");

        HashMap<String, String> params = new HashMap<>();
        params.put("id", "" + userId);

        if (fromName != null)
        {
            try
            {
                // from_page is added only when AppUtils.isMale(this) is true and the log_from_page
                // preference is set.
                if (AppUtils.isMale(this) &&
                        getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getBoolean("log_from_page", false))
                    params.put("from_page", fromName);
            }

            catch (Exception e)
            {
                g_2.F("logUserProfileException", e);
            }
        }

        app.util.AppUtils.addAuthParams(this, params, "40");
        new ServiceRequestTask(params, this, RequestType.USER_INFO).execute();

        // Show options
        if (!isMyProfile)
        {
            getMenuInflater().inflate(R.menu.menu_userprofile, menu);

            try
            {
                // MenuBuilder is the support library's menu class, and this call makes the icons
                // show in the overflow menu too.
                if (menu instanceof MenuBuilder)
                    ((MenuBuilder)menu).setOptionalIconsVisible(true);
            }

            catch (Exception exc)
            {
                g_2.E0(exc);
            }

            g_2.v0("UserProfileActivity.onCreateOptionsMenu 2");

            // Save references to menu items for later
            callMenuItem = menu.findItem(R.id.action_call);
            videoCallMenuItem = menu.findItem(R.id.action_video_call);
            favoriteMenuItem = menu.findItem(R.id.action_favorite);
            blockMenuItem = menu.findItem(R.id.action_block);
            reportMenuItem = menu.findItem(R.id.action_report);

            // Voice calls need a ready signaling client; video calls also need the
            // no_video_calling preference to be false.
            if (callMenuItem != null)
                callMenuItem.setVisible(((MyApplication) getApplication()).isSignalingClientReady());

            if (videoCallMenuItem != null)
            {
                MyApplication myApp = (MyApplication) getApplication();

                videoCallMenuItem.setVisible(myApp.isSignalingClientReady() &&
                        !myApp.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getBoolean("no_video_calling", false));
            }

            if (blocked)
            {
                favoriteMenuItem.setTitle(getString(R.string.unban_user));
                // mutate gives this item its own drawable state, so the red filter does not tint
                // other uses of the same icon.
                favoriteMenuItem.getIcon().mutate();
                favoriteMenuItem.getIcon().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
            }

            try
            {
                // blockMenuItem is null-checked here, and any exception is passed to g_2.F so the
                // menu is still returned.
                if (hidden && blockMenuItem != null)
                {
                    blockMenuItem.setTitle(getString(R.string.unhide_user));
                    blockMenuItem.setIcon(R.drawable.ic_user_visible);
                    blockMenuItem.getIcon().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                }
            }

            catch (Exception exc)
            {
                g_2.F("logUserProfileException", exc);
            }
        }

        g_2.v0("UserProfileActivity.onCreateOptionsMenu end");
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Turns off the alt profile ad unit and detaches the shared banner, so the application-held
     * AdView no longer keeps this screen's layout as its parent.
     */
    @Override
    public final void onDestroy()
    {
        ((MyApplication) getApplication()).setAdVisible(this, false, R.string.ad_id_profile_alt);

        removeAdView();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // Both call items go through the base class's permission handling; the flag selects video.
        if (item.getItemId() == R.id.action_call)
        {
            startCallWithPermissions(String.valueOf(userId), false);
            return true;
        }

        else if (item.getItemId() == R.id.action_video_call)
        {
            startCallWithPermissions(String.valueOf(userId), true);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // The action bar is set up again on every resume, and an existing ad fragment gets state
        // false.
        initActionBar(false);

        if (getAdFragment() != null)
            setAdFragmentState(false);
    }

    /**
     * Banner fragment for the profile ad unit.
     */
    public static class AdFragment extends BaseAdFragment
    {
        @Override
        public final int getAdUnitId()
        {
            return R.string.ad_id_profile;
        }

        /**
         * Returns j.F0's result for hide_prof_banner. If that throws, for example because getView
         * is null before the view exists, the banner is hidden.
         */
        @Override
        public final boolean shouldHideBanner()
        {
            try
            {
                return j.F0(getView().getContext(), "hide_prof_banner", false);
            }

            catch (Exception exc)
            {
                g_2.s0(exc);
                return true;
            }
        }
    }

    /**
     * Adds one detail row from userData[itemID] using its extsearchhead label and userpref_text
     * value. It skips a missing item, a row whose userpref matches countryCode, and, except for
     * item 5, a row whose userpref is present but empty. Item 5 is merged with item 27: heads A
     * and B and values x and y give "A / B" and "x / y". A missing 27 throws, so no row is added.
     */
    public static void addPreferenceItem(ArrayList<ContactEntry> items, JSONObject userData, String itemID,
                                          String countryCode)
    {
        try
        {
            if (!userData.has(itemID))
                return;

            JSONObject item = userData.getJSONObject(itemID);

            try
            {
                // Only item 48 is passed a countryCode, so only it can be dropped for matching the
                // profile's country. A lookup failure here is passed to g_2.F and the row is still
                // considered.
                if ( countryCode != null && item.getString("userpref") != null
                    && countryCode.equalsIgnoreCase(item.getString("userpref")))
                    return;
            }
            catch (Exception exc)
            {
                g_2.F("logUserProfileException", exc);
            }

            if (itemID.equals("5"))
            {
                JSONObject user27 = userData.getJSONObject("27");

                items.add(new ContactEntry(item.getString("extsearchhead") + " / " + user27.getString("extsearchhead"),
                    item.getString("userpref_text") + " / " + user27.getString("userpref_text"), itemID));
            }

            else
            {
                if (item.has("userpref") && AppUtils.isEmptyValue(item.getString("userpref")))
                    return;

                ContactEntry entry = new ContactEntry(item.getString("extsearchhead"),
                        item.getString("userpref_text"), itemID);

                // Only row 48 keeps its userpref as a country code, which populateDetails uses to
                // draw a flag.
                if (itemID.equals("48"))
                    entry.countryCode = item.getString("userpref");

                items.add(entry);
            }
        }
        catch (Exception exc)
        {
            g_2.R0("10", exc);
        }
    }
}
