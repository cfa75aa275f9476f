// Library internals that the shrinker merged into app.util.AppUtils (Firebase Database node sizes and
// paths, Compose slot tables, Room cursor lookup, ExoPlayer TS packets, UMP consent form, Moloco ad
// rendering, emoji2 font config, datatransport logging...). No app code calls them; the app's own
// request helpers stay in pending/app/util/AppUtils.kt.
package app.util

import app.ads.ConsentCallback
import app.bridge.CallbackBridge
import app.bridge.MessageDetails
import app.brireza.base.BaseActivity
import app.brireza.base.EditProfileActivity
import app.brireza.base.LoginActivity
import app.brireza.base.SearchActivity
import app.core.AppHelper
import app.ads.BaseApplication
import app.media2.RewardedAdHolder
import app.network.ApiCall
import app.network.ApiResponseListener
import push.PushNotifications
import app.request.RequestStatus
import api.RequestType
import app.service.ApiRequest
import app.service.RequestListener
import app.service.ServiceRequestTask
import app.ui.listeners.AuthHelper
import app.ui.listeners.DeactivateCallback
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.Signature
import android.content.res.Configuration
import android.database.Cursor
import android.os.Build
import android.os.LocaleList
import android.util.Log
import C.I_2
import L.C0_2
import L.G0_2
import L.U_2
import L.Y_2
import L.n0_2
import L.n_2
import L.t_2
import T.i_2
import Za.i0_2
import com.brireza.activities.ContactFilterActivity
import com.brireza.activities.ShareActivity
import com.brireza.helper.MyApplication
import com.facebook.appevents.g_2
import com.facebook.appevents.j
import com.facebook.appevents.o_2
import com.google.android.gms.internal.consent_sdk.zza
import com.google.android.gms.internal.consent_sdk.zzbm
import com.google.android.gms.internal.consent_sdk.zzbo
import com.google.android.gms.internal.consent_sdk.zzcs
import com.google.firebase.auth.FirebaseAuth
import com.moloco.sdk.internal.ortb.model.C_2
import com.moloco.sdk.internal.ortb.model.E_2
import com.moloco.sdk.internal.ortb.model.v_2
import com.moloco.sdk.internal.ortb.model.x_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.q0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.r0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.s0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.t0
import k9.l_2
import kotlin.reflect.KFunction
import n0.y_2
import org.json.JSONArray
import p9.f_2
import p9.p_2
import p9.r_2
import p9.u_2
import s0.S_2
import java.net.CookieHandler
import java.net.CookieManager
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.atomic.AtomicInteger

/**
 * Subclasses supply child(key) and node(). The companion's helpers are static and share no fields
 * with each other or with instances, so each can be changed on its own.
 */
abstract class AppUtils {

    abstract fun child(key: p9.c_2): AppUtils

    abstract fun node(): u_2

    companion object {

        /** Estimates the serialized size of a node in bytes. */
        @JvmStatic
        fun estimateNodeSize(node: u_2): Long {
            // An empty node counts as 4 bytes whatever its type. A non-empty node takes the leaf
            // path when e0() is true, and that path requires it to be a p_2.
            if (node.isEmpty()) {
                return 4L
            }
            if (node.e0()) {
                return sizeOfNode(node as p_2)
            }
            val isChildrenNode = node is f_2
            l_2.b("Unexpected node type: " + node.javaClass.toString(), isChildrenNode)
            val iterator = node.iterator()
            // A children node starts at 1 byte and adds, for each child, its key length plus 4
            // plus the child's own estimate, recursing through the whole subtree. Example: one
            // child under key "ab" that holds an empty node gives 1 + 2 + 4 + 4 = 11.
            var size = 1L
            while (iterator.hasNext()) {
                val child = iterator.next() as r_2
                size = size + child.a.b.length + 4L + estimateNodeSize(child.b)
            }
            // A non-empty O() adds 12 plus sizeOfNode of it. In the example above, with an O()
            // that is an a_2 whose b is empty, the total is 11 + 12 + 4 = 27. O() must be a p_2,
            // or the cast throws.
            return if (!node.O().isEmpty()) size + 12L + sizeOfNode(node.O() as p_2) else size
        }

        @JvmStatic
        fun findReferenceGroup(reader: C0_2, content: t_2, start: Int, end: Int): Int? {
            var group = start
            while (true) {
                // Reset on each pass so that a slot matched in an earlier group cannot make a
                // later group match.
                var reference: n_2? = null
                // The search covers [start, end), and start >= end gives null at once.
                if (group >= end) {
                    return null
                }
                val groups = reader.b
                // Each group takes five ints in reader.b. The value at offset 3 plus the group
                // index gives the index just after the group's subtree: group 10 with 4 there ends
                // at 14, where its next sibling starts.
                val groupEnd = groups[group * 5 + 3] + group
                // A group matches only when j(group) is true, i(group) is 206, p gives L.r_2.e,
                // and its slot 0 is an n_2 whose b equals content.
                if (reader.j(group) && reader.i(group) == 206 && reader.p(group, groups) == L.r_2.e) {
                    val slot = reader.h(group, 0)
                    if (slot is n_2) {
                        reference = slot
                    }
                    if (reference != null && reference.b.equals(content)) {
                        return group
                    }
                }
                // When d(group) is true, the search descends into group + 1 up to groupEnd before
                // moving on, so the first match in depth-first order is returned. Afterwards group
                // jumps to groupEnd, so the increment does not skip anything.
                if (reader.d(group)) {
                    group++
                    val found = findReferenceGroup(reader, content, group, groupEnd)
                    if (found != null) {
                        return found
                    }
                }
                group = groupEnd
            }
        }

        /** Writes the bytes of [value] as pairs of hex digits into [dest]. */
        @JvmStatic
        fun writeHexDigits(value: Long, dest: ByteArray, offset: Int, startIndex: Int, endIndex: Int) {
            // Byte positions count from the most significant byte, so startIndex 0 is bits 56-63.
            // shift is the current position counted from the low end and last is where writing
            // stops, so bytes startIndex up to endIndex - 1 are written. Example: startIndex 6 and
            // endIndex 8 give shift 1 and last 0, writing bits 8-15 and then bits 0-7 as four
            // bytes.
            var shift = 7 - startIndex
            val last = 8 - endIndex
            var index = offset
            // When endIndex <= startIndex, last exceeds shift and nothing is written; for example,
            // 4 and 4 give shift 3 and last 4.
            if (last <= shift) {
                while (true) {
                    val byteValue = ((value shr (shift shl 3)) and 0xffL).toInt()
                    // byteValue is 0-255, so Mc.d_2.a needs at least 256 entries. Each entry's
                    // bits 8-15 are written first and its low 8 bits second.
                    val hex = Mc.d_2.a[byteValue]
                    val next = index + 1
                    dest[index] = (hex shr 8).toByte()
                    // next was taken before index moved on by 2, so each byte fills dest[index]
                    // and dest[index + 1]. dest needs 2 * (endIndex - startIndex) free bytes from
                    // offset, or this throws ArrayIndexOutOfBoundsException.
                    index += 2
                    dest[next] = hex.toByte()
                    if (shift == last) {
                        return
                    }
                    shift--
                }
            }
        }

        @JvmStatic
        fun getColumnIndexOrThrow(c: Cursor, name: String?): Int {
            // getColumnIndex returns -1 for an unknown name, so any non-negative index counts as
            // found.
            val index = c.getColumnIndex(name)
            if (index >= 0) {
                return index
            }
            // The second try wraps the name in backticks, so a cursor that reports a column as
            // `id` still matches a lookup for id. A null name is tried as `null`.
            val tmpIndex = c.getColumnIndex("`$name`")
            if (tmpIndex >= 0) {
                return tmpIndex
            }
            // The column list only feeds the message. If columnNames throws, the failure is logged
            // at debug level and the message says unknown, so the caller still gets
            // IllegalArgumentException.
            val availableColumns = try {
                c.columnNames.joinToString(", ") { it }
            } catch (e: Exception) {
                Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e)
                "unknown"
            }
            throw IllegalArgumentException(
                    "column '$name' does not exist. Available columns: $availableColumns"
            )
        }

        @JvmStatic
        fun getLocales(configuration: Configuration): c1.k_2 {
            val locales: LocaleList = c1.f_2.a(configuration)
            return c1.k_2(c1.l_2(locales))
        }

        @JvmStatic
        fun requireCondition(condition: Boolean, message: String, vararg params: Any?) {
            // The message is formatted only on failure, but the params array is built on every
            // call. A bad format string throws IllegalFormatException in place of the
            // AssertionError. AssertionError is an Error, so catch blocks for Exception do not
            // catch it.
            if (!condition) {
                throw AssertionError("hardAssert failed: " + String.format(message, *params))
            }
        }

        @JvmStatic
        fun hashLong(value: Long): Int {
                // Xors the high 32 bits into the low 32 and keeps the low half, the same result as
                // java.lang.Long.hashCode. For example, 0x100000001 gives 1 xor 1 = 0, and -1 also
                // gives 0.
                return (value ushr 32 xor value).toInt()
        }

        @JvmStatic
        fun isFeatureEnabled(feature: String): Boolean {
            B3.s_2.a
            // Every entry of B3.c_2.c whose a equals the name is collected. A name listed several
            // times therefore counts as enabled when any one entry has a() or b() true. Each entry
            // is cast to B3.c_2, so an entry of another type would throw ClassCastException.
            val features: Collection<*> = Collections.unmodifiableSet(B3.c_2.c)
            val matchingFeatures: MutableSet<B3.g_2> = HashSet<B3.g_2>()
            for (jFeature in features as Collection<B3.g_2>) {
                if ((jFeature as B3.c_2).a == feature) {
                    matchingFeatures.add(jFeature)
                }
            }
            // An unknown name throws RuntimeException instead of returning false, so callers must
            // pass names that are present in the set.
            if (matchingFeatures.isEmpty()) {
                throw RuntimeException(
                        "Unknown feature $feature"
                )
            }
            for (jFeature in matchingFeatures) {
                val apiFeature = jFeature as B3.c_2
                if (apiFeature.a() || apiFeature.b()) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun requestAdsConsent(activity: Activity, callback: ConsentCallback) {
            // When ads can already be requested, the callback gets null at once and no form is
            // loaded.
            if (zza.zza(activity).zzb().canRequestAds()) {
                callback.onResult(null)
                return
            }
            val formLoader: zzbo = zza.zza(activity).zzc()
            zzcs.zza()
            // Otherwise the callback is given to zzbm for the success path, and on the failure
            // path it is called with formError.
            formLoader.zzb(zzbm(activity, callback)) { formError -> callback.onResult(formError) }
        }

        @JvmStatic
        fun maxLong(vararg values: Long): Long {
            U8.v0_2.l(values.size > 0)
            // values[0] seeds the maximum, so at least one argument is needed. With exactly one,
            // the range 1..<1 is empty and that value is returned.
            var max: Long = values[0]
            // Only a strictly greater value replaces the maximum. maxLong(3, -7, 9, 9) keeps 3,
            // skips -7, takes the first 9 and ignores the second, giving 9.
            for (i in 1..<values.size) {
                val value: Long = values[i]
                if (value > max) {
                    max = value
                }
            }
            return max
        }

        @JvmStatic
        fun addPressHandler(modifier: X.k_2, onBackPressed: Ec.d_2<Any?, Any?>): X.k_2 {
            return modifier.h(p0.p_2(onBackPressed))
        }

        @JvmStatic
        fun joinPath(elements: List<String?>): String {
            // An empty list gives "/", but a non-empty list gets no leading slash: ["a", "b"]
            // gives "a/b" and [null] gives "null". splitPath("/") gives an empty list, which joins
            // back to "/".
            if (elements.isEmpty()) {
                return "/"
            }
            val sb: StringBuilder = StringBuilder()
            var first: Boolean = true
            for (element in elements) {
                if (!first) {
                    sb.append("/")
                }
                sb.append(element)
                first = false
            }
            return sb.toString()
        }

        @JvmStatic
        fun readPacketTimestamp(source: G7.A_2, position: Int, pid: Int): Long {
            source.E(position)
            if (source.a() < 5) {
                // Every rejection returns this same value, Long.MIN_VALUE + 1, so callers cannot
                // tell which check failed.
                return -9223372036854775807L
            }
            val header: Int = source.g()
            // header is the Int from source.g(); if bit 23 (0x800000) is set, the packet is
            // rejected.
            if ((0x800000 and header) != 0) {
                // Transport Error Indicator set.
                return -9223372036854775807L
            }
            // Bits 8-20 of header are compared with pid. Header 0x00010030 has bit 23 clear and
            // gives (0x1fff00 and header) shr 8 = 0x100, so it matches pid 256. It also has the
            // 0x20 bit set for the test below.
            if ((0x1fff00 and header) shr 8 != pid) {
                return -9223372036854775807L
            }
            // Adaptation field present, long enough, with the random access flag set
            if ((header and 0x20) != 0 && source.t() >= 7 && source.a() >= 7 && (source.t() and 0x10) == 16) {
                val firstBytes = ByteArray(6)
                source.e(firstBytes, 0, 6)
                // Builds a 33-bit value from all 8 bits of the first four bytes and the top bit of
                // the fifth. Each byte is masked with 0xff first, because a byte such as 0x80
                // would otherwise sign-extend. Bytes 00 00 00 01 80 give (1 shl 1) or 1 = 3.
                return ((firstBytes[0].toLong() and 0xffL) shl 25) or ((firstBytes[1].toLong() and 0xffL) shl 17) or
                        ((firstBytes[2].toLong() and 0xffL) shl 9) or ((firstBytes[3].toLong() and 0xffL) shl 1) or
                        ((firstBytes[4].toLong() and 0xffL) shr 7)
            }
            return -9223372036854775807L
        }

        @JvmStatic
        fun textRange(start: Int, end: Int): Long {
            require(start >= 0) { "start cannot be negative. [start: $start]" }
            require(end >= 0) { "end cannot negative. [end: $end]" }
            x0.o_2.c
            // start goes into the high 32 bits and end into the low 32: textRange(2, 5) is
            // 0x0000000200000005. The require checks keep both non-negative, so neither half picks
            // up sign bits.
            return (end.toLong() and 0xffffffffL) or (start.toLong() shl 32)
        }

        @JvmStatic
        fun packOffset(x: Float, y: Float): Long {
            val xBits = x.toBits().toLong()
            // x's bits go high and y's bits go low. The mask stops a negative y's sign-extended
            // bits from overwriting x: packOffset(1f, -1f) is 0x3F800000BF800000. toBits maps
            // every NaN to a single bit pattern.
            val packed = (y.toBits().toLong() and 0xffffffffL) or (xBits shl 32)
            J0.l_2.c
            return packed
        }

        @JvmStatic
        fun PaddedContainer(alignment: X.d_2?, paddingValues: I_2?, composer: L.q_2, defaults: Int): T.h_2 {
            var alignment = alignment
            var paddingValues = paddingValues
            composer.S(-1318345093)
            // defaults is a bit set chosen by the caller. Bit 1 replaces alignment with X.a_2.h,
            // and bit 2 replaces paddingValues with a_2.a on all four sides, whatever was passed.
            // defaults 3 replaces both, and 0 keeps both.
            if ((defaults and 1) != 0) {
                alignment = X.a_2.h
            }
            if ((defaults and 2) != 0) {
                val spacing = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.utils.a_2.a
                paddingValues = I_2(spacing, spacing, spacing, spacing)
            }
            val content: T.h_2 = i_2.b(
                    composer,
                    -903645392,
                    com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.q_2(alignment, paddingValues)
            )
            composer.p(false)
            return content
        }

        @JvmStatic
        fun toAdRenderModel(source: com.moloco.sdk.internal.ortb.model.t_2): q0_2 {
            var progressBar: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.v0_2? = null
            val appInfo: x_2? = source.i
            val appId = appInfo?.a
            val appVersion = appInfo?.b
            val closeSource: C_2? = source.f
            // A null source for a button gives a null button. A button whose tracker is null is
            // still built, just with a null tracker model.
            val closeButton: t0? = if (closeSource != null) {
                val tracker = closeSource.e
                val trackerModel: s0_2? = if (tracker != null) toTrackerModel(tracker) else null
                t0(closeSource.a, closeSource.b, closeSource.c, closeSource.d, trackerModel, closeSource.f, closeSource.g)
            } else {
                null
            }
            val replaySource: v_2? = source.g
            val replayButton: r0_2? = if (replaySource != null) {
                val tracker = replaySource.c
                val trackerModel: s0_2? = if (tracker != null) toTrackerModel(tracker) else null
                r0_2(replaySource.a, replaySource.b, trackerModel)
            } else {
                null
            }
            val styleSource: E_2? = source.h
            // Each null style field falls back on its own. A style with only b set keeps that
            // colour and takes the default background, height and margin. A null style leaves
            // progressBar null.
            if (styleSource != null) {
                val color = styleSource.b ?: "#FFFFFF00"
                val backgroundColor = styleSource.c ?: "#FF888888"
                val height = styleSource.d ?: 12
                val margin = styleSource.e ?: 9
                progressBar = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.v0_2(
                        styleSource.a,
                        color,
                        backgroundColor,
                        height,
                        margin
                )
            }
            // appId and appVersion are null when source.i is null. source.a goes in fourth place,
            // after b and c, so keep this order matched to q0_2's constructor.
            return q0_2(appId, source.b, source.c, source.a, source.d, appVersion, closeButton, replayButton, progressBar)
        }

        @JvmStatic
        fun splitPath(path: String): ArrayList<String?> {
            val result: ArrayList<String?> = ArrayList<String?>()

            // dropLastWhile removes trailing empty parts, and the loop drops the leading and inner
            // ones. "/a//b/" gives [a, b], while "" and "/" give an empty list.
            val strings: Array<String?> = path.split("/".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
            for (i in strings.indices) {
                if (!strings[i]!!.isEmpty()) {
                    result.add(strings[i])
                }
            }

            return result
        }

        @JvmStatic
        fun toTrackerModel(source: com.moloco.sdk.internal.ortb.model.z_2): s0_2 {
            // A null b becomes an empty list; otherwise each element's a is taken in order.
            // source.a is passed unchanged.
            return s0_2(
                    source.b?.map { it.a } ?: emptyList(),
                    source.a
            )
        }

        @JvmStatic
        fun collectAncestors(table: C0_2, startGroup: Int, anchor: Int?): ArrayList<*> {
            var current: Any? = anchor
            val result: K.t_2 = W.g_2(table)
            var group = startGroup
            var parent = table.q(group)
            var groupAnchor: L.b_2 = table.a(group)
            // Walks from startGroup upward through table.q until it gives a negative parent. Each
            // step records table.a.h(group) with the current value: anchor for startGroup, and for
            // each ancestor the table.a of the child just visited. Start 7 with parent 3 and root
            // 0 records (7, anchor), (3, table.a(7)) and (0, table.a(3)).
            while (group >= 0) {
                result.Q(table.a.h(group), current)
                if (parent >= 0) {
                    val parentAnchor = table.a(parent)
                    val grandParent = table.q(parent)
                    val previousAnchor = groupAnchor
                    groupAnchor = parentAnchor
                    group = parent
                    parent = grandParent
                    current = previousAnchor
                    continue
                }
                group = parent
                current = groupAnchor
            }
            return result.b as ArrayList<*>
        }

        @JvmStatic
        fun findErrorType(errorName: String): com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.s_2 {
            // An unknown name, or one mapped to null, falls back to r_2.f instead of returning
            // null. A mapped value that is not an s_2 throws ClassCastException.
            val error = (com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.s_2.e.value as Map<*, *>)[errorName]
                    as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.s_2?
            return error ?: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.errors.r_2.f
        }

        /** Tries to send without suspending; falls back to a blocking send. */
        @JvmStatic
        fun handleResult(channel: Rc.w_2<Any?>, element: Any?) {
            val result = channel.b(element)
            // Any result other than an Rc.m_2 is cast to Unit, so a result of another type throws
            // ClassCastException. Only the m_2 case builds an Rc.p_2 for the element and runs it
            // through Pc.I_2.J.
            if (result !is Rc.m_2) {
                result as Unit
            } else {
                val block = Rc.p_2(channel, element, null)
                (Pc.I_2.J(uc.j.b, block) as Rc.n_2).a
            }
        }

        @JvmStatic
        fun LinearAdContent(
            viewModel: com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h_2,
            onClose: Ec.a_2<Any?>,
            modifier: X.k_2,
            muteButton: Ec.k_2<Any?, Any?, Any?, Any?, Any?, Any?, Any?>?,
            overlayContent: Ec.i_2<Any?, Any?, Any?, Any?, Any?, Any?>?,
            vastIcon: Ec.j<Any?, Any?, Any?, Any?, Any?, Any?, Any?>?,
            replayButton: Ec.k_2<Any?, Any?, Any?, Any?, Any?, Any?, Any?>?,
            vastAdShowDetails: xa.a_2,
            onShouldReplay: Ec.a_2<Any?>,
            composer: L.q_2,
            changed: Int
        ) {
            composer.T(-1913678167)
            // dirty keeps three bits per parameter, with a two-bit field in each. viewModel uses
            // bits 1-2, onClose bits 4-5, modifier bits 7-8, and so on up to onShouldReplay at
            // bits 25-26. A field the caller already set in changed is kept; otherwise composer.e
            // picks the higher bit when true and the lower bit when false, for example 4 or 2 for
            // viewModel.
            var dirty: Int = if ((changed and 6) == 0) {
                (if (composer.e(viewModel)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.e(onClose)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.e(modifier)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.e(muteButton)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.e(overlayContent)) 16384 else 8192)
            }
            if ((0x30000 and changed) == 0) {
                dirty = dirty or (if (composer.e(vastIcon)) 131072 else 65536)
            }
            if ((0x180000 and changed) == 0) {
                dirty = dirty or (if (composer.e(replayButton)) 1048576 else 524288)
            }
            if ((0xc00000 and changed) == 0) {
                dirty = dirty or (if (composer.e(vastAdShowDetails)) 8388608 else 4194304)
            }
            val finalDirty = if ((0x6000000 and changed) == 0) {
                dirty or (if (composer.e(onShouldReplay)) 67108864 else 33554432)
            } else {
                dirty
            }
            // The mask 0x2492493 takes bit 0 plus the lower bit of each field, and 38347922 is
            // that mask with bit 0 clear. The body is therefore skipped only when every field
            // holds its lower bit, bit 0 is clear and composer.y() is true. For example,
            // viewModel's field at 4 makes the body run.
            if ((finalDirty and 0x2492493) == 38347922 && composer.y()) {
                composer.O()
            } else {
                composer.S(1664827545)
                val viewModelChanged = composer.e(viewModel)
                var startSlot = composer.I()
                val empty: U_2 = L.k_2.a
                // The value read from composer.I() is replaced and passed to composer.b0 when it
                // is L.k_2.a or when composer.e(viewModel) was true. The callbacks below follow
                // the same pattern with their own inputs.
                if (viewModelChanged || startSlot === empty) {
                    startSlot = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.o_2(viewModel, null)
                    composer.b0(startSlot)
                }
                val startEffect = startSlot as Ec.f_2<Any?, Any?, Any?>
                composer.p(false)
                L.c_2.d(startEffect, composer, Unit)

                // Box layout
                composer.S(733328855)
                val measurePolicy: p0.n_2 = C.q_2.c(X.a_2.b, false, composer)
                composer.S(-1323940314)
                val density = composer.i(S_2.e) as J0.b_2
                val layoutDirection = composer.i(S_2.k) as J0.i_2
                val viewConfiguration = composer.i(S_2.o) as s0.v0_2
                val factory: r0.d_2 = r0.b_2.b
                val skippableContent: T.h_2 = ac.i_2.D(modifier)
                composer.U()
                if (composer.R) {
                    composer.j(factory)
                } else {
                    composer.e0()
                }
                composer.y = false
                L.c_2.s(r0.b_2.e, composer, measurePolicy)
                L.c_2.s(r0.b_2.d, composer, density)
                L.c_2.s(r0.b_2.f, composer, layoutDirection)
                e7.r_2.w(0, skippableContent, e7.r_2.e(composer, viewConfiguration, r0.b_2.g, composer), composer, 2058660585)
                composer.S(-2137368960)
                val boxScope = C.r_2.a
                val videoVisibility = L.c_2.j(viewModel.m, composer, 0)
                val muteState = L.c_2.j(viewModel.k, composer, 0)

                composer.S(1087103523)
                // The flag, playback and visibility slots are filled only when they are empty,
                // with no input check. Unlike the callbacks, they therefore keep their values when
                // viewModel changes.
                var flagSlot = composer.I()
                if (flagSlot === empty) {
                    flagSlot = L.c_2.p(false)
                    composer.b0(flagSlot)
                }
                val flagState = flagSlot as Y_2<*>
                composer.p(false)
                composer.S(1087106315)
                var playbackSlot = composer.I()
                if (playbackSlot === empty) {
                    playbackSlot = L.c_2.p(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.m_2.a)
                    composer.b0(playbackSlot)
                }
                val playbackState = playbackSlot as Y_2<*>
                composer.p(false)
                composer.S(1087112304)
                var visibilitySlot = composer.I()
                if (visibilitySlot === empty) {
                    visibilitySlot = L.c_2.p(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.z_2(true))
                    composer.b0(visibilitySlot)
                }
                val visibilityState = visibilitySlot as Y_2<*>
                composer.p(false)
                val value = visibilityState.getValue() as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.z_2
                val value1 = videoVisibility.getValue() as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.z_2
                val booleanValue = muteState.getValue() as Boolean

                composer.S(1087122634)
                // Unlike ||, or evaluates both composer.e calls every time, so both inputs are
                // checked even when the first is true.
                val flagCallbackChanged = composer.e(viewModel) or composer.e(flagState)
                var flagCallbackSlot = composer.I()
                if (flagCallbackChanged || flagCallbackSlot === empty) {
                    flagCallbackSlot = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.l_2(viewModel, flagState, 0)
                    composer.b0(flagCallbackSlot)
                }
                val onFlagChange = flagCallbackSlot as Ec.d_2<Any?, Any?>
                composer.p(false)
                composer.S(1087126542)
                val viewModelCallbackChanged = composer.e(viewModel)
                var viewModelCallbackSlot = composer.I()
                if (viewModelCallbackChanged || viewModelCallbackSlot === empty) {
                    viewModelCallbackSlot = i0_2(viewModel, 15)
                    composer.b0(viewModelCallbackSlot)
                }
                val onViewModelEvent = viewModelCallbackSlot as Ec.d_2<Any?, Any?>
                composer.p(false)
                composer.S(1087134824)
                val playbackCallbackChanged = composer.e(viewModel) or composer.e(playbackState)
                var playbackCallbackSlot = composer.I()
                if (playbackCallbackChanged || playbackCallbackSlot === empty) {
                    playbackCallbackSlot = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.l_2(viewModel, playbackState, 1)
                    composer.b0(playbackCallbackSlot)
                }
                val onPlaybackChange = playbackCallbackSlot as Ec.d_2<Any?, Any?>
                composer.p(false)
                composer.S(1087138431)
                val errorCallbackChanged = composer.e(viewModel)
                var errorSlot = composer.I()
                if (errorCallbackChanged || errorSlot === empty) {
                    val reference = Pc.o0_2(
                            1,
                            viewModel,
                            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h_2::class.java,
                            "onError",
                            "onError(Lcom/moloco/sdk/xenoss/sdkdevkit/android/adrenderer/internal/errors/VastAdShowError;)V",
                            0,
                            8
                    )
                    composer.b0(reference)
                    errorSlot = reference
                }
                val onError = errorSlot as KFunction<*>
                composer.p(false)
                val onErrorCallback = onError as Ec.d_2<Any?, Any?>
                val alignment = C.j(X.a_2.f, true)
                composer.S(1087142612)
                val tapChanged = composer.e(onClose) or composer.e(viewModel)
                var tapSlot = composer.I()
                if (tapChanged || tapSlot === empty) {
                    tapSlot = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.p_2(onClose, viewModel, null)
                    composer.b0(tapSlot)
                }
                val tapHandler = tapSlot as Ec.f_2<Any?, Any?, Any?>
                composer.p(false)
                val contentModifier: X.k_2 = y_2.a(alignment, Unit, tapHandler)
                // finalDirty and 0x1c00000 keeps bits 22-24, the vastAdShowDetails field, and
                // passes them on as the flags for i0_2.a.
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.i0_2.a(
                        viewModel.o,
                        viewModel.n,
                        value,
                        value1,
                        booleanValue,
                        onFlagChange,
                        onViewModelEvent,
                        vastAdShowDetails,
                        onPlaybackChange,
                        onErrorCallback,
                        contentModifier,
                        composer,
                        finalDirty and 0x1c00000
                )

                composer.S(1087152169)
                // A null replayButton skips the whole block, while the composer.S and composer.p
                // calls around it run either way.
                if (replayButton != null) {
                    composer.S(1376164556)
                    val visibilityChanged = composer.e(visibilityState)
                    var visibilityCallbackSlot = composer.I()
                    if (visibilityChanged || visibilityCallbackSlot === empty) {
                        visibilityCallbackSlot = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.c_2(visibilityState, 1)
                        composer.b0(visibilityCallbackSlot)
                    }
                    val onVisibilityChange = visibilityCallbackSlot as Ec.d_2<Any?, Any?>
                    composer.p(false)
                    val flag = flagState.getValue() as Boolean
                    val playback = playbackState.getValue() as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.p_2
                    // (finalDirty shr 12) and 0xe000 moves bits 25-27, the onShouldReplay field,
                    // down to bits 13-15, and then 0xc06 is added. With onShouldReplay's lower bit
                    // (33554432) set, this gives 8192, so replayFlags is 0x2c06.
                    val replayFlags: Int = ((finalDirty shr 12) and 0xe000) or 0xc06
                    replayButton.e(flag, playback, onVisibilityChange, onShouldReplay, composer, replayFlags)
                }
                composer.p(false)
                val isCompleted = (playbackState.getValue() as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.p_2) is
                        com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.l_2
                // showControls is false only when playbackState holds an l_2 and flagState holds
                // false. It is passed as the mute button's first argument.
                val showControls = (flagState.getValue() as Boolean) || !isCompleted
                composer.S(1087171337)
                if (muteButton != null) {
                    val showing: Boolean = showControls
                    val muted = muteState.getValue() as Boolean
                    composer.S(1376183992)
                    val muteCallbackChanged = composer.e(viewModel)
                    var muteCallbackSlot = composer.I()
                    if (muteCallbackChanged || muteCallbackSlot === empty) {
                        muteCallbackSlot = L.r0_2(viewModel, 12)
                        composer.b0(muteCallbackSlot)
                    }
                    val onMuteEvent = muteCallbackSlot as Ec.f_2<Any?, Any?, Any?>
                    composer.p(false)
                    composer.S(1376189411)
                    val muteChangeChanged = composer.e(viewModel)
                    var muteChangeSlot = composer.I()
                    if (muteChangeChanged || muteChangeSlot === empty) {
                        val reference = Pc.o0_2(
                                1,
                                viewModel,
                                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h_2::class.java,
                                "onMuteChange",
                                "onMuteChange(Z)V",
                                0,
                                9
                        )
                        composer.b0(reference)
                        muteChangeSlot = reference
                    }
                    val onMuteChange = muteChangeSlot as KFunction<*>
                    composer.p(false)
                    muteButton.e(showing, muted, onMuteEvent, onMuteChange, composer, 6)
                }
                composer.p(false)
                composer.S(1087179946)
                if (overlayContent != null) {
                    val flag = flagState.getValue() as Boolean
                    overlayContent.invoke(
                            boxScope,
                            flag,
                            playbackState.getValue() as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.p_2,
                            composer,
                            6
                    )
                }
                composer.p(false)
                composer.S(1087182738)
                if (vastIcon != null) {
                    // iconState is read from viewModel.t only when vastIcon is set, so without an
                    // icon no L.c_2.j call is made for it.
                    val iconState = L.c_2.j(viewModel.t, composer, 0).getValue()
                            as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.s_2
                    composer.S(1376198609)
                    val displayedChanged = composer.e(viewModel)
                    var displayedSlot = composer.I()
                    if (displayedChanged || displayedSlot === empty) {
                        val reference = S8.c_2(
                                0,
                                viewModel,
                                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h_2::class.java,
                                "onVastPrivacyIconDisplayed",
                                "onVastPrivacyIconDisplayed()V",
                                0,
                                15
                        )
                        composer.b0(reference)
                        displayedSlot = reference
                    }
                    val onIconDisplayed = displayedSlot as KFunction<*>
                    composer.p(false)
                    composer.S(1376200365)
                    val clickChanged = composer.e(viewModel)
                    var clickSlot = composer.I()
                    if (clickChanged || clickSlot === empty) {
                        val reference = S8.c_2(
                                0,
                                viewModel,
                                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h_2::class.java,
                                "onVastPrivacyIconClick",
                                "onVastPrivacyIconClick()V",
                                0,
                                16
                        )
                        composer.b0(reference)
                        clickSlot = reference
                    }
                    val onIconClick = clickSlot as KFunction<*>
                    composer.p(false)
                    vastIcon.invoke(boxScope, iconState, onIconDisplayed, onIconClick, composer, 6)
                }
                e7.r_2.y(composer, false, false, false, true)
                composer.p(false)
                composer.p(false)
            }
            val scope: n0_2? = composer.r()
            if (scope != null) {
                // The stored m_2 holds every argument together with the original changed, not
                // finalDirty.
                scope.d = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.m_2(
                        viewModel,
                        onClose,
                        modifier,
                        muteButton,
                        overlayContent,
                        vastIcon,
                        replayButton,
                        vastAdShowDetails,
                        onShouldReplay,
                        changed
                )
            }
        }

        @JvmStatic
        fun packValue(value: Float, flag: Boolean): Long {
            return ((if (flag) 1L else 0L) and 0xffffffffL) or (value.toBits().toLong() shl 32)
        }

        @JvmStatic
        fun addBackCallback(
            dispatcher: androidx.activity.w_2,
            owner: androidx.activity.l_2,
            onBackPressed: Ec.d_2<Any?, Any?>
        ): androidx.activity.x_2 {
            // The callback is created with true as its first argument. It is the same instance
            // that is passed to dispatcher.a with owner and then returned to the caller.
            val callback = androidx.activity.x_2(true, onBackPressed)
            dispatcher.a(owner, callback)
            return callback
        }

        @JvmStatic
        fun appendAll(target: dc.k_2, builder: dc.k_2) {
            // Each entry of builder.a() goes to target.s with the values first and the key second.
            // The key is cast to String and the value to List<String>, so an entry of another
            // shape throws ClassCastException.
            for (entry in builder.a() as Set<Map.Entry<*, *>>) {
                val key = entry.key as String
                target.s(entry.value as List<String>, key)
            }
        }

        @JvmStatic
        fun collectWriterAncestors(writer: G0_2, anchor: Any?, startGroup: Int, parentGroup: Int?): List<*> {
            // With writer.w true or writer.o() equal to 0, nothing is walked and an empty list is
            // returned.
            if (!writer.w && writer.o() != 0) {
                val result: K.t_2 = W.g_2(writer)
                var parent: Int
                // parentGroup is used when it is given. Otherwise writer.v is used, and only a
                // negative v makes C(startGroup, b) compute the parent.
                if (parentGroup != null) {
                    parent = parentGroup
                } else {
                    parent = writer.v
                    if (parent < 0) {
                        parent = writer.C(startGroup, writer.b)
                    }
                }
                var current: Any? = anchor
                var group = startGroup
                // Without an anchor, the first recorded value is i minus L(q(group), b), plus the
                // b of writer.s's entry for group when there is one. For example, i 40, L giving
                // 30 and an entry with b 2 give 12.
                if (current == null) {
                    val size = writer.i
                    val groups = writer.b
                    val offset = size - writer.L(writer.q(group), groups)
                    val sourceInfo: v.o_2? = writer.s
                    var extra = 0
                    if (sourceInfo != null) {
                        val entry = sourceInfo.b(group) as v.s_2?
                        if (entry != null) {
                            extra = entry.b
                        }
                    }
                    current = offset + extra
                }
                while (group >= 0) {
                    result.Q(writer.M(group), current)
                    // After the first step, each recorded value is writer.b of the child just
                    // recorded. The walk ends when C gives a negative parent.
                    current = writer.b(group)
                    if (parent >= 0) {
                        val next = writer.C(parent, writer.b)
                        group = parent
                        parent = next
                        continue
                    }
                    group = parent
                }
                return result.b as ArrayList<*>
            }
            return emptyList<Any?>()
        }

        @JvmStatic
        fun checkHyphen(index: Int, text: String) {
            // text[index] is read before require runs, so an index outside the string throws
            // StringIndexOutOfBoundsException rather than IllegalArgumentException.
            require(text[index] == '-') { "Expected '-' (hyphen) at index $index, but was '${text[index]}'" }
        }

        @JvmStatic
        fun checkNotNullWithMessage(value: Any?, message: String?) {
            // A null message gives a NullPointerException that carries no message.
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        @JvmStatic
        fun concatLongArrays(vararg arrays: LongArray): LongArray {
            // Sizes are summed as a Long so the count cannot overflow. total == length.toLong()
            // holds only when the sum fits in an Int: arrays of 2^30 + 1 and 2^30 elements sum to
            // 2^31 + 1, which does not fit.
            var total = 0L
            for (array in arrays) {
                total += array.size.toLong()
            }
            val length = total.toInt()
            U8.v0_2.j(total, total == length.toLong(), "the total number of elements (%s) in the arrays must fit in an int")
            val result = LongArray(length)
            var position = 0
            for (array in arrays) {
                // Arrays are copied in argument order. With no arguments, or only empty arrays,
                // the result is empty.
                System.arraycopy(array, 0, result, position, array.size)
                position += array.size
            }
            return result
        }

        @JvmStatic
        fun createEmojiFontConfig(context: Context): C1.v_2? {
            // From API 28 helper is a C1.c_2, and below that an xa.a_2. Only its i method is used,
            // to fetch the provider package's signatures.
            val helper: xa.a_2 = if (Build.VERSION.SDK_INT >= 28) C1.c_2() else xa.a_2()
            val packageManager: PackageManager = context.packageManager
            a.a_2.j(
                    packageManager,
                    "Package manager required to locate emoji font provider"
            )

            val fontProviderIntent: Intent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
            var fontProviderPackage: ProviderInfo? = null
            // The first provider for the action whose app has FLAG_SYSTEM is taken. Entries
            // without providerInfo and providers from non-system apps are skipped, even when
            // listed first.
            for (resolveInfo in packageManager.queryIntentContentProviders(fontProviderIntent, 0)) {
                val providerInfo: ProviderInfo = resolveInfo.providerInfo ?: continue
                val applicationInfo: ApplicationInfo? = providerInfo.applicationInfo
                if (applicationInfo != null && (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    fontProviderPackage = providerInfo
                    break
                }
            }
            val fontRequest: H6.c_2?
            if (fontProviderPackage != null) {
                fontRequest = try {
                    val authority: String = fontProviderPackage.authority
                    val packageName: String = fontProviderPackage.packageName
                    val signatures: Array<Signature> =
                            helper.i(packageManager, packageName)
                    val cert: MutableList<ByteArray> = ArrayList<ByteArray>()
                    var i = 0
                    val length = signatures.size
                    while (i < length) {
                        // All signatures of the package go into one list, which becomes the single
                        // query set of the request.
                        cert.add(signatures[i].toByteArray())
                        i++
                    }
                    val signatureQueries: List<List<ByteArray>> = Collections.singletonList(cert)
                    H6.c_2(
                            authority,
                            packageName,
                            "emojicompat-emoji-font",
                            signatureQueries
                    )
                } catch (e: PackageManager.NameNotFoundException) {
                    // A package that is not found is logged with Log.wtf and gives a null request,
                    // the same outcome as finding no provider.
                    Log.wtf(
                            "emoji2.text.DefaultEmojiConfig",
                            e
                    )
                    null
                }
            } else {
                fontRequest = null
            }
            // null means there is no config. Otherwise the request goes to C1.u_2 with the
            // context, and the result is wrapped in C1.v_2.
            return if (fontRequest != null) C1.v_2(C1.u_2(context, fontRequest)) else null
        }

        @JvmStatic
        fun logDebug(tag: String, format: String, arg: Any?) {
            val fullTag = "TRuntime.$tag"
            // Both log helpers prefix the tag with TRuntime. and check isLoggable first, so
            // String.format runs only when that level is on. On Android 7.1 and earlier,
            // isLoggable throws IllegalArgumentException for tags over 23 characters. With the
            // 9-character prefix, any tag over 14 characters fails there.
            if (Log.isLoggable(fullTag, Log.DEBUG)) {
                Log.d(fullTag, String.format(format, arg))
            }
        }

        @JvmStatic
        fun logError(tag: String, message: String?, exception: Exception?) {
            val fullTag = "TRuntime.$tag"
            if (Log.isLoggable(fullTag, Log.ERROR)) {
                Log.e(fullTag, message, exception)
            }
        }

        /** Estimates the serialized size of a leaf node, including its priority. */
        @JvmStatic
        fun sizeOfNode(leaf: p_2): Long {
            // i_2 and q_2 leaves keep the default 8 bytes, an a_2 counts 4, and a y_2 counts its d
            // length plus 2. Any other leaf type throws IllegalArgumentException.
            var size = 8L
            if (leaf !is p9.i_2 && leaf !is p9.q_2) {
                if (leaf is p9.a_2) {
                    size = 4L
                } else {
                    if (leaf !is p9.y_2) {
                        throw IllegalArgumentException("Unknown leaf node type: " + leaf.javaClass.toString())
                    }
                    // Example: a y_2 whose d is "hello" gives 5 + 2 = 7.
                    size = leaf.d.length + 2L
                }
            }
            if (leaf.b.isEmpty()) {
                return size
            }
            // A non-empty b is sized recursively and adds 24 more. A y_2 of "hello" whose b is an
            // a_2 with an empty b totals 4 + 7 + 24 = 35. b must be a p_2, or the cast throws.
            return sizeOfNode(leaf.b as p_2) + (size + 24L)
        }
    }
}

