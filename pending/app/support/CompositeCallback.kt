package app.support

import android.media.AudioAttributes
import android.os.Handler
import android.util.Log
import android.view.View
import android.webkit.WebView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.work.impl.WorkDatabase_Impl
import com.brireza.activities.MessageDetailsActivity
import com.brireza.activities.ProfileEditStateCompatibleActivity
import com.facebook.FacebookSdk
import com.facebook.appevents.g_2
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaTasksClient
import com.google.firebase.auth.internal.zzbu
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.IceCandidate
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import app.audio.AudioAttributesApi29
import app.audio.AudioAttributesApi32
import app.audio.PlaybackAudioAttributes
import app.audiorenderer.CodecAudioRenderer
import app.audiorenderer.RendererEventTask
import app.boundary.BoundaryCasts
import app.cacheapi.CacheEditorHandle
import app.call.SignalingClient
import app.callbacks.StringResultCallback
import app.checks.Checks
import app.crashreport.ReportHelper
import app.dbcore.ListenCallback
import app.dbcore.ListenCompletion
import app.dbcore.ListenTag
import app.dbcore.NodePath
import app.dbcore.NodeVisitor
import app.dbcore.SyncRepository
import app.dbcore.WriteSet
import app.dbnodes.TreeNode
import app.dbquery.QueryTarget
import app.diskcache.CacheEntry
import app.diskcache.LruDiskCache
import app.diskcache.SnapshotHandle
import app.diskeditor.DiskCacheEditor
import app.dispatch2.DispatchRunnable
import app.drawer.DrawerDismissAction
import app.fallback.FallbackTransform
import app.flows.ForwardingCollector
import app.ids.IdSource
import app.imagerequests.FragmentTreeNode
import app.imagerequests.ImageRequestFragment
import app.inject.ValueProvider
import app.listen.ListenProvider
import app.messagingtopics.TopicSyncer
import app.platform.DeviceInfo
import app.progress.ProgressStore
import app.provided.ProvidedValue
import app.recaptcha.Database
import app.recaptcha.RecaptchaHelper
import app.settings.CrashSettings
import app.settings.SettingsTransform
import app.bridge.AudioPlaybackState
import app.state.ChildChangeListener
import app.state.MessageView
import app.ui.listeners.MessageListener
import app.util.Util

/**
 * Shared callback implementation; [kind] selects which behaviour an instance provides
 * and [delegate] holds the object it works on.
 */
class CompositeCallback : WebViewProviderSource, ProgressStore, OnCompleteListener<Any?>, FragmentTreeNode,
    OnSuccessListener<Any?>, Continuation<Any?, Any?>, Flow<Any?>, CacheEditorHandle, ValueProvider,
    StringResultCallback, OnFailureListener, MessageListener, ChildChangeListener, ListenProvider,
    DrawerDismissAction, NodeVisitor {

    @JvmField
    val kind: Int

    @JvmField
    var delegate: Any? = null

    /**
     * Leaves delegate null, so any method that casts delegate fails on an instance built with this
     * constructor.
     */
    constructor(kind: Int, marker: Boolean) {
        this.kind = kind
    }

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    /**
     * Kind 24 holds an AtomicLong counter that starts at 0.
     */
    constructor(source: IdSource) {
        this.kind = 24
        this.delegate = AtomicLong(0L)
    }

    /**
     * requireNonNull throws NullPointerException for a null helper. Only the action is stored, and
     * then() later runs it on the recaptcha client.
     */
    constructor(helper: RecaptchaHelper?, action: RecaptchaAction) {
        this.kind = 7
        this.delegate = action
        Objects.requireNonNull(helper)
    }

    constructor(database: WorkDatabase_Impl) {
        this.kind = 0
        this.delegate = database
        DatabaseStatement(database, 3)
    }

    /**
     * Kind 23 holds the token manager's SharedPreferences, opened with mode 0 (private). Every
     * other kind starts with an empty ConcurrentHashMap.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            23 -> {
                val sharedPreferences = FacebookSdk.getApplicationContext()
                    .getSharedPreferences("com.facebook.AuthenticationTokenManager.SharedPreferences", 0)
                this.delegate = sharedPreferences
            }
            else -> {
                this.delegate = ConcurrentHashMap<Any, Any>()
            }
        }
    }

    constructor(attributes: PlaybackAudioAttributes) {
        this.kind = 9
        val builder = AudioAttributes.Builder().setContentType(attributes.contentType).setFlags(attributes.flags)
            .setUsage(attributes.usage)
        // Capture policy is set only from API 29 and spatialization behaviour only from API 32, so
        // older devices never reach those builder methods. For example, on API 30 the capture
        // policy is set and spatialization keeps its default.
        val sdkInt = DeviceInfo.sdkInt
        if (sdkInt >= 29) {
            AudioAttributesApi29.setAllowedCapturePolicy(builder, attributes.allowedCapturePolicy)
        }
        if (sdkInt >= 32) {
            AudioAttributesApi32.setSpatializationBehavior(builder, attributes.spatializationBehavior)
        }
        this.delegate = builder.build()
    }

    /**
     * Schedules an immediate sync only when three conditions hold: messaging.d.k() is true, the
     * store has a pending operation, and no sync is already running.
     */
    override fun onSuccess(result: Any?) {
        val messaging = delegate as FirebaseMessaging
        val syncer = result as TopicSyncer
        if (messaging.d.k() && syncer.store.nextOperation() != null) {
            // syncRunning is read under the syncer's monitor so the check sees a value written
            // under that same lock.
            val running = synchronized(syncer) {
                syncer.syncRunning
            }
            if (!running) {
                syncer.scheduleSync(0L)
            }
        }
    }

    override fun onSuccess(value: String?) {
        (delegate as TaskCompletionSource<String?>).setResult(value)
    }

    override fun getSupportedFeatures(): Array<String> {
        return (delegate as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()
    }

    /**
     * Commit and lookup share one lock on the cache, so another thread that synchronizes on the
     * cache cannot run between them. Returns null when the cache has no snapshot for the key.
     */
    fun characters(): SnapshotHandle? {
        val editor = delegate as DiskCacheEditor
        val cache = editor.cache as LruDiskCache
        val snapshot = synchronized(cache) {
            editor.complete(true)
            cache.get((editor.entry as CacheEntry).key)
        }
        return if (snapshot != null) SnapshotHandle(snapshot) else null
    }

    /**
     * The error is always logged. It reaches the dispatcher only when the dispatcher has a
     * handler.
     */
    fun onAudioSinkError(e: Exception) {
        Util.logError("MediaCodecAudioRenderer", "Audio sink error", e)
        val dispatcher = (delegate as CodecAudioRenderer).eventDispatcher
        val handler = dispatcher.handler as Handler?
        if (handler != null) {
            handler.post(RendererEventTask(dispatcher, e, 5))
        }
    }

    /**
     * Kind 10 wraps the downstream collector as ForwardingCollector(collector, 0), and every other
     * kind wraps it with 8. The delegate flow is collected into that wrapper.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            10 -> {
                val forwarding = ForwardingCollector(collector, 0)
                (delegate as Flow<Any?>).collect(forwarding)
            }
            else -> {
                val forwarding = ForwardingCollector(collector, 8)
                (delegate as Flow<Any?>).collect(forwarding)
            }
        }
    }

    /**
     * The raw object returned by the factory is adapted to the boundary interface through
     * BoundaryCasts before it is returned.
     */
    override fun createWebView(view: WebView): WebViewProviderBoundaryInterface {
        return BoundaryCasts.toInterface(
            WebViewProviderBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).createWebView(view)
        ) as WebViewProviderBoundaryInterface
    }

    /**
     * Starts a close only when DrawerLayout.m accepts the view and the drawer is not locked open.
     * Returns whether a close was started.
     */
    override fun closeDrawer(view: View): Boolean {
        val drawerLayout = delegate as DrawerLayout
        // 2 is the locked-open lock mode
        if (DrawerLayout.m(view) && drawerLayout.h(view) != 2) {
            drawerLayout.b(view)
            return true
        }
        return false
    }

    /**
     * Hangs up the attached call screen first, if there is one, and then cancels the session with
     * the given state.
     */
    override fun dispatchEvent(error: AudioPlaybackState) {
        val client = delegate as SignalingClient
        val activity = client.callActivity
        if (activity != null) {
            activity.hangUp()
        }
        client.session.onCancelled(error)
    }

    @Throws(JSONException::class)
    fun parseSettings(settingsJson: JSONObject): CrashSettings {
        val version = settingsJson.getInt("settings_version")
        val transform: SettingsTransform
        if (version != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + version
                        + ". Using default settings values.", null
            )
            transform = FallbackTransform(17)
        } else {
            transform = ReportHelper(18)
        }
        return transform.fromJson(delegate as ReportHelper, settingsJson)
    }

    override fun get(): Any {
        val value = (delegate as DependencyModule).provided as ProvidedValue
        Checks.requireProvided(value)
        return value
    }

    override fun getProfileStore(): ProfileStoreBoundaryInterface {
        return BoundaryCasts.toInterface(
            ProfileStoreBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).getProfileStore()
        ) as ProfileStoreBoundaryInterface
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return BoundaryCasts.toInterface(
            StaticsBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).getStatics()
        ) as StaticsBoundaryInterface
    }

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface {
        return BoundaryCasts.toInterface(
            WebkitToCompatConverterBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).getWebkitToCompatConverter()
        ) as WebkitToCompatConverterBoundaryInterface
    }

    /**
     * The language is always stored, but it is applied only when activity.profile is set. Without
     * a profile, the value waits in activity.language.
     */
    override fun applyString(action: String) {
        val activity = delegate as ProfileEditStateCompatibleActivity
        activity.language = action
        if (activity.profile != null) {
            activity.applyLanguage()
        }
    }

    /**
     * A null snapshot value carries no candidate and is ignored. sdpMLineIndex may arrive as a
     * Long or a String, so 0L and "0" both give index 0. Any cast or parse failure is logged under
     * "listenCandidate" and the candidate is dropped.
     */
    override fun onIceCandidate(snapshot: MessageView) {
        val client = delegate as SignalingClient
        if (snapshot.value() == null) {
            return
        }
        try {
            val map = snapshot.value() as HashMap<*, *>
            val index = map["sdpMLineIndex"]
            val sdpMLineIndex = if (index is Long) index.toInt() else Integer.parseInt(map["sdpMLineIndex"] as String?)
            val iceCandidate = IceCandidate(map["sdpMid"] as String?, sdpMLineIndex, map["sdp"] as String?)
            // The candidate goes to the call screen's peer connection when one exists, and always
            // goes to the session connection.
            val activity = client.callActivity
            if (activity != null) {
                activity.peerClient.peerConnection.addIceCandidate(iceCandidate)
            }
            client.session.connection.peerConnection.addIceCandidate(iceCandidate)
        } catch (e: Exception) {
            client.logFailure("listenCandidate", e)
        }
    }

    override fun stopListening(query: QueryTarget?) { }

    /**
     * Adds each visited node to the accumulated WriteSet at the delegate path's child for the
     * relative path.
     */
    override fun visit(relativePath: NodePath?, value: Any?, accumulator: Any?): Any? {
        val node = value as TreeNode
        return (accumulator as WriteSet).withWrite((delegate as NodePath).child(relativePath), node)
    }

    /**
     * trySetResult does nothing if the completion is already set, so repeated completions do not
     * throw.
     */
    override fun onComplete(task: Task<Any?>) {
        (delegate as Database).completion.trySetResult(null)
    }

    /**
     * Kind 21 reports the message on the activity's UI thread. Every other kind fails the delegate
     * TaskCompletionSource with the message wrapped in an Exception.
     */
    override fun onError(message: String?) {
        when (kind) {
            21 -> {
                val runnable = DispatchRunnable(17, this, message)
                (delegate as MessageDetailsActivity).runOnUiThread(runnable)
            }
            else -> {
                val exception = Exception(message)
                (delegate as TaskCompletionSource<*>).setException(exception)
            }
        }
    }

    /**
     * After logging the exception, the language falls back to "und".
     */
    override fun onFailure(e: Exception) {
        g_2.F("LogTxtLanguageException", e)
        (delegate as MessageListener).applyString("und")
    }

    override fun startListening(query: QueryTarget?, tag: ListenTag?, hashProvider: ListenCallback?, onComplete: ListenCallback?) {
        val completion = ListenCompletion(this, query, onComplete)
        (delegate as SyncRepository).runNow(completion)
    }

    /**
     * On success, the stored action runs on the recaptcha client. A zzbu failure is logged at INFO
     * level (4) and becomes a task completed with an empty string instead of a failure. Any other
     * exception is passed on as a failed task.
     */
    override fun then(task: Task<Any?>): Any? {
        if (task.isSuccessful) {
            return (task.result as RecaptchaTasksClient).executeTask(delegate as RecaptchaAction)
        }
        val e: Exception = Preconditions.checkNotNull(task.exception)
        if (e is zzbu) {
            if (Log.isLoggable("RecaptchaHandler", 4)) {
                Log.i("RecaptchaHandler", "Ignoring error related to fetching recaptcha config - " + e.message)
            }
            return Tasks.forResult("")
        }
        return Tasks.forException<Any>(e)
    }

    /**
     * Kind 4 appends the fragment to the default description.
     */
    override fun toString(): String {
        return when (kind) {
            4 -> super.toString() + "{fragment=" + (delegate as ImageRequestFragment) + "}"
            else -> super.toString()
        }
    }

    override fun onIceCandidateRemoved(snapshot: MessageView?) { }
}
