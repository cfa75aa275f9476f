/*
 * Carries a target object and a numeric task code, and run() does the work that code selects on
 * that object. The three tasks share state through the application's signalingClient, webRTCClient
 * and webRtcInitialized fields: setup fills them and teardown clears the first two. Setup passes
 * three gates in a fixed order (preference flag, signed-in user, non-empty config) before it
 * builds anything, and records the outcome in webRtcInitialized. Any other code throws
 * IllegalArgumentException.
 */
package com.facebook.appevents

import app.ads.BaseApplication
import com.brireza.helper.MyApplication
import com.google.firebase.auth.FirebaseAuth
import org.webrtc.EglBase
import app.call.SignalingClient
import app.call.WebRtcCallSession

/**
 * Runs one of the app's deferred call-service tasks on [c], selected by [b]: 19 tears the
 * signalling client down (logout), 20 sets WebRTC up once signed in, 21 stops the camera capture.
 */
class h_2(
    @JvmField val c: Any,
    @JvmField val b: Int
) : Runnable
{
    // Every branch casts c to the type its b expects, so a mismatched pair throws
    // ClassCastException.
    override fun run()
    {
        when (b)
        {
            19 ->
            {
                val baseApplication = c as BaseApplication
                // Teardown goes in this order: disconnect (own call nodes), then release (the
                // req/ack listener). Both application fields are nulled even when there was no
                // client.
                baseApplication.signalingClient?.let {
                    it.disconnect()
                    it.release()
                }
                baseApplication.signalingClient = null
                baseApplication.webRTCClient = null
            }

            20 ->
            {
                val myApplication = c as MyApplication
                // WebRTC is set up only when enabled, a user is signed in and a server config is present
                run skip@{
                    // Mode 0 is Context.MODE_PRIVATE; a missing "webrtc_enabled" key reads as
                    // false, so setup is skipped unless the flag was stored true.
                    if (myApplication.getSharedPreferences(
                            "sharedPreference",
                            0
                        ).getBoolean("webrtc_enabled", false))
                    {
                        try
                        {
                            // An exception from FirebaseAuth is treated like being signed out;
                            // return@skip leaves only the labelled block, so control reaches the
                            // skipping message below.
                            if (FirebaseAuth.getInstance().currentUser == null)
                            {
                                return@skip
                            }
                        } catch (e: Exception)
                        {
                            g_2.x0(e)
                            return@skip
                        }
                        val config = myApplication.config
                        // JSONObject.length() counts keys, so a config of {} skips setup the same
                        // way a null one does.
                        if (config != null && config.length() != 0)
                        {
                            try
                            {
                                val currentConfig = myApplication.config
                                // getJSONArray and getString throw JSONException for a missing or
                                // mistyped key; the outer catch then sets webRtcInitialized to
                                // false.
                                val servers = currentConfig!!.getJSONArray("servers")
                                val username = currentConfig.getString("username")
                                val credential = currentConfig.getString("credential")
                                // Any empty part rejects the config; for example, "servers": []
                                // with a valid username and credential still fails. A plain return
                                // leaves run() entirely, so the skipping message is not reached.
                                if (servers.length() == 0 || username.length.toLong() == 0L || credential.length.toLong() == 0L)
                                {
                                    g_2.v0("WebRTC bad creds")
                                    myApplication.webRtcInitialized = false
                                    return
                                }
                                // The user can sign out after the earlier check; the !! would then
                                // throw NullPointerException, which the outer catch turns into
                                // webRtcInitialized = false.
                                myApplication.signalingClient = SignalingClient(
                                    FirebaseAuth.getInstance().currentUser!!.uid,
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
                                // Failures while creating the EGL context or starting media are
                                // caught here, so the session is still stored and setup still
                                // counts as initialized.
                                try
                                {
                                    session.eglBase = EglBase.create()
                                    session.initialize()
                                    session.startLocalMedia()
                                } catch (e: Exception)
                                {
                                    g_2.S0(e)
                                }
                                // signalingClient was already assigned above, so an exception
                                // between the two assignments leaves signalingClient set and
                                // webRTCClient unchanged.
                                myApplication.webRTCClient = session
                            } catch (e: Exception)
                            {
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
                // Reached when the flag is off, no user is signed in, Firebase threw, or the
                // config is null or empty.
                g_2.v0("WebRTC skipping")
            }

            21 ->
            {
                val webRtcCallSession = c as WebRtcCallSession
                try
                {
                    // Only InterruptedException is caught; any other exception from stopCapture
                    // propagates out of run().
                    webRtcCallSession.videoCapturer.stopCapture()
                } catch (e: InterruptedException)
                {
                    g_2.S0(e)
                    // Restores the interrupt status that catching the exception cleared, so code
                    // further up the thread can still see it.
                    Thread.currentThread().interrupt()
                }
            }

            else -> throw IllegalArgumentException("unknown task kind $b")
        }
    }
}
