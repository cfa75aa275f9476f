/*
 * Dispatches many single-method callbacks through one class whose kind, fixed at construction,
 * selects the behaviour: reflective extractor lookup, value transforms, extractor arrays, a
 * frame-id test, crash and error-report setup, player listener events and Play services task
 * results. An instance holds no state of its own beyond kind. The kinds of f work on process-wide
 * state instead: CrashHandler.instance under CrashHandler.lock, Tracker.enabled,
 * CrashShield.enabled and Poller's executor. Repeated calls therefore interact only through that
 * shared state. Callers must pair a kind with the interface it was built for, because most
 * branches cast their argument and a wrong type throws ClassCastException.
 */
package app.bridge

import analytics.AnalyticsListener
import analytics.EventWrapper
import android.util.Log
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.ExoTimeoutException
import anr.Poller
import anr.Tracker
import collect.ImmutableLists
import collect.ImmutableView
import collect.RegularList
import collections.ListExtensions
import com.facebook.D_2
import com.facebook.internal.M_2
import com.facebook.internal.X_2
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.perf.FirebasePerfRegistrar
import comparators.ReportComparator
import components.ComponentContainer
import components.ComponentFactory
import crash.CrashHandler
import encoding.EncodingConfig
import errors.ErrorReport
import exo.PlayerImpl
import extractor.Extractor
import extractor.ExtractorsFactory
import extractors.LegacyExtractor
import filters.ReportFileFilter
import functions.Transformer
import graph.GraphRequests
import id3.FramePredicate
import instrument.Callback
import mapping.ValueMapper
import media.MediaEntry
import messages.Message
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import player.PlayerListener
import reader.PayloadReaderFactory
import records.Record
import reports.ReportUploader
import runtime.RestrictedComponentContainer
import serialization.Serializer
import shield.CrashShield
import subtitle.SubtitleParserFactory
import text.TextDefaults
import ts.Ac3Extractor
import ts.Ac4Extractor
import ts.AdtsExtractor
import ts.PsExtractor
import ts.TsExtractor
import util.EventSource
import util.ListenerEvent
import util.TimestampAdjuster
import wav.WavExtractor
import java.io.File
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Every interface method switches on kind. A kind that no branch names falls into that method's
 * else branch.
 */
class CallbackDispatcher(val kind: Int) :
    OnSuccessListener<Any?>,
    OnFailureListener,
    ComponentFactory,
    ValueMapper,
    ExtractorsFactory,
    com.facebook.internal.u_2,
    FramePredicate,
    Transformer,
    ListenerEvent {

    // Looks up an optional extension extractor by reflection.
    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * Kind 2 gives the FLAC constructor taking an Int, or null when the library reports
     * unavailable. Any other kind gives the no-arg MIDI constructor.
     */
    fun getExtractorConstructor(): Constructor<*>? {
        var constructor: Constructor<*>? = null
        // Every kind except 2 takes the MIDI branch, including kinds made for other interfaces.
        // Calling this on any dispatcher therefore triggers reflection and can throw
        // ClassNotFoundException.
        when (this.kind) {
            // Comparing with true treats a null or non-Boolean result as unavailable, which
            // returns null. If a class is absent, forName throws to the caller.
            2 -> return if (true == Class.forName("com.google.android.exoplayer2.ext.flac.FlacLibrary").getMethod("isAvailable").invoke(null)) {
                // asSubclass throws ClassCastException if FlacExtractor does not extend
                // LegacyExtractor. getConstructor throws NoSuchMethodException when there is no
                // public constructor taking one primitive int. Both reach the caller, as the
                // declared exceptions do.
                Class.forName("com.google.android.exoplayer2.ext.flac.FlacExtractor").asSubclass(LegacyExtractor::class.java).getConstructor(Int::class.javaPrimitiveType)
            } else {
                constructor
            }
            else -> return Class.forName("com.google.android.exoplayer2.decoder.midi.MidiExtractor").asSubclass(LegacyExtractor::class.java).getConstructor()
        }
    }

    /**
     * Kind 5 unwraps the payload, 22 serialises to UTF-8 bytes, and 24 wraps the source. Otherwise
     * the input is cast to Record?, so null passes and a wrong type throws ClassCastException.
     */
    override fun apply(o: Any?): Any? {
        when (this.kind) {
            // The cast is to a non-null MediaEntry, so a null input throws here instead of passing
            // through as it does in the else branch.
            5 -> return (o as MediaEntry).payload
            22 -> {
                val message = o as Message
                EncodingConfig.defaults
                // The bytes are the UTF-8 form of the encoded string, so their count can exceed
                // its length: a two-character string "é1" gives three bytes.
                return Serializer.instance.encode(message).toByteArray(Charset.forName("UTF-8"))
            }
            // A new EventWrapper is built on each call, so applying this twice to the same source
            // gives two distinct wrappers.
            24 -> return EventWrapper(o as EventSource)
            else -> return o as Record?
        }
    }

    override fun create(container: ComponentContainer): Any? {
        // This method never looks at kind, so every instance delegates to FirebasePerfRegistrar.a
        // whatever it was built for. A container that is not a RestrictedComponentContainer throws
        // ClassCastException.
        return FirebasePerfRegistrar.a(container as RestrictedComponentContainer)
    }

    /**
     * Each call builds new extractor instances in a one-element array. Unlisted kinds get a WAV
     * extractor.
     */
    override fun createExtractors(): Array<Extractor> {
        when (this.kind) {
            6 -> return arrayOf<Extractor>(Ac3Extractor())
            7 -> return arrayOf<Extractor>(Ac4Extractor())
            8 -> return arrayOf<Extractor>(AdtsExtractor())
            9 -> return arrayOf<Extractor>(PsExtractor())
            // Kind 10 is the only branch that builds collaborators. The parser factory comes from
            // TextDefaults, while the adjuster and payload reader factory are made anew for this
            // call.
            10 -> {
                val subtitleParserFactory: SubtitleParserFactory = TextDefaults.parserFactory
                // Each call gets its own adjuster, so extractors from separate calls share no
                // timestamp state.
                val timestampAdjuster = TimestampAdjuster(0L)
                val emptyView: ImmutableView = ImmutableLists.emptyView
                val emptyList = RegularList.EMPTY
                val readerFactory = PayloadReaderFactory(emptyList, 15)
                return arrayOf<Extractor>(TsExtractor(1, subtitleParserFactory, timestampAdjuster, readerFactory))
            }
            else -> return arrayOf<Extractor>(WavExtractor())
        }
    }

    // Accepts only COMM and MLLT frames; for major version 2 the fourth id byte is ignored.
    override fun evaluate(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean {
        // Kotlin && binds tighter than ||, so this is one test on 67, 79, 77 and a second on 77,
        // 76, 76. Example: evaluate(2, 67, 79, 77, 0) is true and evaluate(3, 67, 79, 77, 0) is
        // false. This method never consults kind.
        return id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || majorVersion == 2) ||
            id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || majorVersion == 2)
    }

    /**
     * Kind 11 sets up crash handling, 12 sends stored error reports, and any other kind starts the
     * tracker. With enabled false every kind does nothing.
     */
    override fun f(enabled: Boolean) {
        // Loop counter for kind 12's cap on uploaded reports; the other branches never touch it.
        var i = 0
        when (this.kind) {
            11 -> {
                if (enabled) {
                    // Holding CrashHandler.lock makes the null check and the install one atomic
                    // step. A second enable logs a warning and keeps the installed handler.
                    synchronized(CrashHandler.lock) {
                        val sdk = com.facebook.q_2.a
                        // This runs inside the lock and before the instance check. A repeated
                        // enable therefore still calls ReportUploader.uploadPending whenever
                        // D_2.b() is true.
                        if (D_2.b()) {
                            ReportUploader.uploadPending()
                        }
                        if (CrashHandler.instance != null) {
                            Log.w("X5.a", "Already enabled!")
                        } else {
                            // The current default handler is read before it is replaced and is
                            // handed to the new CrashHandler.
                            val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
                            CrashHandler.instance = CrashHandler(defaultUncaughtExceptionHandler)
                            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance)
                        }
                    }
                    val featureManager = com.facebook.internal.A_2.a
                    // Everything from here through CrashShield.enabled runs only when this A_2.b
                    // call is true. Otherwise g_2.a_5 and CrashShield.enabled are left as they
                    // were.
                    if (com.facebook.internal.A_2.b(com.facebook.internal.x_2.CrashShield)) {
                        com.facebook.appevents.g_2.a_5 = true
                        // Stored reports are read only when D_2.b() is true and X_2.z() is false.
                        // CrashShield.enabled below is still set when this pass is skipped.
                        if (D_2.b() && !X_2.z()) {
                            val file = com.facebook.appevents.o_2.u()
                            val files: Array<out File>
                            // With no directory the array is empty, so the loop queues nothing and
                            // no batch is made.
                            if (file == null) {
                                files = arrayOf<File>()
                            } else {
                                // listFiles returns null for a non-directory or an I/O error, so
                                // this falls back to an empty array.
                                files = file.listFiles(ReportFileFilter(4)) ?: arrayOf<File>()
                            }
                            val list = ArrayList<Any?>()
                            for (reportFile in files) {
                                val crashReport = com.facebook.appevents.j.b1(reportFile)
                                // Reports that fail isValid queue nothing. With three files of
                                // which two are valid, two requests go into one batch.
                                if (crashReport.isValid()) {
                                    val jsonObject = JSONObject()
                                    // A JSONException skips only this report. The others are still
                                    // queued.
                                    try {
                                        jsonObject.put("crash_shield", crashReport.toString())
                                        val graphVersion = com.facebook.v_2.j
                                        // Each request posts to the path from q_2.b() followed by
                                        // /instruments. It carries the report text under
                                        // crash_shield and a Callback that holds that report.
                                        list.add(GraphRequests.newPost(null, String.format("%s/instruments", com.facebook.q_2.b()), jsonObject, Callback(crashReport, 0)))
                                    } catch (e: JSONException) {
                                    }
                                }
                            }
                            // The batch is built and run only when at least one request was
                            // queued.
                            if (!list.isEmpty()) {
                                // All queued requests travel as one batch. M_2.l receives it
                                // first, and then w_2 wraps it and executeOnExecutor starts it on
                                // the executor from q_2.c().
                                val batch = com.facebook.x_2(list)
                                val graphVersion = com.facebook.v_2.j
                                M_2.l(batch)
                                com.facebook.w_2(batch).executeOnExecutor(com.facebook.q_2.c())
                            }
                        }
                        CrashShield.enabled = true
                    }
                    val threadCheckManager = com.facebook.internal.A_2.a
                    com.facebook.internal.A_2.b(com.facebook.internal.x_2.ThreadCheck)
                }
                return
            }
            12 -> {
                if (enabled) {
                    val sdk = com.facebook.q_2.a
                    // This is the same gate as kind 11's report pass, but kind 12 takes no lock
                    // and makes no feature check.
                    if (D_2.b() && !X_2.z()) {
                        val file = com.facebook.appevents.o_2.u()
                        val files: Array<File>
                        if (file == null) {
                            files = arrayOf<File>()
                        } else {
                            // Kind 12 lists the same directory as kind 11, but with
                            // ReportFileFilter(7) instead of 4.
                            files = file.listFiles(ReportFileFilter(7)) ?: arrayOf<File>()
                        }
                        val list = ArrayList<ErrorReport>()
                        for (reportFile in files) {
                            val errorReport = ErrorReport()
                            val name: String = reportFile.name
                            errorReport.name = name
                            // The JSON is looked up by the bare file name. A null result leaves
                            // both fields unset, so the report is dropped below.
                            val jsonObject = com.facebook.appevents.o_2.L(name)
                            if (jsonObject != null) {
                                // optLong gives 0 for a missing timestamp. A JSON with
                                // error_message but no timestamp is therefore kept with timestamp
                                // 0 rather than dropped.
                                errorReport.timestamp = jsonObject.optLong("timestamp", 0L)
                                errorReport.errorMessage = jsonObject.optString("error_message", null)
                            }
                            // A report is kept only when its JSON was read and has an
                            // error_message. Files with no JSON or no message are dropped.
                            if (errorReport.errorMessage != null && errorReport.timestamp != null) {
                                list.add(errorReport)
                            }
                        }
                        ListExtensions.sortWith(list, ReportComparator(27))
                        val jsonArray = JSONArray()
                        // Only the first 1000 reports in ReportComparator order go into the array.
                        // With 1500 valid reports, 1000 are sent, but the callback still gets the
                        // whole list.
                        while (i < list.size && i < 1000) {
                            jsonArray.put(list[i])
                            i++
                        }
                        // o_2.U is called even when no report survived, with an empty array under
                        // error_reports.
                        com.facebook.appevents.o_2.U("error_reports", jsonArray, Callback(list, 1))
                    }
                }
                return
            }
            else -> {
                if (enabled) {
                    val trackingFlag: AtomicBoolean = Tracker.enabled
                    val trackerClass = Tracker::class.java
                    // The lock is the Tracker class object, the same one passed to CrashShield.
                    synchronized(trackerClass) {
                        // When CrashShield marks Tracker as crashing, enabling does nothing: the
                        // flag is not set and no polling starts.
                        if (!CrashShield.isObjectCrashing(trackerClass)) {
                            try {
                                // Starts polling only on the first enable.
                                if (!Tracker.enabled.getAndSet(true)) {
                                    val sdk = com.facebook.q_2.a
                                    if (D_2.b()) {
                                        // Existing reports are processed only on the enable that
                                        // flips the flag, and only when D_2.b() is true.
                                        Tracker.processExistingReports()
                                    }
                                    val pollCount = Poller.pollCount
                                    // If Poller is marked crashing, polling is skipped but the
                                    // flag stays true. Later enables then never retry the
                                    // scheduling.
                                    if (!CrashShield.isObjectCrashing(Poller::class.java)) {
                                        try {
                                            // The first poll runs at once, then every 500 ms on
                                            // Poller.executor.
                                            Poller.executor.scheduleAtFixedRate(Poller.task, 0L, 500, TimeUnit.MILLISECONDS)
                                        } catch (e: Throwable) {
                                            // A scheduling failure, such as
                                            // RejectedExecutionException from a shut-down
                                            // executor, is reported under Poller rather than
                                            // Tracker. It never reaches the outer catch.
                                            CrashShield.handleThrowable(Poller::class.java, e)
                                        }
                                    }
                                }
                            } catch (e: Throwable) {
                                // A failure here goes to CrashShield under Tracker instead of
                                // propagating.
                                CrashShield.handleThrowable(trackerClass, e)
                            }
                        }
                    }
                }
                return
            }
        }
    }

    /**
     * Kind 25 reports a release timeout to the listener as a playback error. Kind 26 signals the
     * first rendered frame.
     */
    override fun invoke(o: Any?) {
        when (this.kind) {
            25 -> {
                val listener = o as PlayerListener
                val defaultState = PlayerImpl.defaultState
                val e = ExoTimeoutException("Player release timed out.")
                // Each call makes a new timeout exception and wraps it as the cause of an
                // ExoPlaybackException built with the arguments 2 and 1003.
                listener.onPlayerError(ExoPlaybackException(2, e, 1003))
                return
            }
            26 -> {
                (o as PlayerListener).onRenderedFirstFrame()
                return
            }
            28 -> {
                // Only the cast happens, so a listener of the wrong type throws
                // ClassCastException.
                o as AnalyticsListener
                return
            }
            else -> {
                // Kinds other than 25, 26 and 28 behave like 28: the listener is only cast.
                o as AnalyticsListener
                return
            }
        }
    }

    override fun onFailure(e: Exception) {
    }

    override fun onSuccess(o: Any?) {
        // The result is only cast. A non-null value that is not Void throws ClassCastException.
        val result = o as Void?
    }
}
