package app.heartbeat

import android.support.v4.media.session.b_2

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.I_2

import app.ads.SheetListItemModel

import app.bridge.CallbackBridge
import app.bridge.ConversationBundle
import app.bridge.MailboxConversation
import app.bridge.MailboxUser

import app.jobs.BaseJob
import app.jobs.CancellableTask
import app.jobs.CompletableJobImpl
import app.jobs.CoroutineLauncher
import app.jobs.Disposable
import app.jobs.FailedCompletion

import app.search.BaseOnlineFragment
import app.search.ItemClickListener
import app.search.PhotoGalleryFragment
import app.search.SearchGuestFragment

import attributes.AttributeMap

import callbacks.Dispatcher

import collection.Database
import collection.LongKeyedMap
import collection.ObjectHashSet

import com.facebook.appevents.g_2
import com.inmobi.media.Bh
import com.inmobi.media.I2_2
import com.inmobi.media.La_2
import com.inmobi.media.Q5_2
import com.inmobi.media.V5_2
import com.inmobi.media.W_2
import com.inmobi.media.Z_2
import com.inmobi.media.a2_2
import com.inmobi.media.a6_2
import com.inmobi.media.ce
import com.inmobi.media.ci
import com.inmobi.media.ff
import com.inmobi.media.fk
import com.inmobi.media.hb
import com.inmobi.media.ib
import com.inmobi.media.m4_2
import com.inmobi.media.te

import com.moloco.sdk.internal.http.a_2

import dbutil.StatementHelper

import engine.ClosableEngine

import factories.IndexedFactory

import httpclient.HttpClient

import org.json.JSONObject

import plugins.ClientPlugin
import plugins.EngineLog
import plugins.InstallConfig
import plugins.MultiSelectItem

import prefs.MutablePrefs
import prefs.PrefKey

import requests.RequestExecution

import results.CoroutineResult

import runtime.Recomposer
import runtime.RecomposerState
import runtime.ValueRecorder

import snapshots.IdSet
import snapshots.ObservedScopeMap
import snapshots.SnapshotFrame
import snapshots.SnapshotGlobals
import snapshots.StateObserver
import snapshots.TrackedState

import sqlite.SqlConnection

/**
 * Shared single-argument callback; [caseIndex] selects which body runs against [capturedValue].
 */
class LambdaDispatcher(@JvmField val capturedValue: Any?, @JvmField val caseIndex: Int) : Dispatcher {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // Keeps only entries that contain today's date and stores how many remain.
                val data = p1 as MutablePrefs
                val storage = capturedValue as HeartBeatStorage
                var count = 0L
                for ((column, value) in data.asMap()) {
                    // Values that are not sets, including the stored COUNT_KEY, are left untouched
                    // and not counted.
                    if (value !is Set<*>) continue
                    val key = column as PrefKey
                    val dates = value as Set<String>
                    val date = storage.formatDate(System.currentTimeMillis())
                    if (dates.contains(date)) {
                        data.set(key, setOf(date))
                        count++
                    } else {
                        data.remove(key)
                    }
                }

                // When nothing remains, COUNT_KEY is removed rather than stored as 0.
                if (count == 0L) {
                    data.remove(HeartBeatStorage.COUNT_KEY)
                } else {
                    data.set(HeartBeatStorage.COUNT_KEY, count)
                }
                return null
            }
            1 -> {
                val filter = p1 as String
                val filterList = capturedValue as ArrayList<String>
                filterList.add(filter)
                return CoroutineResult.INSTANCE
            }
            2 -> {
                val recomposerState = capturedValue as ValueRecorder
                recomposerState.record(p1)
                return CoroutineResult.INSTANCE
            }
            3 -> {
                val throwable = p1 as Throwable?
                val recomposer = capturedValue as Recomposer
                val effectCancelledException = CoroutineLauncher.cancellationException("Recomposer effect job completed", throwable)
                // Runs under stateLock so the state change and the runner job check happen
                // together. With a runner job, the state goes to ShuttingDown and the completion
                // handler finishes the shutdown. Without one, closeCause is recorded and ShutDown
                // is set directly.
                synchronized(recomposer.stateLock) {
                    val job = recomposer.runnerJob
                    if (job != null) {
                        recomposer.stateFlow.setState(RecomposerState.ShuttingDown)
                        job.cancel(effectCancelledException)
                        recomposer.pendingWork = null
                        job.invokeOnCompletion(PairLambdaDispatcher(2, recomposer, throwable))
                    } else {
                        recomposer.closeCause = effectCancelledException
                        recomposer.stateFlow.setState(RecomposerState.ShutDown)
                    }
                }
                return CoroutineResult.INSTANCE
            }
            // Only TrackedState values are marked, but every value, including null, is added to
            // the set.
            4 -> {
                val value = p1
                val producer = capturedValue as ObjectHashSet<Any?>
                (value as? TrackedState)?.markRead(4)
                producer.add(value)
                return CoroutineResult.INSTANCE
            }
            5 -> {
                val client = p1 as HttpClient
                // The registry map is created once per client and then reused.
                val feature = client.attributes.computeIfAbsent(MultiSelectItem.registryKey, IndexedFactory(1)) as AttributeMap
                val interceptors = client.config.pluginConfigurations
                val plugin = capturedValue as ClientPlugin
                // plugin.key must map to a configuration. A null entry fails the Dispatcher cast.
                val item = interceptors.get(plugin.key)

                val interceptor = plugin.prepare(item as Dispatcher)
                // The plugin is installed before it is registered in the client's attribute map.
                plugin.install(interceptor, client)
                feature.put(plugin.key, interceptor)
                return CoroutineResult.INSTANCE
            }
            6 -> {
                (capturedValue as ClosableEngine).close()
                return CoroutineResult.INSTANCE
            }
            7 -> {
                p1 as SqlConnection
                val bridge = capturedValue as CallbackBridge
                val c = p1.prepare("SELECT * FROM DBMailBoxConversation ORDER BY lastMessageId DESC")
                try {
                    val columnIndex: Int = StatementHelper.columnIndexOf(c, "conversationId")
                    val columnIndex2: Int = StatementHelper.columnIndexOf(c, "lastMessage")
                    val columnIndex3: Int = StatementHelper.columnIndexOf(c, "lastMessageDate")
                    val columnIndex4: Int = StatementHelper.columnIndexOf(c, "lastMessageId")
                    val columnIndex5: Int = StatementHelper.columnIndexOf(c, "isRead")
                    val columnIndex6: Int = StatementHelper.columnIndexOf(c, "lastMessageSenderId")
                    val columnIndex7: Int = StatementHelper.columnIndexOf(c, "highlight")
                    val columnIndex8: Int = StatementHelper.columnIndexOf(c, "isBlocked")
                    val usersById = LongKeyedMap<MailboxUser>()
                    // Each id is stored with a null placeholder so queryUsersByConversation knows
                    // which users to load. Rows whose id is null are skipped here and later get a
                    // null user.
                    while (c.step()) {
                        val tmp: Long?
                        tmp = if (c.isNull(columnIndex)) null else c.getLong(
                            columnIndex
                        )
                        if (tmp == null) {
                            continue
                        }
                        usersById.put(tmp, null)
                    }
                    // Rewinds the statement so the second loop reads the same rows again from the
                    // start.
                    c.reset()
                    bridge.queryUsersByConversation(p1, usersById)
                    val _tmpResult = ArrayList<ConversationBundle>()
                    while (c.step()) {
                        val _item: ConversationBundle
                        val tmpMailboxConversation: MailboxConversation?
                        if (c.isNull(columnIndex) && c.isNull(columnIndex2) && c.isNull(
                                columnIndex3
                            ) && c.isNull(columnIndex4) && c.isNull(columnIndex5) && c.isNull(
                                columnIndex6
                            ) && c.isNull(columnIndex7) && c.isNull(columnIndex8)
                        ) {
                            tmpMailboxConversation = null
                        } else {
                            tmpMailboxConversation = MailboxConversation()
                            tmpMailboxConversation.id = c.getLong(columnIndex)
                            if (c.isNull(columnIndex2)) {
                                tmpMailboxConversation.message = null
                            } else {
                                tmpMailboxConversation.message = c.getText(columnIndex2)
                            }
                            if (c.isNull(columnIndex3)) {
                                tmpMailboxConversation.sendTimeLabel = null
                            } else {
                                tmpMailboxConversation.sendTimeLabel = c.getText(columnIndex3)
                            }
                            tmpMailboxConversation.msgId = c.getLong(columnIndex4)
                            val _tmp: Int
                            // Integer flags map to booleans, with any nonzero value read as true.
                            // For example, 2 gives true and 0 gives false.
                            _tmp = c.getLong(columnIndex5).toInt()
                            tmpMailboxConversation.isRead = _tmp != 0
                            tmpMailboxConversation.senderId = c.getLong(columnIndex6)
                            val _tmp_1: Int
                            _tmp_1 =
                                c.getLong(columnIndex7).toInt()
                            tmpMailboxConversation.highlight = _tmp_1 != 0
                            val _tmp_2: Int
                            _tmp_2 =
                                c.getLong(columnIndex8).toInt()
                            tmpMailboxConversation.isBlocked = _tmp_2 != 0
                        }
                        val _tmpKey: Long?
                        _tmpKey = if (c.isNull(columnIndex)) null else c.getLong(
                            columnIndex
                        )
                        val tmpMailboxUser: MailboxUser?
                        tmpMailboxUser =
                            if (_tmpKey != null) usersById.get(_tmpKey) as MailboxUser? else null
                        _item =
                            ConversationBundle()
                        _item.conversation = tmpMailboxConversation
                        _item.item = tmpMailboxUser
                        _tmpResult.add(_item)
                    }
                    return _tmpResult
                } finally {
                    c.close()
                }
            }
            8 -> {
                p1 as InstallConfig
                val httpRequestBuilder = capturedValue as a_2
                httpRequestBuilder.invoke(p1)
                return CoroutineResult.INSTANCE
            }
            9 -> {
                val job = capturedValue as BaseJob
                job.complete()
                return CoroutineResult.INSTANCE
            }
            10 -> {
                val throwable = p1 as Throwable?
                val logger = EngineLog.logger
                val job = capturedValue as CompletableJobImpl

                if (throwable != null) {
                    logger.trace("Cancelling request because engine Job failed with error: $throwable")
                    CoroutineLauncher.cancel(job, "Engine failed", throwable)
                } else {
                    logger.trace("Cancelling request because engine Job completed")
                    job.complete()
                }
                return CoroutineResult.INSTANCE
            }
            11 -> {
                 (capturedValue as Disposable).dispose()

                return CoroutineResult.INSTANCE
            }
            12 -> {
                val throwable = p1 as Throwable?
                val c = capturedValue as RequestExecution
                val job = c.executionJob as CompletableJobImpl
                // A null throwable means success. Otherwise the job completes with the failure
                // wrapped in FailedCompletion.
                if (throwable == null) job.complete()
                else job.completeWith(FailedCompletion(throwable, false))
                return CoroutineResult.INSTANCE
            }
            13 -> {
                (capturedValue as CancellableTask).cancel(null)

                return CoroutineResult.INSTANCE
            }
            14 -> {
                val compute = capturedValue as Dispatcher
                // The new snapshot's id is added to openIds under the global lock before the frame
                // is returned.
                val original = compute.invoke(p1 as IdSet) as SnapshotFrame
                synchronized(SnapshotGlobals.lock) {
                    SnapshotGlobals.openIds = SnapshotGlobals.openIds.withId(original.snapshotId())
                }
                return original
            }
            15 -> {
               val attachView =  capturedValue as StateObserver

                synchronized(attachView.lock) {
                    val nodeToAdd: ObservedScopeMap = attachView.currentMap!!
                    var parentNode: Any = nodeToAdd.currentScope!!
                    val verifyInvariants: Int = nodeToAdd.currentToken
                    // The reads store is created on first use and registered under the current
                    // scope, so later reads in the same scope reuse it.
                    var nodePtr: Database = nodeToAdd.currentReads ?: run {
                        val result = Database()
                        nodeToAdd.currentReads = result
                        nodeToAdd.scopeReads.set(parentNode, result)
                        result
                    }
                    nodeToAdd.recordRead(p1, verifyInvariants, parentNode, nodePtr)
                }
                return CoroutineResult.INSTANCE
            }
            16 -> {
                // position indexes both the shown list and each value list, so these lists must
                // stay parallel. Items that are neither String nor SheetListItemModel display as
                // empty text.
                val position = p1 as Int
                val closure = capturedValue as ItemClickListener

                val selectedValue = when (val item = (closure.target as ArrayList<*>)[position]) {
                    is String -> item
                    is SheetListItemModel -> item.text
                    else -> {
                        ""
                    }
                }

                val selectedTextView = closure.data as AppCompatTextView
                selectedTextView.setText(selectedValue)

                val fragment = closure.owner as BaseOnlineFragment
                when (selectedTextView) {
                    fragment.countryView -> {
                        fragment.country = ((fragment.countryValues.get(position))) as String
                        BaseOnlineFragment.applyFilter(fragment, fragment.country, "lcntry")
                    }
                    fragment.ageView -> {
                        fragment.age = ((fragment.ageValues.get(position))) as String
                        BaseOnlineFragment.applyFilter(fragment, fragment.age, "lage")
                    }
                    fragment.sortView -> {
                        // For sort value "7" outside SearchGuestFragment, b_2.F is called when
                        // b_2.y returns false. The sort is still applied afterwards in either
                        // case.
                        if (((fragment.sortValues.get(position))) == "7") {
                            if (fragment !is SearchGuestFragment) {
                                val isProMember = b_2.y(fragment.context)
                                if (!isProMember) {
                                    b_2.F(99, fragment, fragment.activity, fragment.context as I_2, true)
                                }
                            }
                        }
                        fragment.sort = ((fragment.sortValues.get(position))) as String
                        BaseOnlineFragment.applyFilter(fragment, fragment.sort, "lsort")
                    }
                    fragment.optionView -> {
                        fragment.option = ((fragment.optionValues.get(position))) as String
                    }
                }

                fragment.currentPage = 1
                // Items reload only once selectionCount exceeds 2 and an earlier callback has set
                // selectionReady. Before that, callbacks only update the fields and the counter.
                if (fragment.selectionCount > 2 && fragment.selectionReady) {
                    fragment.items.clear()
                    // Adapter errors are passed to g_2.C0, and loading still proceeds.
                    try {
                        fragment.adapter.notifyDataSetChanged()
                    } catch (e: Exception) {
                        g_2.C0(e)
                    }
                    fragment.loadItems(false)
                }
                fragment.selectionReady = true
                fragment.selectionCount++
                return null
            }
            17 -> {
                val index = p1 as Int
                val setter = capturedValue as ItemClickListener
                val selectedValue = when (val item = (setter.target as ArrayList<*>)[index]) {
                    is String -> item
                    is SheetListItemModel -> item.text
                    else -> ""
                }

                val command = setter.data as AppCompatTextView
                command.setText(selectedValue)

                val loader = setter.owner as PhotoGalleryFragment
                when (command) {
                    loader.countryView -> loader.country = loader.countryValues.get(index) as String
                    loader.ageView -> loader.age = loader.ageValues.get(index) as String
                    loader.sortView -> loader.sort = loader.sortValues.get(index) as String
                }

                // Unlike the previous case, every selection clears the list and reloads. A view
                // matching none of the three keeps its new text but sets no field.
                loader.currentPage = 1
                loader.items.clear()
                try {
                    loader.adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    g_2.C0(e)
                }
                loader.loadPhotos(false)
                return null
            }
            // From here on, each case passes the captured value and argument to a static helper.
            // The argument must match the cast.
            18 -> {
                return Bh.a(capturedValue as Set<String>, p1 as m4_2)
            }
            19 -> {
                return La_2.a(capturedValue as La_2, p1 as I2_2)
            }
            20 -> {
                return Q5_2.a(capturedValue as Q5_2, p1 as JSONObject)
            }
            21 -> {
                return V5_2.a(capturedValue as V5_2, p1 as JSONObject)
            }
            22 -> {
                return Z_2.a(capturedValue as Z_2, p1 as W_2)
            }
            23 -> {
                return a2_2.a(capturedValue as a2_2, p1 as a6_2)
            }
            24 -> {
                val range = p1 as Short
                return ce.a(capturedValue as te, range)
            }
            25 -> {
                val flags = p1 as Boolean
                return ci.a(capturedValue as ci, flags)
            }
            26 -> {
                return ff.a(capturedValue as ff, p1 as Throwable?)
            }
            27 -> {
                return fk.a(capturedValue as fk, p1 as I2_2)
            }
            else -> {
                // Any caseIndex not matched above, including a negative one, reaches this branch.
                return hb.a(capturedValue as ib, p1 as W_2)
            }
        }
    }
}
