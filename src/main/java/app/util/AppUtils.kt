/*
 * Builds the form parameters for server calls and sends them. Each sender first fills a HashMap
 * with its own fields, then runs one of the add helpers, which layer the action code, language,
 * app version and platform, and sometimes stored credentials and a device token, on top. It then
 * hands the map, a listener and usually a RequestType to ServiceRequestTask. Because the helpers
 * run last, any key they set replaces a same-named field added earlier. The config call instead
 * goes through Volley, shares the ServiceRequestTask cookie manager, and reports through
 * onResponse with the same ApiResponse shape.
 */
package app.util

import app.ads.BaseApplication
import app.bridge.MessageDetails
import app.brireza.base.BaseActivity
import app.brireza.base.BaseProgressActivity as EditProfileActivity
import app.brireza.base.BaseActivity as LoginActivity
import app.brireza.base.SearchActivity
import app.json.ResponseJsonBuilder
import app.language.LanguageDetectionListener
import app.media2.RewardedAdHolder
import push.PushNotifications
import api.RequestType
import api.ResultCode
import net.ApiResponse
import app.service.RequestListener
import app.service.ServiceRequestTask
import app.ui.listeners.AuthHelper
import callbacks.DeactivateCallback
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request.Method
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.brireza.activities.ContactFilterActivity
import com.brireza.activities.ShareActivity
import com.brireza.helper.MyApplication
import com.facebook.appevents.g_2
import com.facebook.appevents.j
import com.facebook.appevents.o_2
import com.google.firebase.auth.FirebaseAuth
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import java.net.CookieHandler
import java.net.CookieManager
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * The app's request helpers: the standard parameters of a server request (addBaseParams,
 * addAuthParams, addRewardState, addDeviceIdentifiers, ...) and the requests made from several
 * screens. Every request goes through ServiceRequestTask, except the config call (Volley).
 */
class AppUtils {

    companion object {

        @JvmStatic
        fun sendIdRequest(activity: SearchActivity, id: String?) {
            val params = HashMap<String, String?>()
            params["id"] = id
            // The action code "57" is added here along with the base and auth fields; no
            // RequestType is given to this task constructor.
            addAuthParams(activity, params, "57")
            ServiceRequestTask(activity, params).execute()
        }

        @JvmStatic
        fun requestConfigs(activity: BaseActivity) {
            val params = HashMap<String, String?>()
            addAuthParams(activity, params, "4")
            // has_login is set after addAuthParams, so it is always "1" whatever the helpers put
            // in.
            params["has_login"] = "1"
            addFirebaseId(params)
            val configPath = activity.getString(2131952056)
            val requestType = RequestType.GET_CONFIGS
            // The reply comes back like a ServiceRequestTask reply: FAILURE until a JSON reply is read.
            val response = ApiResponse(5, false)
            response.resultCode = ResultCode.FAILURE
            response.requestType = requestType
            val url = activity.getString(2131952416) + configPath
            // The config call shares the process-wide cookie jar with ServiceRequestTask.
            if (ServiceRequestTask.cookieManager == null) {
                val cookieManager = CookieManager()
                ServiceRequestTask.cookieManager = cookieManager
                CookieHandler.setDefault(cookieManager)
            }
            // The request is sent as POST, so Volley encodes whatever getParams returns as the
            // form body.
            val request = object : StringRequest(
                    Method.POST, url,
                    Response.Listener { body -> onConfigReply(activity, response, body) },
                    Response.ErrorListener { error ->
                        g_2.w0("config request failed", error.toString())
                        // Any Volley error, including a server error status, is reported as
                        // NO_CONNECTION with a null JSON argument.
                        response.resultCode = ResultCode.NO_CONNECTION
                        activity.onResponse(response, null)
                    }) {
                // Volley's params map cannot hold null values, so null entries (for example, a
                // missing firid or device_token) are dropped rather than sent as empty strings.
                override fun getParams(): MutableMap<String, String> {
                    val sent = HashMap<String, String>()
                    for ((key, value) in params) {
                        if (value != null) sent[key] = value
                    }
                    return sent
                }
            }
            // A new RequestQueue is built on every call instead of reusing a shared one.
            Volley.newRequestQueue(activity.applicationContext).add(request)
        }

        /**
         * The config reply: its "config" object is stored (o_2.V), a "user_session" object too
         * (o_2.X); then the screen gets the reply with its "data" object.
         */
        @JvmStatic
        fun onConfigReply(activity: BaseActivity, response: ApiResponse, body: String?) {
            try {
                // A null body becomes "", which makes nextValue throw. A reply that parses to an
                // array or string fails the JSONObject cast. Both cases end in the catch below as
                // NO_CONNECTION.
                val json = JSONTokener(body ?: "").nextValue() as JSONObject
                // data is stored before the nested objects are read, so it stays set even if a
                // later step throws.
                response.data = json
                val config = json.optJSONObject("config")
                // An absent or empty "config" object is skipped; only a non-empty one is passed to
                // o_2.V.
                if (config != null && config.length() > 0) {
                    o_2.V(activity, config)
                }
                val session = json.optJSONObject("user_session")
                if (session != null && session.length() > 0) {
                    o_2.X(activity, session)
                }
                response.resultCode = ResultCode.SUCCESS
            } catch (e: Exception) {
                g_2.F("logConfigReplyException", e)
                response.resultCode = ResultCode.NO_CONNECTION
            }
            // onResponse is reached on both success and failure, always with the JSON built from
            // the final response state.
            activity.onResponse(response, ResponseJsonBuilder.toJson(response))
        }

        @JvmStatic
        fun sendEditDataRequest(activity: EditProfileActivity, registering: Int) {
            val params = HashMap<String, String?>()
            // The Int is sent as text, so 1 becomes "1".
            params["registering"] = "" + registering
            addAuthParams(activity, params, "55")
            ServiceRequestTask(params, activity, RequestType.GET_EDIT_DATA).execute()
        }

        @JvmStatic
        fun sendPageRequest(activity: ShareActivity, pageId: Int) {
            val params = HashMap<String, String?>()
            params["pageID"] = "" + pageId
            // addRewardState may add the rw_ flags before it applies the auth fields with action
            // "1602".
            addRewardState(activity, params, "1602")
            ServiceRequestTask(activity, params).execute()
        }

        @JvmStatic
        fun reportErrorToServer(listener: RequestListener, activity: AppCompatActivity, exception: Exception?) {
            // The toast is shown before the report is built, so the user sees it even if the
            // request later fails.
            Toast.makeText(activity, activity.getString(2131952252), Toast.LENGTH_SHORT).show()
            val params = HashMap<String, String?>()
            if (exception != null) {
                // The exception's toString() (class name plus message) is sent; when it is null
                // the error key is left out.
                params["error"] = exception.toString()
            }
            // The context comes from the listener rather than from the activity used for the
            // toast.
            addAuthParams(listener.getContext(), params, "2100")
            ServiceRequestTask(listener, params).execute()
        }

        @JvmStatic
        fun sendLoginRequest(activity: LoginActivity, username: String?, password: String?, requestType: RequestType) {
            // The username and password passed in are kept only when nothing is stored under
            // "userEmail". Otherwise addAuthParams, reached through addDeviceIdentifiers,
            // overwrites both keys.
            val params = HashMap<String, String?>(
                    mapOf(
                            "txtusername" to username,
                            "txtpassword" to password,
                    )
            )
            params.put("is_chat", "1")
            // is_shared is "1" for SMARTLOCK_LOGIN, "2" for SMARTLOCK_AUTO_LOGIN, and absent for
            // every other request type.
            if (requestType === RequestType.SMARTLOCK_LOGIN) {
                params.put("is_shared", "1")
            } else if (requestType === RequestType.SMARTLOCK_AUTO_LOGIN) {
                params.put("is_shared", "2")
            }
            addDeviceIdentifiers(activity, params)
            ServiceRequestTask(params, activity, requestType).execute()
        }

        @JvmStatic
        fun logOut(listener: RequestListener) {
            // Local session state is cleared before the logout request's parameters are read.
            clearSessionState(listener)
            val params = HashMap<String, String?>()
            addAuthParams(listener.getContext(), params, "2")
            ServiceRequestTask(params, listener, RequestType.LOG_OUT).execute()
        }

        @JvmStatic
        fun clearSessionState(listener: RequestListener) {
            (listener.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
            PushNotifications.clearAll()
            j.M(listener.getContext(), null, "is_social_login", false)
            j.M(listener.getContext(), null, "is_fb_login", false)
            listener.getContext()
            AuthHelper.signOut()
            val context = listener.getContext()
            // DeactivateCallback runs on its own new thread, so this method returns without
            // waiting for it.
            Thread(DeactivateCallback(context, 12)).start()

            // The outer try covers the cast to BaseApplication. The inner try covers the executor
            // call, and if that call throws, webRtcInitialized is set to false.
            try {
                val application = listener.getApplicationContext() as BaseApplication
                try {
                    application.executor.execute(com.facebook.appevents.h_2(application, 19))
                } catch (ex: Exception) {
                    g_2.S0(ex)
                    application.webRtcInitialized = false
                }
            } catch (ex: Exception) {
                g_2.S0(ex)
            }
            // Firebase sign-out has its own guard, so a failure in the steps above does not stop
            // it and a failure here is only logged.
            try {
                FirebaseAuth.getInstance().signOut()
            } catch (ex: Exception) {
                g_2.F("logFirebaseAuthLogoutException", ex)
            }
        }

        @JvmStatic
        fun addDeviceInfo(listener: RequestListener, params: HashMap<String, String?>) {
            // Any exception ends the collection early. The fields already added are kept and the
            // request is still sent.
            try {
                val release: String? = Build.VERSION.RELEASE
                if (release != null) params.put("os_version", release)
                val manufacturer: String? = Build.MANUFACTURER
                if (manufacturer != null) params.put("build_manufacturer", manufacturer)
                val model: String? = Build.MODEL
                if (model != null) params.put("build_model", model)
                if (Locale.getDefault().getLanguage() != null) params.put(
                        "locale_lang",
                        Locale.getDefault().getLanguage()
                )
                if (Locale.getDefault().getCountry() != null) params.put(
                        "locale_country",
                        Locale.getDefault().getCountry()
                )
                if (Locale.getDefault().toString() != null) params.put(
                        "locale",
                        Locale.getDefault().toString()
                )
            } catch (ignored: Exception) {
            }

            // Only base parameters are added here, with action "20" and no stored credentials. The
            // map is then sent right away, so this method also works as the sending step for
            // sendComments.
            addBaseParams(listener.getContext(), params, "20")
            ServiceRequestTask(listener, params).execute()
        }

        @JvmStatic
        fun addBuildInfo(params: HashMap<String, String?>) {
            // The manufacturer key here is build_manuf, while addDeviceInfo uses
            // build_manufacturer for the same value.
            val manufacturer: String? = Build.MANUFACTURER
            if (manufacturer != null) params.put("build_manuf", manufacturer)
            val model: String? = Build.MODEL
            if (model != null) params.put("build_model", model)
            val release: String? = Build.VERSION.RELEASE
            if (release != null) params.put("os_version", release)
        }

        @JvmStatic
        fun saveContactFilter(
            activity: ContactFilterActivity,
            type: Int,
            minAge: Int,
            maxAge: Int,
            noProfilePhoto: Boolean,
            selectedCountries: JSONArray?,
            questions: HashMap<*, *>?,
            verify: Boolean,
            registering: Boolean
        ) {
            val params = HashMap<String, String?>()
            // minAge is sent as ageLess and maxAge as ageMore; the booleans become "1" or "0".
            params["filter_data[type]"] = "" + type
            params["filter_data[ageLess]"] = "" + minAge
            params["filter_data[ageMore]"] = "" + maxAge
            params["filter_data[onlyPhoto]"] = (if (noProfilePhoto) 1 else 0).toString() + ""
            if (selectedCountries != null) {
                try {
                    // Countries get indexed keys: ["DE","FR"] gives filter_data[countries][0]=DE
                    // and filter_data[countries][1]=FR. If getString throws, the method returns
                    // and nothing is sent.
                    for (i in 0..<selectedCountries.length()) {
                        params["filter_data[countries][$i]"] = selectedCountries.getString(i)
                    }
                } catch (e: Exception) {
                    g_2.u0(e)
                    return
                }
            }
            try {
                if (verify) params["verify"] = "1"
                if (registering) params.put("registering", "1")
            } catch (e: Exception) {
                g_2.u0(e)
            }
            addAuthParams(activity, params, "221")
            val task = ServiceRequestTask(params, activity, RequestType.SAVE_CONTACT_FILTER)
            // The questions map is not put into params. It goes to the task together with the key
            // prefix its entries are sent under.
            task.arrayParams = questions
            task.arrayKeyPrefix = "filter_data[questions]"
            task.execute()
        }

        @JvmStatic
        fun saveProfileEdit(
            activity: EditProfileActivity,
            fields: Map<out String, String?>,
            extraFields: Map<out String, String?>,
            registering: Int,
            aboutLang: String?,
            titleLang: String?
        ) {
            val params = HashMap<String, String?>()
            // extraFields is copied after fields, so it wins on shared keys. The registering and
            // language keys below then replace any same-named entries from either map.
            params.putAll(fields)
            params.putAll(extraFields)
            params["registering"] = "" + registering
            params["about_lang"] = aboutLang
            params["profile_title_lang"] = titleLang
            addAuthParams(activity, params, "56")
            ServiceRequestTask(params, activity, RequestType.SAVE_PROFILE_EDIT).execute()
        }

        @JvmStatic
        fun sendServiceLocationStatus(activity: BaseActivity, status: String?) {
            // Only status and the action code are sent. No base or auth helper runs, so lang,
            // version and platform are absent.
            val params = HashMap<String, String?>(
                    mapOf<String, String?>(
                            "status" to status,
                            "action" to "1202"
                    )
            )
            ServiceRequestTask(params, activity, RequestType.BA_SERVICE_LOCATION_STATUS).execute()
        }

        @JvmStatic
        fun sendMessage(activity: BaseActivity, text: String?, userId: String?, hasReceived: Boolean, details: MessageDetails) {
            // The message body travels under "d" with "t" fixed at "2", and details is passed on
            // to the task as well.
            val params = hashMapOf<String, String?>("t" to "2", "d" to text)
            params["id"] = userId
            params["has_recv"] = if (hasReceived) "1" else "0"
            if (details.isGif) {
                params["gif"] = "1"
            }
            addAuthParams(activity, params, "1600")
            ServiceRequestTask(params, activity, RequestType.SEND_MESSAGE, details).execute()
        }

        @JvmStatic
        fun unhideUser(listener: RequestListener, id: String?) {
            // show_toast is always "1" for this call.
            val params = hashMapOf<String, String?>("id" to id, "show_toast" to "1")
            addAuthParams(listener.getContext(), params, "802")
            ServiceRequestTask(params, listener, RequestType.UNHIDE_USER).execute()
        }

        @JvmStatic
        fun sendUserAction(listener: RequestListener, id: String?, action: String, requestType: RequestType, rawAction: Boolean) {
            val params = hashMapOf<String, String?>("id" to id)
            // With rawAction, the action goes in as-is with no base or auth fields. Otherwise,
            // addAuthParams sets it together with lang, version, platform and credentials.
            if (rawAction) {
                listener.getContext()
                params["action"] = action
            } else {
                addAuthParams(listener.getContext(), params, action)
            }
            ServiceRequestTask(params, listener, requestType).execute()
        }

        @JvmStatic
        fun sendWebRtcLog(listener: RequestListener, userId: String?, type: String?) {
            // The user id is sent under "userid" here, rather than "id" as in the other user
            // calls.
            val params = hashMapOf<String, String?>("userid" to userId, "type" to type)
            addAuthParams(listener.getContext(), params, "910")
            ServiceRequestTask(params, listener, RequestType.WEBRTC_LOG).execute()
        }

        @JvmStatic
        fun addFirebaseId(params: HashMap<String, String?>) {
            // Build info is added every time, even when no Firebase user is signed in.
            addBuildInfo(params)
            try {
                val user = FirebaseAuth.getInstance().currentUser
                // firid is added only while a Firebase user is signed in; otherwise the key is
                // absent.
                if (user != null && user.uid != null) {
                    params["firid"] = user.uid
                }
            } catch (e: Exception) {
                g_2.x0(e)
            }
        }

        @JvmStatic
        fun addDeviceIdentifiers(activity: BaseActivity, params: HashMap<String, String?>) {
            var token: String? = null
            val storedToken = j.H0(activity, "registration_id", null)
            // An empty stored token is treated like a missing one, so device_token is only sent
            // when it is non-empty.
            if (storedToken != null && !storedToken.isEmpty()) {
                token = storedToken
            }
            if (token != null) {
                params["device_token"] = token
            }
            try {
                params["sdk"] = Build.VERSION.SDK_INT.toString()
            } catch (e: Exception) {
                g_2.z0(e)
            }
            // Action "1" and the auth fields are applied after device_token and sdk. This means
            // the device_token step inside addAuthParams can replace the value set above.
            addAuthParams(activity, params, "1")
            addFirebaseId(params)
            var uniqueId = o_2.x(activity, "PREF_UNIQUE_ID")
            // A new random UUID is made only when o_2.x returns null or "", and it is handed to
            // o_2.W under the same key, so later calls can reuse it.
            if (uniqueId == null || uniqueId.length == 0) {
                uniqueId = UUID.randomUUID().toString()
                o_2.W(activity, "PREF_UNIQUE_ID", uniqueId)
            }
            params["uuid"] = uniqueId
        }

        @JvmStatic
        fun addAuthParams(context: Context, params: HashMap<String, String?>, action: String) {
            // The base fields go in first, so the action given here replaces any "action" key the
            // caller already put in.
            addBaseParams(context, params, action)
            // Credentials are added only when j.H0 returns a non-null value for "userEmail", and
            // each addition is followed by a j.O call with the current time in milliseconds.
            if (j.H0(context, "userEmail", null) != null) {
                params["txtusername"] = j.H0(context, "userEmail", null)
                params["txtpassword"] = j.H0(context, "userPassword", null)
                j.O(context, Date().time, "lastcredsSent")
            }
            // The device token is tied to the "deviceAuthTokenSent" boolean in the
            // "sharedPreference" file. Once that reads true, no device_token is added here. After
            // a token is added, j.M is called with that same key and true.
            if (j.H0(context, "userEmail", null) != null
                    && !context.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getBoolean("deviceAuthTokenSent", false)) {
                var token = j.H0(context, "registration_id", null)
                // An empty token counts as missing, so neither device_token nor the j.M call
                // happens.
                if (token == null || token.isEmpty()) {
                    token = null
                }
                if (token != null) {
                    params["device_token"] = token
                    j.M(context, null, "deviceAuthTokenSent", true)
                }
            }
        }

        @JvmStatic
        fun addRewardState(listener: RequestListener, params: HashMap<String, String?>, action: String) {
            var failure: Exception? = null
            // The labelled run block lets each check end early. It sets at most one of rw_limit or
            // rw_no_ready, and addAuthParams still runs afterwards in every case.
            run rewardCheck@{
                try {
                    // When j.R0 returns true, no reward flag is added.
                    if (j.R0(listener.getContext(), listener.getApplicationContext())) {
                        return@rewardCheck
                    }
                    // A context that is not MyApplication throws ClassCastException here. That is
                    // caught below, saved in failure and logged later, and no flag is added.
                    val application = listener.getApplicationContext() as MyApplication? ?: return@rewardCheck
                    // The check is strictly greater than 3: a count of 4 adds rw_limit and stops,
                    // while a count of 3 goes on to the rewarded-ad check.
                    if (application.interstitialCount > 3) {
                        params["rw_limit"] = "1"
                        return@rewardCheck
                    }
                } catch (e: Exception) {
                    failure = e
                    return@rewardCheck
                }
                try {
                    RewardedAdHolder.getInstance()
                    // A loaded rewarded ad means no flag. If getInstance throws, the exception is
                    // logged and control falls through, so rw_no_ready is still added.
                    if (RewardedAdHolder.rewardedAd != null) {
                        return@rewardCheck
                    }
                } catch (e: Exception) {
                    try {
                        g_2.F("logRewardException", e)
                    } catch (logError: Exception) {
                        failure = logError
                        return@rewardCheck
                    }
                }
                try {
                    params["rw_no_ready"] = "1"
                } catch (e: Exception) {
                    failure = e
                }
            }
            // Any captured failure is logged only once, after the block.
            failure?.let { g_2.F("logRewardException", it) }
            addAuthParams(listener.getContext(), params, action)
        }

        @JvmStatic
        fun addBaseParams(context: Context, params: HashMap<String, String?>, action: String) {
            params["action"] = action
            // lang comes from a string resource, so it follows the app's resource configuration
            // rather than the device Locale.
            params["lang"] = context.getString(2131952043)
            params["version"] = app.ads.AppUtils.getAppVersionName(context)
            // platform is always set, to "4" or "3" depending on a boolean resource. baturk is
            // added only when a second boolean resource is true.
            if (context.resources.getBoolean(2131034120)) {
                params["platform"] = "4"
            } else {
                params["platform"] = "3"
            }
            if (context.resources.getBoolean(2131034121)) {
                params["baturk"] = "1"
            }
        }

        @JvmStatic
        fun sendComments(listener: RequestListener, comment: String, type: String?, photos: String?) {
            val params = HashMap<String, String?>(
                    mapOf<String, String?>(
                            "txtcomments" to comment,
                            "type" to type
                    )
            )
            if (photos != null) params.put("photos", photos)
            // Detection is tried only when j.F0 returns true for "ml_lang" and the comment is over
            // 10 characters long. A 10-character comment goes straight to addDeviceInfo, while an
            // 11-character one waits for the detection callback.
            if (j.F0(
                            listener.getContext(),
                            "ml_lang",
                            true
                    ) && comment.length > 10
            ) {
                try {
                    // The callback adds text_lang and then sends through addDeviceInfo, so the
                    // request leaves only after a language is delivered.
                    app.ads.AppUtils.detectLanguage(
                            comment,
                            LanguageDetectionListener { language -> params["text_lang"] = language; addDeviceInfo(listener, params) }
                    )
                } catch (ignored: Exception) {
                }
            } else {
                // Without detection, the map is sent right away with no text_lang key.
                addDeviceInfo(listener, params)
            }
        }

        @JvmStatic
        fun deleteMessage(listener: RequestListener, id: String?, block: Boolean) {
            val params = HashMap<String, String?>()
            // The block flag is sent only when block is true; otherwise the key is absent.
            if (block) {
                params["block"] = "1"
            }
            params["id"] = id
            addAuthParams(listener.getContext(), params, "80")
            ServiceRequestTask(params, listener, RequestType.DELETE_MESSAGE).execute()
        }

        @JvmStatic
        fun deleteSnap(listener: RequestListener, snapId: Int) {
            val params = HashMap<String, String?>()
            // The Int id is sent as text, with action "51" coming from the auth helper.
            params["id"] = "" + snapId
            addAuthParams(listener.getContext(), params, "51")
            ServiceRequestTask(params, listener, RequestType.DELETE_SNAP).execute()
        }
    }
}
