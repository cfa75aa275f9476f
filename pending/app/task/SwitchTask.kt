package app.task

import util.Util

import common.MediaPlayer
import common.TimelinePeriod

import playback.EventRelay
import playback.PlayerImpl
import playback.SourceEvents
import playback.TimelineListener

import android.app.Activity
import android.content.Context
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.Pair
import android.view.AttachedSurfaceControl
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.ImageView
import android.window.SurfaceSyncGroup

import com.facebook.FacebookException
import com.facebook.FacebookServiceException
import com.facebook.login.G_2
import com.facebook.login.c_2
import com.facebook.login.r_2
import com.google.android.exoplayer2.I_2
import com.google.android.exoplayer2.Y_2
import com.google.android.exoplayer2.l0_2
import com.google.android.exoplayer2.z0
import com.google.firebase.perf.session.SessionManager
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.media.Dk
import com.inmobi.media.Ok
import com.inmobi.media.bo
import com.inmobi.media.ci
import com.inmobi.media.core.config.models.AdConfig
import com.inmobi.media.ja_2
import com.inmobi.media.l1_2
import com.inmobi.media.la_2
import com.inmobi.media.tj
import com.inmobi.media.va_2
import com.inmobi.media.vo
import com.inmobi.media.wj
import com.inmobi.media.y3_2
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback
import com.moloco.sdk.publisher.MolocoAdError
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.operation.load.LoadOperationState
import com.unity3d.services.core.properties.SdkProperties

import metrics.AppProcessState
import metrics.GaugeRecord
import metrics.MetricRecord
import metrics.MetricRecordBuilder
import metrics.NetworkRecord
import metrics.TraceRecord

import mediasource.LoadInfo
import mediasource.PeriodKey

import java.util.Calendar
import java.util.concurrent.ThreadPoolExecutor

import org.json.JSONObject

import collect.FixedList
import collect.FixedListBuilder
import collect.RegularFixedList

import events.EventsCallback
import analytics.Collector
import analytics.DefaultCollector
import analytics.EventStamp
import analytics.FormatChangedEvent
import decoder.ReuseEvaluation
import app.tasks.MultiTask
import app.tasks.CrashlyticsController
import app.tasks.CrashlyticsCore
import app.tasks.SessionState
import crashkeys.KeyStore
import crashevents.NonFatalEvent
import crashpersist.Writer
import app.ui.listeners.PushMessageHandler
import sync.SyncGroups
import checks.Checks
import surface.SurfaceControls
import transactions.Transactions
import app.support.CompositeCallback
import video.PlayerHolder
import app.media2.AudioRecorder
import app.util.AppUtils
import emoji.InitCallback
import adevents.Provider
import adevents.Dispatcher
import imaging.ImageLoadListener
import mediaanalytics.MediaCollector
import tracking.QueueTracker
import exosource.ExoLoadInfo
import exosource.ExoPeriodKey
import bridge.ComponentBridge
import perfsession.SessionInfo
import transport.MetricTransport

/**
 * One Runnable carries many unrelated small jobs; selector picks the branch, and first, second and
 * third are cast to that branch's types, so a wrong pairing fails with ClassCastException only
 * when run() executes.
 */
class SwitchTask(val first: Any?, val second: Any?, val third: Any?, val selector: Int): Runnable {
    override fun run() {
        when(selector) {
            0 -> {
                val helper = first as AppContextHelper
                val callback: InitCallback = second as InitCallback
                // This is the executor that AppContextHelper.load created, and this branch runs on
                // that executor's single thread.
                val executor: ThreadPoolExecutor = third as ThreadPoolExecutor
                try {
                    val emojiConfig: EmojiConfig = AppUtils.createEmojiFontConfig(
                        helper.appContext
                    ) ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    // The executor is set under the provider's lock before load() is called, so
                    // any work the loader schedules uses this same thread.
                    val emojiFontsProvider: FontProvider = emojiConfig.loader as BaseFragment as FontProvider
                    synchronized (emojiFontsProvider.lock) { emojiFontsProvider.executor = executor }
                    (emojiConfig.loader as BaseFragment).load(UserSelectionScreen(callback, executor))
                } catch (throwable: Throwable) {
                    // Any failure, including a missing font config, is reported once through the
                    // callback, and the executor is shut down so its thread is not left idle.
                    callback.onFailed(throwable)
                    executor.shutdown()
                }
            }

            1 -> {
                val playerHolder: PlayerHolder = first as PlayerHolder
                Util.sdkInt
                val player = playerHolder.listener.b
                // Branches 1 and 2 differ only in the field set (R or S), the event code and the
                // final flag; the field is written before the event is sent.
                val format: I_2? = second as I_2?
                player.R = format
                val collector: DefaultCollector = player.q as DefaultCollector
                val eventStamp: EventStamp = collector.currentEventStamp()
                collector.sendEvent(
                    eventStamp, 1017, FormatChangedEvent(
                        eventStamp, format, third as ReuseEvaluation?, 1
                    )
                )
            }

            2 -> {
                val playerHolder: PlayerHolder = first as PlayerHolder
                Util.sdkInt
                val player = playerHolder.listener.b
                val format: I_2? = second as I_2?
                player.S = format
                val collector: DefaultCollector = player.q as DefaultCollector
                val eventStamp: EventStamp = collector.currentEventStamp()
                collector.sendEvent(
                    eventStamp, 1009, FormatChangedEvent(
                        eventStamp, format, third as ReuseEvaluation?, 0
                    )
                )
            }

            3 -> {
                val key: String? = second as String?
                val value: String? = third as String?
                val crashlyticsController: CrashlyticsController = (first as CrashlyticsCore).controller
                // An IllegalArgumentException from put is swallowed and logged unless bit 2 of the
                // app's applicationInfo flags is set, in which case it is rethrown to the caller.
                try {
                    (crashlyticsController.metadata.customKeys as KeyStore).put(key, value)
                } catch (illegalArgumentException: IllegalArgumentException) {
                    val applicationInfo: Context? = crashlyticsController.context
                    if (applicationInfo != null && (applicationInfo.applicationInfo.flags and 2) != 0) {
                        throw illegalArgumentException
                    }
                    Log.e(
                        "FirebaseCrashlytics",
                        "Attempting to set custom attribute with null key, ignoring.",
                        null
                    )
                }
            }

            4 -> {
                val crashlyticsCore: CrashlyticsCore = first as CrashlyticsCore
                val crashlyticsController: CrashlyticsController = crashlyticsCore.controller
                // This is the thread running this task, which need not be the thread where the
                // throwable arose.
                val thread: Thread = Thread.currentThread()
                val millis: Long = System.currentTimeMillis()
                val sessionState: SessionState? = crashlyticsController.sessionState
                // Nothing is written while the session state reports an exception already being
                // handled, or when no session is open.
                if (sessionState == null || !sessionState.handlingException.get()) {
                    val sessionId: String? = crashlyticsController.currentSessionId()
                    if (sessionId == null) Log.w(
                        "FirebaseCrashlytics",
                        "Tried to write a non-fatal exception while no session was open.",
                        null
                    )
                    else {
                        @Suppress("UNCHECKED_CAST")
                        val event = NonFatalEvent(sessionId, millis / 1000L, third as Map<String, String>?)
                        val writer: Writer = crashlyticsController.writer
                        val message: String = "Persisting non-fatal event for session $sessionId"
                        // Level 2 is checked before Log.v so the message is only emitted when that
                        // level is enabled.
                        if (Log.isLoggable("FirebaseCrashlytics", 2)) Log.v("FirebaseCrashlytics", message, null)
                        writer.persist(second as Throwable?, thread, "error", event, false)
                    }
                }
            }

            5 -> {
                val pushMessageHandler: PushMessageHandler = first as PushMessageHandler
                val surfaceView: SurfaceView = second as SurfaceView
                val attachedSurfaceControl: AttachedSurfaceControl? = surfaceView.rootSurfaceControl
                // Without a root surface control the view is not attached, and the whole step is
                // skipped, including running third.
                if (attachedSurfaceControl != null) {
                    val surfaceSyncGroup: SurfaceSyncGroup = SyncGroups.create()
                    pushMessageHandler.syncGroup = surfaceSyncGroup
                    // The add result goes to Checks.checkState. third runs after the control joins
                    // the group and before applyOnDraw, so its changes fall inside the synced
                    // draw.
                    Checks.checkState(surfaceSyncGroup.add(attachedSurfaceControl, EventsCallback(12)))
                    (third as SurfaceTask).run()
                    SurfaceControls.applyOnDraw(attachedSurfaceControl, Transactions.create())
                }
            }

            6 -> {
                val directory: String? = second as String?
                val compositeCallback: CompositeCallback? = third as CompositeCallback?
                val audioRecorder: AudioRecorder = first as AudioRecorder
                val handler: Handler = audioRecorder.handler
                try {
                    com.facebook.appevents.g_2.v0("startRecording")
                    audioRecorder.reset()
                    // filePath is shared through AudioRecorder, not per instance, and every start
                    // reuses the same file name inside the given directory.
                    AudioRecorder.filePath = "$directory/audiorecordtest.mp4"
                    audioRecorder.recorder = MediaRecorder()
                    // MediaRecorder requires this order: source, output format, output file,
                    // encoder, prepare, start. Calls out of order throw IllegalStateException.
                    audioRecorder.recorder!!.setAudioSource(1)
                    audioRecorder.recorder!!.setOutputFormat(2)
                    audioRecorder.recorder!!.setOutputFile(AudioRecorder.filePath)
                    audioRecorder.recorder!!.setAudioEncoder(3)
                    audioRecorder.recorder!!.prepare()
                    // The start time is taken just before start(), and the recording flag is set
                    // only once start() has returned.
                    audioRecorder.startTime = Calendar.getInstance().timeInMillis
                    audioRecorder.recorder!!.start()
                    audioRecorder.recording.set(true)
                    // Success and both failure callbacks are posted to the recorder's handler
                    // rather than run on this thread.
                    handler.post(EventsCallback(compositeCallback))
                } catch (illegalStateException: IllegalStateException) {
                    com.facebook.appevents.g_2.w0("IllegalStateException", AudioRecorder.filePath)
                    com.facebook.appevents.g_2.F("logAudioIllegalStateException", illegalStateException)
                    handler.post(
                        MultiTask(
                            13, compositeCallback, illegalStateException
                        )
                    )
                } catch (exception: Exception) {
                    com.facebook.appevents.g_2.F("logAudioException", exception)
                    com.facebook.appevents.g_2.w0(exception.javaClass.name, "start_exception_type")
                    com.facebook.appevents.g_2.w0(AudioRecorder.filePath, "file_name")
                    handler.post(
                        MultiTask(
                            14, compositeCallback, exception
                        )
                    )
                } finally {
                    // The end marker is logged on success and on both failure paths.
                    com.facebook.appevents.g_2.v0("startRecording end")
                }
            }

            7 -> {
                // Branches 7 to 15 only forward the three slots, cast to the callee's parameter
                // types.
                Dk.a(
                    first as l1_2,
                    second as Dk,
                    third as InMobiAdRequestStatus
                )
            }

            8 -> {
                Ok.b(
                    first as InMobiUnifiedIdInterface,
                    second as JSONObject,
                    third as Error
                )
            }

            9 -> {
                bo.a(
                    first as AdConfig.WebAssetCacheConfig,
                    second as bo,
                    third as Context
                )
            }

            10 -> {
                ja_2.a(
                    first as ja_2,
                    second as la_2,
                    third as Activity
                )
            }

            11 -> {
                ja_2.a(
                    first as ja_2,
                    second as ci,
                    third as Context
                )
            }

            12 -> {
                l1_2.a(
                    first as l1_2,
                    second as Provider,
                    third as Dispatcher
                )
            }

            13 -> {
                tj.a(
                    first as wj,
                    second as ImageView,
                    third as ImageLoadListener
                )
            }

            14 -> {
                va_2.a(
                    first as ci,
                    second as va_2,
                    third as String
                )
            }

            15 -> {
                y3_2.a(
                    first as y3_2,
                    second as ViewGroup,
                    third as vo
                )
            }

            16 -> {
                val timelineListener: TimelineListener = first as TimelineListener
                val list: RegularFixedList = (second as FixedListBuilder).build()
                val collector: MediaCollector = timelineListener.collector
                val player: MediaPlayer = collector.player
                val tracker: QueueTracker = collector.queueTracker
                // The queue is replaced on every call. With an empty list, playing and reading
                // keep their earlier values.
                tracker.queue = FixedList.copyOf(list)
                if (!list.isEmpty()) {
                    tracker.playing = list.get(0) as PeriodKey?
                    tracker.reading = third as PeriodKey
                }
                // current is only searched for when unset; an existing value is kept.
                if (tracker.current == null) {
                    tracker.current = QueueTracker.findCurrent(
                        player,
                        tracker.queue as FixedList,
                        tracker.playing as PeriodKey?,
                        tracker.period as TimelinePeriod?
                    )
                }
                tracker.refresh((player as PlayerImpl).currentTimeline())
            }

            17 -> {
                val collector: MediaCollector = (first as SourceEvents).source.analytics as MediaCollector
                val pair: Pair<*, *> = second as Pair<*, *>
                // The Pair holds an Int in first and a period key in second.
                collector.onMediaEvent(
                    pair.first as Int?, pair.second as PeriodKey?, third as LoadInfo?
                )
            }

            18 -> {
                SessionManager.b(
                    first as SessionManager,
                    second as Context,
                    third as SessionInfo
                )
            }

            19 -> {
                val transport: MetricTransport = first as MetricTransport
                // Branches 19 to 21 each build a fresh record holding exactly one metric kind
                // before dispatch.
                val builder: MetricRecordBuilder = MetricRecord.newBuilder()
                builder.setTraceMetric(second as TraceRecord)
                transport.dispatch(builder, third as AppProcessState)
            }

            20 -> {
                val transport: MetricTransport = first as MetricTransport
                val builder: MetricRecordBuilder = MetricRecord.newBuilder()
                builder.setGaugeMetric(second as GaugeRecord)
                transport.dispatch(builder, third as AppProcessState)
            }

            21 -> {
                val transport: MetricTransport = first as MetricTransport
                val builder: MetricRecordBuilder = MetricRecord.newBuilder()
                builder.setNetworkMetric(second as NetworkRecord)
                transport.dispatch(builder, third as AppProcessState)
            }

            22 -> {
                val loginHandler: c_2 = first as c_2
                val request: r_2 = second as r_2
                val bundle: Bundle? = third as Bundle?
                try {
                    loginHandler.j(request, bundle)
                    // If j or t throws a FacebookException, t runs again with no bundle and that
                    // exception.
                    loginHandler.t(request, bundle, null as FacebookException?)
                } catch (facebookException: FacebookException) {
                    loginHandler.t(request, null as Bundle?, facebookException)
                }
            }

            23 -> {
                val loginHandler: G_2 = first as G_2
                val request: r_2 = second as r_2
                val bundle: Bundle? = third as Bundle?
                try {
                    loginHandler.j(request, bundle)
                    loginHandler.s(request, bundle)
                } catch (facebookServiceException: FacebookServiceException) {
                    val requestError: com.facebook.o_2 = facebookServiceException.c
                    loginHandler.r(
                        request, requestError.e, requestError.a(), requestError.c.toString()
                    )
                } catch (facebookException: FacebookException) {
                    loginHandler.r(
                        request, null as String?, facebookException.message, null as String?
                    )
                }
            }

            24 -> {
                val exoListener: Y_2 = first as Y_2
                val list: RegularFixedList = (second as FixedListBuilder).build()
                val collector: DefaultCollector = exoListener.c as DefaultCollector
                val player: l0_2 = collector.player
                val tracker: QueueTracker = collector.queueTracker
                tracker.queue = FixedList.copyOf(list)
                if (!list.isEmpty()) {
                    tracker.playing = list.get(0) as ExoPeriodKey?
                    tracker.reading = third as ExoPeriodKey
                }
                if (tracker.current == null) {
                    tracker.current = QueueTracker.findCurrentExo(
                        player,
                        tracker.queue as FixedList,
                        tracker.playing as ExoPeriodKey?,
                        tracker.period as z0?
                    )
                }
                tracker.refreshExo(player.currentTimeline)
            }

            25 -> {
                val collector: Collector = ((first as ComponentBridge).relay as EventRelay).collector as Collector
                val pair: Pair<*, *> = second as Pair<*, *>
                // Unlike branch 17, first is cast as non-null, so a Pair without an Int fails
                // here.
                val intValue: Int = pair.first as Int
                val periodKey: ExoPeriodKey? = pair.second as ExoPeriodKey?
                (collector as DefaultCollector).onMediaEvent(intValue, periodKey, third as ExoLoadInfo?)
            }

            26 -> {
                // The error is passed on in its toString form alongside the string in second.
                val s: String = (third as MolocoAdError.AdCreateError).toString()
                (first as MolocoUnityLoadCallback).onAdLoadFailed(second as String, s)
            }

            27 -> {
                val s: String = (third as MolocoAdError).toString()
                (first as MolocoUnityLoadCallback).onAdLoadFailed(second as String, s)
            }

            28 -> {
                LoadOperationState.b(
                    first as LoadOperationState, second as UnityAds.UnityAdsLoadError, third as String
                )
            }

            else -> {
                // Every selector outside 0 to 28, including negative ones, ends up here.
                SdkProperties.a(
                    first as IUnityAdsInitializationListener,
                    second as UnityAds.UnityAdsInitializationError,
                    third as String
                )
            }
        }
    }
}
