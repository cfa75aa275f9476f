package app.dispatch2

import analytics.ListenerEvent
import analytics.MetricsReporter

import app.helpers.AppUtils

import audio.AudioEventTask
import audio.AudioRenderer
import audio.AudioTrackConfig

import callbacks.CallbackHolder

import channel.ChannelEvent
import channel.ChannelListener

import common.MediaTimeline

import graphics.BitmapTransforms

import imaging.ImageLoader

import legacyutil.LegacyDiagnostics

import listeners.EventDispatcher

import player.ComponentListener
import player.CompositeTimeline
import player.HolderSnapshot
import player.PendingEvent
import player.PlaybackSnapshot
import player.PlayerImpl
import player.QueuedMessage

import playback.PlaybackUpdate

import safety.CrashGuard

import sdk.SdkServices

import source.PeriodId

import util.Diagnostics

import android.content.Context
import android.graphics.Bitmap
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Pair
import android.view.View
import android.widget.ImageView

import androidx.media3.exoplayer.ExoPlaybackException

import com.brireza.activities.MessageDetailsActivity
import com.brireza.activities.ProfileEditActivity
import com.brireza.activities.ProfileEditStateCompatibleActivity
import com.brireza.activities.RegisterSecondStepActivity
import com.google.android.exoplayer2.B0_2
import com.inmobi.media.Cj
import com.inmobi.media.I2_2
import com.inmobi.media.gk
import com.inmobi.media.l1_2
import com.inmobi.media.lj
import com.inmobi.media.xc_2
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.mbridge.msdk.config.component.wei.WeiCpt

import java.util.Arrays
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Runs one of several deferred actions, selected by [opcode], on [object] and [extra].
 */
class DispatchRunnable(val opcode: Int, val `object`: Any?, val extra: Any?) : Runnable {
    /**
     * Each opcode casts object and extra to its own types, so a mismatched pair throws
     * ClassCastException. Casts to non-null types also throw when the value is null.
     */
    override fun run() {
        when (this.opcode) {
            0 -> l1_2.a(this.`object` as l1_2?, this.extra as gk?)
            1 -> lj.a(this.`object` as Cj?, this.extra as Bitmap?)
            2 -> xc_2.a(this.`object` as I2_2?, this.extra as xc_2?)
            3 -> {
                val playerImpl = this.`object` as PlayerImpl
                val update = this.extra as PlaybackUpdate
                // Updates are applied only once every outstanding operation has been acknowledged.
                // The count drops by this update's acks, and the rest waits until it reaches zero.
                playerImpl.pendingCount -= update.operationAcks
                val i = playerImpl.pendingCount
                // The discontinuity flag and reason are recorded even while acks are still
                // pending, so a later update that reaches zero still reports them.
                if (update.hasDiscontinuity) {
                    playerImpl.pendingDiscontinuityReason = update.discontinuityReason
                    playerImpl.pendingDiscontinuity = true
                }
                if (i == 0) {
                    val timeline = (update.playbackInfo as PlaybackSnapshot).timeline
                    // When the timeline goes from non-empty to empty, the stored window index and
                    // position are reset to -1 and 0.
                    if (!playerImpl.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                        playerImpl.windowIndex = -1
                        playerImpl.windowPosition = 0L
                    }
                    if (!timeline.isEmpty()) {
                        val mediaSourceHolderSnapshots = Arrays.asList(*(timeline as CompositeTimeline).timelines)
                        // Holder snapshots and child timelines are matched by index, so both lists
                        // must be the same length.
                        Diagnostics.checkState(mediaSourceHolderSnapshots.size == playerImpl.holderSnapshots.size)
                        for (index in mediaSourceHolderSnapshots.indices) {
                            (playerImpl.holderSnapshots[index] as HolderSnapshot).timeline =
                                mediaSourceHolderSnapshots[index] as MediaTimeline
                        }
                    }
                    var z = true
                    // -9223372036854775807 (Long.MIN_VALUE + 1) is what gets passed when no
                    // discontinuity position applies.
                    var positionUs = -9223372036854775807L
                    if (playerImpl.pendingDiscontinuity) {
                        // A discontinuity that lands on the current period at the current position
                        // is not reported.
                        if ((update.playbackInfo as PlaybackSnapshot).periodId.equals(playerImpl.playbackInfo.periodId)
                            && (update.playbackInfo as PlaybackSnapshot).discontinuityPositionUs == playerImpl.playbackInfo.positionUs
                        ) {
                            z = false
                        }
                        if (z) {
                            if (!timeline.isEmpty() && !(update.playbackInfo as PlaybackSnapshot).periodId.isAd()) {
                                val snapshot = update.playbackInfo as PlaybackSnapshot
                                val periodId = snapshot.periodId
                                val discontinuityPositionUs = snapshot.discontinuityPositionUs
                                val periodUid = periodId.periodUid
                                val period = playerImpl.period
                                timeline.getPeriod(periodUid, period)
                                // The period-relative position becomes a window-relative one by
                                // adding the period's offset. For example, 2,000,000 us plus an
                                // offset of 500,000 us gives 2,500,000 us.
                                positionUs = discontinuityPositionUs + period.positionInWindowUs
                            } else {
                                // Ad periods and empty timelines use the raw discontinuity
                                // position without an offset.
                                positionUs = (update.playbackInfo as PlaybackSnapshot).discontinuityPositionUs
                            }
                        }
                    } else {
                        positionUs = -9223372036854775807L
                        z = false
                    }
                    // The flag is cleared before updatePlaybackInfo so that a nested update starts
                    // clean.
                    playerImpl.pendingDiscontinuity = false
                    playerImpl.updatePlaybackInfo(
                        update.playbackInfo as PlaybackSnapshot, 1, z,
                        playerImpl.pendingDiscontinuityReason, positionUs, -1, false
                    )
                }
            }
            4 -> {
                val message = this.extra as QueuedMessage
                try {
                    // Acquires and releases the message's lock before delivering it.
                    synchronized(message) {}
                    try {
                        // The message is marked processed even when the handler throws.
                        message.target.handleMessage(message.type, message.payload)
                    } finally {
                        message.markAsProcessed(true)
                    }
                } catch (exception: ExoPlaybackException) {
                    Diagnostics.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", exception)
                    // An ExoPlaybackException on this thread is logged, then rethrown unchecked.
                    throw RuntimeException(exception)
                }
            }
            5 -> InMobiSdk.b(this.`object` as SdkInitializationListener?, this.extra as String?)
            6 -> (this.`object` as MetricsReporter).playbackSession.reportTrackChangeEvent(this.extra as TrackChangeEvent)
            7 -> (this.`object` as MetricsReporter).playbackSession.reportNetworkEvent(this.extra as NetworkEvent)
            8 -> (this.`object` as MetricsReporter).playbackSession.reportPlaybackErrorEvent(this.extra as PlaybackErrorEvent)
            9 -> (this.`object` as MetricsReporter).playbackSession.reportPlaybackMetrics(this.extra as PlaybackMetrics)
            10 -> (this.`object` as MetricsReporter).playbackSession.reportPlaybackStateEvent(this.extra as PlaybackStateEvent)
            11 -> {
                val dispatcher = this.`object` as EventDispatcher
                val event = this.extra as PendingEvent
                // Acquires and releases the event's lock before reporting.
                synchronized(event) {}
                val listener = dispatcher.listener as ComponentListener
                val collector = listener.player.analyticsCollector
                collector.sendEvent(
                    collector.createEventTime(collector.periodTracker.currentPeriodId as PeriodId),
                    1013,
                    ListenerEvent(28)
                )
            }
            12 -> {
                val config = this.extra as AudioTrackConfig
                val eventDispatcher = ((this.`object` as CallbackHolder).owner as AudioRenderer).eventDispatcher
                // With no handler, the audio event is dropped.
                val handler = eventDispatcher.handler as Handler?
                handler?.post(AudioEventTask(eventDispatcher, config, 9))
            }
            // "tz" is passed through unchanged.
            13 -> com.facebook.appevents.o_2.W(this.`object` as androidx.fragment.app.I_2?, "tz", this.extra as String?)
            14 -> {
                val listener = this.`object` as ChannelListener
                val event = this.extra as ChannelEvent
                listener.onEvent(event.key, event.value)
            }
            15 -> {
                val uris = this.extra as ArrayList<*>
                val activity = this.`object` as MessageDetailsActivity
                try {
                    // At most the first 10 URIs are used. An empty list posts nothing.
                    val min = Math.min(uris.size, 10)
                    if (min != 0) {
                        val bitmaps = arrayOfNulls<Bitmap>(min)
                        for (index in min - 1 downTo 0) {
                            val uri = uris[index] as Uri
                            bitmaps[index] = ImageLoader.loadBitmap(activity, uri)
                            // Each bitmap is scaled down with 960 as the limit before it is
                            // rotated.
                            bitmaps[index] = ImageLoader.scaleDown(bitmaps[index], 960)
                            try {
                                val orientation = ImageLoader.readExif(activity, uri).getOrientation()
                                // EXIF orientation to clockwise rotation in degrees
                                bitmaps[index] = BitmapTransforms.rotate(bitmaps[index], if (orientation == 3 || orientation == 4) 180 else if (orientation == 5 || orientation == 6) 90 else if (orientation == 7 || orientation == 8) 270 else 0)
                            } catch (exception: Exception) {
                                // A failure to read or apply orientation keeps the unrotated
                                // bitmap for that image.
                                com.facebook.appevents.g_2.G0(exception)
                            }
                        }
                        // The bitmaps are handed back to the UI thread through opcode 16. Any
                        // exception while loading drops the whole batch.
                        activity.runOnUiThread(DispatchRunnable(16, activity, bitmaps))
                    }
                } catch (exception: Exception) {
                    com.facebook.appevents.g_2.G0(exception)
                }
            }
            16 -> (this.`object` as MessageDetailsActivity).showSelectedImages(this.extra as Array<Bitmap?>?)
            17 -> {
                val holder = this.`object` as CallbackHolder
                val str = this.extra as String?
                com.facebook.appevents.g_2.F("logRecordingException", Exception(str))
                val activity = holder.owner as MessageDetailsActivity
                // The error is logged before the user sees a message.
                AppUtils.showMessage(activity, activity.getString(2131952160))
            }
            18 -> {
                val profileEditActivity = this.`object` as ProfileEditActivity
                val view = this.extra as View
                // Focus is requested before scrolling so that the view at the scrolled position is
                // the focused one.
                view.requestFocus()
                profileEditActivity.scrollView.scrollTo(0, view.getTop())
            }
            19 -> {
                val profileEditStateCompatibleActivity = this.`object` as ProfileEditStateCompatibleActivity
                val view = this.extra as View
                view.requestFocus()
                profileEditStateCompatibleActivity.scrollView.scrollTo(0, view.getTop())
            }
            20 -> {
                val registerSecondStepActivity = this.`object` as RegisterSecondStepActivity
                val view = this.extra as View
                view.requestFocus()
                registerSecondStepActivity.scrollView.scrollTo(0, view.getTop())
            }
            21 -> {
                val pairs = this.`object` as ArrayList<Pair<*, *>>
                val requests = this.extra as com.facebook.x_2
                // Every queued pair is completed before the token refresh calls are processed.
                for (pair in pairs) {
                    (pair.first as com.facebook.s_2).a(pair.second as com.facebook.y_2)
                }
                for (refreshCall in requests.e as ArrayList<com.facebook.d_2>) {
                    val accessToken = refreshCall.b
                    val appID = refreshCall.a
                    val isFirstAttempt = refreshCall.c
                    val permissions = refreshCall.d
                    val declinedPermissions = refreshCall.e
                    val expiredPermissions = refreshCall.f
                    val manager = refreshCall.g
                    val inProgress = manager.d
                    val token = appID.token as String?
                    val expiresAt = appID.expiresAt
                    val dataAccessExpiration = appID.dataAccessExpiration as Long?
                    val domain = appID.domain as String?
                    try {
                        val services = com.facebook.f_2.f
                        val gCMCResult = services.tokenManager().currentToken
                        if (gCMCResult != null) {
                            val current = services.tokenManager().currentToken
                            // only update when the stored token still belongs to the same owner
                            if (current?.j === accessToken.j) {
                                // The token is rebuilt only on a first attempt or when the
                                // response carries a token or an absolute expiry.
                                if (isFirstAttempt.get() || token != null || expiresAt != 0) {
                                    var expirationTime = accessToken.b
                                    if (appID.expiresAt != 0) {
                                        // expiresAt is in seconds since the epoch. For example,
                                        // 1,700,000,000 becomes 1,700,000,000,000 ms.
                                        expirationTime = Date(appID.expiresAt * 1000L)
                                    } else if (appID.expiresIn != 0) {
                                        val time = Date().time
                                        // expiresIn is relative. 3600 seconds becomes now +
                                        // 3,600,000 ms.
                                        expirationTime = Date(appID.expiresIn * 1000L + time)
                                    }
                                    // On a first attempt the permission and declined sets come
                                    // from the response. Otherwise all three permission sets keep
                                    // the existing token's values.
                                    val refreshedToken = com.facebook.b_2(
                                        token ?: accessToken.f,
                                        accessToken.i,
                                        accessToken.j,
                                        if (!isFirstAttempt.get()) accessToken.c else permissions,
                                        if (isFirstAttempt.get()) declinedPermissions else accessToken.d,
                                        if (!isFirstAttempt.get()) accessToken.e else expiredPermissions,
                                        accessToken.g,
                                        expirationTime,
                                        Date(),
                                        if (dataAccessExpiration != null) Date(dataAccessExpiration * 1000L) else accessToken.k,
                                        domain ?: accessToken.l
                                    )
                                    services.tokenManager().setCurrentToken(refreshedToken, true)
                                }
                            }
                        }
                    } finally {
                        // The in-progress flag is cleared even when the refresh throws, so a later
                        // refresh can start.
                        inProgress.set(false)
                    }
                }
            }
            22 -> {
                val accessTokenAppId = this.`object` as com.facebook.appevents.b_2
                val appEvent = this.extra as com.facebook.appevents.e_2
                // Nothing runs once CrashGuard reports this class as crashing. Throwables are
                // routed to CrashGuard instead of propagating.
                if (!CrashGuard.isCrashing(com.facebook.appevents.i_2::class.java)) {
                    try {
                        val store = com.facebook.appevents.i_2.a
                        // The event is added under the store's lock. The count below is read after
                        // the lock has been released.
                        synchronized(store) {
                            val eventsState = store.getEvents(accessTokenAppId)
                            eventsState?.a(appEvent)
                        }

                        // Past 100 stored events the store flushes immediately, unless flushing is
                        // explicit-only.
                        if (SdkServices.flushBehavior() != com.facebook.appevents.k_2.EXPLICIT_ONLY
                            && com.facebook.appevents.i_2.a.count() > 100
                        ) {
                            com.facebook.appevents.i_2.d(com.facebook.appevents.p_2.EVENT_THRESHOLD)
                        } else if (com.facebook.appevents.i_2.c == null) {
                            com.facebook.appevents.i_2.c = com.facebook.appevents.i_2.b.schedule(
                                com.facebook.appevents.i_2.d, 15L, TimeUnit.SECONDS
                            )
                        }
                    } catch (throwable: Throwable) {
                        CrashGuard.handleThrowable(com.facebook.appevents.i_2::class.java, throwable)
                    }

                }
            }
            23 -> {
                val accessTokenAppId = this.`object` as com.facebook.appevents.b_2
                val eventsState = this.extra as com.facebook.appevents.t_2
                if (!CrashGuard.isCrashing(com.facebook.appevents.i_2::class.java)) {
                    try {
                        com.facebook.appevents.j.f1(accessTokenAppId, eventsState)
                    } catch (throwable: Throwable) {
                        CrashGuard.handleThrowable(com.facebook.appevents.i_2::class.java, throwable)
                    }

                }
            }
            24 -> {
                val context = this.`object` as Context
                val appEventsLogger = this.extra as com.facebook.appevents.l_2
                val bundle = Bundle()
                val classNames = arrayOf("com.facebook.core.Core", "com.facebook.login.Login", "com.facebook.share.Share", "com.facebook.places.Places", "com.facebook.messenger.Messenger", "com.facebook.applinks.AppLinks", "com.facebook.marketing.Marketing", "com.facebook.gamingservices.GamingServices", "com.facebook.all.All", "com.android.billingclient.api.BillingClient", "com.android.vending.billing.IInAppBillingService")
                val keys = arrayOf("core_lib_included", "login_lib_included", "share_lib_included", "places_lib_included", "messenger_lib_included", "applinks_lib_included", "marketing_lib_included", "gamingservices_lib_included", "all_lib_included", "billing_client_lib_included", "billing_service_lib_included")
                var index = 0
                var bitmask = 0
                // This loop probes all 11 class names. Each one found sets its bundle key to 1 and
                // its bit in the mask.
                while (true) {
                    val next = index + 1
                    val className = classNames[index]
                    val key = keys[index]
                    try {
                        Class.forName(className)
                        bundle.putInt(key, 1)
                        // If only the first two classes are present, the bitmask is 0b11 = 3.
                        bitmask = bitmask or (1 shl index)
                    } catch (e: ClassNotFoundException) {
                        // kit not bundled
                    }

                    // next > 10 means index 10, the last entry, has just been probed.
                    if (next > 10) {
                        val sharedPreferences = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                        // Preferences mode 0 is private. The initialize event is sent only when
                        // the mask differs from the stored one, and the new mask is saved first.
                        if (sharedPreferences.getInt("kitsBitmask", 0) != bitmask) {
                            sharedPreferences.edit().putInt("kitsBitmask", bitmask).apply()
                            appEventsLogger.f(bundle, "fb_sdk_initialize")
                        }
                        return
                    }
                    index = next
                }
            }
            25 -> {
                val loginLogger = this.`object` as com.facebook.login.w_2
                val bundle = this.extra as Bundle
                if (!CrashGuard.isCrashing(com.facebook.login.w_2::class.java)) {
                    try {
                        loginLogger.b.k(bundle, "fb_mobile_login_heartbeat")
                    } catch (throwable: Throwable) {
                        CrashGuard.handleThrowable(com.facebook.login.w_2::class.java, throwable)
                    }

                }
            }
            26 -> {
                val `object` = this.`object` as com.google.android.exoplayer2.A_2
                val update = this.extra as com.google.android.exoplayer2.E_2
                `object`.G -= update.c
                val pendingDiscontinuity = `object`.G
                if (update.d) {
                    `object`.H = update.e
                    `object`.I = true
                }
                if (update.f) {
                    `object`.J_2 = update.g
                }
                // This follows the same sequence as opcode 3. An update with f set also replaces
                // J_2.
                if (pendingDiscontinuity == 0) {
                    val timeline = update.b.a
                    if (!`object`.s0.a.p() && timeline.p()) {
                        `object`.t0 = -1
                        `object`.u0 = 0L
                    }
                    if (!timeline.p()) {
                        val array = Arrays.asList(*(timeline as com.google.android.exoplayer2.o0_2).i)
                        LegacyDiagnostics.checkState(array.size == `object`.n.size)
                        for (index in array.indices) {
                            (`object`.n[index] as com.google.android.exoplayer2.z_2).b = array[index] as B0_2
                        }
                    }
                    var z = true
                    var positionUs = -9223372036854775807L
                    if (`object`.I) {
                        // A discontinuity at the current period and position is not reported.
                        if (update.b.b.equals(`object`.s0.b) && update.b.d == `object`.s0.r) {
                            z = false
                        }
                        if (z) {
                            if (!timeline.p() && !update.b.b.isAd()) {
                                val playbackInfo = update.b
                                val periodId = playbackInfo.b
                                val discontinuityPositionUs = playbackInfo.d
                                val periodUid = periodId.periodUid
                                val period = `object`.m
                                timeline.g(periodUid, period)
                                // Non-ad periods get the period offset f added to the
                                // discontinuity position.
                                positionUs = discontinuityPositionUs + period.f
                            } else {
                                positionUs = update.b.d
                            }
                        }
                    } else {
                        positionUs = -9223372036854775807L
                        z = false
                    }
                    `object`.I = false
                    `object`.y(update.b, 1, `object`.J_2, false, z, `object`.H, positionUs, -1, false)
                }
            }
            27 -> {
                val message = this.extra as com.google.android.exoplayer2.n0_2
                try {
                    // Acquires and releases the message's lock before delivering it.
                    synchronized(message) {}
                    try {
                        message.a.handleMessage(message.d, message.e)
                    } finally {
                        // b(true) runs even when the handler throws.
                        message.b(true)
                    }
                } catch (exception: com.google.android.exoplayer2.ExoPlaybackException) {
                    LegacyDiagnostics.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", exception)
                    throw RuntimeException(exception)
                }
            }
            28 -> WeiCpt.g(this.`object` as WeiCpt?, this.extra as com.mbridge.msdk.config.component.wei.model.a_2?)
            else -> com.mbridge.msdk.config.dynamic.utils.image.b_2.b(this.`object` as Array<Bitmap?>?, this.extra as ImageView?)
        }
    }
}
