package app.heartbeat

import android.content.Context
import android.content.res.Resources
import android.view.View
import app.collection.MutableObjectSet
import app.collection.RelationMap
import app.coordinates.CoordinateUtils
import app.core.CoroutineResult
import app.database.DatabaseStats
import app.dispatch.TaskRunnable
import app.errors.Exceptions
import app.flow.StateFlowCell
import app.functions.BiDispatcher
import app.functions.Dispatcher
import app.geometry.Offsets
import app.handler.HandlerDispatcher
import app.io.Closeables
import app.layout.Coordinates
import app.layout.PlacedItem
import app.bridge.AudioPlaybackState
import app.bridge.CacheHolder
import app.bridge.CallbackBridge
import app.messages.EntityWriter
import app.bridge.MediaCacheService
import app.bridge.MediaConnectivityDependencies
import app.bridge.MessageDetails
import app.messages.MessageDetailsUpdateBinder
import app.messages.MessageRecord
import app.bridge.RecordingDao
import app.messages.UserSelectionScreen
import app.bridge.VoiceMessage
import app.node.NodeCoordinator
import app.prefs.PreferenceEditor
import app.runtime.CompositionRunner
import app.runtime.CompositionTarget
import app.runtime.MutableValue
import app.runtime.RuntimeState
import app.sql.SqlConnection
import app.sql.SqlStatement
import app.sync.LockWaiter
import app.sync.SyncLock
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative
import com.inmobi.media.Ff
import com.inmobi.media.Hc_2
import com.inmobi.media.ci
import com.inmobi.media.gk
import com.inmobi.media.va_2
import com.moloco.sdk.publisher.createAdInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.F_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.p_2
import java.util.concurrent.CancellationException

/**
 * The tag picks the branch. The target, argument and invoke parameter are cast to the types that
 * branch expects, so a mismatch throws ClassCastException.
 */
class LambdaWrapper(val tag: Int, val target: Any?, val argument: Any?) : Dispatcher {
    override fun invoke(o: Any?): Any? {
        when (tag) {
            0 -> {
                // The last-used date is written first. Then the same date is taken out of
                // whichever heartbeat set holds it.
                val editor = o as PreferenceEditor
                val heartBeatStorage = target as HeartBeatStorage
                val str = argument as String
                editor.putString(HeartBeatStorage.LAST_USED_DATE_KEY, str)
                heartBeatStorage.removeDateEntry(editor, str)
                return null
            }
            1 -> {
                (target as CompositionTarget).recordWrite(o)
                (argument as MutableObjectSet?)?.add(o)
                return CoroutineResult.INSTANCE
            }
            2 -> {
                val runner = target as CompositionRunner
                val cause = argument as Throwable?
                val throwable = o as Throwable?
                synchronized(runner.stateLock) {
                    // The second throwable is attached as suppressed only when both are present
                    // and it is not a cancellation, so cancellations are never recorded on the
                    // close cause.
                    if (cause != null && throwable != null && throwable !is CancellationException) {
                        Exceptions.addSuppressed(cause, throwable)
                    }
                    // The close cause and the ShutDown state are set under the same lock, so
                    // readers holding stateLock see both or neither.
                    runner.closeCause = cause
                    runner.state.setValue(RuntimeState.ShutDown)
                }
                return CoroutineResult.INSTANCE
            }
            3 -> {
                (target as HandlerDispatcher).handler.removeCallbacks(argument as TaskRunnable)
                return CoroutineResult.INSTANCE
            }
            4 -> {
                ((target as MediaConnectivityDependencies).entityWriter as EntityWriter)
                    .writeAll(o as SqlConnection, argument as ArrayList<*>)
                return null
            }
            5 -> {
                ((target as CallbackBridge).entityWriter as EntityWriter)
                    .writeAll(o as SqlConnection, argument as ArrayList<*>)
                return null
            }
            6 -> {
                ((target as CallbackBridge).entityWriter as EntityWriter)
                    .write(o as SqlConnection, argument as MessageRecord)
                return null
            }
            7 -> {
                (target as CallbackBridge).fetchRelationship(argument as SqlConnection, o as RelationMap)
                return CoroutineResult.INSTANCE
            }
            8 -> {
                val connection = o as SqlConnection
                val binder = (target as RecordingDao).updateBinder as MessageDetailsUpdateBinder
                val entities = argument as List<*>?
                if (entities != null) {
                    // There are eight placeholders: seven SET columns, then `messageDetailsId`
                    // again for the WHERE clause. The binder must fill all eight for each entity.
                    val statement: SqlStatement = connection
                        .prepare("UPDATE OR ABORT `DBMessageDetails` SET `messageDetailsId` = ?,`message` = ?,`isSentByMe` = ?,`sentDate` = ?,`isReceived` = ?,`messageType` = ?,`ownerConversationId` = ? WHERE `messageDetailsId` = ?")
                    // One prepared statement serves the whole list. It is reset after each step,
                    // and null entries are skipped.
                    try {
                        for (entity in entities) {
                            if (entity != null) {
                                binder.bind(statement, entity)
                                statement.step()
                                statement.reset()
                                DatabaseStats.countChanges(connection)
                            }
                        }
                    } catch (t: Throwable) {
                        // On failure the statement is closed with the throwable passed along, and
                        // the throwable is rethrown.
                        try {
                            throw t
                        } finally {
                            Closeables.closeFinally(statement, t)
                        }
                    }
                    // This is reached only when every entity was written without throwing.
                    Closeables.closeFinally(statement, null)
                }
                // A null list prepares no statement and writes nothing.
                return null
            }
            9 -> {
                ((target as RecordingDao).entityWriter as EntityWriter)
                    .write(o as SqlConnection, argument as MessageDetails)
                return null
            }
            10 -> {
                (target as RecordingDao).fetchRelationship(argument as SqlConnection, o as RelationMap)
                return CoroutineResult.INSTANCE
            }
            11 -> {
                ((target as CacheHolder).entityWriter as EntityWriter)
                    .writeAll(o as SqlConnection, argument as List<*>)
                return null
            }
            12 -> {
                ((target as MediaCacheService).entityWriter as EntityWriter)
                    .write(o as SqlConnection, argument as VoiceMessage)
                return null
            }
            13 -> {
                ((target as AudioPlaybackState).entityWriter as EntityWriter)
                    .write(o as SqlConnection, argument as UserSelectionScreen)
                return null
            }
            14 -> {
                (target as SyncLock).unlock((argument as LockWaiter).owner)
                return CoroutineResult.INSTANCE
            }
            15 -> {
                return Hc_2.a(target as Hc_2, argument as AdMetaInfo, o as InMobiNative)
            }
            16 -> {
                return Hc_2.a(target as Hc_2, argument as InMobiAdRequestStatus, o as InMobiNative)
            }
            17 -> {
                return Hc_2.a(target as Hc_2, argument as gk, o as InMobiNative)
            }
            18 -> {
                return va_2.a(target as va_2, argument as Ff, o as ci)
            }
            19 -> {
                val ad = createAdInfo((argument as com.moloco.sdk.internal.publisher.d_2).c)
                (target as com.moloco.sdk.internal.publisher.e_2).onRewardedVideoCompleted(ad)
                return CoroutineResult.INSTANCE
            }
            20 -> {
                val event = o as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.d_2
                val renderer = target as F_2
                val stateCell: StateFlowCell = renderer.g
                // Events e, a and c only update the state cell. The argument is cast to the
                // listener only for the remaining events.
                if (event == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.e) {
                    stateCell.updateState(null, true)
                } else if (event == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.a) {
                    stateCell.updateState(null, true)
                } else if (event == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.c) {
                    stateCell.updateState(null, true)
                } else {
                    val listener = argument as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.s_2
                    if (event == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.g) {
                        listener.a(true)
                    } else if (event == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.b) {
                        listener.a(false)
                    } else if (event == com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.a_2.a) {
                        listener.a()
                    } else if (event is com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.c_2) {
                        listener.b(event.a)
                    } else if (event != com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.f
                        && event != com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2.d
                    ) {
                        throw NoWhenBranchMatchedException()
                    }
                }
                return CoroutineResult.INSTANCE
            }
            21 -> {
                val coordinates = o as Coordinates
                val current = target as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                val buttonType = current.a
                // The root position is converted from pixels to density-independent units. The
                // pixel value is truncated to an Int before dividing, e.g. 301.7px at density 2.0
                // gives 301 / 2.0 = 150.5.
                val x = Offsets.getX(CoordinateUtils.positionInRoot(coordinates)).toInt() /
                    Resources.getSystem().displayMetrics.density
                val y = Offsets.getY(CoordinateUtils.positionInRoot(coordinates)).toInt() /
                    Resources.getSystem().displayMetrics.density
                val position = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g_2(x, y)
                val placed: PlacedItem = coordinates as NodeCoordinator
                // The size is packed with the width in the high 32 bits and the height in the low 32 bits.
                val height = (placed.packedSize and 0xffffffffL).toInt() / Resources.getSystem().displayMetrics.density
                val width = (placed.packedSize shr 32).toInt() / Resources.getSystem().displayMetrics.density
                val size = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.h_2(width, height)
                val updated = com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2(buttonType, position, size)
                // The callback is skipped for zero-size layouts and when nothing changed since the
                // current value.
                if (height > 0.0f && width > 0.0f && updated != current) {
                    (argument as Dispatcher).invoke(updated)
                }
                return CoroutineResult.INSTANCE
            }
            22 -> {
                val info = o as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
                (argument as MutableValue).setValue(info)
                (target as Dispatcher).invoke(info)
                return CoroutineResult.INSTANCE
            }
            else -> {
                // Every tag not listed above, including negative ones, lands here.
                val context = o as Context
                return (target as BiDispatcher).invoke(context, argument as p_2) as View
            }
        }
    }
}
