/*
 * Packs several database tasks into one function object. The integer tag picks which task invoke
 * runs. target supplies the DAO whose adapters or relation loader are used, and argument carries
 * the entities or, for relation loads, the connection. Most tags cast the single value passed to
 * invoke to the SQLite connection and run their whole task on it.
 */
package app.heartbeat

import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.collection.LongSparseArray
import androidx.room.util.getTotalChangedRows
import app.bridge.AudioPlaybackState
import app.bridge.CacheHolder
import app.bridge.CallbackBridge
import app.bridge.MediaCacheService
import app.bridge.MediaConnectivityDependencies
import app.bridge.MessageDetails
import app.bridge.UpdateAdapter as MessageDetailsUpdateBinder
import app.bridge.MailboxUser as MessageRecord
import app.bridge.RecordingDao
import app.bridge.VideoMessage as UserSelectionScreen
import app.bridge.VoiceMessage
import androidx.sqlite.SQLiteConnection as SqlConnection
import androidx.sqlite.SQLiteStatement as SqlStatement
import java.util.concurrent.CancellationException

// kotlin Function1: the block type of Room's DBUtil.performBlocking (and of the list-sheet callback
// LambdaDispatcher plays); shared by the merged lambda classes of this package.
internal typealias Dispatcher = (Any?) -> Any?

// Room's insert adapter as the DAOs hold it (field insertAdapter).
private typealias EntityWriter = androidx.room.EntityInsertAdapter<Any?>

// The relation map Room's generated code fills, keyed by parent id.
private typealias RelationMap = LongSparseArray<*>

/**
 * All three fields are fixed at construction and tag is read on every call, so one instance always
 * runs the same branch.
 */
class LambdaWrapper(val tag: Int, val target: Any?, val argument: Any?) : Dispatcher {
    override fun invoke(o: Any?): Any? {
        when (tag) {
            // Tags 4, 5, 6, 9, 11, 12 and 13 all insert argument through target's insertAdapter on
            // connection o and return null. They differ only in the target type and in whether
            // argument is a list or a single entity.
            4 -> {
                ((target as MediaConnectivityDependencies).insertAdapter as EntityWriter)
                    .insert(o as SqlConnection, argument as ArrayList<*>)
                return null
            }
            5 -> {
                ((target as CallbackBridge).insertAdapter as EntityWriter)
                    .insert(o as SqlConnection, argument as ArrayList<*>)
                return null
            }
            6 -> {
                ((target as CallbackBridge).insertAdapter as EntityWriter)
                    .insert(o as SqlConnection, argument as MessageRecord)
                return null
            }
            // Here the roles are swapped: argument is the connection and o is the long-keyed map
            // that fetchRelationship works on, and Unit rather than null is returned. Tag 10
            // follows the same pattern for RecordingDao.
            7 -> {
                (target as CallbackBridge).fetchRelationship(argument as SqlConnection, o as LongSparseArray<MessageRecord>)
                return Unit
            }
            // Updates each entity of the argument list with one prepared statement, bound through
            // the DAO's updateAdapter. A null list does nothing and returns null.
            8 -> {
                val connection = o as SqlConnection
                val binder = (target as RecordingDao).updateAdapter as MessageDetailsUpdateBinder
                val entities = argument as List<*>?
                if (entities != null) {
                    val statement: SqlStatement = connection
                        .prepare("UPDATE OR ABORT `DBMessageDetails` SET `messageDetailsId` = ?,`message` = ?,`isSentByMe` = ?,`sentDate` = ?,`isReceived` = ?,`messageType` = ?,`ownerConversationId` = ? WHERE `messageDetailsId` = ?")
                    try {
                        // For a list [a, null, b] the UPDATE runs twice; null elements are skipped
                        // without touching the statement.
                        for (entity in entities) {
                            if (entity != null) {
                                binder.bind(statement, entity)
                                statement.step()
                                // reset clears the executed state so the same statement can be
                                // bound and stepped again for the next entity.
                                statement.reset()
                                getTotalChangedRows(connection)
                            }
                        }
                    } catch (t: Throwable) {
                        // On any failure the statement is closed and the same throwable propagates
                        // to the caller.
                        try {
                            throw t
                        } finally {
                            statement.close()
                        }
                    }
                    // Normal-path close; the catch block never reaches this line because it always
                    // rethrows.
                    statement.close()
                }
                return null
            }
            9 -> {
                ((target as RecordingDao).insertAdapter as EntityWriter)
                    .insert(o as SqlConnection, argument as MessageDetails)
                return null
            }
            10 -> {
                (target as RecordingDao).fetchRelationship(argument as SqlConnection, o as RelationMap)
                return Unit
            }
            11 -> {
                ((target as CacheHolder).insertAdapter as EntityWriter)
                    .insert(o as SqlConnection, argument as List<*>)
                return null
            }
            12 -> {
                ((target as MediaCacheService).insertAdapter as EntityWriter)
                    .insert(o as SqlConnection, argument as VoiceMessage)
                return null
            }
            13 -> {
                ((target as AudioPlaybackState).insertAdapter as EntityWriter)
                    .insert(o as SqlConnection, argument as UserSelectionScreen)
                return null
            }
        }
        // Only the tags above are built by the app's database tasks.
        return null
    }
}
