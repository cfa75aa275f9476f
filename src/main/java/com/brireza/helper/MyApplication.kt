/*
 * Holds process-wide ad, call and sign-in state and sets up the services the screens depend on.
 * onCreate registers lifecycle observers and a connectivity receiver, resets some stored keys, and
 * logs out when the saved app version differs from the running one. initAds is called with an
 * activity; it sets up mobile ads once, then starts interstitial and rewarded loads and
 * Chartboost, and showInterstitial and getBanner serve ads from the fields this leaves behind.
 * onLoginResponse keeps parts of the login reply in memory and hands off to signInWithFirebase.
 * Device checks run once and cache their result behind a paired "checked" flag.
 */
package com.brireza.helper

import net.ApiResponse
import app.listeners.CompletionListener
import com.brireza.R
import app.data.ConversationDao
import com.google.firebase.FirebaseApp
import app.ads.AppUtils
import app.ads.BaseApplication
import app.ads.ChartboostBannerListener
import app.ads.CachedSharedPreferences
import app.ads.ChartboostStartListener
import app.ads.InterstitialLoadListener
import app.ads.PresenceLifecycleObserver
import app.brireza.base.BaseActivity
import app.call.AuthStateHandler
import app.media2.RewardedAdHolder
import app.support.TaggedHolder
import app.tasks2.LogoutTask

import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Build
import android.os.StrictMode

import androidx.lifecycle.ProcessLifecycleOwner

import com.brireza.NetworkStateReceiver
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.ads.Banner
import com.facebook.appevents.g_2
import com.facebook.appevents.j
import com.facebook.appevents.o_2
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.auth.FirebaseAuth

import java.util.HashMap

import org.json.JSONObject

open class MyApplication : BaseApplication() {

    companion object {
        const val DEFAULT_ZERO = 0

        @JvmStatic
        fun isSpecialManufacturer(): Boolean {
            return try {
                Build.MANUFACTURER?.lowercase()?.let { m ->
                    m.contains("oppo") || m.contains("huawei") || m.contains("redmi") ||
                    m.contains("vivo") || m.contains("tecno") || m.contains("reeder") ||
                    m.contains("general mobile") || m.contains("realme") || m.contains("itel") ||
                    m.contains("infinix") || m.contains("xiaomi")
                } ?: false
            } catch (e: Exception) {
                g_2.z0(e)
                false
            }
        }
    }

    /**
     * Runs at construction, before onCreate. initAds later replaces photoAdFrequency with the
     * stored "photo_ad_freq", which also defaults to 1.
     */
    init {
        photoAdFrequency = 1
        isStarted = false
    }

    var isAdsDisplayed: Boolean = false
    var interstitialAd: InterstitialAd? = null
    var IS_APP_PAUSED: Boolean = false
    /**
     * loadInterstitial makes no request once this is above 5.
     */
    var interstitialLoadAttempts = DEFAULT_ZERO
    /**
     * While this is false, getBanner returns null and initAds keeps trying to start Chartboost.
     */
    var isBannerAdsEnabled: Boolean = false
    var retryCount = DEFAULT_ZERO
    /**
     * Keyed by placement plus version name, for example "home_2.5". onCreate replaces it with a
     * fresh map.
     */
    var bannerCache: HashMap<String, Banner> = HashMap()
    var bannerListener: ChartboostBannerListener? = null
    var isChartboostBannerLog: Boolean = false
    var isInitAds: Boolean = false
    var isPendingAdsFlag: Boolean = false
    lateinit var appInterfaceHolder: TaggedHolder

    /** The legacy Sinch calls (SinchService, helper `legacy`): the service's binder while it runs, else null. */
    @JvmField var sinchBinder: SinchService.SinchBinder? = null

    /** The Sinch call with this id, or null (no started client, or no such call). */
    fun getCall(callId: String?): com.sinch.android.rtc.calling.Call? =
        sinchBinder?.takeIf { it.isClientStarted() }?.getCall2(callId)

    /**
     * Uses the same guard as getCall: null unless a binder is held and its client has started.
     */
    fun getVideoController(): com.sinch.android.rtc.video.VideoController? =
        sinchBinder?.takeIf { it.isClientStarted() }?.getVideoController()

    /** Sinch registers with the saved login (kept by the login screens as last_username / last_pwd). */
    fun hasCredentials(): Boolean = !getUsername().isNullOrEmpty() && !getPassword().isNullOrEmpty()

    /**
     * hasCredentials treats a null or empty result from this or getPassword as no saved login.
     */
    fun getUsername(): String? = o_2.x(this, "last_username")

    fun getPassword(): String? = o_2.x(this, "last_pwd")

    /**
     * With no ad held, the dismiss callback is invoked directly, so the caller continues as if an
     * ad had closed. Either way an alt interstitial load starts afterwards. An exception is logged
     * and swallowed, and if it happens before the callback runs, the callback is never invoked.
     */
    fun showInterstitial(activity: Activity, callback: FullScreenContentCallback) {
        try {
            if (interstitialAd != null) {
                // The callback is attached before show so that dismiss and failure events of this
                // ad reach it.
                interstitialAd?.fullScreenContentCallback = callback
                interstitialAd!!.show(activity)
            } else {
                callback.onAdDismissedFullScreenContent()
            }
            loadAltInterstitial(activity)
        } catch (e: Exception) {
            g_2.F("logInterstitialException", e)
        }
    }

    /**
     * When SDK_INT is above 31, the platform instance is returned. Below that, one
     * CachedSharedPreferences wrapper per file name is kept in the shared map and reused, so the
     * mode passed on later calls does not change the wrapper.
     */
    final override fun getSharedPreferences(name: String, mode: Int): SharedPreferences {
        if (Build.VERSION.SDK_INT > 31) {
            return super.getSharedPreferences(name, mode)
        }
        val prefs = super.getSharedPreferences(name, mode)
        return CachedSharedPreferences.instances.getOrPut(name) { CachedSharedPreferences(prefs, name) }
    }

    /**
     * appInterfaceHolder is lateinit and is assigned only here, so reading it before onCreate
     * throws.
     */
    final override fun onCreate() {
        super.onCreate()
        ProcessLifecycleOwner.get().lifecycle.addObserver(PresenceLifecycleObserver())
        appInterfaceHolder = TaggedHolder(11).apply { secondary = this@MyApplication }
        this.registerActivityLifecycleCallbacks(ConversationDao.instance)

        bannerCache = hashMapOf()
        extraCache = HashMap<Any?, Any?>()

        // FirebaseApp is initialized here, before signInWithFirebase can call
        // FirebaseAuth.getInstance.
        FirebaseApp.initializeApp(this)

        try {
            // The receiver registration and the key resets below share one try with an empty
            // catch. A failure while registering skips the resets without any log.
            val filter = IntentFilter().apply { addAction("android.net.conn.CONNECTIVITY_CHANGE"); addAction("android.intent.action.AIRPLANE_MODE") }
            networkStateReceiver = NetworkStateReceiver()
            applicationContext.registerReceiver(networkStateReceiver, filter)
            o_2.Y(this, null, "photo_alert", null)
            o_2.Y(this, null, "reqAverageTime", null)
            o_2.Y(this, null, "reqAverageTimeCount", null)
            j.M(this, null, "deviceAuthTokenSent", false)
        } catch (e: Exception) {}

        // An empty VmPolicy builder installs a policy with no detections or penalties, which
        // replaces any earlier VM policy.
        try { StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build()) } catch (e: Exception) { g_2.F("logCameraException", e) }

        // The version is stored as a float, and the default of 0 means none is saved yet. Example:
        // saved 2.4 with running "2.5" gives 2.5f, which differs, so LogoutTask runs and 2.5 is
        // stored; on the next start they match and nothing runs. On the first run the version is
        // only stored, with no logout.
        val savedVersion = getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getFloat("version", DEFAULT_ZERO.toFloat())
        val currentVersion = AppUtils.getVersionName(this).toFloat()
        if (savedVersion != DEFAULT_ZERO.toFloat()) {
            if (savedVersion != currentVersion) {
                LogoutTask(null).execute(this)
                getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).edit().putFloat("version", currentVersion).apply()
            }
        } else {
            getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).edit().putFloat("version", currentVersion).apply()
        }
    }

    /**
     * When j.R0 returns true, the held ad is dropped and nothing loads. Otherwise an alt load
     * starts only if no ad is held, so an ad already held is never replaced here.
     */
    fun reloadInterstitial(context: Context) {
        if (j.R0(context, this)) { interstitialAd = null; return }
        try { if (interstitialAd != null) return; loadAltInterstitial(context) } catch (e: Exception) { g_2.F("logInterstitialException", e) }
    }

    /**
     * Returns null for a null or empty placement or while banners are disabled. The version name
     * in the key gives each release its own banner per placement.
     */
    fun getBanner(placement: String?, size: Banner.BannerSize): Banner? {
        if (placement.isNullOrEmpty() || !isBannerAdsEnabled) return null
        val key = "${placement}_${AppUtils.getVersionName(this)}"

        // The listener is built lazily and shared by every banner, and the "chartboost_banner_log"
        // flag is read at the same time. If construction throws, the listener stays null, banners
        // are made with a null listener, and the next call tries again.
        if (bannerListener == null) {
            try {
                isChartboostBannerLog = getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getBoolean("chartboost_banner_log", false)
                bannerListener = ChartboostBannerListener(this)
            } catch (e: Exception) { g_2.t0(e) }
        }

        return try {
            var banner = bannerCache[key]
            if (banner == null) {
                // cache() asks the SDK to preload the banner. Storing it means later calls with
                // the same key return this instance without a new request.
                banner = Banner(this, key, size, bannerListener, null).apply { cache() }
                bannerCache[key] = banner
            }
            banner
        } catch (e: Exception) { g_2.t0(e); null }
    }

    /**
     * Logs "signalingClient_null" on every call while there is no client. Returns true only when
     * connected and a client exists.
     */
    fun isSignalingClientReady(): Boolean {
        if (signalingClient == null) AppUtils.logEvent(this, "signalingClient_null")
        return isSignalingConnected() && (signalingClient != null)
    }

    /**
     * isInitAds is set before the hide-ads check. On listed devices, the return leaves initAds
     * entirely, skipping the Chartboost start on that call, and later calls skip the whole
     * one-time block.
     */
    fun initAds(activity: BaseActivity) {
        if (!isInitAds) {
            g_2.v0("initAds start")
            isInitAds = true
            if (isHideAdsDevice) return
            MobileAds.initialize(activity)
            photoAdFrequency = activity.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getInt("photo_ad_freq", 1)
            val app = appInstance
            // Computed once per process through appInstance's xiaomiChecked and xiaomiDevice. A
            // null manufacturer stores false, and an exception gives false while the checked flag
            // stays set.
            val isXiaomi = try {
                if (app.xiaomiChecked) { app.xiaomiDevice } else {
                    app.xiaomiChecked = true
                    Build.MANUFACTURER?.lowercase()?.let { m ->
                        (m.contains("xiaomi") || m.contains("vivo") || m.contains("casper") ||
                         m.contains("honor") || m.contains("infinix") || m.contains("redmi") || m.contains("realme")).also {
                            app.xiaomiDevice = it; if (it) g_2.v0("isXiaomi")
                        }
                    } ?: run { app.xiaomiDevice = false; false }
                }
            } catch (e: Exception) { g_2.z0(e); false }
            // On matched devices, all four initNotifications and initRewards calls are skipped.
            // The first pair additionally needs j.S0 to return false.
            if (!isXiaomi) {
                if (!j.S0(activity, appInstance)) {
                    try {
                        initNotifications(activity, R.string.admob_app_id_int_alt)
                        initNotifications(activity, R.string.admob_app_id_reward)
                    } catch (e: Exception) { g_2.s0(e) }
                }
                initRewards(activity,R.string.admob_app_id_ump)
                initRewards(activity,R.string.admob_app_id)
            }

            // The primary load starts first. reloadInterstitial then starts an alt load only if
            // interstitialAd is still null at that point.
            loadInterstitial(activity)
            reloadInterstitial(activity)

            try {
                RewardedAdHolder.getInstance()
                // A rewarded ad is requested only while interstitialCount is at most 3 and either
                // j.L0 is true or the stored "has_rewarded_msg" flag is set.
                if (interstitialCount <= 3 && (j.L0(activity, this) || activity.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getBoolean("has_rewarded_msg", false))) {
                    RewardedAdHolder.requestNew(activity)
                }
            } catch (e: Exception) { g_2.b1(e) }
        }

        try {
            // Runs on every initAds call, not only the first, as long as banners are not yet
            // enabled and the device is not excluded from Chartboost.
            if (!isBannerAdsEnabled && !isChartboostDisabled) {
                Chartboost.startWithAppId(applicationContext, getString(R.string.chartboost_app_id), getString(R.string.chartboost_app_sign), ChartboostStartListener(this))
            }
        } catch (e: Exception) { g_2.t0(e) }
        g_2.v0("initAds end")
    }

    var isSignalingClientCalled = false
    /** Set once a reward was given in this run: no further rewarded ads are offered until restart. */
    @JvmField var debugMode = false
    @JvmField var interstitialCount = 0

    @JvmField var networkStateReceiver: NetworkStateReceiver? = null

    @JvmField var cachedAppId: String? = null
    @JvmField var cachedLanguage: String? = null

    /**
     * On first read, compares Build.MODEL case-insensitively and exactly against a fixed list, and
     * caches the result in the backing field behind hideAdsChecked; a null model gives false. A
     * value assigned before the first read is overwritten by that read.
     */
    var isHideAdsDevice: Boolean = false
        get() {
            if (!hideAdsChecked) {
                hideAdsChecked = true
                field = Build.MODEL?.let { model ->
                    (model.equals("SM-A107F", true) ||
                       model.equals("SM-A125F", true) ||
                       model.equals("M2006C3MG", true) ||
                       model.equals("SM-A013G", true) ||
                       model.equals("SM-A022F", true) ||
                       model.equals("SM-G7102", true) ||
                       model.equals("PGN522", true) ||
                       model.equals("HWLDN-Q", true) ||
                       model.equals("HWDUB-Q", true)).also {
                            if (it) g_2.w0("isHideAdsDevice", "isHideAdsDevice")
                    }
                } ?: false
            }
            return field
        }
    var hideAdsChecked = false


    var xiaomiChecked = false
    var xiaomiDevice = false

    /**
     * On first read, this is false unless j.F0 returns true for "cb_by_device" (default false), in
     * which case it takes the isSpecialManufacturer result and logs a match. An exception gives
     * false, and the result is cached behind chartboostDeviceChecked.
     */
    var isChartboostDisabled: Boolean = false
        get() {
            if (!chartboostDeviceChecked) {
                chartboostDeviceChecked = true
                field = try {
                    if (!j.F0(applicationContext, "cb_by_device", false)) { false }
                    else isSpecialManufacturer().also {
                        if (it) {AppUtils.logEvent(applicationContext, "isNoChartBoostByDevice"); g_2.w0("isNoChartBoostByDevice", "isNoChartBoostByDevice")}
                    }
                } catch (e: Exception) { false }
            }
            return field
        }

    var chartboostDeviceChecked = false


    /**
     * Proceeds only when the response data is a JSONObject with "success" true and the status is
     * neither "suspended" nor "rejected", ignoring case. A null status fails the !! and, like a
     * non-JSONObject data value, is caught and logged, so nothing is stored.
     */
    fun onLoginResponse(response: ApiResponse, jsonObject: JSONObject, userStatus: String?) {
        try {
            if ((response.data as JSONObject).getBoolean("success") &&
                !userStatus!!.equals("suspended", true) && !userStatus.equals("rejected", true)) {
                // The call servers and the storage keys come with the login reply and are kept in memory.
                config = jsonObject.optJSONObject("webrtc")
                // optString with a null fallback leaves these null when the key is absent.
                cachedAppId = jsonObject.optString("storage_key", null)
                cachedLanguage = jsonObject.optString("storage_secret", null)
                signInWithFirebase(
                    if (jsonObject.has("userid")) jsonObject.getString("userid") else null,
                    if (jsonObject.has("fir_token")) jsonObject.getString("fir_token") else null
                )
            }
        } catch (e: Exception) { g_2.x0(e) }
    }

    /**
     * Sign-in needs both arguments. The listener replacement below runs even when either is null.
     */
    fun signInWithFirebase(userId: String?, firToken: String?) {
        if (userId != null && firToken != null) {
            try {
                val firebaseAuth = FirebaseAuth.getInstance()
                val currentUser = firebaseAuth.currentUser
                // Sign in only when no user or another user is signed in
                if (currentUser == null || currentUser.uid != userId) {
                    // A sign-in is started only when no user is signed in or the signed-in uid
                    // differs from userId.
                    try { firebaseAuth.signInWithCustomToken(firToken).addOnCompleteListener(CompletionListener(22)) }
                    catch (e: Exception) { g_2.F("logFirebaseAuthSignInException", e) }
                }
            } catch (e: Exception) { g_2.x0(e) }
        }
        try {
            // The previous handler is removed before a new one is registered, so repeated logins
            // leave at most one handler held in this field.
            authStateHandler?.let { FirebaseAuth.getInstance().removeAuthStateListener(it); authStateHandler = null }
            val handler = AuthStateHandler(this)
            authStateHandler = handler
            val firebaseAuth = FirebaseAuth.getInstance()
            // Register the listener; Firebase notifies it of the current state right away
            firebaseAuth.addAuthStateListener(handler)
        } catch (e: Exception) { g_2.x0(e) }
    }

    fun loadInterstitial(context: Context) {
        try {
            if (interstitialLoadAttempts > 5) return
            // Uses the primary ad unit. The listener gets 0 here and 1 in loadAltInterstitial.
            InterstitialAd.load(context, context.getString(R.string.admob_app_id_int),AppUtils.getAdRequest(),InterstitialLoadListener(this,DEFAULT_ZERO))
        } catch (e: Exception) { g_2.F("logInterstitialException", e) }
    }

    var preloadedInterstitialAd: InterstitialAd? = null

    /**
     * Uses the same j.R0 gate as reloadInterstitial, but loads even when an ad is already held.
     * The stored "logout_alt_ads" flag selects admob_app_id_int3 when true and admob_app_id_int2
     * otherwise.
     */
    fun loadAltInterstitial(context: Context) {
        if (j.R0(context, this)) { interstitialAd = null; return }
        try {
            InterstitialAd.load(
                context,
                if (getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getBoolean("logout_alt_ads", false)) getString(R.string.admob_app_id_int3) else getString(R.string.admob_app_id_int2),
                AppUtils.getAdRequest(), InterstitialLoadListener(this, 1)
            )
        } catch (e: Exception) { g_2.F("logInterstitialException", e) }
    }

}
