// Stand-in for the Chartboost SDK (an ad service): an empty banner view. The SDK never starts here, so cache() always
// reports "session not started" and show() shows nothing.
package com.chartboost.sdk.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.chartboost.sdk.callbacks.BannerCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

public class Banner extends FrameLayout {
    public enum BannerSize {
        STANDARD(320, 50), MEDIUM(300, 250), LEADERBOARD(728, 90);

        private final int width;
        private final int height;

        BannerSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private final String location;
    private final BannerSize size;
    private final BannerCallback callback;

    /**
     * The mediation argument is ignored here.
     */
    public Banner(Context context, String location, BannerSize size, BannerCallback callback, Object mediation) {
        super(context);
        this.location = location;
        this.size = size;
        this.callback = callback;
    }

    public String getLocation() {
        return location;
    }

    public BannerSize getBannerSize() {
        return size;
    }

    public boolean isCached() {
        return false;
    }

    public void cache() {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new CacheEvent(null, this),
                new CacheError(CacheError.Code.SESSION_NOT_STARTED, new Exception("Chartboost is not available (stand-in)."))));
    }

    public void show() {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdShown(new ShowEvent(null, this),
                new ShowError(ShowError.Code.NO_CACHED_AD, new Exception("No ad to show (stand-in)."))));
    }

    public void detach() {
    }

    public void clearCache() {
    }
}
