/*
 * Runs one of two heartbeat jobs on whatever thread calls it, taking the controller's lock and
 * then the storage's lock. Type 0 collects the stored heartbeats and queues a LambdaDispatcher
 * task on the storage's executor. It then returns those heartbeats as JSON that is gzip-compressed
 * and then Base64-encoded into a string. Any other type reads the current time and the user agent,
 * then queues a storage task that carries the formatted date, the agent and a key derived from the
 * agent, and returns null.
 */
package app.heartbeat;

import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HeartBeatCallable implements Callable {
    public final int type;
    public final HeartBeatController controller;

    public HeartBeatCallable(HeartBeatController heartBeatController, int i) {
        this.type = i;
        this.controller = heartBeatController;
    }

    @Override
    public final Object call() throws IOException, JSONException {
        switch (this.type) {
            case 0:
                HeartBeatController heartBeatController = this.controller;
                // Both branches take the controller lock first and the storage lock second, so
                // neither branch can hold one lock while waiting for the other in the opposite
                // order.
                synchronized (heartBeatController) {
                    HeartBeatStorage heartBeatStorage = (HeartBeatStorage) heartBeatController.storage.get();
                    ArrayList<HeartBeatResult> arrayCollectStoredHeartbeats = heartBeatStorage.collectStoredHeartbeats();
                    // The task is only queued here; it runs later on the storage's executor, after
                    // the heartbeats above have already been collected into the list.
                    synchronized (heartBeatStorage) {
                        heartBeatStorage.storage.execute(new LambdaDispatcher(heartBeatStorage, 0));
                    }
                    JSONArray jSONArray = new JSONArray();
                    for (int i = 0; i < arrayCollectStoredHeartbeats.size(); i++) {
                        HeartBeatResult heartBeatResult = arrayCollectStoredHeartbeats.get(i);
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("agent", heartBeatResult.userAgent);
                        // Each result becomes an object with agent and dates keys, and the dates
                        // list is wrapped in a JSONArray.
                        jSONObject.put("dates", new JSONArray(heartBeatResult.usedDates));
                        jSONArray.put(jSONObject);
                    }
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.put("heartbeats", jSONArray);
                    // The version is written as the string 2, not as a number.
                    jSONObject2.put("version", "2");

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // 11 = NO_PADDING | NO_WRAP | URL_SAFE
                    Base64OutputStream base64OutputStream = new Base64OutputStream(byteArrayOutputStream, 11);
                    try {
                        // The gzip stream wraps the Base64 stream, so the JSON bytes are
                        // compressed first and the compressed bytes are then Base64-encoded into
                        // the buffer.
                        GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(base64OutputStream);
                        try {
                            gZIPOutputStream.write(jSONObject2.toString().getBytes("UTF-8"));
                        } catch (Throwable th) {
                            // On a write failure the gzip stream is still closed, and any close
                            // error is attached as suppressed, so the original error is the one
                            // thrown.
                            try {
                                gZIPOutputStream.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            throw th;
                        }
                        // Closing the gzip stream writes its trailer; reading the buffer before
                        // this would give an incomplete stream.
                        gZIPOutputStream.close();
                    } catch (Throwable th3) {
                        try {
                            base64OutputStream.close();
                        } catch (Throwable th4) {
                            th3.addSuppressed(th4);
                        }
                        throw th3;
                    }
                    // Closing the Base64 stream flushes its last partial group, so toString below
                    // sees the complete text.
                    base64OutputStream.close();
                    return byteArrayOutputStream.toString("UTF-8");
                }
            default:
                HeartBeatController heartBeatController2 = this.controller;
                synchronized (heartBeatController2) {
                    HeartBeatStorage heartBeatStorage2 = (HeartBeatStorage) heartBeatController2.storage.get();
                    // The time is taken once, before the storage lock is entered, and is formatted
                    // into a date inside that lock.
                    long jCurrentTimeMillis = System.currentTimeMillis();
                    String userAgent = ((ea.b_2) heartBeatController2.userAgentProvider.get()).a();
                    synchronized (heartBeatStorage2) {
                        String strFormatDate = heartBeatStorage2.formatDate(jCurrentTimeMillis);
                        z1.e_2 key = com.facebook.appevents.j.p1(userAgent);
                        heartBeatStorage2.storage.execute(new com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.b_2(heartBeatStorage2, strFormatDate, userAgent, key, 2));
                    }
                }
                return null;
        }
    }
}
