package app.ui.listeners

import analyticsevents.AnalyticsEventListener
import android.content.res.Resources
import android.media.AudioAttributes
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.BaseAdapter
import android.widget.EditText
import androidx.media3.exoplayer.drm.DrmSession.DrmSessionException
import audiocompat.CapturePolicyCompat
import breadcrumbs.BreadcrumbProvider
import callbacks.ProfileCallback
import calls.BusyToneThread
import calls.CallUiTask
import app.call.SignalingClient
import chatsync.ChatEvents
import com.android.installreferrer.api.ReferrerDetails
import com.bumptech.glide.load.engine.GlideException
import com.brireza.MainActivityFragments.MessagesFragment2
import com.brireza.activities.ProfileEditStateCompatibleActivity
import com.brireza.webrtc.WebRTCCallActivity
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.InterstitialAdShowListener
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.vungle.ads.VungleError
import com.vungle.mediation.VungleInterstitialAdapter
import continuations.ChainedContinuation
import crashfiles.SessionFileProvider
import crashhandling.CrashCallback
import crashlytics.BreadcrumbLogger
import crashlytics.CrashReportController
import crashlytics.CrashReporterCore
import crashlytics.LogWriteTask
import crashlytics.TaskWaiter
import crashlytics.UncaughtExceptionReport
import database.ChildListener
import database.DatabaseFailure
import database.Snapshot
import decoder.DecoderCrypto
import drm.DrmEventDispatcher
import flow.AbortingCollector
import flow.Collector
import flow.Source
import functions.Action
import holders.ClientHolder
import http.EncodedParameterBuilder
import http.ParameterBuilder
import http.decodeQueryComponent
import http.encodeParameter
import httpdecode.decodeAll
import imageloading.LoadListener
import java.io.File
import java.net.URLConnection
import java.util.Arrays
import java.util.Locale
import java.util.MissingFormatArgumentException
import java.util.UUID
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeoutException
import keyboard.KeyboardControllerApi30
import kotlin.jvm.internal.D_2
import kotlinx.coroutines.flow.internal.AbortFlowException
import mapping.ValueMapper
import messaging.MessagingClient
import messaging.PhoneState
import nativecrash.SessionFiles
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import platform.DrmIds
import platform.KeyboardControllerLegacy
import platform.MediaAudioAttributes
import query.QueryDescriptor
import realtime.ListenQuery
import realtime.OutstandingListen
import realtime.PersistentLink
import referrer.InstallReferrerSource
import report.ApplicationExit
import report.ApplicationExitRecord
import results.StringResultCallback
import safety.CrashShield
import settings.SettingsSource
import spatialaudio.SpatialAudioCompat
import stringvalues.DecodedValues
import support.ChatItem
import support.CompletionRelay
import support.DebugLogger
import support.MinidumpInfo
import sync.ClientHolderLink
import sync.ListenProvider
import sync.QueryTag
import sync.SyncCallback
import tasks.DeleteChatTask
import textinput.EditTextHelper
import util.Utils
import workers.SerialWorker

/**
 * Each instance plays one role, chosen by kind, and every role method casts target to the type
 * that role needs, so calling a method from a different role fails with a ClassCastException.
 */
class PushMessageHandler : OnCompleteListener<Void>, com.vungle.ads.h_2, BreadcrumbProvider,
	CrashCallback, ChildListener, Source, SessionFileProvider, ProfileCallback, LoadListener,
	ParameterBuilder, AnalyticsEventListener, OnSuccessListener<String?>,
	StringResultCallback, AdShowListener, ListenProvider {
	// selects which of the roles of this class an instance plays
	@JvmField
	val kind: Int
	@JvmField
	var target: Any? = null
	
	constructor(kind: Int) {
		this.kind = kind
	}
	
	constructor(target: Any?, kind: Int) {
		this.kind = kind
		this.target = target
	}
	
	/**
	 * The instance keeps its own Bundle copy, so later changes to the caller's bundle do not
	 * affect lookups here.
	 */
	constructor(bundle: Bundle) {
		kind = 4
		target = Bundle(bundle)
	}
	
	constructor(encodedParametersBuilder: EncodedParameterBuilder) {
		kind = 17
		target = encodedParametersBuilder
	}
	
	constructor(dataType: MediaAudioAttributes) {
		kind = 9
		val builder = AudioAttributes.Builder().setContentType(0).setFlags(0).setUsage(1)
		val sdk = Build.VERSION.SDK_INT
		// The compat helpers are called only at the API levels checked here; below them the
		// builder keeps its defaults.
		if (sdk >= 29) {
			CapturePolicyCompat.setCapturePolicy(builder)
		}
		if (sdk >= 32) {
			SpatialAudioCompat.setSpatializationBehavior(builder)
			SpatialAudioCompat.setContentSpatialized(builder)
		}
		target = builder.build()
	}
	
	constructor(view: View) {
		kind = 28
		// From SDK 30 the keyboard is driven by KeyboardControllerApi30, and older versions use
		// the legacy controller.
		if (Build.VERSION.SDK_INT >= 30) {
			val controller = KeyboardControllerApi30(view)
			controller.view = view
			target = controller
		} else {
			target = KeyboardControllerLegacy(view)
		}
	}
	
	constructor(referrerSource: InstallReferrerSource, callback: Action) {
		kind = 23
		target = referrerSource
	}
	
	constructor(text: EditText) {
		kind = 3
		target = EditTextHelper(text)
	}
	
	override fun onAdClicked(molocoAd: MolocoAd) {
		(target as InterstitialAdShowListener?)?.onAdClicked(molocoAd)
	}
	
	override fun onAdHidden(molocoAd: MolocoAd) {
		(target as InterstitialAdShowListener?)?.onAdHidden(molocoAd)
	}
	
	override fun onAdShowFailed(error: MolocoAdError) {
		(target as InterstitialAdShowListener?)?.onAdShowFailed(error)
	}
	
	override fun onAdShowSuccess(ad: MolocoAd) {
		(target as InterstitialAdShowListener?)?.onAdShowSuccess(ad)
	}
	
	override fun onAdLoaded(ad: com.vungle.ads.i_2) {
		val adapter = target as VungleInterstitialAdapter
		if (VungleInterstitialAdapter.j(adapter) != null) {
			VungleInterstitialAdapter.j(adapter).onAdLoaded(adapter)
		}
	}
	
	override fun onAdStart(ad: com.vungle.ads.i_2) { }
	override fun onAdImpression(ad: com.vungle.ads.i_2) { }
	override fun onAdLeftApplication(ad: com.vungle.ads.i_2) {
		val adapter = target as VungleInterstitialAdapter
		if (VungleInterstitialAdapter.j(adapter) != null) {
			VungleInterstitialAdapter.j(adapter).onAdLeftApplication(adapter)
		}
	}
	
	override fun onAdFailedToLoad(ad: com.vungle.ads.i_2, adError: VungleError) {
		val error: AdError = VungleMediationAdapter.getAdError(adError)
		Log.w(VungleMediationAdapter.TAG, error.toString())
		val adapter = target as VungleInterstitialAdapter
		if (VungleInterstitialAdapter.j(adapter) != null) {
			VungleInterstitialAdapter.j(adapter).onAdFailedToLoad(adapter, error)
		}
	}
	
	override fun onAdEnd(ad: com.vungle.ads.i_2) { }
	override fun onAdFailedToPlay(ad: com.vungle.ads.i_2, adError: VungleError) {
		val error: AdError = VungleMediationAdapter.getAdError(adError)
		Log.w(VungleMediationAdapter.TAG, error.toString())
	}
	
	/**
	 * A click is forwarded only when the adapter has a listener.
	 */
	override fun onAdClicked(ad: com.vungle.ads.i_2) {
		val adapter = target as VungleInterstitialAdapter
		if (VungleInterstitialAdapter.j(adapter) != null) {
			VungleInterstitialAdapter.j(adapter).onAdClicked(adapter)
			// a click is reported as an open as well
			VungleInterstitialAdapter.j(adapter).onAdOpened(adapter)
		}
	}
	
	private fun skipSnapshot(snapshot: Snapshot) {}
	
	fun getCryptoConfig(): DecoderCrypto? = null
	
	fun getError(): DrmSessionException? = target as DrmSessionException?
	
	fun getInteger(key: String): Int? {
		val value = getString(key)
		if (!TextUtils.isEmpty(value)) {
			try {
				return Integer.parseInt(value!!)
			} catch (e: NumberFormatException) {
				Log.w("NotificationParams", "Couldn't parse value of ${userFriendlyKey(key)}($value) into an int")
				return null
			}
		}
		return null
	}
	
	fun getJSONArray(key: String): JSONArray? {
		val value = getString(key)
		if (!TextUtils.isEmpty(value)) {
			try {
				return JSONArray(value)
			} catch (e: JSONException) {
				Log.w("NotificationParams", "Malformed JSON for key ${userFriendlyKey(key)}: $value, falling back to default")
				return null
			}
		}
		return null
	}
	
	/**
	 * A literal value wins. Otherwise the string resource named by key + "_loc_key" is used,
	 * formatted with the JSON array in key + "_loc_args". A missing resource or too few format
	 * arguments gives null. For example, with no "title" value, a loc key naming a "%1$s joined"
	 * resource and args ["Ann"], the result is "Ann joined".
	 */
	fun getLocalizedString(packageName: String, resources: Resources, key: String): String? {
		val value = getString(key)
		if (!TextUtils.isEmpty(value)) {
			return value
		}
		val resourceKey = getString(key + "_loc_key")
		var result: String? = null
		if (!TextUtils.isEmpty(resourceKey)) {
			val id = resources.getIdentifier(resourceKey, "string", packageName)
			// getIdentifier returns 0 when no resource has that name.
			if (id == 0) {
				Log.w("NotificationParams",
					"${userFriendlyKey(key + "_loc_key")} resource not found: $key Default value will be used.")
			} else {
				val argsArray = getJSONArray(key + "_loc_args")
				val args: Array<String>? = if (argsArray == null) {
					null
				} else {
					Array(argsArray.length()) { argsArray.optString(it) }
				}
				if (args == null) {
					result = resources.getString(id)
				} else {
					try {
						result = resources.getString(id, *args)
					} catch (e: MissingFormatArgumentException) {
						Log.w("NotificationParams",
							"Missing format argument for ${userFriendlyKey(key)}: ${Arrays.toString(args)} Default value will be used.",
							e)
					}
				}
			}
		}
		return result
	}
	
	fun getSchemeUuid(): UUID = DrmIds.DEFAULT_UUID
	
	fun getState(): Int = 1
	
	/**
	 * A short "gcm.n." key that is absent is retried in its "gcm.notification." form; for example
	 * "gcm.n.title" becomes "gcm.notification.title". A key found in neither form gives null.
	 */
	fun getString(key: String): String? {
		val bundle = target as Bundle
		var lookupKey = key
		// fall back to the long "gcm.notification." form of the key
		if (!bundle.containsKey(key) && key.startsWith("gcm.n.")) {
			val altKey = if (!key.startsWith("gcm.n.")) {
				key
			} else {
				key.replace("gcm.n.", "gcm.notification.")
			}
			if (bundle.containsKey(altKey)) {
				lookupKey = altKey
			}
		}
		return bundle.getString(lookupKey)
	}
	
	/**
	 * Nothing runs while CrashShield marks this object as crashing, and any throwable is passed to
	 * CrashShield instead of escaping.
	 */
	fun onInstallReferrerSetupFinished(responseCode: Int) {
		if (CrashShield.isObjectCrashing(this)) return
		try {
			// Code 0 reads and stores the referrer, and code 2 only marks the referrer as updated.
			// Any other code, or a RemoteException while reading, leaves the flag unset.
			if (responseCode == 0) {
				val details: ReferrerDetails
				try {
					details = (target as InstallReferrerSource).getInstallReferrer()
				} catch (e: RemoteException) {
					return
				}
				val referrer = details.a.getString("install_referrer")
				// Only referrers mentioning "fb" or "facebook" are stored, but the updated flag is
				// set for every successful read.
				if (referrer != null && (referrer.contains("fb") || referrer.contains("facebook"))) {
					// reading the executor makes sure the app events logger is initialised
					val executor: ScheduledThreadPoolExecutor = com.facebook.appevents.l_2.c
					com.facebook.q_2.a().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
						.putString("install_referrer", referrer).apply()
				}
				com.facebook.q_2.a().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
					.putBoolean("is_referrer_updated", true).apply()
			} else if (responseCode == 2) {
				com.facebook.q_2.a().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit()
					.putBoolean("is_referrer_updated", true).apply()
			}
		} catch (th: Throwable) {
			CrashShield.handleThrowable(this, th)
		}
	}
	
	/**
	 * Holding the controller lock means concurrent uncaught exceptions are handled one at a time,
	 * and this thread blocks until its report task finishes or times out.
	 */
	fun onUncaughtException(settings: SettingsSource, thread: Thread, ex: Throwable) {
		val controller = target as CrashReportController
		synchronized(controller) {
			val message = "Handling uncaught exception \"$ex\" from thread ${thread.name}"
			if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
				Log.d("FirebaseCrashlytics", message, null)
			}
			com.facebook.appevents.o_2.J()
			val timestamp = System.currentTimeMillis()
			val worker: SerialWorker = controller.workers.common
			val report = UncaughtExceptionReport(controller, timestamp, ex, thread, settings)
			// chain the report after the work already queued on the worker
			val task: Task<*> = synchronized(worker.tailLock) {
				worker.tail = worker.tail.continueWithTask(worker.executor, ChainedContinuation(report, 18))
				worker.tail
			}
			try {
				TaskWaiter.await(task)
			} catch (e: TimeoutException) {
				Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
			} catch (e: Exception) {
				Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e)
			}
		}
	}
	
	/**
	 * Only the "google.c.a." keys and "from" survive. Keys are iterated on the source and removed
	 * from the copy, so the set being walked is never modified.
	 */
	fun getAnalyticsParams(): Bundle {
		val source = target as Bundle
		val bundle = Bundle(source)
		for (key in source.keySet()) {
			if (!key.startsWith("google.c.a.") && key != "from") {
				bundle.remove(key)
			}
		}
		return bundle
	}
	
	fun acquire(eventDispatcher: DrmEventDispatcher?) {}
	
	fun requiresSecureDecoder(mimeType: String): Boolean = false
	
	override fun entries(): Set<Map.Entry<String, List<String>>> =
		(decodeAll(target as EncodedParameterBuilder) as DecodedValues).entries()
	
	/**
	 * The name is encoded before lookup because stored names and values are encoded; values are
	 * decoded with '+' read as a space.
	 */
	override fun getAll(name: String): List<String>? =
		with(target as EncodedParameterBuilder) {
			getAll(encodeParameter(name, false))?.map {
				decodeQueryComponent(it, plusIsSpace = true)
			}
		}
	
	override fun getMetadataFile(): File? = with(target as SessionFiles) { metadataFile }
	
	/**
	 * A fresh owner token per call lets this collection tell its own abort from one raised by a
	 * nested collection, which must keep propagating.
	 */
	override suspend fun collect(collector: Collector) {
		val owner = Any()
		val state = D_2()
		try {
			(target as Source).collect(AbortingCollector(state, collector, owner))
		} catch (e: AbortFlowException) {
			// only an abort raised for this collection ends it quietly
			if (e.owner !== owner) {
				throw e
			}
		}
	}
	
	override fun getApplicationExit(): ApplicationExit? = with(target as SessionFiles) {
		minidump?.exitInfo as ApplicationExitRecord?
	}
	
	/**
	 * For kind 11 a cancellation has no effect; every other kind treats target as a
	 * SignalingClient.
	 */
	override fun onCancelled(error: DatabaseFailure) {
		when(kind){
			11 -> error.toString()
			else -> {
				with(target as SignalingClient){
					activity?.onSignalingFailed()
					service.onSignalingError(error)
				}
			}
		}
	}
	
	/**
	 * Registering replaces whatever target held before, so this instance then acts only as a
	 * breadcrumb receiver.
	 */
	override fun registerBreadcrumbHandler(c: BreadcrumbLogger) {
		target = c
		if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
			Log.d(
				"FirebaseCrashlytics",
				"Registered Firebase Analytics event receiver for breadcrumbs",
				null
			)
		}
	}
	
	override fun getMinidumpFile(): File? = with(target as SessionFiles) { minidump.file as File? }
	
	override fun onResult(s: String) {
		with(target as ProfileEditStateCompatibleActivity){
			userAvatar = s
			if (picker != null) applyAvatar()
		}
	}
	
	override fun getSessionFile(): File? = with(target as SessionFiles) { sessionFile }
	
	/**
	 * For kind 11 the child value is converted to a string and dispatched as event 4. Any other
	 * kind reads a signaling message whose "type" must be present, or the non-null assertion
	 * throws.
	 */
	override fun onChildAdded(snapshot: Snapshot) {
		when(kind){
			11 -> {
				val s: String? = ValueMapper.convertTo(String::class.java, snapshot.indexedNode.node.value)
				ChatEvents.dispatch((target as ClientHolder).client as MessagingClient, 4, s)
			}
			else -> {
				if (snapshot.getData() != null) {
					val data : HashMap<String, String> = snapshot.getData() as HashMap<String, String>
					val caller = data["from"]
					val message_type = data["type"]!!
					with(target as SignalingClient){
						if (message_type == "req") {
							// An incoming request is accepted only when no call screen is open and
							// no phone call is active; accepting connects first and then acks, and
							// any other case answers "busy".
							if (activity == null && !PhoneState.isCallActive(service.applicationContext)) {
								connectTo(caller)
								sendSignal(caller, "ack")
							} else {
								sendSignal(caller, "busy")
							}
						} else if (message_type == "busy" || message_type == "hangup") {
							endCall()
							try {
								val m: WebRTCCallActivity? = activity
								// The call screen reacts to busy or hangup only when the sender is
								// the remote user it is talking to, though endCall runs for any
								// sender.
								if (m != null && caller!! == m.remoteUserId) {
									when (message_type) {
										"busy" -> {
											m.soundPlayer.play(2131886080, true)
											BusyToneThread(m, 1, false).start()
										}
										else -> {
											m.callState = 5
											m.runOnUiThread(CallUiTask(m, 0))
										}
									}
								}
							} catch (e: Exception) {
								com.facebook.appevents.g_2.S0(e)
							}
						} else if (message_type == "ack") try {
							connectTo(caller)
							activity.onCallAccepted()
						} catch (e: Exception) {
							com.facebook.appevents.g_2.S0(e)
						}
					}
				}
			}
		}
	}
	
	/**
	 * The listen is removed locally even when offline. The unlisten request goes out only if a
	 * listen existed and the link is connected, and the query and tag are sent only for a tagged
	 * listen.
	 */
	override fun stopListening(context: QueryDescriptor) {
		val connection: PersistentLink = (target as ClientHolderLink).connection
		val path = context.path.segments()
		val params = context.params.wireParams()
		val querySpec = ListenQuery(path, params)
		val logger: DebugLogger = connection.logger
		if (logger.logsDebug()) logger.debug("unlistening on $querySpec", null)
		val listen: OutstandingListen? = connection.removeListen(querySpec)
		
		if (listen != null && connection.connected()) {
			val req = HashMap<String, Any?>()
			val listenQuery = listen.query
			req["p"] = Utils.pathToString(listenQuery.path)
			val tag = listen.tag
			if (tag != null) {
				req["q"] = listenQuery.queryParams
				req["t"] = tag
			}
			connection.sendRequest("n", false, req, null)
		}
		// The idle check runs on every path, including when nothing was removed.
		connection.doIdleCheck()
	}
	
	/**
	 * The view is hidden when the image is ready as well as when the load fails.
	 */
	override fun onResourceReady(resource: Any?) {
		(target as View?)?.visibility = View.INVISIBLE
	}
	
	override fun getAppFile(): File? = with(target as SessionFiles) { appFile }
	
	override fun names(): Set<String> =
		((target as EncodedParameterBuilder).values as Map<String, *>).keys.map {
			decodeQueryComponent(it)
		}.toSet()
	
	/**
	 * The scheduled future is cancelled without interrupting it if it is already running.
	 */
	override fun onComplete(task: Task<Void>) {
		(target as ScheduledFuture<*>).cancel(false)
	}
	
	/**
	 * A null result is reported as "und".
	 */
	override fun onSuccess(result: String?) {
		(target as StringResultCallback).onResult(result ?: "und")
	}
	
	override fun getDeviceFile(): File? = with(target as SessionFiles) { deviceFile }
	
	override fun onLoadFailed(e: GlideException?) {
		(target as View?)?.visibility = View.INVISIBLE
	}
	
	override fun startListening(query: QueryDescriptor, tag: QueryTag?, hashProvider: SyncCallback, onComplete: SyncCallback) {
		val connection: PersistentLink = (target as ClientHolderLink).connection
		val path = query.path.segments()
		val params = query.params.wireParams()
		val tagId: Long? = tag?.id
		val completion = CompletionRelay(this, onComplete, false)
		val querySpec = ListenQuery(path, params)
		val logger: DebugLogger = connection.logger
		if (logger.logsDebug()) logger.debug("Listening on $querySpec", null)
		val listens = connection.listens
		// Registering the same query spec twice is a hard failure rather than a replacement.
		Utils.hardAssert(!listens.containsKey(querySpec), "listen() called twice for same QuerySpec.")
		if (logger.logsDebug()) logger.debug("Adding listen query: $querySpec", null)
		val listen = OutstandingListen(completion, querySpec, tagId, hashProvider)
		listens[querySpec] = listen
		// The listen is recorded even while disconnected, but it is sent now only if the link is
		// connected.
		if (connection.connected()) {
			connection.sendListen(listen)
		}
		connection.doIdleCheck()
	}
	
	/**
	 * Names are encoded without the flag and values with it, which mirrors the decoding rules
	 * getAll uses.
	 */
	override fun appendAll(values: Iterable<String>, name: String) {
		val encodedName = encodeParameter(name, false)
		val encodedValues = values.map { encodeParameter(it, true) }
		(target as EncodedParameterBuilder).appendAll(encodedValues, encodedName)
	}
	
	/**
	 * Breadcrumbs carry the "$A$:" prefix and a time relative to the reporter's start time; an
	 * event that cannot be serialized is logged and dropped.
	 */
	override fun onEvent(params: Bundle, name: String) {
		val logger = target as BreadcrumbLogger?
		if (logger != null) {
			try {
				val message = "\$A\$:" + serializeEvent(params, name)
				val core: CrashReporterCore = logger.core
				val timestamp = System.currentTimeMillis() - core.startTime
				core.workers.common.submit(LogWriteTask(core, timestamp, message, 0))
			} catch (e: JSONException) {
				Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
			}
		}
	}
	
	override fun onChildChanged(snapshot: Snapshot) {
		when(kind){
			11 -> {
				val s: String? = ValueMapper.convertTo(String::class.java, snapshot.indexedNode.node.value)
				ChatEvents.dispatch((target as ClientHolder).client as MessagingClient, 5, s)
			}
			else -> Unit
		}
	}
	
	override fun getOsFile(): File? = with(target as SessionFiles) { osFile }
	
	fun release(eventDispatcher: DrmEventDispatcher?) {}
	
	/**
	 * Only a chat still in the list is removed, so a repeated call for the same item does nothing.
	 * The list changes before the adapter is notified.
	 */
	fun onChatRemoved(item: ChatItem, deleteRemote: Boolean) {
		val fragment = target as MessagesFragment2
		if (fragment.chatItems.contains(item)) {
			fragment.chatItems.remove(item)
			Utils.deleteConversation(fragment, "${item.chat.id}", deleteRemote)
			val adapter: BaseAdapter? = fragment.adapter
			adapter?.notifyDataSetChanged()
			DeleteChatTask(fragment.applicationContext, null).execute(item.chat.id)
		}
	}
	
	/**
	 * Only "1" or a case-insensitive "true" count as true; a missing value gives false.
	 */
	fun getBoolean(key: String): Boolean {
		val value = getString(key)
		return "1" == value || java.lang.Boolean.parseBoolean(value)
	}
	
	companion object {
		@JvmStatic
		fun getMimeType(fileName: String): String {
			var mimeType: String? = URLConnection.guessContentTypeFromName(fileName)
			if (mimeType == null) {
				val dot = fileName.lastIndexOf('.')
				mimeType = if (dot != -1) {
					when (fileName.substring(dot + 1).lowercase(Locale.getDefault())) {
						"gz", "tgz" -> "application/gzip"
						"js", "mjs" -> "text/javascript"
						"bmp" -> "image/bmp"
						"css" -> "text/css"
						"gif" -> "image/gif"
						"htm", "html", "shtm", "ehtml", "shtml" -> "text/html"
						"ico" -> "image/x-icon"
						"jpg", "pjp", "jfif", "jpeg", "pjpeg" -> "image/jpeg"
						"m4a" -> "audio/x-m4a"
						"m4v", "mp4" -> "video/mp4"
						"mht", "mhtml" -> "multipart/related"
						"mp3" -> "audio/mpeg"
						"mpg", "mpeg" -> "video/mpeg"
						"oga", "ogg", "opus" -> "audio/ogg"
						"ogm", "ogv" -> "video/ogg"
						"pdf" -> "application/pdf"
						"png" -> "image/png"
						"svg", "svgz" -> "image/svg+xml"
						"tif", "tiff" -> "image/tiff"
						"wav" -> "audio/wav"
						"xht", "xhtm", "xhtml" -> "application/xhtml+xml"
						"xml" -> "text/xml"
						"zip" -> "application/zip"
						"apng" -> "image/apng"
						"flac" -> "audio/flac"
						"json" -> "application/json"
						"wasm" -> "application/wasm"
						"webm" -> "video/webm"
						"webp" -> "image/webp"
						"woff" -> "application/font-woff"
						else -> null
					}
				} else {
					null
				}
			}
			return mimeType ?: "text/plain"
		}
		
		@JvmStatic
		fun isNotification(bundle: Bundle): Boolean =
			"1" == bundle.getString("gcm.n.e")
				|| "1" == bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
		
		@JvmStatic
		@Throws(JSONException::class)
		fun serializeEvent(params: Bundle, name: String): String {
			val event = JSONObject()
			val parameters = JSONObject()
			for (key in params.keySet()) {
				parameters.put(key, params.get(key))
			}
			event.put("name", name)
			event.put("parameters", parameters)
			return event.toString()
		}
		
		@JvmStatic
		fun userFriendlyKey(key: String): String =
			if (key.startsWith("gcm.n.")) key.substring(6) else key
	}
}
