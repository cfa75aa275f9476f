/*
 * Implements many unrelated callback, factory and listener interfaces on one class, and keeps all
 * of its state in two untyped slots, primary and secondary, that each constructor fills
 * differently. Each method casts those slots to the types it needs, so a method works only on an
 * instance built by the matching constructor; a mismatch fails with a ClassCastException or
 * NullPointerException at call time. The installation-persistence methods, for example, read
 * secondary as the platform app and use primary as a lazily cached File. The run-token methods use
 * primary as a lock and secondary as the map it guards. Most of the other methods forward an event
 * or a value from one slot to the object in the other.
 */
package app.bridge

import adapter.AsyncCodecAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.media.MediaCodec
import android.os.HandlerThread
import android.util.Log
import androidx.cardview.widget.CardView
import api.RequestType
import callbacks.LanguageListener
import closeables.CloseableUtils
import codec.CodecConfiguration
import app.mediacodec.HandlerThreadFactory
import app.mediacodec.MediaCodecAdapterFactory
import com.brireza.activities.RegisterActivity
import com.google.ads.mediation.mintegral.MintegralMediationAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.mbridge.msdk.MBridgeSDK
import com.mbridge.msdk.out.SDKInitStatusListener
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.i_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.n_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.p_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.c0_2
import common.AppUtils
import app.tasks.CrashlyticsController
import cursors.Columns
import executors.JobExecutor
import inject.InstanceFactory
import inject.InstanceSource
import installations.InstallationEntry
import installations.RegistrationStatus
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import jobs.SubmitJob
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.KSerializer
import mediation.ErrorFactory
import messaging.IntentHandler
import org.json.JSONException
import org.json.JSONObject
import relations.RelationUtils
import app.service.RequestListener
import app.service.ServiceRequestTask
import serialization.CacheEntry
import serialization.SerializerCache
import services.PrimaryService
import services.SecondaryService
import services.ServiceBundle
import source.ItemSource
import sparse.LongMap
import sqlite.DbConnection
import storage.ReportStore
import storage.StorageRecord
import table.ItemTable
import targets.JobTarget
import tokens.RunToken
import tracing.TraceSections
import app.support.Result

class CallbackBridge : OnCompleteListener<Any?>, ItemSource, SuccessContinuation<Any?, Any?>, Flow<Any?>,
    LanguageListener, OnSuccessListener<Any?>, i_2, p_2, MediaCodecAdapterFactory, SerializerCache,
    InstanceFactory, SDKInitStatusListener {

    /**
     * The meaning depends on the constructor used: a forwarding target, a lock object, a map, an
     * upstream flow, a serializer factory, or a lazily created File that getPersistedFile fills in
     * when it starts out null.
     */
    @JvmField
    var primary: Any? = null

    /**
     * This is the companion value of primary, for example a predicate, a cache, an Intent, an
     * activity, or the app whose files directory holds the persisted installation.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Leaves primary null, which getPersistedFile reads as "file not resolved yet" and fills in on
     * first use.
     */
    constructor(o: Any?) {
        secondary = o
    }

    constructor(first: Any?, second: Any?) {
        primary = first
        secondary = second
    }

    constructor(
        timeProviderService: com.moloco.sdk.internal.services.k_2,
        httpClient: com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.c_2
    ) {
        primary = timeProviderService
        secondary = httpClient
    }

    /**
     * With kind 8, primary gets the HashMap that getUnmodifiableMap snapshots. Any other kind sets
     * up a fresh lock object plus the LinkedHashMap that the run-token methods guard with it; flag
     * does not affect either branch.
     */
    constructor(kind: Int, flag: Boolean) {
        when (kind) {
            8 -> {
                primary = HashMap<Any, Any>()
            }
            else -> {
                primary = Any()
                secondary = LinkedHashMap<Any, Any>()
            }
        }
    }

    constructor(first: Function1<*, *>, second: Function1<*, *>) {
        primary = first
        secondary = second
    }

    /**
     * The slot order is reversed relative to the parameters: primary holds the upstream flow and
     * secondary holds the predicate that collect reads.
     */
    constructor(predicate: suspend (Any?) -> Boolean, upstream: Flow<Any?>) {
        primary = upstream
        secondary = predicate
    }

    /**
     * The ConcurrentHashMap in secondary becomes the per-class cache used by serializerFor.
     */
    constructor(serializerFactory: (KClass<*>) -> KSerializer<*>?) {
        primary = serializerFactory
        secondary = ConcurrentHashMap<Any, Any>()
    }

    constructor()

    override fun a() {
        (primary as i_2?)?.a()
    }

    /**
     * Always asks the wrapped source for its items with a null key, whatever key was passed. The
     * given key only affects the extra entries taken from the table.
     */
    override fun itemsFor(key: Int?): List<Any?> {
        val list = (primary as ItemSource).itemsFor(null)
        val table = secondary as ItemTable
        val current = table.current
        // A negative current position means the table has no current entry, so the wrapped list
        // comes back unchanged.
        if (current < 0) {
            return list
        }
        val extra = AppUtils.collectExtra(table, key, current, table.entryAt(current, table.items)) as Collection<Any?>
        // The result is a new list with the wrapped items first and the extra items after them.
        return list + extra
    }

    override fun b(internalError: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.c_2) {
        (primary as i_2).b(internalError)
    }

    /**
     * Looks up the cache by Java class, so two KClass instances for the same class share one
     * entry. A null serializer from the factory is also cached, because the entry wraps whatever
     * the factory returned.
     */
    override fun serializerFor(kc: KClass<*>): KSerializer<*>? {
        val cache = secondary as ConcurrentHashMap<Class<*>, CacheEntry>
        val javaClass = kc.java
        var entry = cache[javaClass]
        if (entry == null) {
            entry = CacheEntry((primary as (KClass<*>) -> KSerializer<*>?).invoke(kc))
            // Two threads may both miss and both run the factory. putIfAbsent keeps only the first
            // stored entry, and the losing thread switches to it so every caller gets the same
            // serializer.
            val previous = cache.putIfAbsent(javaClass, entry)
            if (previous != null) entry = previous
        }
        return entry.serializer as KSerializer<*>?
    }

    /**
     * Skips upstream values while the predicate holds, then passes everything through. For
     * example, upstream 1, 2, 5, 1 with predicate x < 3 emits 5 and 1. The second 1 is emitted
     * because the predicate is no longer checked once matched is set.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        var matched = false
        val predicate = secondary as suspend (Any?) -> Boolean
        (primary as Flow<Any?>).collect { value ->
            if (matched) {
                collector.emit(value)
            } else if (!predicate(value)) {
                matched = true
                collector.emit(value)
            }
        }
    }

    /**
     * Writes all seven installation fields as one JSON object. Status is stored by enum ordinal,
     * which readInstallation turns back into the enum, so reordering RegistrationStatus would
     * change how saved files are read.
     */
    fun persistInstallation(registeredInstallationEntry: InstallationEntry) {
        try {
            val jSONObject = JSONObject()
            jSONObject.put("Fid", registeredInstallationEntry.fid)
            jSONObject.put("Status", registeredInstallationEntry.status.ordinal)
            jSONObject.put("AuthToken", registeredInstallationEntry.authToken)
            jSONObject.put("RefreshToken", registeredInstallationEntry.refreshToken)
            jSONObject.put("TokenCreationEpochInSecs", registeredInstallationEntry.tokenCreationEpochInSecs)
            jSONObject.put("ExpiresInSecs", registeredInstallationEntry.expiresInSecs)
            jSONObject.put("FisError", registeredInstallationEntry.fisError)
            val app = secondary as platform.PlatformApp
            app.ensureActive()
            // The JSON is first written to a temporary file in the same files directory, and only
            // a complete file is renamed over the persisted one.
            val createTempFile = File.createTempFile("PersistedInstallation", "tmp", app.context.getFilesDir())
            val fileOutputStream = FileOutputStream(createTempFile)
            fileOutputStream.write(jSONObject.toString().toByteArray(charset("UTF-8")))
            fileOutputStream.close()
            // Any JSON or I/O error, including this rename exception, is caught by the handlers
            // below, so the method returns normally without replacing the file.
            if (!createTempFile.renameTo(getPersistedFile())) {
                throw IOException("unable to rename the tmpfile to PersistedInstallation")
            }
        } catch (e: JSONException) {
        } catch (e2: IOException) {
        }
    }

    /**
     * Reads the whole persisted file in 16 KB chunks and parses it. A missing, unreadable or
     * malformed file turns into an empty JSON object, so every field falls back to its default
     * below.
     */
    fun readInstallation(): InstallationEntry {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val bArr = ByteArray(16384)
        val jSONObject: JSONObject = try {
            FileInputStream(getPersistedFile()).use { fileInputStream ->
                while (true) {
                    val read = fileInputStream.read(bArr, 0, 16384)
                    if (read < 0) {
                        break
                    }
                    byteArrayOutputStream.write(bArr, 0, read)
                }
                JSONObject(byteArrayOutputStream.toString())
            }
        } catch (e: JSONException) {
            JSONObject()
        } catch (e2: IOException) {
            JSONObject()
        }
        val optString = jSONObject.optString("Fid", null)
        // A missing Status defaults to the ordinal of ATTEMPT_MIGRATION, the same status the
        // builder is given before the stored one is applied.
        val optInt = jSONObject.optInt(
            "Status",
            RegistrationStatus.ATTEMPT_MIGRATION.ordinal
        )
        val optString2 = jSONObject.optString("AuthToken", null)
        val optString3 = jSONObject.optString("RefreshToken", null)
        val optLong = jSONObject.optLong("TokenCreationEpochInSecs", 0)
        val optLong2 = jSONObject.optLong("ExpiresInSecs", 0)
        val optString4 = jSONObject.optString("FisError", null)
        val builder = StorageRecord()
        // These defaults are set first and then overwritten by the parsed values, which themselves
        // default to 0 and null when the keys are absent.
        builder.tokenCreationEpochInSecs = 0L
        builder.setStatus(RegistrationStatus.ATTEMPT_MIGRATION)
        builder.expiresInSecs = 0L
        builder.fid = optString
        builder.setStatus(
            RegistrationStatus.values().get(optInt)
        )
        builder.authToken = optString2
        builder.refreshToken = optString3
        builder.tokenCreationEpochInSecs = optLong
        builder.expiresInSecs = optLong2
        builder.fisError = optString4
        return builder.build()
    }

    /**
     * Wraps the argument and the target from secondary into a single SubmitJob and hands it to the
     * executor in primary.
     */
    fun submitRequest(arg: String) {
        val argument = SubmitJob(secondary as JobTarget, arg, 0)
        (primary as JobExecutor).execute(argument)
    }

    /**
     * Adds text_lang only for a non-empty language. Because the map in primary is shared across
     * calls, a language set once stays in later requests even when arg is null or empty.
     */
    override fun withDefLangCounter(arg: String?) {
        val params = primary as HashMap<String, Any?>
        if (arg != null && arg.length > 0) {
            params["text_lang"] = arg
        }
        AppUtils.sendRequest(
            secondary as RequestListener,
            params
        )
    }

    /**
     * Fills usersById in place. For each conversation id used as a key, the value is replaced by a
     * user row whose ownerConversationId matches it.
     */
    fun queryUsersByConversation(connection: DbConnection, usersById: LongMap<DBMailboxUser>) {
        if (usersById.size() == 0) {
            return
        }
        // Keeps the number of bound placeholders at 999 or fewer. Larger maps are split by
        // RelationUtils, and each chunk runs this method again.
        if (usersById.size() > 999) {
            // Too many keys for one statement; fetch in chunks.
            RelationUtils.fetchInChunks(usersById, false) { chunk ->
                queryUsersByConversation(connection, chunk)
            }
            return
        }
        val str = StringBuilder(
            "SELECT `" + "userId" + "`,`" + "urlSnap" + "`,`" + "line1" + "`,`" + "line2" + "`,`" + "line3" + "`,`" + "isOnline" + "`,`" + "status" + "`,`" + "isVerified" + "`,`" + "isFavorite" + "`,`" + "countryFlag" + "`,`" + "origin" + "`,`" + "originFlag" + "`,`" + "ownerConversationId" + "`" + " FROM `" + "DBMailboxUser" + "` WHERE `" + "ownerConversationId" + "` IN ("
        )
        // Adds one placeholder per key, so the IN list lines up with the binding loop below.
        CloseableUtils.appendPlaceholders(usersById.size(), str)
        val returnMe = connection.prepare(str.append(")").toString())
        // Statement parameters are numbered from 1, while the map keys are read from index 0.
        var argIndex = 1
        val count: Int = usersById.size()
        var i = 0
        while (i < count) {
            returnMe.bindLong(argIndex, usersById.keyAt(i))
            argIndex++
            i++
        }
        try {
            val columnIndex = Columns.indexOf(returnMe, "ownerConversationId")
            // If the result has no owner column, the method leaves the map untouched; the finally
            // block still closes the statement.
            if (columnIndex == -1) {
                return
            }
            while (returnMe.step()) {
                val l: Long = returnMe.getLong(columnIndex)
                // Rows whose owner id is not a requested key are skipped. If several rows share
                // one owner id, the last row read is the one that stays in the map.
                if (usersById.indexOfKey(l) >= 0) {
                    val dBMailboxUser = DBMailboxUser()
                    // The column indexes 0 to 12 follow the order of the SELECT list above, so a
                    // change to that list must be matched here.
                    dBMailboxUser.userId = returnMe.getLong(0)
                    dBMailboxUser.urlSnap = if (returnMe.isNull(1)) null else returnMe.getText(1)
                    dBMailboxUser.line1 = if (returnMe.isNull(2)) null else returnMe.getText(2)
                    dBMailboxUser.line2 = if (returnMe.isNull(3)) null else returnMe.getText(3)
                    dBMailboxUser.line3 = if (returnMe.isNull(4)) null else returnMe.getText(4)
                    // Boolean columns are stored as integers, and any non-zero value reads as
                    // true.
                    dBMailboxUser.isOnline = returnMe.getLong(5).toInt() != 0
                    dBMailboxUser.status =
                        if (returnMe.isNull(6)) null else returnMe.getText(6)
                    dBMailboxUser.isVerified = returnMe.getLong(7).toInt() != 0
                    dBMailboxUser.isFavorite = returnMe.getLong(8).toInt() != 0
                    dBMailboxUser.countryFlag =
                        if (returnMe.isNull(9)) null else returnMe.getText(9)
                    dBMailboxUser.origin = if (returnMe.isNull(10)) null else returnMe.getText(10)
                    dBMailboxUser.originFlag =
                        if (returnMe.isNull(11)) null else returnMe.getText(11)
                    dBMailboxUser.ownerConversationId = returnMe.getLong(12)
                    usersById.put(l, dBMailboxUser)
                }
            }
        } finally {
            returnMe.close()
        }
    }

    /**
     * This and the next three methods synchronize on the lock in primary, so they only work on an
     * instance built by the two-argument (kind, flag) constructor with a kind other than 8.
     */
    fun isTracked(id: Result): Boolean {
        synchronized(primary!!) { return (secondary as LinkedHashMap<*, *>).containsKey(id) }
    }


    fun removeEntry(id: Result): RunToken? {
        synchronized(primary!!) {
            return (secondary as LinkedHashMap<*, *>).remove(id) as RunToken?
        }
    }


    /**
     * Keeps at most one RunToken per id. Repeated calls return the same token until removeEntry or
     * removeWorkSpecEntries drops it.
     */
    fun getOrCreateEntry(id: Result): RunToken {
        synchronized(primary!!) {
            val map = secondary as LinkedHashMap<Result, RunToken>
            var workSpecEntry: RunToken? = map[id]
            if (workSpecEntry == null) {
                workSpecEntry = RunToken(id)
                map[id] = workSpecEntry
            }
            return workSpecEntry
        }
    }


    /**
     * Matching entries are gathered into a separate map before anything is removed, so the map is
     * never changed while it is being iterated. The tokens come back in their original insertion
     * order.
     */
    fun removeWorkSpecEntries(workSpecId: String): List<RunToken> {
        synchronized(primary!!) {
            val map: Map<Result, RunToken> = secondary as LinkedHashMap<Result, RunToken>
            val hashMap: MutableMap<Result, RunToken> = LinkedHashMap()
            for ((key, value1) in map) {
                if (key.workSpecId == workSpecId) {
                    hashMap[key] = value1
                }
            }
            for (key in hashMap.keys) {
                (secondary as LinkedHashMap<*, *>).remove(key)
            }
            return hashMap.values.toList()
        }
    }


    /**
     * Creates the codec by name and wraps it together with two handler threads, taken from the
     * factories in primary and secondary.
     */
    override fun create(codecInfo: CodecConfiguration): AsyncCodecAdapter {
        var codec: MediaCodec?
        val name: String = codecInfo.info.name
        var adapter: AsyncCodecAdapter? = null
        codec = null

        try {
            TraceSections.begin("createCodec:$name")
            codec = MediaCodec.createByCodecName(name)
            adapter = AsyncCodecAdapter(
                codec,
                (primary as HandlerThreadFactory).get() as HandlerThread,
                (secondary as HandlerThreadFactory).get() as HandlerThread
            )
            TraceSections.end()
            AsyncCodecAdapter.initialize(adapter, codecInfo.mediaFormat, codecInfo.surface, codecInfo.crypto)
            return adapter
        } catch (e: Exception) {
            // On failure, releases the adapter if it was already built, and otherwise the bare
            // codec if that was created, then rethrows the original exception.
            if (adapter == null) codec?.release()
            else adapter.release()
            throw e
        }
    }


    override fun onInitSuccess() {
        val sdk: MBridgeSDK = MintegralMediationAdapter.d
        // Only a child-directed tag equal to 1 from the global ads request configuration turns the
        // flag on; any other value passes false.
        val childDirected = MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment() == 1
        sdk.setCoppaStatus(primary as Context, childDirected)
        (secondary as InitializationCompleteCallback).onInitializationSucceeded()
    }

    /**
     * Reports the failure to the initialization callback in secondary and logs the same error as a
     * warning; code 105 is passed through as given.
     */
    override fun onInitFail(str: String?) {
        val createSdkError: AdError = ErrorFactory.sdkError(
            105, str
        )
        (secondary as InitializationCompleteCallback).onInitializationFailed(createSdkError.message)
        Log.w(MintegralMediationAdapter.TAG, createSdkError.toString())
    }

    /**
     * Each of the three matched creative types of the banner in secondary forwards its own
     * type-specific banner load timeout error to primary. A null creative type only logs an error,
     * so primary is not notified.
     */
    override fun g(timeoutError: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2) {
        val banner: c0_2 = secondary as c0_2
        when (banner.getCreativeType()) {
            n_2.e -> {
                (primary as i_2).g(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2.VAST_BANNER_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
                return
            }
            n_2.f -> {
                (primary as i_2).g(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2.MRAID_BANNER_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
                return
            }
            n_2.d -> {
                (primary as i_2).g(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.a_2.STATIC_BANNER_AD_LOAD_INTERNAL_TIMEOUT_ERROR)
                return
            }
            null -> {
                MolocoLogger.error(banner.q, "creativeType is null", Throwable())
            }
        }
    }

    /**
     * Hands the stored Intent to the handler whatever the task's outcome was, since the task
     * itself is never inspected.
     */
    override fun onComplete(task: Task<Any?>) {
        val handler = primary as IntentHandler
        handler.handle((secondary as Intent))
    }

    /**
     * The continuation input decides the branch. With false, cached crash files and all three
     * report directories are deleted, the handled-reports task is completed, and an
     * already-finished task is returned. With true, the permission task is completed and a
     * follow-up is chained on the task in primary using the controller's worker executor.
     */
    override fun then(arg: Any?): Task<Any?> {
        val sendReports = arg as Boolean
        val controller = secondary as CrashlyticsController
        val task: Task<Any?>
        if (!sendReports) {
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null)
            }
            for (file in StorageRecord.safeList(
                (controller.crashFiles.directory as File).listFiles(CrashlyticsController.crashFileFilter)
            ) as List<File>) {
                file.delete()
            }
            val fileStore = (controller.sessionReports.store as ReportStore).fileStore
            ReportStore.deleteFiles(StorageRecord.safeList((fileStore.reportsDir as File).listFiles()))
            ReportStore.deleteFiles(StorageRecord.safeList((fileStore.extraReportsDir as File).listFiles()))
            ReportStore.deleteFiles(StorageRecord.safeList((fileStore.otherReportsDir as File).listFiles()))
            controller.reportsHandledTask.trySetResult(null)
            task = Tasks.forResult(null)
        } else {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null)
            }
            val dataCollection = controller.dataCollection
            if (!sendReports) {
                throw IllegalStateException("An invalid data collection token was used.")
            }
            (dataCollection.permissionTask as TaskCompletionSource<Any?>).trySetResult(null)
            task = (primary as Task<Any?>).onSuccessTask(controller.worker.executor, B3.o_2(this, 14))
        }
        return task
    }


    override fun onSuccess(obj: Any?) {
        // A null location, a geocoder I/O error, an empty lookup result and any error while
        // building the request all end in the same call on the activity in secondary.
        val location: Location? = obj as Location?
        val registerActivity: RegisterActivity =
            secondary as RegisterActivity
        if (location != null) {
            var address: Address? = null
            try {
                // Asks for at most one address, in English, for the reported coordinates.
                val fromLocation: List<Address> =
                    Geocoder(
                        primary as RegisterActivity,
                        Locale.ENGLISH
                    ).getFromLocation(location.latitude, location.longitude, 1)
                if (fromLocation!!.size > 0) address = fromLocation.get(0)
            } catch (e: IOException) {
                com.facebook.appevents.g_2.D0(e)
                registerActivity.S()
            }
            if (address != null) {
                try {
                    val hashMap = HashMap<String, Any?>()
                    hashMap["country"] = address.countryCode
                    hashMap["adminArea"] = address.adminArea
                    hashMap["locality"] = address.locality
                    hashMap["postalCode"] = address.postalCode
                    hashMap["subAdminArea"] = address.subAdminArea
                    // Latitude and longitude are taken from the geocoded address, not from the raw
                    // location, and are sent as strings.
                    hashMap["lng"] = address.longitude.toString()
                    hashMap["lat"] = address.latitude.toString()
                    registerActivity.J()
                    val hashMap2 = HashMap<String, Any>()
                    AppUtils.addDefaultParams(
                        registerActivity, hashMap2,
                        "1650"
                    )
                    // The address fields travel as a single JSON string under city_data, next to
                    // the default parameters added above.
                    hashMap2["city_data"] = JSONObject(hashMap).toString()
                    ServiceRequestTask(
                        hashMap2, registerActivity,
                        RequestType.GET_CITY
                    ).execute()
                } catch (e3: Exception) {
                    registerActivity.S()
                }
            } else {
                registerActivity.S()
            }
        } else {
            registerActivity.S()
        }
    }

    /**
     * Builds a new bundle on each call from the current values of both instance sources.
     */
    override fun get(): Any? {
        return ServiceBundle(
            (primary as InstanceSource).get() as PrimaryService,
            (secondary as InstanceSource).get() as SecondaryService
        )
    }

    override fun destroy() {
        (primary as androidx.lifecycle.q_2).c((secondary as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.k_2))
    }

    /**
     * The requested insets are stored in the card's e rectangle. Each side applied to the card is
     * the matching side of d plus the inset, so d.left 8 with i 4 gives a left value of 12.
     */
    fun setContentPadding(i: Int, i2: Int, i3: Int, i4: Int) {
        (secondary as CardView).e.set(i, i2, i3, i4)
        val rect: Rect = (secondary as CardView).d
        CardView.a(
            (secondary as CardView),
            rect.left + i,
            rect.top + i2,
            rect.right + i3,
            rect.bottom + i4
        )
    }

    /**
     * Double-checked lazy initialization: the file path is built once under the instance lock and
     * cached in primary. Later calls return the same File even if the persistence key changes.
     */
    fun getPersistedFile(): File {
        if (primary == null) {
            synchronized(this) {
                if (primary == null) {
                    val app = secondary as platform.PlatformApp
                    app.ensureActive()
                    primary = File(
                        app.context.getFilesDir(), "PersistedInstallation." + (secondary as platform.PlatformApp).persistenceKey() + ".json"
                    )
                }
            }
        }
        return primary as File
    }

    /**
     * Copies the map in primary once and caches a read-only view of that copy in secondary. Later
     * changes to primary are not seen, and this works only on an instance built by the
     * two-argument (kind, flag) constructor with kind 8.
     */
    @Synchronized
    fun getUnmodifiableMap(): Map<*, *> {
        if (secondary == null) secondary = Collections.unmodifiableMap(
            HashMap<Any?, Any?>(primary as HashMap<*, *>)
        )
        return secondary as Map<*, *>
    }


}
