package app.dispatch

import C3.RequestHolder
import C3.ResultCallback
import Ca.FacebookUtility
import D9.Deferred
import D9.Supplier
import E7.IntConsumer
import G7.AdLogger
import G7.Releasable
import G7.Util
import Gb.Listener
import H3.ListItem
import H5.EventsCallback
import H5.ViewHandler
import H7.PlayerHolder
import H7.SourceHolder
import I3.ListOwner
import I5.TokenCache
import I7.SurfaceHolder2
import Ib.StringListener
import J5.AudioProgressTask
import J5.CrashShieldTarget
import J5.IndexingManager
import Jb.ConversationDao
import K3.Result
import L0.CompletionSink
import L3.ForegroundWorker
import L8.LazyProvider
import L8.ResultHolder
import M3.AbstractFuture
import M3.CancellationMarker
import M3.ListenableFuture
import M5.EventProcessor
import M8.Completer
import M8.PriorityRunnable
import N4.BaseProgressActivity
import N6.ErrorTask
import N6.MessageTask
import N6.PlaybackQueue
import O3.WorkConstants
import O6.ThreadPoolHolder
import Pc.MessageSink
import Q5.AppEventsFilter
import Q5.EventDispatcher
import Q5.EventType
import Qc.Message2
import Y5.CrashShield
import app.callbacks.ActivityCallbacks
import A8.WorkRequest
import B3.AuthHelper
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.unity3d.services.store.core.api.Store
import androidx.work.impl.workers.ConstraintTrackingWorker
import android.app.job.JobParameters
import android.graphics.SurfaceTexture
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.StrictMode
import android.util.Log
import android.view.Surface
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import java.util.Timer
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList
import qc.CollectionUtils
import Mc.Charsets

/**
 * Runnable that performs one of several deferred tasks; [type] selects the task
 * and [payload1] / [payload2] carry its arguments.
 */
class TaskRunnable(
    @JvmField val type: Int,
    @JvmField val payload1: Any?,
    @JvmField val payload2: Any?
) : Runnable {
    /**
     * Swaps argument order: receiver becomes payload1 and named becomes payload2, so the first
     * argument ends up as the second payload.
     */
    constructor(named: String?, receiver: Any?, type: Int) : this(type, receiver, named)

    /**
     * Expects payload1 to be an AudioTrack and payload2 a Releasable; any other types throw
     * ClassCastException.
     */
    private fun releaseAudioTrack() {
        val track = payload1 as AudioTrack
        val releasable = payload2 as Releasable
        // The finally block still releases the Releasable and drops the shared reference count if
        // flush or release throws.
        try {
            track.flush()
            track.release()
        } finally {
            releasable.release()
            // The shared executor is reference-counted under ThreadPoolHolder.lock; the caller
            // that drops the count to zero shuts it down and clears it.
            synchronized(ThreadPoolHolder.lock) {
                ThreadPoolHolder.refCount--
                if (ThreadPoolHolder.refCount == 0) {
                    ThreadPoolHolder.executor!!.shutdown()
                    ThreadPoolHolder.executor = null
                }
            }
        }
    }

    override fun run() {
        when (type) {
            0 -> Store.a(payload1 as Int, payload2 as String)
            1 -> {
                val res = payload2 as Result
                (payload1 as ResultCallback).onResult(res, false)
            }
            2 -> {
                val holder = payload1 as RequestHolder
                val listenable: AbstractFuture<*> = payload2 as ListenableFuture<*>
                // The future is cancelled only when the holder's state already holds a
                // CancellationMarker; otherwise this does nothing.
                if (holder.state.value is CancellationMarker) {
                    listenable.cancel(true)
                }
            }
            3 -> {
                val count = (payload1 as AdLogger).count()
                (payload2 as IntConsumer).accept(count)
            }
            4 -> Listener.dispatch(payload1 as Listener, payload2 as HashMap<*, *>)
            5 -> {
                val view = payload1 as View
                val vh = payload2 as ViewHandler
                if (!CrashShield.isDisabled(ViewHandler::class.java)) {
                    try {
                        if (view is EditText) {
                            vh.onViewFocused(view)
                        }
                    } catch (t: Throwable) {
                        CrashShield.handleThrowable(ViewHandler::class.java, t)
                    }
                }
            }
            6 -> {
                val sh = payload1 as PlayerHolder
                val sdk = Util.SDK_INT
                val player = sh.playback.player
                val src = payload2 as SourceHolder
                player.q0 = src
                player.k.post(25, ActivityCallbacks(src, 27))
            }
            7 -> {
                val sh = payload1 as PlayerHolder
                val sdk = Util.SDK_INT
                val pbq = sh.playback.player.q as PlaybackQueue
                val tx = pbq.beginTransaction()
                pbq.dispatch(tx, 1019, MessageTask(tx, payload2 as String, 1))
            }
            8 -> {
                val sh = payload1 as PlayerHolder
                val sdk = Util.SDK_INT
                val pbq = sh.playback.player.q as PlaybackQueue
                val tx = pbq.beginTransaction()
                pbq.dispatch(tx, 1030, ErrorTask(tx, payload2 as Exception, 2))
            }
            9 -> {
                val list = payload1 as List<ListItem>
                val owner = payload2 as ListOwner
                // Every item receives the same owner default; an empty list changes nothing.
                for (item in list) {
                    val v = owner.defaultValue
                    item.value = v
                    item.update(item.key, v)
                }
            }
            10 -> {
                val then = payload2 as MutableList<Any>
                val id = payload1 as Int
                // Blocked is checked before allowed, so an id found in both lists is skipped.
                if (CollectionUtils.contains(TokenCache.blocked, id)) return
                if (!CollectionUtils.contains(TokenCache.allowed, id)) return
                // After five additions the next call clears pending instead of adding, and its
                // batch is dropped. With flushCount at 0 through 4 the batch is prepended; at 5
                // pending is cleared and the count resets to 0.
                if (TokenCache.flushCount >= 5) {
                    TokenCache.pending().clear()
                    TokenCache.flushCount = 0
                } else {
                    // Inserting at index 0 places the newest batch ahead of older pending entries.
                    TokenCache.pending().addAll(0, then)
                    TokenCache.flushCount += 1
                }
            }
            11 -> {
                val service = payload1 as JobInfoSchedulerService
                val params = payload2 as JobParameters
                val id = JobInfoSchedulerService.b
                service.jobFinished(params, false)
            }
            12 -> {
                val holder = payload1 as SurfaceHolder2
                // The old texture and surface are captured first so they can be released only
                // after listeners have switched to the new surface.
                val oldTexture = holder.surfaceTexture
                val oldOut = holder.surface
                val newTexture = payload2 as SurfaceTexture
                val newOut = Surface(newTexture)
                holder.surfaceTexture = newTexture
                holder.surface = newOut
                // CopyOnWriteArrayList iterates over a snapshot, so listeners added or removed
                // during this loop do not cause a ConcurrentModificationException.
                for (listener in holder.listeners as CopyOnWriteArrayList<com.google.android.exoplayer2.x_2>) {
                    listener.b.u(newOut)
                }
                // Both are null on the first swap, and release is then skipped.
                oldTexture?.release()
                oldOut?.release()
            }
            13 -> StringListener.dispatch(payload1 as StringListener, payload2 as String)
            14 -> {
                val event = payload2 as String
                val params = payload1 as Bundle
                if (!CrashShield.isDisabled(CrashShieldTarget::class.java)) {
                    try {
                        val ctx = com.facebook.q_2.a()
                        com.facebook.appevents.l_2(ctx, null).d(params, event)
                    } catch (t: Throwable) {
                        CrashShield.handleThrowable(CrashShieldTarget::class.java, t)
                    }
                }
            }
            15 -> {
                val mgr = payload1 as IndexingManager
                val task = payload2 as AudioProgressTask
                if (!CrashShield.isDisabled(IndexingManager::class.java)) {
                    try {
                        try {
                            // The previous timer is cancelled so only one repeating task runs at a
                            // time.
                            if (mgr.timer != null) mgr.timer!!.cancel()
                            // Clearing lastHash makes the next payload count as changed.
                            mgr.lastHash = null
                            val timer = Timer()
                            // Runs immediately, then every 1000 ms.
                            timer.scheduleAtFixedRate(task, 0L, 1000L)
                            mgr.timer = timer
                        } catch (e: Exception) {
                            Log.e(IndexingManager.TAG, "Error scheduling indexing job", e)
                        }
                    } catch (t: Throwable) {
                        CrashShield.handleThrowable(IndexingManager::class.java, t)
                    }
                }
            }
            16 -> {
                val dataString = payload2 as String
                val mgr = payload1 as IndexingManager
                if (!CrashShield.isDisabled(IndexingManager::class.java)) {
                    try {
                        val data = dataString.toByteArray(Charsets.UTF_8)
                        val hash = com.facebook.internal.X_2.v("MD5", data)
                        val lastResponse = com.facebook.b_2.m
                        val accessToken = FacebookUtility.current()
                        // A null hash counts as changed, so the request is still built and
                        // scheduled.
                        val isHashChanged = hash?.let { !it.contentEquals(mgr.lastHash) } ?: true
                        if (isHashChanged) {
                            val tag = IndexingManager.TAG
                            val request = FacebookUtility.build(
                                dataString,
                                accessToken,
                                com.facebook.q_2.b()
                            )
                            mgr.schedule(request, hash)
                        }
                    } catch (t: Throwable) {
                        CrashShield.handleThrowable(IndexingManager::class.java, t)
                    }
                }
            }
            17 -> {
                val injector = payload2 as ConversationDao.WebViewScript
                ConversationDao.WebViewScript.inject(payload1 as WebView, injector)
            }
            18 -> {
                val listenable = payload2 as ListenableFuture<Any?>
                val fw = payload1 as ForegroundWorker
                // Foreground info is requested only while the worker's state is not a
                // CancellationMarker; otherwise the returned future is cancelled.
                if (fw.state.value !is CancellationMarker) {
                    val info = fw.worker.getForegroundInfoAsync()
                    listenable.setFuture(info)
                } else {
                    listenable.cancel(true)
                }
            }
            19 -> {
                val deferred = payload2 as Deferred
                val provider = payload1 as LazyProvider
                // provide() is one-shot: a second call throws IllegalStateException because value
                // is no longer UNSET.
                if (provider.value !== LazyProvider.UNSET) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                val supplier: Supplier
                // The supplier is taken and cleared under the provider's lock, but provide() runs
                // outside it, so supplier code never runs while that monitor is held.
                synchronized(provider) {
                    supplier = provider.supplier
                    provider.supplier = null
                    provider.value = deferred
                }
                supplier.provide(deferred)
            }
            20 -> {
                val deferred = payload2 as Deferred
                val holder = payload1 as ResultHolder
                synchronized(holder) {
                    val res = holder.results
                    // Null results means results are not ready yet, so the deferred is queued;
                    // otherwise its value is read with get() and added directly.
                    if (res == null) {
                        holder.pending.add(deferred)
                    } else {
                        res.add(deferred.get())
                    }
                }
            }
            21 -> {
                val getter = payload2 as EventsCallback
                val processor = payload1 as EventProcessor
                if (!CrashShield.isDisabled(EventProcessor::class.java)) {
                    try {
                        // Processing works on a copy, so later changes to processor.events do not
                        // affect this pass.
                        val copy = ArrayList(processor.events)
                        processor.process(copy, getter)
                    } catch (t: Throwable) {
                        CrashShield.handleThrowable(EventProcessor::class.java, t)
                    }
                }
            }
            22 -> {
                val pr = payload1 as PriorityRunnable
                // Priority and StrictMode policy are set on the current thread before the wrapped
                // runnable runs and stay in effect afterwards. A null policy leaves the current
                // one unchanged.
                Process.setThreadPriority(pr.priority)
                if (pr.policy != null) {
                    StrictMode.setThreadPolicy(pr.policy!!)
                }
                (payload2 as Runnable).run()
            }
            23 -> {
                val callable = payload1 as Callable<*>
                val sink: CompletionSink = (payload2 as AuthHelper).completer as Completer
                // Only Exceptions are passed to fail(); Errors propagate to the caller.
                try {
                    sink.complete(callable.call())
                } catch (t: Exception) {
                    sink.fail(t)
                }
            }
            24 -> {
                val editText = payload2 as View
                val activity = payload1 as BaseProgressActivity
                try {
                    editText.requestFocus()
                    // "input_method" is Context.INPUT_METHOD_SERVICE; flag 1 passed to
                    // showSoftInput is SHOW_IMPLICIT.
                    val imm = activity.getSystemService("input_method") as InputMethodManager?
                    if (imm != null) {
                        imm.showSoftInput(editText, 1)
                    }
                } catch (e: Exception) {
                    com.facebook.appevents.g_2.F("logFocusEditViewException", e)
                }
            }
            25 -> {
                val work = payload2 as WorkRequest
                val worker = payload1 as ConstraintTrackingWorker
                // The decision and the future update both happen under worker.c, so they are
                // atomic with respect to other holders of that lock. When d is set, the future is
                // completed with a fixed result instead of following the work request.
                synchronized(worker.c) {
                    if (worker.d) {
                        val payload = worker.future
                        val tag = WorkConstants.tag
                        payload.set(androidx.work.p_2())
                    } else {
                        worker.future.setFuture(work)
                    }
                }
            }
            26 -> {
                val sh = payload1 as PlayerHolder
                val sdk = Util.SDK_INT
                val pbq = sh.playback.player.q as PlaybackQueue
                val tx = pbq.beginTransaction()
                pbq.dispatch(tx, 1012, MessageTask(tx, payload2 as String, 0))
            }
            27 -> releaseAudioTrack()
            28 -> {
                val applicationId = payload2 as String
                val ev = payload1 as com.facebook.appevents.e_2
                if (!CrashShield.isDisabled(AppEventsFilter::class.java)) {
                    try {
                        val group = com.facebook.appevents.j.Z0(ev)
                        // The inner shield contains dispatch failures under EventDispatcher, so
                        // they are not reported against AppEventsFilter.
                        if (!CrashShield.isDisabled(EventDispatcher::class.java)) {
                            try {
                                EventDispatcher.instance.dispatch(EventType.CUSTOM_APP_EVENTS, applicationId, group)
                            } catch (t: Throwable) {
                                CrashShield.handleThrowable(EventDispatcher::class.java, t)
                            }
                        }
                    } catch (t: Throwable) {
                        CrashShield.handleThrowable(AppEventsFilter::class.java, t)
                    }
                }
            }
            else -> (payload1 as MessageSink).handle(payload2 as Message2)
        }
    }
}
