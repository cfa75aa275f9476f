/*
 * A single Function1 whose invoke picks a behaviour by caseIndex and casts receiver and the
 * argument to the types that case expects. Most cases forward the argument to one method on the
 * receiver. Case 2 builds a renderer and lays out its views, case 4 picks and stores an ad view,
 * case 9 fires tracking lists for a state change, and case 14 broadcasts table invalidations. A
 * receiver that does not match its caseIndex makes the casts throw ClassCastException, and a null
 * argument throws wherever it is cast to a non-null type.
 */
package app.jobs

import android.os.RemoteException
import android.util.Log
import android.widget.FrameLayout
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity
import kotlin.coroutines.Continuation

@Suppress("UNCHECKED_CAST")
class RenderDispatchFunction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val caseIndex: Int
) : kotlin.jvm.internal.j(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {
    /**
     * Branches with no natural result return Unit explicitly, so every branch yields a value.
     * Cases 7, 12 and the else branch instead return whatever the receiver's method returns for
     * the given Continuation.
     */
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> {
            (receiver as ChildJobNode).onParentCompleted(p1 as Throwable?)
            Unit
        }
        // Cases 1 and 3 run the same code: p1 must be a Number, which is converted to Long and
        // passed to a, and the result is wrapped in Nc.a_2.
        1 -> Nc.a_2((receiver as com.moloco.sdk.internal.publisher.g_2).a((p1 as Number).toLong()))
        2 -> {
            val adResponse = p1 as com.moloco.sdk.internal.ortb.model.h_2
            val adContentRootView = receiver as com.moloco.sdk.internal.publisher.O_2
            adContentRootView.a(null)
            val externalLinkHandler = adContentRootView.m
            val viewConfig = adContentRootView.s
            val context = adContentRootView.b
            val sdkEvents = adContentRootView.d
            val pendingBids = adContentRootView.g
            val streamHandler = adContentRootView.i
            val creativeTypeDetector = adContentRootView.k

            // Render options come from the ad's own config, or from the shared default config
            val adConfig = adResponse.d.a
            // Both branches make the same two calls and differ only in which config they pass. The
            // resulting options object fills both the second and third arguments of m_2.
            val rendererOptions = if (adConfig != null) {
                val options = com.moloco.sdk.internal.j.a(adConfig, true)
                val target = com.moloco.sdk.internal.j.e(adConfig, true)
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.m_2(target, options, options)
            } else {
                val defaultConfig = com.moloco.sdk.internal.j.a.value as com.moloco.sdk.internal.ortb.model.Q_2
                val options = com.moloco.sdk.internal.j.a(defaultConfig, true)
                val target = com.moloco.sdk.internal.j.e(defaultConfig, true)
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.m_2(target, options, options)
            }
            // A new scope is built on every call, so each renderer gets its own scope, separate
            // from the root view's scope in q.
            val rendererScope = JobUtils.scopeOf(Uc.m_2.a.plus(JobUtils.supervisorJob()))

            val renderer = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.c0_2(
                context,
                sdkEvents,
                adResponse,
                rendererOptions,
                pendingBids,
                streamHandler,
                creativeTypeDetector,
                rendererScope,
                externalLinkHandler,
                viewConfig
            ) as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.g_2
            // r is updated in place: c takes the new renderer, and e gets the wrapped bid id, or
            // null when the response has none. b becomes true exactly when the bid extension's a
            // part is present, which later decides whether the touch overlay is added.
            val linearProgressFlow = adContentRootView.r
            linearProgressFlow.c = renderer
            val bid = adResponse.d
            linearProgressFlow.d = bid.d
            val bidId = adResponse.c
            linearProgressFlow.e = if (bidId != null) com.moloco.sdk.internal.publisher.B_2(bidId) else null
            val extension = bid.e
            linearProgressFlow.g = extension?.a?.b
            linearProgressFlow.h = extension?.a?.a
            linearProgressFlow.b = extension?.a != null

            renderer.setAdShowListener(adContentRootView.w)
            (linearProgressFlow.f as CancellableJob?)?.cancel(null)
            // The job that an earlier call left in f is cancelled just above, before f takes the
            // new job below. The shown state comes from the root view when its f flag is set;
            // otherwise it comes from l() on the renderer just stored in c.
            val currentRenderer = linearProgressFlow.c as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.g_2?
            val isShownFlow = if (adContentRootView.f || currentRenderer == null) {
                adContentRootView.isViewShown()
            } else {
                currentRenderer.l()
            }
            val combinedFlow = S4.s_2(com.moloco.sdk.internal.publisher.I_2(2, null), isShownFlow)
            val collector = com.moloco.sdk.internal.publisher.J(adContentRootView, linearProgressFlow, null)
            val flow = S4.z_2(6, combinedFlow, collector)
            val coroutineScope = adContentRootView.q
            linearProgressFlow.f = Sc.g0_2.u(flow, coroutineScope)
            val layoutSize = adContentRootView.l
            val width = ac.i_2.b(layoutSize.b)
            val heightValue = layoutSize.c
            val height = ac.i_2.b(heightValue)
            adContentRootView.addView(
                renderer,
                FrameLayout.LayoutParams(width, height)
            )
            // The overlay is added only when the extension's a part was present, as recorded in b
            // above.
            if (linearProgressFlow.b) {
                val viewAbove = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.G_2(context, 0).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    setBackgroundColor(0x00000000)
                }
                val touchFlow = Sc.g0_2.b(0, 0, null, 7)
                JobUtils.launch(
                    coroutineScope,
                    null,
                    null,
                    com.moloco.sdk.internal.publisher.L_2(
                        touchFlow,
                        adContentRootView,
                        null
                    ),
                    3
                )
                viewAbove.setOnTouchListener(
                    com.moloco.sdk.internal.publisher.H_2(
                        adContentRootView,
                        viewAbove,
                        touchFlow
                    )
                )
                // These params replace the MATCH_PARENT ones set in apply, so the overlay spans
                // the full width but only the renderer's height.
                adContentRootView.addView(
                    viewAbove,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        ac.i_2.b(heightValue)
                    )
                )
            }
            // Added last, this view sits above the renderer and the overlay at the bottom-start
            // corner, with 12 pixels of padding on its left and bottom sides.
            val adChoicesView = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.e_2(
                adContentRootView.g,
                context
            )
            val adChoicesParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = android.view.Gravity.BOTTOM or android.view.Gravity.START
            }
            adChoicesView.apply {
                setPadding(12, 0, 0, 12)
                setPrivacyUrl("https://cdn-f.adsmoloco.com/moloco-cdn/privacy.html")
                setOnButtonRenderedListener(
                    Za.i0_2(
                        adContentRootView,
                        8
                    )
                )
                layoutParams = adChoicesParams
            }
            adContentRootView.addView(adChoicesView)
            renderer
        }
        3 -> Nc.a_2((receiver as com.moloco.sdk.internal.publisher.g_2).a((p1 as Number).toLong()))
        4 -> {
            val adResponse = p1 as com.moloco.sdk.internal.ortb.model.h_2
            val smartProxy = receiver as com.moloco.sdk.internal.publisher.f0_2
            smartProxy.a(null)
            val bid = adResponse.d
            // A creative counts as interactive only when bid.c is present and its a is true. A
            // missing c falls to the other branch.
            val isCreativeInteractive = bid.c?.a == true
            val adHolder = smartProxy.i
            val creativeTypeDetector = smartProxy.k
            val sdkEvents = smartProxy.d
            val pendingBids = smartProxy.g
            val context = smartProxy.b
            val creativeInfo = bid.d
            val bidId = adResponse.c
            val adView: Any
            if (isCreativeInteractive) {
                val linkHandler = com.moloco.sdk.internal.services.B_2(pendingBids, sdkEvents)
                val adm = adResponse.a
                val recorder = smartProxy.m
                adView = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.s_2(
                    context,
                    adm,
                    linkHandler,
                    creativeTypeDetector,
                    com.moloco.sdk.service_locator.i_2.a(),
                    com.moloco.sdk.service_locator.j.b(),
                    recorder
                )
            } else {
                // Only this branch updates r and s on the proxy, so after an interactive ad they
                // keep whatever an earlier call left there.
                val adConfig = bid.a
                smartProxy.r = smartProxy.h.invoke(adConfig) as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.m_2?
                smartProxy.s = adConfig?.g
                adView = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.l0_2(
                    context,
                    sdkEvents,
                    null,
                    adResponse,
                    pendingBids,
                    creativeTypeDetector
                )
            }

            // Whichever view was built is stored in the holder together with the creative info and
            // the wrapped bid id, and that view is also the return value.
            adHolder.c = adView
            adHolder.d = creativeInfo
            adHolder.e = if (bidId != null) com.moloco.sdk.internal.publisher.B_2(bidId) else null

            adView
        }
        5 -> {
            val event = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2
            // The controller is read from a static field on StaticAdActivity. When that field is
            // null, the event is dropped and Unit is still returned.
            val controller = StaticAdActivity.h
            if (controller != null) {
                controller.e.d.a(event)
            }
            Unit
        }
        // Cases 6, 10 and 11 run the same code, passing the event to e on the receiver.
        6 -> {
            (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.p_2)
                .e(p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2)
            Unit
        }
        7 -> (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.x0_2).b(p1 as Continuation<Any?>)
        8 -> {
            val stateEvent = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.l_2
            val sm = receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h_2
            sm.a(com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.c_2(stateEvent))
            Unit
        }
        9 -> {
            val enabled = p1 as Boolean
            val sm = receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h_2
            // j.h is told about the change before any tracking fires. Then true sends the list in
            // events.c and false sends the list in events.d, each through events.k.a with the same
            // z and tracker. A null list sends nothing.
            sm.j.h(null, enabled)
            val vastAdTracker = sm.i
            val events = sm.w
            // Fire the tracking urls matching the new state
            if (enabled) {
                val urls = events.c
                if (urls != null) {
                    events.k.a(urls as List<*>, null, sm.z, vastAdTracker)
                }
            } else {
                val urls = events.d
                if (urls != null) {
                    events.k.a(urls as List<*>, null, sm.z, vastAdTracker)
                }
            }
            Unit
        }
        10 -> {
            (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.p_2)
                .e(p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2)
            Unit
        }
        11 -> {
            (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.p_2)
                .e(p1 as com.moloco.sdk.xenoss.sdkdevkit.android.core.services.d_2)
            Unit
        }
        12 -> (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.w_2).b(p1 as Continuation<Any?>)
        13 -> {
            val error = p1 as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.errors.d_2
            val renderer = receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.F0_2
            // The flag k picks which of two nullable listeners receives the error. If the chosen
            // listener is null, the error is dropped and the other listener is not tried.
            if (renderer.k) {
                renderer.j?.b(com.moloco.sdk.internal.publisher.F_2.j(error))
            } else {
                renderer.i?.b(com.moloco.sdk.internal.publisher.F_2.j(error))
            }
            Unit
        }
        14 -> {
            val tables = p1 as Set<Int>
            val client = receiver as i3.o_2
            val lock = client.e
            lock.lock()
            // The observers are read from client.d while client.e is held, and finally releases
            // the lock even if the read throws. Everything below runs without the lock.
            val observers = try {
                qc.n_2.d2(client.d.values)
            } finally {
                lock.unlock()
            }
            // Each observer keeps its table ids in b and the matching names at the same positions
            // in c. For example, ids [3, 7, 9], names [x, y, z] and tables {7, 9} give [y, z].
            for (observer in observers as List<i3.x_2>) {
                val tableIds = observer.b
                val idCount = tableIds.size
                var invalidatedTables: Any = qc.w_2.b
                // With exactly one id, the observer's prebuilt d is used whole when that id
                // changed. With no ids, or an unchanged single id, qc.w_2.b is kept.
                if (idCount != 0) {
                    if (idCount != 1) {
                        val tableNames = rc.i_2()
                        var idx = 0
                        for (tableId in tableIds) {
                            if (tables.contains(tableId)) {
                                tableNames.add(observer.c[idx])
                            }
                            idx += 1
                        }
                        invalidatedTables = com.moloco.sdk.internal.publisher.F_2.k(tableNames)
                    } else if (tables.contains(tableIds[0])) {
                        invalidatedTables = observer.d
                    }
                }
                if (!(invalidatedTables as Collection<*>).isEmpty()) {
                    val callback = observer.a
                    val service = callback.d as i3.s_2
                    // When the service's e flag is set, only this observer is skipped and the loop
                    // goes on with the rest.
                    if (service.e.get()) {
                        continue
                    }
                    try {
                        val remote = service.g
                        if (remote != null) {
                            remote.c(service.f, (invalidatedTables as Collection<String>).toTypedArray())
                        }
                    } catch (throwable: RemoteException) {
                        // A failed remote call is only logged as a warning, so the loop still
                        // reaches the later observers.
                        Log.w("ROOM", "Cannot broadcast invalidation", throwable)
                    }
                }
            }
            Unit
        }
        else -> (receiver as io.ktor.utils.io.J).c(p1 as Continuation<Any?>)
    }
}
