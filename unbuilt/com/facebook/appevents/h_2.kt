package com.facebook.appevents

import app.ads.BaseApplication
import auth.AuthUser
import codec.CodecCallback
import com.brireza.helper.MyApplication
import com.facebook.internal.A_2
import com.facebook.internal.z_2
import com.google.android.exoplayer2.w0_2
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.mbridge.msdk.config.component.style.StyleCpt
import com.mbridge.msdk.config.dynamic.baseview.cusview.MoreOfferContainerView
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.view.ScarBannerContainer
import crashshield.CrashShield
import decoder.DecoderCallback
import endicon.ClearTextIconDelegate
import endicon.DropdownIconDelegate
import events.EventProcessor
import app.jobs.CoroutineLauncher
import org.webrtc.EglBase
import scope.LaunchScope
import sheet.SheetSettler
import state.PendingCounter
import state.StateHolder
import app.call.SignalingClient
import app.call.WebRtcCallSession

/**
 * Runs one of several deferred tasks on [c], selected by [b].
 */
class h_2(
    @JvmField val c: Any,
    @JvmField val b: Int
) : Runnable
{
    // Every branch casts c to the type its b expects, so a mismatched pair throws
    // ClassCastException. Any b outside 0 to 28 treats c as a TextInputLayout.
    override fun run()
    {
        when (b)
        {
            0 ->
            {
                val reason = c as p_2
                // This is skipped once CrashShield has flagged i_2. Any Throwable is reported to
                // CrashShield instead of reaching the thread running this task.
                if (!CrashShield.isCrashing(i_2::class.java))
                {
                    try
                    {
                        i_2.d(reason)
                    } catch (th: Throwable)
                    {
                        CrashShield.handleThrowable(i_2::class.java, th)
                    }
                }
            }

            1 -> com.facebook.internal.t_2.g(c as com.facebook.internal.t_2)
            2 ->
            {
                val validateRequest = c as z_2
                val result = A_2.b(validateRequest.b)
                validateRequest.a.f(result)
            }

            3 -> (c as com.facebook.login.k_2).j()

            4 -> (c as w0_2).g()
            5 -> (c as com.google.android.material.timepicker.e_2).i()
            6 -> com.mbridge.msdk.config.component.common.network.connect.socket.c_2.a(c as com.mbridge.msdk.config.component.common.network.connect.socket.c_2)
            7 -> com.mbridge.msdk.config.component.info.provider.subprovider.a_2.a(c as com.mbridge.msdk.config.component.info.provider.subprovider.a_2)
            8 -> com.mbridge.msdk.config.component.status.b_2.a(c as com.mbridge.msdk.config.component.status.b_2)
            9 -> StyleCpt.g(c as StyleCpt)
            10 -> MoreOfferContainerView.b(c as MoreOfferContainerView)
            11 ->
            {
                val processor = c as EventProcessor
                CoroutineLauncher.launch(
                    processor.scope as LaunchScope,
                    null,
                    null,
                    com.moloco.sdk.acm.eventprocessing.h_2(processor, null),
                    3
                )
            }

            12 -> (c as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.s_2).destroy()
            13 -> BiddingBaseManager.c(c as BiddingBaseManager)
            14 -> ShowOperationState.a(c as ShowOperationState)
            15 -> BannerView.a(c as BannerView)
            16 -> ScarBannerContainer.a(c as ScarBannerContainer)
            17 -> com.vungle.ads.internal.n_2.b(c as com.vungle.ads.internal.n_2)
            18 -> com.vungle.ads.internal.load.c_2.a(c as com.vungle.ads.internal.load.c_2)
            19 ->
            {
                val baseApplication = c as BaseApplication
                // Teardown goes in this order: disconnect, then release, then detach the messaging
                // callback and the channel handler. Both application fields are nulled even when
                // there was no client.
                baseApplication.signalingClient?.let {
                    it.disconnect()
                    it.release()
                    it.messagingRef?.let { dataMessagingRef ->
                        it.callback?.let { callback -> dataMessagingRef.removeCallback(callback) }
                        it.messagingRef = null
                    }
                    it.handler?.let { handler ->
                        it.messageChannel.removeHandler(handler)
                    }
                }
                baseApplication.signalingClient = null
                baseApplication.webRtcClient = null
            }

            20 ->
            {
                val myApplication = c as MyApplication
                // WebRTC is set up only when enabled, a user is signed in and a server config is present
                run skip@{
                    if (myApplication.getSharedPreferences(
                            "sharedPreference",
                            0
                        ).getBoolean("webrtc_enabled", false))
                    {
                        try
                        {
                            if (FirebaseAuth.getInstance().f == null)
                            {
                                return@skip
                            }
                        } catch (e: Exception)
                        {
                            g_2.x0(e)
                            // A failure while reading the signed-in user is logged and handled the
                            // same way as having no user.
                            return@skip
                        }
                        val config = myApplication.webRtcConfig
                        // A null or empty config also falls through to the skipping log.
                        if (config != null && config.length() != 0)
                        {
                            try
                            {
                                val currentConfig = myApplication.webRtcConfig
                                val servers = currentConfig!!.getJSONArray("servers")
                                val username = currentConfig.getString("username")
                                val credential = currentConfig.getString("credential")
                                // An empty server list, username or credential clears the flag and
                                // returns straight away, without the skipping log.
                                if (servers.length() == 0 || username.length.toLong() == 0L || credential.length.toLong() == 0L)
                                {
                                    g_2.v0("WebRTC bad creds")
                                    myApplication.webRtcInitialized = false
                                    return
                                }
                                // The cast relies on the non-null user check above; the user is
                                // read from FirebaseAuth a second time here.
                                myApplication.signalingClient = SignalingClient(
                                    (FirebaseAuth.getInstance().f as AuthUser).userInfo.uid,
                                    j.H0(
                                        myApplication,
                                        "username",
                                        "session_Prefs"
                                    ),
                                    j.H0(
                                        myApplication,
                                        "my_profile_snap",
                                        "session_Prefs"
                                    ),
                                    myApplication
                                )

                                val session = WebRtcCallSession()
                                session.tag = "WebRTCClient: "
                                session.application = myApplication
                                session.iceServers = servers
                                session.username = username
                                session.credential = credential
                                // A failure in EGL or media setup is only logged. The session is
                                // still stored, and the flag is still set to true below.
                                try
                                {
                                    session.eglBase = EglBase.create()
                                    session.initialize()
                                    session.startLocalMedia()
                                } catch (e: Exception)
                                {
                                    g_2.S0(e)
                                }
                                myApplication.webRtcClient = session
                            } catch (e: Exception)
                            {
                                // Anything thrown while reading the config or building the clients
                                // leaves the flag false, and nothing more is logged.
                                myApplication.webRtcInitialized = false
                                g_2.S0(e)
                                return
                            }
                            myApplication.webRtcInitialized = true
                            g_2.v0("WebRTC initialized")
                            return
                        }
                    }
                }
                g_2.v0("WebRTC skipping")
            }

            21 ->
            {
                val webRtcCallSession = c as WebRtcCallSession
                try
                {
                    webRtcCallSession.videoCapturer.stopCapture()
                } catch (e: InterruptedException)
                {
                    g_2.S0(e)
                    // The interrupt flag is set again so that code further up this thread can
                    // still see the interrupt.
                    Thread.currentThread().interrupt()
                }
            }

            22 ->
            {
                val codecCallback = c as CodecCallback
                // The decrement and the checks run under the lock. Once shutDown is set, further
                // calls change nothing.
                synchronized(codecCallback.lock)
                {
                    if (!codecCallback.shutDown)
                    {
                        codecCallback.pendingCount -= 1
                        // At exactly zero the pending work completes. Below zero there were more
                        // completions than pending items, and an exception is stored instead of
                        // being thrown here. For example, a count of 1 goes to 0 and completes,
                        // while a count of 0 goes to -1 and records the exception.
                        if (codecCallback.pendingCount <= 0L)
                        {
                            if (codecCallback.pendingCount < 0)
                            {
                                synchronized(codecCallback.lock) {
                                    codecCallback.pendingException = IllegalStateException()
                                }
                            } else
                            {
                                codecCallback.completePending()
                            }
                        }
                    }
                }
            }

            23 ->
            {
                val decoderCallback = c as DecoderCallback
                // This follows the same counting rule as branch 22, applied to the decoder
                // callback.
                synchronized(decoderCallback.lock)
                {
                    if (!decoderCallback.shutDown)
                    {
                        decoderCallback.pendingCount -= 1
                        if (decoderCallback.pendingCount <= 0L)
                        {
                            if (decoderCallback.pendingCount < 0)
                            {
                                synchronized(decoderCallback.lock) {
                                    decoderCallback.pendingException = IllegalStateException()
                                }
                            } else
                            {
                                decoderCallback.completePending()
                            }
                        }
                    }
                }
            }
            24 ->
            {
                val settler = c as SheetSettler
                // This is cleared before any further step, so continueSettling below can post this
                // settler again.
                settler.settlingPosted = false
                val sideSheetBehavior = settler.behavior as SideSheetBehavior<*>
                val viewDragHelper = sideSheetBehavior.i
                // With no drag helper, or once settling has finished, the target state is applied
                // only when h is 2.
                if (viewDragHelper == null || !viewDragHelper.continueSettling())
                {
                    if (sideSheetBehavior.h == 2)
                    {
                        sideSheetBehavior.w(settler.targetState)
                    }
                }
                else
                {
                    // The view is still moving, so another settling step is scheduled.
                    settler.continueSettling(settler.targetState)
                }
            }

            25 -> (c as StateHolder).observer.onChanged()
            26 -> (c as PendingCounter).pendingCount -= 1
            27 -> (c as ClearTextIconDelegate).animateIcon(true)
            28 ->
            {
                val delegate = c as DropdownIconDelegate
                // The icon state and the flag both follow whether the popup is showing at the
                // moment this runs.
                val popupShowing = delegate.autoCompleteTextView.isPopupShowing
                delegate.setIconChecked(popupShowing)
                delegate.dropdownShowing = popupShowing
            }

            else -> {
                val textInputLayout = c as TextInputLayout
                textInputLayout.e.requestLayout()
            }
        }
    }
}
