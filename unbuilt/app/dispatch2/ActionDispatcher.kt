/*
 * Implements one Dispatcher whose behaviour is fixed by the index given at construction, with each
 * call to invoke running the branch for that index. Most branches cast the argument to the type
 * they expect and pass it to a static helper, returning that helper's result. The others compute a
 * small value, such as a string or a length, or change the argument in place and return Unit.
 * Indices with no branch of their own go to the list case at the end, and that includes 29, which
 * the secondary constructor sets.
 */
package app.dispatch2

import app.bridge2.WrapperAdapter
import androidx.activity.o_2
import client.HttpClientConfig
import com.inmobi.media.I2_2
import com.inmobi.media.Wj
import com.inmobi.media.ci
import com.inmobi.media.d6_2
import com.inmobi.media.ki
import com.inmobi.media.r7_2
import com.inmobi.media.w3
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.j
import com.moloco.sdk.internal.ortb.model.Q_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.C_2
import com.moloco.sdk.xenoss.sdkdevkit.android.core.a_2
import com.moloco.sdk.xenoss.sdkdevkit.android.core.b_2
import common.KeyValue
import draw.ContentScope
import functions.Dispatcher
import geometry.SizeUtils
import app.net.plugins.ClientPluginHandler
import id.JsonSettings
import app.support.RingtonePlayer
import org.json.JSONObject
import plugins.JsonFeature
import plugins.LoggingFeature
import plugins.PluginConfig
import semantics.SemanticsHelpers
import semantics.SemanticsScope
import text.TextValue

// Dispatches to one of several lambda bodies, selected by index.
class ActionDispatcher(val index: Int) : Dispatcher {

    /**
     * The parser argument is never stored or read. This constructor only fixes index 29, which
     * matches no numbered branch, so these instances always take the list branch at the end.
     */
    constructor(parser: C_2) : this(29)

    /**
     * Each branch casts o with a plain `as`, so an argument of the wrong type throws
     * ClassCastException instead of returning null. Only branches 13 and 14 cast to a nullable
     * type and accept null.
     */
    override fun invoke(o: Any?): Any? {
        when (index) {
            // Indices 0 through 7 forward the cast argument to a static helper and return its
            // result unchanged. Branches 2 and 4 both call ci.a, but with different argument
            // types, so each calls a different overload.
            0 -> return Wj.a(o as I2_2)
            1 -> return ci.b(o as ki)
            2 -> return ci.a(o as ki)
            3 -> return ci.c(o as ki)
            4 -> return ci.a(o as JSONObject)
            5 -> return d6_2.a(o as Int)
            6 -> return r7_2.a(o as ci)
            7 -> return w3.a(o as I2_2)
            8 -> {
                val pair = o as KeyValue<*, *>
                val key = pair.key as String
                val value = pair.value
                // Builds a query-style pair: key "id" with value 5 gives "id=5", and key "id" with
                // a null value gives just "id". A key that is not a String throws at the cast
                // above.
                return if (value != null) "$key=$value" else key
            }
            9 -> {
                val sequence = o as CharSequence
                // Branches 9 and 10 return a length as a boxed Int.
                return sequence.length
            }
            10 -> {
                val group = o as TextValue
                return group.text.length
            }
            11 -> {
                val config = o as HttpClientConfig<*>
                // Installs two plugins on the client config, JSON first and then logging, each
                // with its own new ClientPluginHandler(2).
                config.install(JsonFeature.plugin, ClientPluginHandler(2))
                config.install(LoggingFeature.plugin, ClientPluginHandler(2))
                return Unit
            }
            12 -> {
                val config = o as PluginConfig
                // Follows two nested value properties, casting the outer one to b_2 and the inner
                // one to String. A value of another type throws ClassCastException here, before
                // config is changed.
                val value = (a_2.a.value as b_2).a.value as String
                config.value = value
                return Unit
            }
            13 -> {
                // Branches 13 and 14 are identical. A null argument is replaced by j.a.value, cast
                // to Q_2, before j.d is called.
                val model = o as Q_2?
                return if (model != null) {
                    j.d(model)
                } else {
                    j.d(j.a.value as Q_2)
                }
            }
            14 -> {
                val model = o as Q_2?
                return if (model != null) {
                    j.d(model)
                } else {
                    j.d(j.a.value as Q_2)
                }
            }
            15 -> {
                val scope = o as SemanticsScope
                // The semantics branches (15, 17 and 21–27) each set the same string as both the
                // test tag and the content description.
                SemanticsHelpers.setTestTag(scope, "playback_control_button")
                SemanticsHelpers.setContentDescription(scope, "playback_control_button")
                return Unit
            }
            16 -> {
                val settings = o as JsonSettings
                // Changes the settings object in place, and the caller keeps using that same
                // object.
                settings.lenient = true
                settings.ignoreUnknownKeys = true
                return Unit
            }
            17 -> {
                val scope = o as SemanticsScope
                SemanticsHelpers.setTestTag(scope, "Watermark Overlay")
                SemanticsHelpers.setContentDescription(scope, "Watermark Overlay")
                return Unit
            }
            18 -> {
                // The cast only checks the argument's type, and the value is otherwise ignored. A
                // matching argument just returns Unit.
                o as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                return Unit
            }
            19 -> {
                o as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d_2
                return Unit
            }
            20 -> {
                o as o_2
                // This branch only logs, and it takes no other action on the back press.
                MolocoLogger.debug("FullscreenWebviewActivity", "Back press detected, but disabled")
                return Unit
            }
            21 -> {
                val scope = o as SemanticsScope
                SemanticsHelpers.setTestTag(scope, "Ad Badge")
                SemanticsHelpers.setContentDescription(scope, "Ad Badge")
                return Unit
            }
            22 -> {
                val scope = o as SemanticsScope
                SemanticsHelpers.setTestTag(scope, "rewarded_countdown_timer")
                SemanticsHelpers.setContentDescription(scope, "rewarded_countdown_timer")
                return Unit
            }
            23 -> {
                val scope = o as SemanticsScope
                SemanticsHelpers.setTestTag(scope, "rewarded_countdown_timer_custom")
                SemanticsHelpers.setContentDescription(scope, "rewarded_countdown_timer_custom")
                return Unit
            }
            24 -> {
                val scope = o as SemanticsScope
                SemanticsHelpers.setTestTag(scope, "custom_countdown_timer_text")
                SemanticsHelpers.setContentDescription(scope, "custom_countdown_timer_text")
                return Unit
            }
            25 -> {
                val scope = o as SemanticsScope
                SemanticsHelpers.setTestTag(scope, "custom_timer_container")
                SemanticsHelpers.setContentDescription(scope, "custom_timer_container")
                return Unit
            }
            26 -> {
                val scope = o as SemanticsScope
                SemanticsHelpers.setTestTag(scope, "timer_container")
                SemanticsHelpers.setContentDescription(scope, "timer_container")
                return Unit
            }
            27 -> {
                val scope = o as SemanticsScope
                SemanticsHelpers.setTestTag(scope, "countdown_timer_text")
                SemanticsHelpers.setContentDescription(scope, "countdown_timer_text")
                return Unit
            }
            28 -> {
                // Draws the content clipped to the left half of the available area.
                val scope = o as ContentScope
                val state = scope.drawState
                // For a 400 by 300 area, halfWidth is 200 and the clip is the rectangle from (0,0)
                // to (200,300), which is the left half.
                val halfWidth = SizeUtils.width(state.size()) / 2.0f
                val height = SizeUtils.height(state.size())
                val context = state.context
                // The size is captured before drawing and reapplied afterwards, so drawContent
                // cannot leave a changed size behind for later drawing.
                val savedSize = context.currentSize()
                // Saving before the clip and restoring after drawContent keeps the clip limited to
                // this content. Without the restore, everything drawn later would stay clipped.
                context.canvas().save()
                ((context.adapter as WrapperAdapter).delegate as RingtonePlayer).canvas()
                    .clipRect(0.0f, 0.0f, halfWidth, height, 1)
                scope.drawContent()
                context.canvas().restore()
                context.updateSize(savedSize)
                return Unit
            }
            else -> {
                // Any index outside 0–28, including negative indices and 29, lands here. The
                // argument must be a List.
                val list = o as List<*>
                return C_2.b(list)
            }
        }
    }
}
