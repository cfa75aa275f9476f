// Stand-in for the Chartboost SDK (an ad service): the SDK never starts here (the start callback is told of a network
// failure on the main thread), so no Chartboost ad is ever shown.
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.callbacks.StartCallback;
import com.chartboost.sdk.events.StartError;

public final class Chartboost {
    private Chartboost() {
    }

    public static void startWithAppId(Context context, String appId, String appSignature, StartCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onStartCompleted(
                new StartError(StartError.Code.NETWORK_FAILURE, new Exception("Chartboost is not available (stand-in)."))));
    }

    public static boolean isSdkStarted() {
        // Always false here; the SDK returns true once a start has succeeded.
        return false;
    }
}
