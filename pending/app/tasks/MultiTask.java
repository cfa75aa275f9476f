package app.tasks;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowInsets;

import androidx.media3.ui.PlayerView;

import com.facebook.appevents.g_2;
import com.facebook.internal.d_2;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiAudio;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.media.D1_2;
import com.inmobi.media.Dk;
import com.inmobi.media.J5_2;
import com.inmobi.media.Jj;
import com.inmobi.media.S2_2;
import com.inmobi.media.V1_2;
import com.inmobi.media.W1_2;
import com.inmobi.media.ci;
import com.inmobi.media.eh;
import com.inmobi.media.fh;
import com.inmobi.media.gk;
import com.inmobi.media.i3_2;

import ads.Dispatcher;
import ads.Provider;
import app.support.CompositeCallback;
import common.HandlerPoster;
import common.NetworkMonitor;
import common.Starter;
import common.ValueUpdateRunnable;
import concurrency.Workers;
import delivery.Priority;
import font.FontHolder;
import function.Transformer;
import listeners.ConcurrentHashMapMultiKey2Listener;
import app.locale.AppUtils;
import app.ui.listeners.PushMessageHandler;
import prefs.PrefsHolder;
import app.media2.AudioRecorder;
import app.media2.TaskRunnable;
import report.Sanitizer;
import sender.ForcedSender;
import session.Session;
import session.SessionBuilder;
import session.SessionTrigger;
import state.ValueHolder;
import telephony.NetworkTypeCallback;
import transport.TransportImpl;
import transport.TransportRuntime;

import java.util.LinkedHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicMarkableReference;

/**
 * Runs one of several small tasks, selected by {@code type}, on {@code receiver} with {@code argument}.
 */
public final class MultiTask implements Runnable {
    public final Object receiver;
    public final int type;
    public final Object argument;

    public MultiTask(int type, Object receiver, Object argument) {
        super();
        this.type = type;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * The type value picks exactly one case. Receiver and argument are cast per case, so a
     * mismatched pair throws ClassCastException. Any type outside 0–28 falls to the default case.
     */
    @Override
    public final void run() {
        int switchValue = type;
        switch(switchValue) {
            case 0:
            {
                var currentThis = (CrashlyticsController)receiver;
                currentThis.setSessionFlag((String)argument, Boolean.FALSE);
                break;
            }
            case 1:
            {
                var currentThis = (CrashlyticsCore)receiver;
                var userId = (String)argument;
                var userMetadata = currentThis.controller.userMetadata;
                // The limit of 1024 is passed to the sanitizer, and the result may be null.
                var sanitized = Sanitizer.sanitize(1024, userId);
                var valueReference = (AtomicMarkableReference)userMetadata.valueReference;
                boolean unchanged;
                boolean changed;
                // The read, the compare and the set happen under one lock on the reference, so
                // concurrent updates cannot both see the old value and both write.
                synchronized(valueReference) {
                    var current = (String)((AtomicMarkableReference)userMetadata.valueReference).getReference();
                    // Two nulls count as unchanged. A null paired with a non-null value counts as
                    // a change.
                    if(sanitized == null) {
                        if(current == null) {
                            unchanged = true;
                        }
                        else {
                            unchanged = false;
                        }
                    }
                    else {
                        unchanged = sanitized.equals(current);
                    }
                    if(unchanged) {
                        changed = false;
                    }
                    else {
                        ((AtomicMarkableReference)userMetadata.valueReference).set(sanitized, true);
                        changed = true;
                    }
                }
                // The persist job is submitted outside the lock and only when the value actually
                // changed, so repeating the same id queues no work.
                if(changed) {
                    ((Workers)userMetadata.workers).executor.submit(new ConcurrentHashMapMultiKey2Listener(userMetadata, 22));
                }
                break;
            }
            case 2:
                // The audio manager is cached before start() runs, so anything started here can
                // read it.
                AppUtils.cachedAudioManager = (AudioManager)((Context)receiver).getSystemService("audio");
                ((Starter)argument).start();
                break;
            case 3:
            {
                var currentThis = (ValueHolder)receiver;
                var currentValue = currentThis.value;
                var updatedValue = ((Transformer)argument).apply(currentValue);
                var poster = currentThis.poster;
                // The new value is stored on the calling thread even when it is not delivered.
                currentThis.value = updatedValue;
                var updateRunnable = new ValueUpdateRunnable(currentThis, updatedValue, 1);
                var handlerPoster = (HandlerPoster)poster;
                // The update is posted only while the handler's looper thread is alive. After that
                // thread ends, observers stop receiving updates.
                var alive = handlerPoster.handler.getLooper().getThread().isAlive();
                if(alive) {
                    handlerPoster.post(updateRunnable);
                }
                break;
            }
            case 4:
            {
                var currentThis2 = (NetworkMonitor)receiver;
                var filter = new android.content.IntentFilter();
                // The receiver stays registered on the given context until something unregisters
                // it.
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                var connectivityReceiver = new d_2(currentThis2, 5);
                var context = (Context)argument;
                context.registerReceiver(connectivityReceiver, filter);
                break;
            }
            case 5:
            {
                var currentReceiver = (d_2)receiver;
                var networkMonitor = (NetworkMonitor)currentReceiver.b;
                var currentContext = (Context)argument;
                var networkManager = (ConnectivityManager)currentContext.getSystemService("connectivity");
                // The result stays 0 when there is no ConnectivityManager, when reading the
                // network throws SecurityException, or for subtype 20 below API 29.
                var returnVal = 0;
                detect:
                {
                    if(networkManager == null) {
                        break detect;
                    }
                    NetworkInfo networkInfo;
                    try {
                        networkInfo = networkManager.getActiveNetworkInfo();
                    }
                    catch(SecurityException e) {
                        break detect;
                    }
                    // A missing network or one that is not connected gives 1.
                    if(networkInfo == null || !networkInfo.isConnected()) {
                        returnVal = 1;
                        break detect;
                    }
                    // Types 0, 4 and 5 are the mobile network types, so they are classified by
                    // subtype. Type 1 is Wi-Fi and gives 2, the same value as subtype 18.
                    switch(networkInfo.getType()) {
                        case 0: 
                        case 4: 
                        case 5: {
                            switch(networkInfo.getSubtype()) {
                                case 13: {
                                    returnVal = 5;
                                    break;
                                }
                                case 18: {
                                    returnVal = 2;
                                    break;
                                }
                                case 1: 
                                case 2: {
                                    returnVal = 3;
                                    break;
                                }
                                case 3: 
                                case 4: 
                                case 5: 
                                case 6: 
                                case 7: 
                                case 8: 
                                case 9: 
                                case 10: 
                                case 11: 
                                case 12: 
                                case 14: 
                                case 15: 
                                case 17: {
                                    returnVal = 4;
                                    break;
                                }
                                case 20: {
                                    // Below API 29 this subtype stays at 0
                                    if(Build.VERSION.SDK_INT >= 29) {
                                        returnVal = 9;
                                    }
                                    break;
                                }
                                // Any mobile subtype not listed, including 0, 16 and 19, gives 6.
                                default: {
                                    returnVal = 6;
                                }
                            }
                            break;
                        }
                        case 1: {
                            returnVal = 2;
                            break;
                        }
                        case 6: {
                            returnVal = 5;
                            break;
                        }
                        case 9: {
                            returnVal = 7;
                            break;
                        }
                        default: {
                            returnVal = 8;
                        }
                    }
                }

                // From API 31, a result of 5 is refined by a telephony callback. This branch calls
                // updateNetworkType itself only when registration throws, and then falls back to
                // 5.
                if(Build.VERSION.SDK_INT >= 31 && returnVal == 5) {
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager)currentContext.getSystemService("phone");
                        var callback = new NetworkTypeCallback(networkMonitor, 1);
                        telephonyManager.registerTelephonyCallback((Executor)networkMonitor.executor, callback);
                        // The callback is removed right after it is registered, so it serves only
                        // a single reading.
                        telephonyManager.unregisterTelephonyCallback(callback);
                    }
                    catch(RuntimeException e) {
                        networkMonitor.updateNetworkType(5);
                    }
                }
                else {
                    networkMonitor.updateNetworkType(returnVal);
                }
                break;
            }
            case 6:
            {
                var currentThis3 = (PrefsHolder)receiver;
                var context = (Context)argument;
                // The prefs are created at most once. A null context leaves them null, so a later
                // call can still create them. Mode 0 is MODE_PRIVATE.
                if(currentThis3.prefs == null && context != null) {
                    currentThis3.prefs = context.getSharedPreferences("FirebasePerfSharedPrefs", 0);
                }
                break;
            }
            case 7:
                ((FontHolder)receiver).setTypeface(((Typeface)argument));
                break;
            case 8:
            {
                var spanState = (AppStartTrace)receiver;
                var session = (Session)((SessionBuilder)argument).build();
                // The built session is always passed with the FOREGROUND_BACKGROUND trigger.
                var trigger = SessionTrigger.FOREGROUND_BACKGROUND;
                spanState.c.c(session, trigger);
                break;
            }
            case 9:
                InMobiBanner.a((InMobiBanner)receiver, (Provider)argument);
                break;
            case 10:
                PlayerView.a((PlayerView)receiver, (Bitmap)argument);
                break;
            case 11:
            {
                var listener = (PushMessageHandler)argument;
                var currentRecorderThis = (AudioRecorder)receiver;
                Handler mainHandler2 = currentRecorderThis.mainHandler;
                // The end marker is logged in finally, so every start marker gets one whether
                // stopping succeeds or throws.
                g_2.v0("StopRecording");
                try {
                    currentRecorderThis.stopRecording();
                    // With a null listener, the recording is still stopped but no result is
                    // posted.
                    if(listener != null) {
                        mainHandler2.post(new TaskRunnable(listener, 1));
                    }
                }
                catch(Exception e) {
                    if(listener != null) {
                        // A failure is reposted to the main thread as type 12 carrying the
                        // exception. The listener becomes the receiver there, and case 12 ignores
                        // it.
                        mainHandler2.post(new MultiTask(12, listener, e));
                    }
                }
                finally {
                    g_2.v0("StopRecording end");
                }

                break;
            }
            case 12:
            {
                var exception = (Exception)argument;
                var message = exception.getMessage();
                // Only the message is kept. The new Exception gets a fresh stack trace taken here,
                // not the original one.
                g_2.F("logRecordingException", new Exception(message));
                break;
            }
            case 13:
            {
                var exception = (IllegalStateException)argument;
                var callback = (CompositeCallback)receiver;
                var message = "IllegalStateException: " + exception.getMessage();
                callback.onError(message);
                break;
            }
            case 14:
            {
                // The message may be null, and it is passed on unchanged.
                var message = ((Exception)argument).getMessage();
                ((CompositeCallback)receiver).onError(message);
                break;
            }
            case 15:
            {
                var forcedSender = (ForcedSender)receiver;
                try {
                    var transport = forcedSender.transport;
                    var priority = Priority.HIGHEST;
                    // Only a TransportImpl can be forced to send. Any other transport is only
                    // logged at WARN level (5).
                    if(transport instanceof TransportImpl) {
                        var request = ((TransportImpl)transport).factory.newEvent(priority);
                        TransportRuntime.getInstance().scheduler.schedule(request, 1);
                    }
                    else {
                        var tag = "TRuntime.".concat("ForcedSender");
                        if(Log.isLoggable(tag, 5)) {
                            Log.w(tag, String.format("Expected instance of `TransportImpl`, got `%s`.", transport));
                        }
                    }
                }
                catch(Exception e) {
                    // Failures are ignored; the latch is released regardless
                }

                var latch = (CountDownLatch)argument;
                latch.countDown();
                break;
            }
            // Cases 16 through 28 and the default pass receiver and argument on unchanged after
            // casting.
            case 16:
                D1_2.a((Context)receiver, (D1_2)argument);
                break;
            case 17:
                Dk.a((Dk)receiver, (gk)argument);
                break;
            case 18:
                Dk.a((Dk)receiver, (String)argument);
                break;
            case 19:
                Dk.a((Dk)receiver, (InMobiAdRequestStatus)argument);
                break;
            case 20:
                Dk.a((Dk)receiver, (V1_2)argument);
                break;
            case 21:
                Dk.a((Dk)receiver, (AdMetaInfo)argument);
                break;
            case 22:
                J5_2.a((LinkedHashMap)receiver, (Context)argument);
                break;
            case 23:
                J5_2.a((Integer)receiver, (Context)argument);
                break;
            case 24:
                J5_2.b((WindowInsets)receiver, (Context)argument);
                break;
            case 25:
                Jj.a((Intent)receiver, (Context)argument);
                break;
            case 26:
                W1_2.a((W1_2)receiver, (InMobiAudio)argument);
                break;
            case 27:
                ci.d((ci)receiver, (String)argument);
                break;
            case 28:
                fh.a((Dispatcher)receiver, (eh)argument);
                break;
            default:
                i3_2.a((S2_2)receiver, (i3_2)argument);
        }
    }
}
