/*
 * One invoke method serves as many zero-argument callbacks, picking its branch from the selector
 * fixed at construction and casting the bound receiver to the type that branch expects. Selectors
 * 0 to 2 return Boolean checks on the calling thread, and every other branch acts on the receiver
 * and returns Unit. The selector and the receiver must be paired correctly when the instance is
 * built, because a mismatched receiver fails with ClassCastException at the cast. Any selector
 * outside 0 to 24 runs the database shutdown branch.
 */
package callbacks

import player.VideoPlayerView

import strings.StringSplitter

import app.jobs.CoroutineLauncher

import links.UrlOpener

import checks.StateChecks

import execution.CoroutineRunner

import android.opengl.GLSurfaceView
import android.os.Looper
import android.os.RemoteException
import android.util.Log
import android.view.View

import androidx.activity.w_2

import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.E0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.F0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.F_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.r_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.t_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.u_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.n_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.A_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.B_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.C_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.b_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.p_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.x_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.y_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.z_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.e_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.i_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.m_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.o_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.j
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.x0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g_2

import database.Database
import database.InvalidationService
import database.MultiInstanceClient
import database.ObserverEntry
import database.RefreshTask
import database.TriggerTracker

import app.db.SuspendTransaction

import sqlite.DatabaseHelper

import java.io.Closeable
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock

import kotlin.NoWhenBranchMatchedException

/**
 * Bound function reference that dispatches to one of several targets, chosen by [selector].
 */
class CallbackInvoker(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val selector: Int
) : kotlin.jvm.internal.j(arity, receiver, owner, name, signature, flags), Function0<Any?> {
    /**
     * Because the selector is read on every call, the same instance always takes the same branch,
     * and invoking it again repeats that branch's side effects.
     */
    override fun invoke(): Any? {
        when (selector) {
            0 -> {
                val name = Thread.currentThread().name
                // Returns true only when the current thread's name begins with this prefix, so a
                // thread named exactly "Firebase Background Thread #3" yields true.
                return StringSplitter.startsWith(name, "Firebase Background Thread #", false)
            }
            1 -> {
                val name = Thread.currentThread().name
                return StringSplitter.startsWith(name, "Firebase Blocking Thread #", false)
            }
            2 -> {
                // Returns true on any thread other than the one running the main looper, and false
                // on the main thread.
                return !Looper.getMainLooper().isCurrentThread
            }
            3 -> {
                (receiver as w_2).e()
                return Unit
            }
            4 -> {
                (receiver as w_2).e()
                return Unit
            }
            5 -> {
                (receiver as com.moloco.sdk.internal.publisher.nativead.c_2).handleGeneralAdClick()
                return Unit
            }
            6 -> {
                val flow = (receiver as n_2).h
                val value = false
                // Publishes false to the receiver's h state.
                flow.updateState(null, value)
                return Unit
            }
            7 -> {
                val r = receiver as F_2
                // The receiver's i state is set to true before its g state is set to false, so
                // anything reading both between the two updates sees both set.
                val trueState = r.i
                trueState.updateState(null, true)
                val falseState = r.g
                falseState.updateState(null, false)
                return Unit
            }
            8 -> {
                val r = receiver as t_2
                val type = u_2.SkipOrClose
                // Builds the job with the SkipOrClose type and a null third argument, then
                // launches it in the receiver's c scope; the call returns without waiting for the
                // job.
                val job = r_2(r, type, null)
                CoroutineLauncher.launch(r.c, null, null, job, 3)
                return Unit
            }
            9 -> {
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.c_2.b(
                    receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.c_2
                )
                return Unit
            }
            10 -> {
                (receiver as x_2 as p_2).f()
                return Unit
            }
            11 -> {
                (receiver as x0_2).d()
                return Unit
            }
            12 -> {
                (receiver as p_2).f()
                return Unit
            }
            13 -> {
                // onClick may be null, in which case nothing runs and the branch still returns
                // Unit.
                val callback = ((receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.c_2).k.onClick) as e_2?
                callback?.invoke()
                return Unit
            }
            14 -> {
                val action = (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.c_2).k
                val url = action.url
                // When url is null, neither onUrlClick nor the opener is called; otherwise
                // onUrlClick runs first and the URL is opened afterwards.
                if (url != null) {
                    val onUrlClick = action.onUrlClick as e_2?
                    onUrlClick?.invoke()
                    (action.urlOpener as UrlOpener).open(url)
                }
                return Unit
            }
            15 -> {
                // Same as selector 13 but reads the click action from h_2.r; a null onClick is
                // skipped.
                val callback = ((receiver as h_2).r.onClick) as e_2?
                callback?.invoke()
                return Unit
            }
            16 -> {
                val action = (receiver as h_2).r
                val url = action.url
                // Same order as selector 14: when url is non-null, the URL callback fires before
                // the opener, and a null url does nothing.
                if (url != null) {
                    val onUrlClick = action.onUrlClick as e_2?
                    onUrlClick?.invoke()
                    (action.urlOpener as UrlOpener).open(url)
                }
                return Unit
            }
            17 -> {
                val r = receiver as x_2 as p_2
                // a() runs before c(b_2.f); the order is kept as written.
                r.a()
                r.c(b_2.f)
                return Unit
            }
            18 -> {
                // The current value of e is read once, so a change made to e while this branch
                // runs does not affect which case is taken.
                val value = (receiver as x_2 as p_2).e.value as C_2?
                when (value) {
                    is y_2 -> value.a.b(i_2.a)
                    is A_2 -> {
                        val linear = value.a
                        val position: g_2 = i_2.a
                        linear.b(true, position)
                    }
                    is z_2 -> MolocoLogger.warn(
                        "AdController", "Empty CTA DEC playlist item reached"
                    )
                    is B_2 -> MolocoLogger.warn(
                        "AdController", "Empty CTA Mraid playlist item reached"
                    )
                    else -> {
                        if (value != null) {
                            // Null and the four listed types are handled above, so only a non-null
                            // value of some other C_2 subtype reaches this throw.
                            throw NoWhenBranchMatchedException()
                        }
                        // A null playlist value only produces a warning and the branch returns
                        // normally.
                        MolocoLogger.warn(
                            "AdController", "Empty CTA playlist item reached"
                        )
                    }
                }
                return Unit
            }
            19 -> {
                val r = receiver as j
                MolocoLogger.info("SimplifiedExoPlayer", "Init exo player")
                val playerView: VideoPlayerView? = r.l
                // Without a player view nothing is created and no surface is resumed.
                if (playerView != null) {
                    // The player is built only while r.p is null, so repeated calls reuse the
                    // existing player and skip every setup step below.
                    if (r.p == null) {
                        val builder = com.google.android.exoplayer2.n_2(r.b)
                        // Each checkState guards that the builder has not already been marked as
                        // built by builder.u; setting u to true afterwards makes any later setter
                        // on this builder fail the check.
                        StateChecks.checkState(!builder.u)
                        val looper = r.o
                        builder.i = looper
                        StateChecks.checkState(!builder.u)
                        builder.s = true
                        StateChecks.checkState(!builder.u)
                        builder.u = true
                        val player = com.google.android.exoplayer2.A_2(builder, null)
                        playerView.setPlayer(player)
                        // Stored in r.p right after it is attached to the view, which is what
                        // makes the null check above skip construction on later calls.
                        r.p = player
                        player.setPlayWhenReady(false)
                        player.addListener(r.s)
                        // Volume is 0 when r.n is true and 1 otherwise, for example r.n = false
                        // gives full volume 1.0.
                        player.setVolume(if (r.n) 0.0f else 1.0f)
                        r.a(player, r.m)
                        // The seek to r.u happens before play or pause is chosen, so playback
                        // starts or stays paused at that position.
                        player.seekTo(r.u)
                        if (r.r) {
                            player.play()
                        } else {
                            player.pause()
                        }
                        // The duration is published to r.f only while r.g holds m_2.a; in any
                        // other state it is not sent.
                        if (r.g.value == m_2.a) {
                            val state = o_2(player.duration)
                            val flow = r.f
                            flow.updateState(null, state)
                        }
                    }
                    // This runs on every call that has a player view, including calls where the
                    // player already existed, so a GLSurfaceView gets onResume each time.
                    val surface: View? = playerView.surfaceView
                    if (surface is GLSurfaceView) {
                        surface.onResume()
                    }
                }
                return Unit
            }
            20 -> {
                (receiver as j).b()
                return Unit
            }
            21 -> {
                (receiver as E0_2).setAdView(null)
                return Unit
            }
            22 -> {
                (receiver as E0_2).b()
                return Unit
            }
            23 -> {
                (receiver as F0_2).destroy()
                return Unit
            }
            24 -> {
                val flow = (receiver as F0_2).n
                // Publishes true to the receiver's n state.
                flow.updateState(null, true)
                return Unit
            }
            else -> {
                // Shuts the database down: cancels its scope, stops multi-instance invalidation and closes connections.
                val r = receiver as Database
                // Throws UninitializedPropertyAccessException if the scope was never set, before
                // any shutdown step has run.
                val scope = r.coroutineScope
                    ?: throw UninitializedPropertyAccessException("lateinit property coroutineScope has not been initialized")
                CoroutineLauncher.cancel(scope, null)
                // With no multi-instance client the invalidation teardown is skipped and only the
                // connections are closed.
                val client: MultiInstanceClient? = r.invalidationTracker().multiInstanceClient
                if (client != null) {
                    val stopped: AtomicBoolean = client.stopped
                    var refresh = 0
                    // compareAndSet lets only the first caller stop the client; later calls skip
                    // straight to closing connections.
                    if (stopped.compareAndSet(false, true)) {
                        val tracker = client.tracker
                        val observer = client.observer
                        val lock: ReentrantLock = tracker.observerLock
                        lock.lock()
                        val entry: ObserverEntry?
                        try {
                            // The observer is removed under the observer lock, and the finally
                            // block releases that lock even when removal throws.
                            entry = tracker.observers.remove(observer) as ObserverEntry?
                        } finally {
                            lock.unlock()
                        }
                        // A null entry means the observer was not registered, so no table counts
                        // change and no refresh is scheduled.
                        if (entry != null) {
                            val triggers: TriggerTracker = tracker.triggerTracker
                            val tableIds = entry.tableIds
                            val counter = triggers.observedTables
                            val counterLock: ReentrantLock = counter.lock
                            counterLock.lock()
                            try {
                                val length = tableIds.size
                                var changed = 0
                                for (index in 0 until length) {
                                    val tableId = tableIds[index]
                                    // The decrement compares the old count, so a table going from
                                    // 1 to 0 marks a sync as needed, while one going from 2 to 1
                                    // does not.
                                    if (counter.counts[tableId]-- == 1L) {
                                        counter.needsSync = true
                                        changed = 1
                                    }
                                }
                                // A refresh is also requested when a sync was already pending or
                                // forced, even if no count reached zero here.
                                if (changed != 0 || counter.needsSync || counter.forceSync) {
                                    refresh = 1
                                }
                            } finally {
                                counterLock.unlock()
                            }
                            if (refresh != 0) {
                                // Runs after the counter lock is released, so the refresh does not
                                // run while that lock is held.
                                CoroutineRunner.run(RefreshTask(tracker, null))
                            }
                        }
                        try {
                            // A null service skips unregistering but still unbinds below.
                            val service: InvalidationService? = client.service
                            service?.unregisterCallback(client.callback, client.name)
                        } catch (e: RemoteException) {
                            // A RemoteException is logged and not rethrown, so unbinding the
                            // service still happens.
                            Log.w("ROOM", "Cannot unregister multi-instance invalidation callback", e)
                        }
                        client.context.unbindService(client.serviceConnection)
                    }
                }
                // Throws if the connection manager was never set; by then the scope is already
                // cancelled and the client already stopped.
                val connectionManager = r.connectionManager
                    ?: throw UninitializedPropertyAccessException("lateinit property connectionManager has not been initialized")
                (connectionManager.connectionPool as SuspendTransaction).close()
                // The pool is closed before the open helper, and a null helper is skipped.
                val helper: Closeable? = connectionManager.openHelper as DatabaseHelper?
                helper?.close()
                return Unit
            }
        }
    }
}
