/*
 * A general adapter whose meaning depends on the object held in delegate. Each method casts
 * delegate to the type it needs, so an instance works only through the methods that match how it
 * was built; other calls throw ClassCastException. The kind constructor creates some delegates
 * itself, such as the deque used by release, the 10-byte buffer used by readId3Metadata, the flag
 * builder used by execute and the canvas scope returned by getBuffer. The other constructors wrap
 * a given object, such as a chat screen, ad adapter, trace, pending call or content-info builder.
 */
package app.bridge2

import analytics.EventConnectorImpl

import app.bridge.MediaAttachment
import app.flow.Flow
import app.flow.FlowCollector
import app.flow.StateFlow
import app.flow.transforms.MappingCollector
import app.jobs.CoroutineLauncher
import app.jobs.ResumableCall
import app.model.MessageType
import app.support.CameraCallback
import app.support.DrawContext
import app.support.ProviderModule
import app.tasks.CrashlyticsController
import app.tasks.FatalExceptionTask

import audio.AudioEventRunnable
import audio.CodecAudioRenderer

import callbacks.Callback

import crashevents.EventReceiver

import dispatch.MainDispatcherLoader

import drawing.CanvasScope

import extractor.PeekableInput

import geometry.PackedSize

import gif.GifHeaderReader

import id3.FrameFilter
import id3.Id3FrameDecoder

import inject.Preconditions
import inject.ProvidedInstance

import input.ItemHolder

import inputcompat.InputContentHolder

import keyboard.ContentCommitListener

import lists.ImmutableItemList

import media.FlagSetBuilder
import media.MediaLog
import media.ParsableByteArray

import metadata.TagMetadata

import mraid.ScreenMetrics

import perf.TraceCounter

import perfproto.TraceReport

import provider.Provider

import session.SessionHolder

import text.TextCharsets

import transform.TransformHandle

import viewcompat.ContentInfoBuilder
import viewcompat.ContentInfoHolder

import android.content.ClipData
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.inputmethod.InputContentInfo

import com.brireza.CustomViews.ExtendedEditText
import com.brireza.activities.MessageDetailsActivity
import com.facebook.FacebookSdk
import com.facebook.appevents.j
import com.facebook.appevents.o_2
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.exoplayer2.H_2
import com.google.android.exoplayer2.I_2
import com.google.android.gms.internal.ads.a_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.perf.metrics.Trace
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid.e_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.n_2
import com.vungle.ads.VungleError
import com.vungle.ads.i_2
import com.vungle.ads.r_2
import com.vungle.mediation.VungleInterstitialAdapter

import java.io.EOFException
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections

class WrapperAdapter : Callback, r_2, EventReceiver, TransformHandle, SuccessContinuation<Any?, Void>, Flow,
    Provider, OnCompleteListener<Any?>, ContentCommitListener, ContentInfoBuilder {

    /**
     * Public and mutable. Every method re-casts it on each call, so replacing it changes which
     * methods work.
     */
    @JvmField
    var delegate: Any? = null

    constructor(delegate: Any?) {
        this.delegate = delegate
    }

    /**
     * 2 gives an empty ArrayDeque, 8 a FlagSetBuilder(1), 10 a 10-byte ParsableByteArray, 19 a
     * CanvasScope, 24 a SharedPreferences file from the SDK's application context, and 27 an empty
     * Bundle. Any other value, including unknown numbers, gives an empty HashSet.
     */
    constructor(kind: Int) {
        when (kind) {
            2 -> delegate = ArrayDeque<Any?>(0)
            8 -> delegate = FlagSetBuilder(1)
            10 -> delegate = ParsableByteArray(10)
            19 -> delegate = CanvasScope()
            24 -> {
                val sharedPreferences = FacebookSdk.getApplicationContext()
                    .getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", 0)
                delegate = sharedPreferences
            }
            27 -> delegate = Bundle()
            else -> delegate = HashSet<Any?>()
        }
    }

    /**
     * Holds whatever a_2.e returns. setLinkUri, setFlags, setExtras and build cast it to
     * ContentInfo.Builder, so they work only on instances made by this constructor.
     */
    constructor(data: ClipData, source: Int) {
        delegate = a_2.e(data, source)
    }

    constructor()

    override fun setLinkUri(uri: Uri?) {
        a_2.q(delegate as ContentInfo.Builder, uri)
    }

    override fun setFlags(flags: Int) {
        a_2.p(delegate as ContentInfo.Builder, flags)
    }

    /**
     * Setters and build all act on the one builder held in delegate, so setters called before
     * build shape the result.
     */
    override fun build(): ContentInfoHolder {
        return ContentInfoHolder(n_2((delegate as ContentInfo.Builder).build()));
    }

    override fun setExtras(extras: Bundle?) {
        a_2.r(delegate as ContentInfo.Builder, extras)
    }

    /**
     * Works on the platform InputContentInfo unwrapped from contentInfo.impl; any other impl type
     * throws. Flag bit 1 triggers the read-permission request, and if that request throws, the
     * content is rejected.
     */
    override fun onCommitContent(contentInfo: ItemHolder, flags: Int, opts: Bundle?): Boolean {
        if ((flags and 1) != 0) {
            try {
                ((contentInfo.impl as InputContentHolder).info as InputContentInfo).requestPermission()
            } catch (e: Exception) {
                return false
            }
        }
        // The delegate must be the message box, and its content listener must be an instance of
        // this class wrapping the chat screen.
        val editText = delegate as ExtendedEditText
        for (mimeType in editText.mimeTypes) {
            if (((contentInfo.impl as InputContentHolder).info as InputContentInfo).description.hasMimeType(mimeType)) {
                val listener = editText.contentListener
                if (listener != null) {
                    val paths = arrayOfNulls<String>(1)
                    val contentUri = ((contentInfo.impl as InputContentHolder).info as InputContentInfo).contentUri
                    val activity = (listener as WrapperAdapter).delegate as MessageDetailsActivity
                    // The path is the userid value, a slash, the millis and .gif. Each commit
                    // therefore gets its own file.
                    paths[0] = j.H0(activity, "userid", "session_Prefs") + "/" + System.currentTimeMillis() + ".gif"
                    val message = activity.messageFactory.createMessage(activity, "", MessageType.IMAGE_MSG, paths, 0, true)
                    message.callback = activity
                    val attachment = message.attachments.get(0) as MediaAttachment
                    attachment.uploading = true
                    attachment.message = message
                    val fileName = attachment.fileName
                    // Thumbnail first, then the full image
                    attachment.upload(activity, "tn/" + fileName, true, contentUri)
                    attachment.upload(activity, "" + fileName, false, contentUri)
                    activity.messagesAdapter.notifyDataSetChanged()
                    activity.onMessageAdded()
                }
                // True on the first matching mime type, even without a listener. False only when
                // no accepted type matches.
                return true
            }
        }
        return false
    }

    /**
     * The caller's collector is wrapped in a MappingCollector, so each value the StateFlow emits
     * passes through it before reaching the caller.
     */
    override suspend fun collect(collector: FlowCollector) {
        (delegate as StateFlow).collect(MappingCollector(collector, 3))
    }

    /**
     *  Pushes the current screen geometry to the MRAID bridge.
     */
    fun updateScreenMetrics(screenMetrics: ScreenMetrics) {
        // Sizes are sent as "width,height" and rectangles as "left,top,width,height". For example,
        // Rect(0,0,1080,1920) gives 1080,1920 and 0,0,1080,1920.
        val screenSize = formatSize(screenMetrics.screenRect as Rect)
        val maxSize = formatSize(screenMetrics.maxSizeRect as Rect)
        val currentPosition = screenMetrics.currentPositionRect as Rect
        // All five calls go in one script, so the size-change event uses the current position's
        // size and comes after the four setters.
        evaluateScript(
            "\n                mraidbridge.setScreenSize(" + screenSize + ");\n                mraidbridge.setMaxSize(" + maxSize +
                ");\n                mraidbridge.setCurrentPosition(" + formatRect(currentPosition) +
                ");\n                mraidbridge.setDefaultPosition(" + formatRect(screenMetrics.defaultPositionRect as Rect) +
                ");\n                mraidbridge.notifySizeChangeEvent(" + formatSize(currentPosition) + ");\n            "
        )
    }

    /**
     * Only selected indices are added. Unselected ones are ignored, and nothing is ever removed.
     */
    fun execute(index: Int, isSelected: Boolean) {
        val builder = this.delegate as FlagSetBuilder
        if (isSelected) {
            builder.add(index)
        }
    }

    /**
     * The provided value goes through the null precondition before it is returned, so a missing
     * provision fails here rather than at the caller.
     */
    override fun get(): Any {
        val provided = (delegate as ProviderModule).value as ProvidedInstance
        Preconditions.checkNotNullFromProvides(provided)
        return provided
    }

    /**
     * The script is not run inline. It is handed to a coroutine launched in a new scope on the
     * main dispatcher.
     */
    fun evaluateScript(script: String) {
        CoroutineLauncher.launch(
            CoroutineLauncher.createScope(MainDispatcherLoader.dispatcher),
            block = e_2(this, script, null)
        )
    }

    /**
     * Converts the trace recursively. Each subtrace gets a temporary WrapperAdapter and becomes
     * its own nested report, so the report's nesting follows the trace tree.
     */
    fun toTraceReport(): TraceReport {
        val trace = delegate as Trace
        val builder = TraceReport.newBuilder()
        builder.setName(trace.e)
        builder.setClientStartTimeUs(trace.l.b)
        builder.setDurationUs(trace.l.b(trace.m))
        @Suppress("UNCHECKED_CAST")
        for (counter in trace.f.values as Collection<TraceCounter>) {
            val name = counter.name
            builder.putCounters(counter.count.get(), name)
        }
        val subtraces = trace.i
        if (!subtraces.isEmpty()) {
            @Suppress("UNCHECKED_CAST")
            for (subtrace in subtraces as ArrayList<Trace>) {
                builder.addSubtraces(WrapperAdapter(subtrace).toTraceReport())
            }
        }
        builder.putAllCustomAttributes(trace.getAttributes())
        // The session list is copied under a lock on itself and nulls are dropped, so proto
        // building works on a stable snapshot. If buildProtos returns null, no sessions are added.
        val sessions = synchronized(trace.h) {
            val nonNullSessions = ArrayList<SessionHolder>()
            @Suppress("UNCHECKED_CAST")
            for (session in trace.h as List<SessionHolder?>) {
                if (session != null) {
                    nonNullSessions.add(session)
                }
            }
            Collections.unmodifiableList(nonNullSessions)
        }
        val sessionProtos = SessionHolder.buildProtos(sessions)
        if (sessionProtos != null) {
            builder.addAllPerfSessions(Arrays.asList(*sessionProtos))
        }
        return builder.build() as TraceReport
    }

    /**
     * Valid only for kind 19 instances or those built around a CanvasScope.
     */
    fun getBuffer(): CanvasScope {
        return delegate as CanvasScope;
    }

    override fun onEvent(bundle: Bundle) {
        (delegate as EventConnectorImpl).logEvent("clx", "_ae", bundle)
    }

    /**
     *  Reads the caption service descriptors (tag 134) into caption formats.
     */
    fun parseCaptions(descriptor: CameraCallback): List<*> {
        val parsableByteArray = ParsableByteArray(descriptor.payload as ByteArray)
        // Starts as the delegate list, which is returned unchanged when no tag-134 descriptor
        // appears. A later tag-134 descriptor replaces the result rather than adding to it.
        var captions: List<*> = this.delegate as ImmutableItemList

        while (parsableByteArray.bytesLeft() > 0) {
            val descriptorTag = parsableByteArray.readUnsignedByte()
            val descriptorLength = parsableByteArray.readUnsignedByte()
            // End of this descriptor. The loop always jumps here, so other tags are skipped whole
            // and unread trailing bytes in tag 134 are skipped too.
            val position = parsableByteArray.position + descriptorLength
            if (descriptorTag == 134) {
                val formats = ArrayList<Any?>()
                captions = formats

                // service count
                val serviceCount = parsableByteArray.readUnsignedByte() and 0x1f
                for (i in 0 until serviceCount) {
                    // Each service takes 6 bytes: a 3-byte ASCII language, a flag byte, a reader
                    // flag byte and one skipped byte.
                    val language = parsableByteArray.readString(3, TextCharsets.ASCII)
                    val serviceFlags = parsableByteArray.readUnsignedByte()
                    // With the top bit set, the mime type is 708 and the channel is the low six
                    // bits; for example, flags 0x85 give channel 5. Otherwise the mime type is 608
                    // on channel 1.
                    val isDigital = (serviceFlags and 0x80) != 0
                    val accessibilityChannel: Int
                    val mimeType: String
                    if (isDigital) {
                        accessibilityChannel = serviceFlags and 0x3f
                        mimeType = "application/cea-708"
                    } else {
                        mimeType = "application/cea-608"
                        accessibilityChannel = 1
                    }
                    val readerFlags = parsableByteArray.readUnsignedByte().toByte()
                    parsableByteArray.skipBytes(1)
                    // 708 services carry one single-byte entry, 1 if bit 0x40 of the reader flag
                    // byte is set and 0 if not. 608 services carry none.
                    val initializationData = if (isDigital) Collections.singletonList(
                        if ((readerFlags.toInt() and 0x40) != 0) byteArrayOf(1) else byteArrayOf(0)
                    ) else null
                    // The mime type, language, channel and init data are copied into a fresh
                    // builder, and one built entry is added per service.
                    val formatBuilder = H_2()
                    formatBuilder.k = mimeType
                    formatBuilder.c = language
                    formatBuilder.C = accessibilityChannel
                    formatBuilder.m = initializationData
                    formats.add(I_2(formatBuilder))
                }
            }
            parsableByteArray.setPosition(position)
        }
        return captions
    }

    /**
     * Shrinks the area by the four insets and shifts the origin by left and top. For example,
     * 100x80 with insets 10,5,20,15 becomes 70x60, translated by (10,5).
     */
    fun resizeTo(left: Float, top: Float, right: Float, bottom: Float) {
        val drawContext = this.delegate as DrawContext
        val transform = drawContext.getTransform()
        val newSize = o_2.e(
            PackedSize.width(drawContext.getSize()) - (right + left),
            PackedSize.height(drawContext.getSize()) - (bottom + top)
        )
        // A negative width or height throws before the size or transform changes, so a failed call
        // leaves the draw context as it was.
        require(PackedSize.width(newSize) >= 0.0f && PackedSize.height(newSize) >= 0.0f) { "Width and height must be greater than or equal to zero" }
        drawContext.setSize(newSize)
        transform.translate(left, top)
    }

    /**
     * Each ad callback forwards to the object from VungleInterstitialAdapter.k only when that
     * object is non-null, passing the wrapped adapter. End is reported as closed and start as
     * opened.
     */
    override fun onAdClicked(baseAd: i_2) {
        val adapter = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdClicked(adapter)
        }
    }

    override fun onAdEnd(baseAd: i_2) {
        val adapter = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdClosed(adapter)
        }
    }

    /**
     * Load failures are logged and forwarded. Play failures below are only logged, and impressions
     * are not forwarded at all.
     */
    override fun onAdFailedToLoad(baseAd: i_2, error: VungleError) {
        val adError = VungleMediationAdapter.getAdError(error)
        Log.w(VungleMediationAdapter.TAG, adError.toString())
        val adapter = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdFailedToLoad(adapter, adError)
        }
    }

    override fun onAdFailedToPlay(baseAd: i_2, error: VungleError) {
        val adError = VungleMediationAdapter.getAdError(error)
        Log.w(VungleMediationAdapter.TAG, adError.toString())
    }

    override fun onAdImpression(baseAd: i_2) {}

    override fun onAdLeftApplication(baseAd: i_2) {
        val adapter = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdLeftApplication(adapter)
        }
    }

    override fun onAdLoaded(baseAd: i_2) {
        val adapter = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdLoaded(adapter)
        }
    }

    override fun onAdStart(baseAd: i_2) {
        val adapter = delegate as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.k(adapter) != null) {
            VungleInterstitialAdapter.k(adapter).onAdOpened(adapter)
        }
    }

    /**
     * An exception takes priority over the cancel flag. A cancelled task with no exception cancels
     * the call; otherwise the task's result resumes it.
     */
    override fun onComplete(task: Task<Any?>) {
        val exception = task.exception
        val call = delegate as ResumableCall
        if (exception == null) {
            if (task.isCanceled) {
                call.cancel(null)
            } else {
                call.resumeWith(Result.success(task.result))
            }
        } else {
            call.resumeWith(Result.failure(exception))
        }
    }

    /**
     * The error is always logged. Listeners are notified only when the dispatcher has a handler,
     * and then later, through that handler.
     */
    fun onAudioSinkError(error: Exception) {
        MediaLog.error("MediaCodecAudioRenderer", "Audio sink error", error)
        val eventDispatcher = (delegate as CodecAudioRenderer).eventDispatcher
        val handler = eventDispatcher.handler
        if (handler != null) {
            handler.post(AudioEventRunnable(eventDispatcher, error, 1))
        }
    }

    /**
     * Peeks through the back-to-back ID3 tags at the start of the input. Only the first tag is
     * decoded; the others are skipped. Each tag spans its synchsafe frame length plus the 10-byte
     * header, so a frame length of 2000 means 2010 bytes.
     */
    fun readId3Metadata(input: PeekableInput, framePredicate: FrameFilter?): TagMetadata? {
        val parsableByteArray = this.delegate as ParsableByteArray
        var metadata: TagMetadata? = null
        var peekedId3Bytes = 0
        while (true) {
            try {
                // An EOF while peeking a header simply ends the scan; what was gathered so far is
                // kept.
                input.peekFully(parsableByteArray.data, 0, 10, false)
            } catch (e: EOFException) {
                break
            }
            parsableByteArray.setPosition(0)
            // "ID3" tag header
            if (parsableByteArray.readUnsignedInt24() != 4801587) {
                break
            }
            // Skips the version and flags bytes of the ID3 header to reach the size field.
            parsableByteArray.skipBytes(3)
            val framesLength = parsableByteArray.readSynchSafeInt()
            val tagLength = framesLength + 10
            if (metadata == null) {
                // The first tag is copied whole, header included, into its own array for decoding.
                // Later tags are only stepped over.
                val tagData = ByteArray(tagLength)
                System.arraycopy(parsableByteArray.data, 0, tagData, 0, 10)
                input.peekFully(tagData, 10, framesLength, false)
                metadata = Id3FrameDecoder(framePredicate).decode(tagLength, tagData)
            } else {
                input.advancePeekPosition(framesLength, false)
            }
            peekedId3Bytes += tagLength
        }
        // Resets and then advances, so the peek position ends just past every tag found, or at 0
        // if there were none.
        input.peekPosition = 0
        input.advancePeekPosition(peekedId3Bytes, false)
        return metadata
    }

    /**
     * Synchronized because ArrayDeque is not thread-safe. The reader's data and header are cleared
     * before it goes back into the deque.
     */
    @Synchronized
    fun release(reader: GifHeaderReader) {
        reader.data = null
        reader.header = null
        @Suppress("UNCHECKED_CAST")
        (delegate as ArrayDeque<GifHeaderReader>).offer(reader)
    }

    /**
     * Only translates; unlike resizeTo, the size stays unchanged.
     */
    fun moveTo(x: Float, y: Float) {
        (this.delegate as DrawContext).getTransform().translate(x, y)
    }

    override fun then(settings: Any?): Task<Void> {
        val task: Task<Void>
        // With null settings, an already completed task is returned, so the chain goes on without
        // sending anything.
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null)
            task = Tasks.forResult(null)
        } else {
            val tasks = arrayOfNulls<Task<*>>(2)
            val exceptionTask = delegate as FatalExceptionTask
            tasks[0] = CrashlyticsController.submitAllReports(exceptionTask.controller)
            val controller = exceptionTask.controller
            tasks[1] = controller.reportingCoordinator.sendReports(null, controller.backgroundWorker.executor)
            // Both sends start at once: submitting all reports, and the coordinator's send on the
            // background executor. The returned task completes when both have finished.
            task = Tasks.whenAll(*tasks)
        }
        return task
    }

    companion object {
        /**
         * Volatile, so an assignment from one thread is seen at once by others.
         */
        @JvmField
        @Volatile
        var instance: WrapperAdapter? = null

        @JvmStatic
        fun formatRect(rect: Rect): String {
            return ("" + rect.left + "," + rect.top + ","
                    + rect.width() + "," + rect.height())
        }

        @JvmStatic
        fun formatSize(rect: Rect): String {
            return rect.width().toString() + "," + rect.height()
        }
    }
}
