/*
 * Collects stateless helpers for the app's screens: device and display checks, locale-aware text
 * handling, time gates for rewards, notification prompts and one-off hints, analytics and
 * crash-report tagging, Glide image loading, sharing, permission checks, and small JSON and URI
 * parsers. Every member sits in one Kotlin object and is exposed as a Java static, so callers need
 * no instance and no setup order. The gates read stored timestamps in different units:
 * shouldShowReward treats its value as epoch seconds, while saveCurrentTime, isOlderThan30Days and
 * shouldAskNotificationPermission work in epoch milliseconds, so a key must be written and read by
 * the matching pair. Most members catch exceptions and fall back to false, null, zero or an
 * untouched view instead of throwing.
 */
package app.ads

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import app.adapters.RequestListenerAdapter
import app.adapters.TaskSuccessAdapter
import app.support.CompositeCallback
import app.brireza.base.BaseActivity
import app.brireza.base.BaseProgressActivity
import app.brireza.base.ClickHandler
import app.brireza.base.RewardedActivity
import app.dispatch2.DispatchRunnable
import app.files.FilePath
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.images.ImageCallback
import app.language.LanguageDetectionListener
import com.google.mlkit.nl.languageid.LanguageIdentification
import permissions.PermissionHost
import permissions.PermissionRequest
import com.facebook.share.widget.MessageDialog
import com.facebook.share.model.ShareLinkContent
import com.google.mlkit.vision.text.Text
import app.ui.actions.ClickDispatcher
import com.brireza.R
import com.brireza.activities.MessageDetailsActivity
import com.brireza.activities.RegisterReviewActivity
import com.brireza.helper.MyApplication
import com.facebook.appevents.g_2
import com.facebook.appevents.j
import com.facebook.appevents.o_2
import com.google.android.gms.ads.AdRequest
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.text.DateFormat
import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

object AppUtils {

    /**
     * Starts from "in background" and clears that only when some running process at foreground
     * importance lists this package name. A null process list counts as background. The loop keeps
     * scanning after a match, but the result can only move from true to false.
     */
    @JvmStatic
    fun isAppInBackground(context: Context): Boolean {
        var result = true
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val l: List<ActivityManager.RunningAppProcessInfo> = activityManager.runningAppProcesses ?: return true
        for (ap in l) {
            if (ap.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (activeProcess in ap.pkgList) {
                    if (activeProcess == context.packageName) {
                        result = false
                    }
                }
            }
        }
        return result
    }

    /**
     * Both conditions must hold: the languageCode string resource must equal "ar" in any case, and
     * the isarLocale boolean resource must be true. Either one alone gives false, so an "ar" build
     * with isarLocale off is treated as non-Arabic by removeAccents and inflateSingleMenuItem.
     */
    @JvmStatic
    fun isArabicLocale(context: Context): Boolean {
        return (context.getString(R.string.languageCode)
            .equals("ar", ignoreCase = true) && context.resources.getBoolean(R.bool.isarLocale))
    }

    /**
     * Tablets return true at once. Otherwise the test uses raw pixels of the default display, not
     * dp, and heightPixels follows the current rotation. For example, a 1080x2400 portrait screen
     * passes and a 720x1280 one does not.
     */
    @JvmStatic
    fun isLargeScreen(activity: BaseActivity): Boolean {
        if (isTablet(activity)) return true
        val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        val display = wm.defaultDisplay
        display.getMetrics(outMetrics)
        return (outMetrics.heightPixels > 1400)
    }

    /**
     * Converts pixel height to dp by dividing by density. For example, 2400 px at density 3.0 is
     * 800 dp, above 680, so true; 1280 px at density 2.0 is 640 dp, so false.
     */
    @JvmStatic
    fun isLargeDisplay(context: Context): Boolean {
        if (isTablet(context)) return true
        val displayMetrics = context.resources.displayMetrics
        val dpHeight = displayMetrics.heightPixels / displayMetrics.density
        return (dpHeight > 680)
    }

    /**
     * Masks uiMode with UI_MODE_NIGHT_MASK. Only NIGHT_YES gives true, and an undefined night mode
     * leaves the default false. The isDarkMode boolean resource is read only when reading the
     * configuration throws.
     */
    @JvmStatic
    fun isDarkMode(activity: BaseProgressActivity): Boolean {
        var darkModeTheme = false;
        try {
            when (activity.getResources().getConfiguration().uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_NO -> {
                    // Night mode is not active, we're using the light theme
                    darkModeTheme = false;
                }

                Configuration.UI_MODE_NIGHT_YES -> {
                    // Night mode is active, we're using dark theme
                    darkModeTheme = true;
                }
            }
        } catch (e: Exception) {

            g_2.z0(e)
            darkModeTheme = activity.getResources().getBoolean(R.bool.isDarkMode);

        }
        return darkModeTheme

    }

    /**
     * Parses the whole version name as a Double and compares it with the number j.G0 returns for
     * "min_version", with 1 as its second argument. For example, a name of "4.5" against 4.6
     * reports outdated.
     */
    @JvmStatic
    fun isOutdatedVersion(activity: BaseActivity): Boolean {
        val min_version = j.G0(activity, 1, "min_version");
        return getAppVersionName(activity).toDouble() < min_version
    }

    /**
     * Ids that isEmptyValue rejects, including "0" and "null", return false before any system
     * lookup. A channel that does not exist also returns false. An existing channel counts as
     * enabled unless its importance is IMPORTANCE_NONE. Any exception goes to g_2.F and the result
     * is false.
     */
    @JvmStatic
    fun isNotificationChannelEnabled(context: Context, channelId: String?): Boolean {
        try {
            if (isEmptyValue(channelId)) return false;
            val mNotificationManager: NotificationManager? =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // API level >= 26 required
            val mChannel: NotificationChannel? = mNotificationManager?.getNotificationChannel(channelId)
                ?: return false
            return mChannel?.importance != NotificationManager.IMPORTANCE_NONE

        } catch (e: Exception) {
            g_2.F("logNotificationChannelCheckException", e)
        }
        return false

    }

    /**
     * The value o_2.x returns for "reward" plus the key is read as the epoch second of the last
     * reward. A missing or empty value allows the reward, and so does a time in the future.
     * Otherwise the reward is allowed only after the waiting window has fully passed. A value that
     * does not parse as a Long goes to g_2.F and denies the reward.
     */
    @JvmStatic
    fun shouldShowReward(activity: RewardedActivity, rewardKey: String?): Boolean {

        if (isEmptyValue(rewardKey)) return false
        // The default of 4 days stays when the preference read throws or the stored count is zero
        // or less.
        var days: Int = 4
        try {
            val prevValueStr = o_2.x(activity, "reward" + rewardKey);
            if (prevValueStr.isNullOrEmpty()) return true
            val now: Long = Date().time / 1000
            val diff: Long = now - prevValueStr.toLong()
            if (diff < 0) return true

            try {
                val storedDays =
                    activity.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE)
                        .getInt("rewarded_days", 4)
                // Caps the window at 8 days. For example, a stored 10 becomes 8 days, or 691200
                // seconds, so a reward given 5 days ago (432000 seconds) returns false.
                if (storedDays > 0) days = minOf(8, storedDays)


            } catch (_: Exception) {}

            // 86400 seconds per day times the day count; the default 4 days gives 345600 seconds.
            // A diff equal to the window allows the reward.
            var secsDays: Long = 24*60*60 * days.toLong()

            if (diff < secsDays) return false


        } catch (e: Exception) {
            g_2.F("logRewardException", e)
            return false


        }
        return true

    }

    /**
     * Besides null and "", the literal "null" in any case and the exact string "0" count as empty.
     * A string of spaces does not.
     */
    @JvmStatic
    fun isEmptyValue(value: String?): Boolean {
        return value == null || value.isEmpty() || value.equals("null",true) || value == "0"
    }

    /**
     * Uses the same dp conversion as isLargeDisplay with a higher bar of 810 dp. For example, 2400
     * px at density 2.625 is about 914 dp, so true, while 2400 px at 3.0 is 800 dp, so false.
     */
    @JvmStatic
    fun isLargeTablet(fragment: FragmentActivity): Boolean {
        if (isTablet(fragment)) return true
        val displayMetrics = fragment.resources.displayMetrics
        val dpHeight = displayMetrics.heightPixels / displayMetrics.density
        return (dpHeight > 810)
    }

    /**
     * A build without the isTablet boolean resource makes getBoolean throw
     * Resources.NotFoundException, which is caught here and read as "not a tablet".
     */
    @JvmStatic
    fun isTablet(context: Context): Boolean {
        return try {
            context.resources.getBoolean(R.bool.isTablet)
        } catch (e: Exception) {
            return false
        }

    }

    /**
     * A null context is never alive. Any context that is not an Activity, such as the application
     * context, always counts as alive. An Activity counts as dead once it is finishing or
     * destroyed. The image loaders check this before calling Glide.
     */
    @JvmStatic
    fun isActivityAlive(activity: Context?): Boolean {
        if (activity == null) return false
        var alive = true
        if (activity is Activity) {
            if (((activity.isDestroyed) || (activity.isFinishing))) alive = false
        }
        return alive

    }

    /**
     * Under a Turkish default locale, "I" would lowercase to dotless "ı". Lowercasing with English
     * rules there keeps ASCII keys and comparisons stable. All other locales use their own rules.
     */
    @JvmStatic
    fun toLowerCaseSafe(value: String):String{
        if (java.util.Locale.getDefault().language != null && java.util.Locale.getDefault().language.equals("tr", true)) {
        return value.lowercase(Locale("en"))
        }
        return value.lowercase(Locale.getDefault())
    }





    /**
     * Four independent try blocks let a failure in one group of tags leave the others set. Each
     * flag key (bad_mrec, bad_banner, no_cb) is only ever set to "1" here and is never reset when
     * the preference is false.
     */
    @JvmStatic
    fun setUserProperties(context: Context) {

        try {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
            if (mFirebaseAnalytics != null) {
                // Status and Gender come from j.H0 with the "session_Prefs" argument. A null
                // result skips that user property instead of sending null.
                val status = j.H0(context, "status", "session_Prefs")
                try {


                    if (status != null) {
                        mFirebaseAnalytics.setUserProperty("Status", j.H0(context, "status", "session_Prefs"))
                    }
                    if (j.H0(context, "gender", "session_Prefs") != null) {
                        mFirebaseAnalytics.setUserProperty("Gender", j.H0(context, "gender", "session_Prefs"))
                    }
                } catch (e: Exception) {
                }
            }

        } catch (e: Exception) {

        }

        try {
            val myId: String? = j.H0(context, "userid", "session_Prefs")
            if (myId != null) {
                FirebaseCrashlytics.getInstance().setUserId(myId)
            }
        } catch (e: Exception) {

            g_2.z0(e)
        }

        try {
            val myCountry: String? = j.H0(context, "country", "session_Prefs")
            if (myCountry != null) {
                FirebaseCrashlytics.getInstance().setCustomKey("country", myCountry)
            }
            val manuf = android.os.Build.MANUFACTURER;
            if (manuf != null) {
                FirebaseCrashlytics.getInstance().setCustomKey("manuf", manuf)
            }
            val model = android.os.Build.MODEL;
            if (model != null) {
                FirebaseCrashlytics.getInstance().setCustomKey("model", model)
            }
            // bad_mrec and bad_banner come from the "sharedPreference" file, default false, and
            // are read again on each call.
            if (context.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE)
                    .getBoolean("bad_mrec", false)
            )
                FirebaseCrashlytics.getInstance().setCustomKey("bad_mrec", "1")
            if (context.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE)
                    .getBoolean("bad_banner", false)
            )
                FirebaseCrashlytics.getInstance().setCustomKey("bad_banner", "1")
        } catch (e: Exception) {
            g_2.z0(e)
        }
        try {
            // An application object of another class makes this cast throw, which the catch passes
            // to g_2.z0. The key is set only when the property is exactly true.
            if ((context.applicationContext as MyApplication?)?.isChartboostDisabled == true)
                FirebaseCrashlytics.getInstance().setCustomKey("no_cb", "1")
        } catch (e: Exception) {
            g_2.z0(e)
        }
    }
    /**
     * Logs an event with no parameters. Any exception is swallowed without a trace, so a failed
     * log never reaches the caller.
     */
    @JvmStatic
    fun logAnalyticsEvent(context: Context, key: String) {
        try {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.logEvent(key, null)
            }

        } catch (e: Exception) {

        }
    }

    /**
     * Sends a single string parameter. For example, logWebrtcFailure passes "val" with the local
     * code.
     */
    @JvmStatic
    fun logAnalyticsEventWithParam(context: Context, key: String, paramName: String, paramValue: String) {
        try {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
            val bundle = Bundle()
            bundle.putString(paramName, paramValue)
            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.logEvent(key, bundle)
            }

        } catch (e: Exception) {

        }
    }

    /**
     * Pairs each code with the label at the same index in arrayText, so arrayText must be at least
     * as long as countryCodes. A known code yields its lowercase two-letter flag name with noFlag
     * false. For example, "40" gives ("fr", false) and an unknown "99" gives ("globe", true).
     */
    @JvmStatic
    fun mapCountryCodes(countryCodes: ArrayList<String>, arrayText: ArrayList<String>): ArrayList<SheetListItemModel> {
        val menuItems = ArrayList<SheetListItemModel>()
        for ((i, countryCode) in countryCodes.withIndex()) {
            var flag = "globe"
            var noFlag = true
            (when (countryCode) {
                "30" -> {
                    noFlag = false
                    "us"
                }
                "31" -> {
                    noFlag = false
                    "ca"
                }
                "35" -> {
                    noFlag = false
                    "gb"
                }
                "4" -> {
                    noFlag = false
                    "eg"
                }
                "5" -> {
                    noFlag = false
                    "ma"
                }
                "6" -> {
                    noFlag = false
                    "dz"
                }
                "7" -> {
                    noFlag = false
                    "tn"
                }
                "11" -> {
                    noFlag = false
                    "iq"
                }
                "12" -> {
                    noFlag = false
                    "ps"
                }
                "13" -> {
                    noFlag = false
                    "lb"
                }
                "14" -> {
                    noFlag = false
                    "sy"
                }
                "15" -> {
                    noFlag = false
                    "ly"
                }
                "40" -> {
                    noFlag = false
                    "fr"
                }
                "41" -> {
                    noFlag = false
                    "it"
                }
                "42" -> {
                    noFlag = false
                    "es"
                }
                "43" -> {
                    noFlag = false
                    "de"
                }
                "44" -> {
                    noFlag = false
                    "nl"
                }
                "45" -> {
                    noFlag = false
                    "be"
                }
                "47" -> {
                    noFlag = false
                    "tr"
                }
                "48" -> {
                    noFlag = false
                    "ch"
                }
                "49" -> {
                    noFlag = false
                    "se"
                }
                "50" -> {
                    noFlag = false
                    "au"
                }

                else -> "globe"
            }).also {
                // The when result is used only for matched codes. For the else branch noFlag stays
                // true, so flag keeps its initial "globe".
                if (!noFlag) flag = it
            }
            menuItems.add(SheetListItemModel(arrayText[i], flag, noFlag))
        }
        return menuItems

    }

    /**
     * Unknown codes give a null icon. The third model argument is always true, unlike in
     * mapCountryCodes. Codes "6" and "2" share the same icon. arrayText must be at least as long
     * as iconCodes.
     */
    @JvmStatic
    fun mapIconCodes(iconCodes: ArrayList<String>, arrayText: ArrayList<String>): ArrayList<SheetListItemModel> {
        val menuItems = ArrayList<SheetListItemModel>()
        for ((i, iconCode) in iconCodes.withIndex()) {

            val icon: String? = (when (iconCode) {
                "-1" -> "swap"
                "1" -> "user_online"
                "7" -> "location"
                "6" -> "image_2"
                "2" -> "image_2"
                "3" -> "ma"
                "9" -> "arrow_up"
                "8" -> "arrow_down"
                "4" -> "ic_baseline_wb_sunny_24"

                else -> null
            })
            menuItems.add(SheetListItemModel(arrayText[i], icon, true))
        }
        return menuItems

    }

    @JvmStatic
    fun openRegisterReview(baseActivity: BaseActivity) {
        baseActivity.startActivity(
            Intent(baseActivity, RegisterReviewActivity::class.java)
        )
    }

    /**
     * Lowercases through toLowerCaseSafe in every branch. Arabic with hideAccents runs NFKD and
     * strips every \p{M} mark, which removes Arabic vowel marks and folds compatibility forms.
     * Arabic without hideAccents only lowercases. All other languages run NFD and strip the
     * Combining Diacritical Marks block, so "Éçole" becomes "ecole".
     */
    @JvmStatic
    fun removeAccents(context: Context, str: String, hideAccents: Boolean): String? {
        if (isArabicLocale(context)) {
            if (hideAccents) {
                return Normalizer.normalize(
                    toLowerCaseSafe(str)?:"", Normalizer.Form.NFKD
                ).replace("\\p{M}".toRegex(), "")
            } else {
                return toLowerCaseSafe(str)
            }
        } else {
            var stringVal = str
            if (context.getString(R.string.languageCode)
                    .equals("tr", ignoreCase = true)
            ) {
                // Turkish dotless ı has no decomposition, so NFD alone would keep it. Replacing it
                // first lets "Işık" end as "isik", because ş splits into s plus a combining
                // cedilla that the regex then removes.
                stringVal = str.replace('\u0131', 'i')
            }
            return Normalizer.normalize(toLowerCaseSafe(stringVal)?:"", Normalizer.Form.NFD)
                .replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")


        }
    }

    /**
     * Matches only these two exact spellings; "<BR>" and "<br/>" pass through unchanged.
     */
    @JvmStatic
    fun replaceBrTags(str: String): String {
        return str.replace("<br>", "\n").replace("<Br>", "\n");
    }

    /**
     * A null message falls back to the location-permission rationale string. The button labels
     * come from the framework's OK and Cancel strings. The built PermissionRequest is handed to
     * g_2.a1, and the numeric argument is passed through as given.
     */
    @JvmStatic
    fun showPermissionDialog(activity: Activity, requestCode: Int, TPermission: Array<String>, message: String?) {
        val mActivity = PermissionHost.from(activity)
        val messageCreate: String =
            message ?: mActivity.resources().getString(R.string.location_permission_rationale)
        val positiveButtonText = mActivity.resources().getString(android.R.string.ok)
        val negativeButtonText = mActivity.resources().getString(android.R.string.cancel)
        val dialog =
            PermissionRequest(mActivity, TPermission, requestCode, messageCreate, positiveButtonText, negativeButtonText, 2132017532)
        g_2.a1(dialog)

    }

    /**
     * Stores epoch milliseconds in the "persist" file. apply updates the in-memory preferences at
     * once, so an isOlderThan30Days call right after already sees the new value, while the disk
     * write finishes later.
     */
    @JvmStatic
    fun saveCurrentTime(fragment: FragmentActivity, key: String) {
        val currentDate = Date()
        val currentTime: Long = currentDate.time
        val prefs = fragment.getSharedPreferences("persist", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putLong(key, currentTime)
        editor.apply()

    }

    /**
     * Turns seconds into mm:ss and pads each part to two digits. Minutes never roll into hours: 65
     * gives "01:05", 600 gives "10:00" and 3725 gives "62:05".
     */
    @JvmStatic
    fun formatDuration(duration: Int): String {
        val seconds = duration % 60;
        val minutes = duration / 60;
        var secondsStr = "";
        if (seconds > 9) {
            secondsStr = "" + seconds;
        } else secondsStr = "0" + seconds;
        var minutesStr = "";
        if (minutes > 9) {
            minutesStr = "" + minutes;
        } else minutesStr = "0" + minutes;

        return minutesStr + ":" + secondsStr
    }

    /**
     * Resource names must be valid Java identifiers, and "do" is a Java keyword, so that country
     * code is looked up as "do_co". Codes are lowercased with English rules so Turkish casing
     * cannot alter a drawable name. getIdentifier returns 0 when no drawable has that name.
     */
    @JvmStatic
    fun setFlagImage(context: Context, code: String?, flagImage: ImageView?) {
        if (code == null || flagImage == null || flagImage.getContext() == null) return


        try {

            flagImage.setImageResource(
                context.resources.getIdentifier(
                    if (code.lowercase(java.util.Locale.ENGLISH) == "do") "do_co" else code.lowercase(java.util.Locale.ENGLISH),
                    "drawable",
                    context.packageName
                )
            )
        } catch (e: Exception) {
            g_2.F("flagException", e);
        }

    }


    /**
     * Gives the whole-hour difference between local time and Cairo time, each with daylight saving
     * applied when in effect. TimeUnit conversion truncates, so UTC+5:30 counts as 5 hours;
     * against Cairo at +2 that yields "3". A local UTC+1 against Cairo at +2 gives "-1".
     */
    @JvmStatic
    fun getTimezoneDiff(fragment: FragmentActivity): String {
        val tz = GregorianCalendar().timeZone
        var timeZone: Long = tz.rawOffset.toLong()
        if (tz.inDaylightTime(Date())) {
            timeZone = timeZone + tz.dstSavings.toLong()
        }
        // convert offset to hours
        val localHours = TimeUnit.HOURS.convert(timeZone, TimeUnit.MILLISECONDS)
        // Used only if the Cairo lookup throws. It fixes the reference offset at 2 hours.
        var timeZoneHours = localHours - 2
        try {
            val tz2 = TimeZone.getTimeZone("Africa/Cairo")
            if (tz2 != null) {
                timeZone = tz2.rawOffset.toLong()
                if (tz2.inDaylightTime(Date())) {
                    timeZone = timeZone + tz2.dstSavings.toLong()
                }
                // difference in hours between the local zone and Cairo
                timeZoneHours = localHours - TimeUnit.HOURS.convert(timeZone, TimeUnit.MILLISECONDS)
            }
        } catch (e: Exception) {
            g_2.z0(e)
        }
        val timezone_res = "$timeZoneHours"


        // Each call starts a new thread running DispatchRunnable with 13, the activity and the
        // result. The method returns the string at once without waiting for that thread.
        val runnable: Runnable = DispatchRunnable(13, fragment, timezone_res)
        val thread = Thread(runnable)
        thread.start()

        return timezone_res

    }

    /**
     * Reads the gender from j.H0 and compares it case-insensitively. Any value other than "F" or
     * "M" makes both isFemale and isMale false.
     */
    @JvmStatic
    fun isFemale(context: Context): Boolean {
        val gender: String? = j.H0(context, "gender", "session_Prefs")
        return gender != null && gender.equals("F", ignoreCase = true)

    }


    /**
     * The analytics event is logged before anything else, so it is counted even when activity is
     * null and no dialog appears. The link is the j.H0 value for "share_data_url", or the app-link
     * string resource when that is null.
     */
    @JvmStatic
    fun inviteFriends(activity: Activity?, context: Context) {
        logAnalyticsEvent(context, "fb_invite");
        try {
            val shareLink: String = j.H0(context, "share_data_url", null) ?: context.getString(R.string.google_play_store_app_link);
            val contentBuilder = ShareLinkContent.Builder()
            contentBuilder.setContentUrl(Uri.parse(shareLink))
            val content = contentBuilder.build()
            // Shared through the Messenger dialog.
            if (activity != null) {
                MessageDialog(activity).show(content)
            }


        } catch (e: Exception) {
            g_2.Q0(e);

        }
    }

    @JvmStatic
    fun isMale(context: Context): Boolean {
        val gender: String? = j.H0(context, "gender", "session_Prefs")
        return gender != null && gender.equals("M", ignoreCase = true)

    }

    /**
     * Builds a plain-text ACTION_SEND with subject and body from j.H0, and either may be null.
     * Sending it through createChooser lets the user pick an app each time, titled by
     * invite_friends_via. Failures, including startActivity throwing, go to g_2.Q0.
     */
    @JvmStatic
    fun shareApp(activity: Activity) {
        try {
            logAnalyticsEvent(activity, "share");
            val appStoreTitle: String? = j.H0(activity, "share_data_title", null);
            val appStoreMsg: String? = j.H0(activity, "share_data_body", null);

            val sendIntent: Intent = Intent()
            sendIntent.setAction(Intent.ACTION_SEND)
            sendIntent.setType("text/plain")
            val googlePlayStore = appStoreTitle;
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, googlePlayStore);

            sendIntent.putExtra(Intent.EXTRA_TEXT, appStoreMsg)
            activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.invite_friends_via)))
        } catch (e: Exception) {
            g_2.Q0(e);

        }
    }

    /**
     * An empty list returns true. Every permission is checked without stopping early, and one
     * denied entry makes the result false.
     */
    @JvmStatic
    fun hasAllPermissions(fragment: BaseActivity, Permissions: List<String>): Boolean {
        var result: Boolean
        result =
            true; Permissions.forEach {
            if (ContextCompat.checkSelfPermission(fragment, it) == PackageManager.PERMISSION_DENIED) result = false
        };
        return result
    }
    /**
     * Steps run in a fixed order. The j.F0 "check_notify_off" value returns early. Then either
     * forceCheck or the 5-day gate must pass. Because of short-circuiting, a forced check never
     * calls shouldAskNotificationPermission, so it leaves the stored ask time untouched.
     */
    @JvmStatic
    fun checkNotificationsDenied(
        activity: FragmentActivity,
        forceCheck: Boolean,
        checkChannel: Boolean,
        channelId: String?,
        dispatcher: ClickDispatcher?
    ) {
        if (j.F0(activity, "check_notify_off", false)) return


        val run = forceCheck || shouldAskNotificationPermission(activity)

        if (run == true) {
            logAnalyticsEvent(activity, "checkNotificationsDeniedNoThread 1");
            var isEnabled: Boolean
            // The channel is checked only when a channel id is given and app-level notifications
            // are on. With them off, the dialog shows regardless of the channel.
            if (checkChannel && !isEmptyValue(channelId)) {
                isEnabled = NotificationManagerCompat.from(activity).areNotificationsEnabled()
                if (isEnabled) {
                    isEnabled = isNotificationChannelEnabled(activity, channelId);
                }
            } else {
                isEnabled = NotificationManagerCompat.from(activity).areNotificationsEnabled()
            }
            logAnalyticsEvent(activity, "checkNotificationsDeniedNoThread 2");
            // Shows the dialog only when notifications are off. The settings button goes through
            // ClickHandler with 7, the activity and the dispatcher, and the close button uses
            // DismissClickListener(0).
            if (!isEnabled) {
                dialogs.DialogUtils.createDialogWithButtons(
                    activity,
                    app.locale.AppUtils.replaceAppName(activity, activity.getString(R.string.topic_name)),
                    activity.getString(R.string.notification_off_message), R.drawable.notificationnotok,
                    activity.getString(R.string.notification_off_settings), activity.getString(R.string.notification_off_close),
                    ClickHandler(7, activity, dispatcher),
                    DismissClickListener(0)
                );
            }
        }

    }

    /**
     * Reads the last ask time in milliseconds from "sharedPreference", with -1 meaning never
     * asked. 432000000 ms is 5 days. When it returns true, it first calls j.O with the current
     * time and "notify_ask", so calling it is not read-only.
     */
    @JvmStatic
    fun shouldAskNotificationPermission(activity: Activity): Boolean {
        val currentDate = Date()
        var ask_time: Long = activity.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE)
            .getLong("notify_ask", -1)
        if (ask_time == -1L || (currentDate.time - ask_time >= 432000000)) {
            j.O(activity, currentDate.time, "notify_ask");
            return true
        }

        return false
    }

    /**
     * Returns true when any permission is denied and the system would not show a rationale for it.
     * Android also returns no rationale for a permission that was never requested, so a
     * never-asked permission reports true as well.
     */
    @JvmStatic
    fun isPermissionPermanentlyDenied(
        fragment: RewardedActivity,
        Permissions: List<String>
    ): Boolean {
        var result: Boolean
        result = false;
        Permissions.forEach {
            if (((ContextCompat.checkSelfPermission(fragment, it) == PackageManager.PERMISSION_DENIED)) && (!ActivityCompat.shouldShowRequestPermissionRationale(
                    fragment,
                    it
                ))
            ) result = true
        };
        return result
    }

    /**
     * Accepts only "true" in any case or "1"; values such as "yes" or "on" are false.
     */
    @JvmStatic
    fun isTrueString(value: String?): Boolean {
        return (value != null && (value.equals("true", true) || value.equals("1", true)))
    }

    /**
     * Messages under 50 characters get the short duration. The returned 2000 or 3500 ms roughly
     * matches Android's short and long toast times, so callers can wait for it to go away, and 0
     * means it was not shown. The black tint and white text apply only when the toast exposes a
     * view with a background.
     */
    @JvmStatic
    fun showToast(context: Context, message: String): Int {
        try {
            val toastDur = if (message.length < 50) Toast.LENGTH_SHORT else Toast.LENGTH_LONG;
            val toast = Toast.makeText(context, message, toastDur);


            toast.setGravity(Gravity.CENTER or Gravity.CENTER_HORIZONTAL, 0, 0)
            if ((toast.view !== null)) {
                val _view = toast.view!!
                if (_view.background != null) {
                    _view.getBackground().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);

                    val _text = toast.view!!.findViewById<TextView>(android.R.id.message);
                    _text.setTextColor(Color.WHITE);
                }
            }
            toast.show();
            return if ((toast.duration == Toast.LENGTH_SHORT)) 2000 else 3500
        } catch (e: Exception) {
            g_2.F("logToastException", e);
            return 0

        }


    }

    /**
     * Shrinks so the longer side equals maxSize and keeps the aspect ratio with integer division.
     * It never enlarges. For example, 4000x3000 with maxSize 1000 becomes 1000x750, and a square
     * uses the else branch. A bitmap already within bounds still passes through createScaledBitmap
     * at its own size.
     */
    @JvmStatic
    fun scaleBitmap(b1: Bitmap, maxSize: Int): Bitmap {
        var b2 = b1
        val inWidth = b2.width
        val inHeight = b2.height
        var outWidth = inWidth
        var outHeight = inHeight
        if (inWidth > maxSize || inHeight > maxSize) {
            if (inWidth > inHeight) {
                outWidth = maxSize;
                outHeight = (inHeight * maxSize) / inWidth;
            } else {
                outHeight = maxSize;
                outWidth = (inWidth * maxSize) / inHeight;
            }
        }
        b2 = Bitmap.createScaledBitmap(b2, outWidth, outHeight, true);

        val stream = ByteArrayOutputStream()
        b2.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        return b2;
    }

    /**
     * Logs only when j.G0 returns 2 for "webrtc_logging", with 0 as its second argument. The event
     * name is "wrtc_" followed by the value.
     */
    @JvmStatic
    fun logWebrtc(context: Context, value: String) {
        val mode = j.G0(context, 0, "webrtc_logging")
        if (mode == 2)
            logAnalyticsEvent(context, "wrtc_$value");
    }

    /**
     * Creates a timestamped temp .jpg in the app's external Pictures directory and turns it into a
     * content URI. The authority is the package name plus ".provider", and FileProvider throws
     * when no provider with that authority covers the path. The file is then deleted, but the URI
     * still names that path.
     */
    @JvmStatic
    fun createImageUri(baseActivity: BaseActivity): Uri? {
        var image: File?
        try {
            val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val imageFileName = "picture" + timeStamp + "_"

            val storageDir: File? = baseActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

            image = File.createTempFile(imageFileName, ".jpg", storageDir)
        } catch (t: Exception) {

            g_2.F(
                "logTempFileException" + " - " + "picture" + " - " + ".jpg",
                t
            )
            image = null
            // Error while creating file
        }

        var uri = FileProvider.getUriForFile(baseActivity, baseActivity.packageName + ".provider", image!!);
        image.delete();

        return uri

    }

    /**
     * The event name embeds the type, so "ice" with code "3" logs "wrtc_ice_fail" with val="3".
     */
    @JvmStatic
    fun logWebrtcFailure(context: Context, type: String, localCode: String) {
        logAnalyticsEventWithParam(context, "wrtc_" + type + "_fail", "val", localCode);

    }

    /**
     * Decodes at full resolution, sample size 1 and not bounds-only. openInputStream throws
     * FileNotFoundException for content that cannot be opened, which the annotation passes to Java
     * callers. The result is null when the stream is not a decodable image.
     */
    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun decodeBitmapFromUri(context: Context, uri: Uri): Bitmap? {

        val bmOptions = BitmapFactory.Options()
        var image = context.contentResolver.openInputStream(uri)

        bmOptions.inJustDecodeBounds = false;

        bmOptions.inSampleSize = 1;


        val bitmap = BitmapFactory.decodeStream(image, null, bmOptions);
        return bitmap;

    }

    /**
     * The request has no view target. The result reaches the callback only through
     * RequestListenerAdapter with 22. The override fixes the size at 150x150, and Int.MIN_VALUE
     * equals Glide's Target.SIZE_ORIGINAL. A null url or callback, or a dead activity, skips
     * loading without notifying the callback.
     */
    @JvmStatic
    fun loadImageInto(activity: MessageDetailsActivity
        , value: ImageCallback?,
        url: String?
    ) {
        if (url == null || value == null) return;
        try {
            if (!isActivityAlive(activity)) return
            val request = Glide.with(activity).load(url)
            request.apply(RequestOptions().override(150, 150))
                .listener(RequestListenerAdapter(value, 22))
                .submit(Int.MIN_VALUE, Int.MIN_VALUE)

        } catch (e: Exception) {

            g_2.n0(e)
        }
    }

    /**
     * Glide is bound to the view's context, so the load follows that activity's lifecycle. A
     * finishing or destroyed activity is skipped first.
     */
    @JvmStatic
    fun loadImage(url: String?, view: ImageView?) {
        if (url != null && view != null) {
            try {
                if (view.context != null) {
                    if (!isActivityAlive(view.context)) return

                    val request = Glide.with(view.context)
                        .load(url)
                    request.apply(RequestOptions())
                    request.into(view)
                }
            } catch (e: Exception) {
                g_2.n0(e)
            }
        }
    }

    /**
     * Same checks as loadImage without the options step. The view parameter is non-null in Kotlin,
     * but Java callers can still pass null.
     */
    @JvmStatic
    fun loadImageSimple(url: String?, view: ImageView) {
        if (url != null && view != null) {
            try {
                if (view.context != null) {
                    if (!isActivityAlive(view.context)) return
                    Glide.with(view.context)
                        .load(url)
                        .into(view)
                }
            } catch (e: Exception) {
                g_2.n0(e)
            }
        }
    }

    /**
     * Produces {"text": full text, "textBlocks": list of block texts}. Recognised text that is
     * empty gives null instead of an empty object, as does a null input or any exception.
     */
    @JvmStatic
    fun extractTextJson(mlKitResult: Text?): JSONObject? {
        if (mlKitResult == null) return null
        try {
            val resultText: String = mlKitResult.text
            val resultJson = JSONObject()
            if (resultText.isNotEmpty()) {
                resultJson.put("text", resultText)
                val textArray = ArrayList<String >()
                for (block in Collections.unmodifiableList<Text.TextBlock>(mlKitResult.textBlocks)) {
                    val blockText: String = block.text as String? ?: ""
                    textArray.add(blockText)
                }
                resultJson.put("textBlocks", textArray)

                return resultJson

            }
        } catch (e: Exception) {

            g_2.F("logTextExtrationException", e);
            return null
        }
        return null

    }
    /**
     * Parses the server time with a fixed US-locale pattern and shifts it by a whole-hour offset.
     * For example, 10:00:00 with offset "-1" becomes 09:00:00. Returns null when the shifted time
     * is within a minute of now or later, when parsing fails, or when the offset is not an
     * integer.
     */
    @JvmStatic
    fun parseMessageDate(createdAt: String, activity: MessageDetailsActivity): Date? {
        val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            val newDate: Date = sdf.parse(createdAt)
            val prefs: String? = o_2.x(activity, "tz")
            // Uses the "tz" value from o_2.x, and only when that is null computes the offset with
            // getTimezoneDiff, which also starts its background thread.
            val value: String = prefs ?: getTimezoneDiff(activity);
            val toAdd: Long = value.toInt() * 1000L * 60 * 60;
            newDate.setTime(newDate.getTime() + toAdd);

            val currentMin = Date().getTime() / 60000;
            val newDateMin = newDate.getTime() / 60000;

            val diff = currentMin - newDateMin
            if (diff <= 1) {
                return null
            }

            return newDate;
        } catch (e: Exception) {
            return null
        }

    }

    /**
     * These five members forward to the methods they name without changes, so each alias behaves
     * exactly like its target.
     */
    @JvmStatic
    fun logEvent(context: Context, key: String) = logAnalyticsEvent(context, key)

    @JvmStatic
    fun logEvent(context: Context, key: String, paramName: String, paramValue: String) =
        logAnalyticsEventWithParam(context, key, paramName, paramValue)

    @JvmStatic
    fun getVersionName(context: Context): String = getAppVersionName(context)

    @JvmStatic
    fun getAdRequest(): AdRequest = buildAdRequest()

    @JvmStatic
    fun parseFlag(value: String?): Boolean = isTrueString(value)

    /** A flag is a country code (drawable of that name) or, when it is a URL, an image to load. */
    @JvmStatic
    fun loadFlag(context: Context, flag: String?, flagImage: ImageView?) {
        // The "http" prefix is checked case-insensitively, so https URLs load too. With a URL and
        // a null view, the elvis return exits loadFlag without loading anything.
        if (flag != null && flag.startsWith("http", true)) loadImageSimple(flag, flagImage ?: return)
        else setFlagImage(context, flag, flagImage)
    }

    /** Shows the other user's photo, cropped round, as the action bar icon. */
    @JvmStatic
    fun setActionBarIcon(activity: Activity, actionBar: ActionBar?, photoUrl: String?) {
        if (actionBar == null || photoUrl == null || !isActivityAlive(activity)) return
        try {
            // 40 dp converted to pixels for the current density, such as 120 px at density 3.0.
            // circleCrop and override produce a round square icon of that size.
            val size = (40 * activity.resources.displayMetrics.density).toInt()
            Glide.with(activity).load(photoUrl).apply(RequestOptions().circleCrop().override(size, size))
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        actionBar.setDisplayShowHomeEnabled(true)
                        actionBar.setIcon(resource)
                    }

                    // Clearing the load leaves the last icon on the action bar.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        } catch (e: Exception) {
            g_2.n0(e)
        }
    }

    /** A signed-in user whose account is not suspended, rejected, deactivated or unfinished. */
    @JvmStatic
    fun isUserActive(context: Context): Boolean {
        // No user id means not active. A signed-in user with no stored status counts as active.
        // The numeric status "15" is rejected along with the named statuses.
        if (j.H0(context, "userid", "session_Prefs") == null) return false
        val status = j.H0(context, "status", "session_Prefs") ?: return true
        return !(status.equals("suspended", true) || status.equals("rejected", true) ||
            status.equals("unfilled", true) || status == "15")
    }

    /** Ads are left out on the devices listed in MyApplication.isHideAdsDevice. */
    @JvmStatic
    fun canShowAds(context: Context): Boolean {
        // An application object that is not MyApplication gives false, so ads stay off.
        val app = context.applicationContext as? MyApplication ?: return false
        return !app.isHideAdsDevice
    }

    /** Records that a one-off hint was shown now (see shouldShow). */
    @JvmStatic
    fun markShown(fragment: FragmentActivity, key: String) = saveCurrentTime(fragment, key)

    /** A one-off hint is shown again only when it was never shown or last shown over 30 days ago. */
    @JvmStatic
    fun shouldShow(fragment: FragmentActivity, key: String): Boolean = isOlderThan30Days(fragment, key)

    /** The photo screen's footer note is shown when this language has one. */
    @JvmStatic
    fun hasFooterText(context: Context): Boolean = context.getString(R.string.photo_footer).isNotBlank()

    /**
     * Builds a new default request with no extras on each call.
     */
    @JvmStatic
    fun buildAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    /**
     * Falls back to "1" only when the package lookup throws NameNotFoundException.
     */
    @JvmStatic
    fun getAppVersionName(context: Context): String {
        try {
            return context.getPackageManager()
                .getPackageInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA).versionName

        } catch (e: PackageManager.NameNotFoundException) {
            return "1"

        }
    }

    /**
     * Android's getBoolean accepts real booleans and the strings "true" or "false" in any case. A
     * missing key, JSON null or any other value type ends in false instead of throwing.
     */
    @JvmStatic
    fun getJsonBoolean(key: String, jsonObject: JSONObject): Boolean {
        try {
            if (jsonObject.has(key) && jsonObject.get(key) != null)
                return jsonObject.getBoolean(key)

        } catch (_: JSONException) {
        }
        return false

    }

    /**
     * Inflates into the given menu and returns its item only when the menu then holds exactly one
     * item. A menu that already had items still gets the new ones but returns null. In Arabic
     * locales that single title is drawn 1.3 times larger through a RelativeSizeSpan; menuItem and
     * menuItem2 are the same item.
     */
    @JvmStatic
    fun inflateSingleMenuItem(activity: Activity, menu: Menu, menuRes: Int): MenuItem? {
        activity.menuInflater.inflate(menuRes, menu);
        if (menu.size() == 1) {
            val menuItem = menu.getItem(0);
            val menuItem2 = menu.getItem(0);
            if (isArabicLocale(activity) && menuItem2 !== null) {
                try {
                    val titleSpan = SpannableString(menuItem2.title)
                    titleSpan.setSpan(
                        RelativeSizeSpan(1.30f),
                        0,
                        titleSpan.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    menuItem2.title = titleSpan
                } catch (e: Exception) {
                    g_2.E0(e);
                }
            }
            return menuItem
        } else return null;
    }

    /**
     * Branches are tried top to bottom and the first match wins, so "27" gives target_dart and
     * "lookcity" gives location. Comparisons with lang, country, age and height use the current
     * locale's strings, so those ids change with the language. Null or unknown ids give 0, meaning
     * no icon.
     */
    @JvmStatic
    fun getCategoryIcon(context: Context, catId: String?): Int {
        if (catId == null) return 0;
        return when {
            (catId.equals("1", true)) -> R.drawable.globe
            (catId.equals("2", true)) -> R.drawable.tree
            (catId.equals("3", true)) -> R.drawable.holiday_travel
            (catId.equals("5", true)) -> R.drawable.earth_globe
            (catId.equals("6", true) || catId.equals("27", true)) -> R.drawable.target_dart
            (catId.equals("25", true)) -> R.drawable.briefcase
            (catId.equals("26", true)) -> R.drawable.inventory
            (catId.equals("20", true)) -> R.drawable.user_friends
            (catId.equals("21", true)) -> R.drawable.location_2
            (catId.equals("28", true)) -> R.drawable.basic
            (catId.equals("29", true)) -> R.drawable.location_city
            (catId.equals("38", true)) -> R.drawable.user_group
            (catId.equals("102", true) || catId.equals("lookgender", true) || catId.equals("lookgenderlook", true)) -> R.drawable.male
            (catId.equals("101", true) || catId.equals("lookcity", true)) -> R.drawable.location
            (catId.equals(context.getString(R.string.lang), true) || catId.equals("49", true) || catId.equals("looklangs", true)) -> R.drawable.languages_en
            (catId.equals("48", true) || catId.equals("100", true) || catId.equals(context.getString(R.string.country), true) || catId.equals("lookcountry", true) || catId.equals("lookcountry_origin", true)) -> R.drawable.globe_flag
            (catId.equals(context.getString(R.string.age), true)) -> R.drawable.cake
            (catId.equals(context.getString(R.string.height), true)) -> R.drawable.trending_down
            (catId.equals("age", true)) -> R.drawable.cake
            (catId.equals("sort_by", true)) -> R.drawable.swap_vertical
            (catId.equals("is_new", true)) -> R.drawable.room
            (catId.equals("verified", true)) -> R.drawable.verified_user
            (catId.equals("last_active", true)) -> R.drawable.event_available
            (catId.equals("with_photo", true) || catId.equals("with_public_photo", true)) -> R.drawable.no_photography
            else -> 0
        }
    }

    /**
     * Pins both package and component to the caller's own package so the intent resolves only
     * within this app. Each step has its own try, so a failure in one keeps the other.
     */
    @JvmStatic
    fun createExplicitIntent(activity: ContextWrapper, Class: Class<*>): Intent {
        val intent = Intent(activity, Class)
        try {
            intent.setPackage(activity.getPackageName())
        } catch (e: Exception) {
            g_2.F("setIntentPackage", e)
        }
        try {
            val mComponent: ComponentName? =
                ComponentName(activity, Class) // the component name is the <package,class>
            intent.setComponent(mComponent)
        } catch (e: Exception) {

            g_2.F("setIntentComponent", e)

        }

        return intent

    }

    /**
     * Takes the scheme as the text before the first colon. content URIs query the MediaStore DATA
     * column of the first row. file URIs return the encoded path, so a space stays "%20". Any
     * other scheme, or an empty cursor, gives null.
     */
    @JvmStatic
    fun getFilePathFromUri(ctx: Context, uri: Uri): FilePath? {
        val uriSplit: Array<String> =
            uri.toString().split((":").toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (uriSplit[0] == "content") {
            val projection = arrayOf(MediaStore.Images.Media.DATA)
            val cursor: Cursor? = ctx.contentResolver.query(uri, projection, null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex: Int = cursor.getColumnIndex(projection[0])
                val picturePath = cursor.getString(columnIndex)
                cursor.close()
                return FilePath(picturePath);
            }
        } else if (uriSplit[0] == "file") {
            val encodedPath: String? = uri.encodedPath
            return FilePath(encodedPath);
        }
        return null
    }

    /**
     * Always includes the two audio permissions. Call type 2 adds CAMERA, so type 1 yields 2
     * entries and type 2 yields 3.
     */
    @JvmStatic
    fun getPermissions(callType: Int): Array<String> {
        val permissionList: MutableList<String> = ArrayList()
        permissionList.add(
            Manifest.permission.MODIFY_AUDIO_SETTINGS
        )
        permissionList.add(
            Manifest.permission.RECORD_AUDIO
        )
        if (callType == 2) permissionList.addAll(
            Arrays.asList(
                Manifest.permission.CAMERA
            )
        )

        return permissionList.toTypedArray()
    }

    /**
     * A missing key gives "" instead of throwing. Android's getString turns numbers and booleans
     * into text, so 1 becomes "1".
     */
    @JvmStatic
    fun getJsonString(key: String, jsonObject: JSONObject): String {
        return try {
            jsonObject.getString(key)
        } catch (e: JSONException) {
            ""
        }

    }

    /**
     * Because getString coerces, a JSON number 1, boolean true, or the strings "1" and "true" in
     * any case all count as set.
     */
    @JvmStatic
    fun getJsonFlag(key: String, extrajson: JSONObject): Boolean {
        return getJsonString(
            key,
            extrajson
        ).equals("1", ignoreCase = true) || getJsonString(
            key,
            extrajson
        ).equals("true", ignoreCase = true)
    }

    /**
     * Both listeners wrap the same callback with 20. Only SecurityException is caught here, and it
     * reports "und", the tag for an undetermined language, synchronously.
     */
    @JvmStatic
    fun detectLanguage(mText: String?, callback: LanguageDetectionListener) {
        try {

        // A null text throws at identifyLanguage, as the client requires a text.
        LanguageIdentification.getClient().identifyLanguage(mText!!)
            .addOnSuccessListener(TaskSuccessAdapter(callback, 20))
            .addOnFailureListener(CompositeCallback(callback, 20))
        } catch (e: SecurityException){
            callback.onLanguageDetected(
                "und"
            )
        }


    }

    /**
     * Switches to a software layer only on API 26 and 27. Every other version keeps its layer
     * type.
     */
    @JvmStatic
    fun fixEditTextLayer(fr: EditText) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            fr.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    /**
     * Reads the millisecond time saveCurrentTime wrote to the "persist" file. A missing key means
     * older. Otherwise the gap is cut to whole seconds and must exceed 2592000, which is 30 days.
     * A stored time in the future gives a negative gap and false, and any exception also leaves
     * false.
     */
    @JvmStatic
    fun isOlderThan30Days(fragment: FragmentActivity, key: String): Boolean {
        var older = false;
        try {
            val prefs = fragment.getSharedPreferences("persist", Context.MODE_PRIVATE)
            val oldDate: Long = prefs.getLong(key, -1)
            val currentDate = Date()
            var diff: Long = currentDate.time - oldDate;
            if (oldDate == -1L || ((diff / 1000) > (30 * 24 * 60 * 60))) {
                older = true;
            }
        } catch (e: Exception) {

            g_2.z0(e);
        }
        return older

    }

}
