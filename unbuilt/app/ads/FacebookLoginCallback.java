package app.ads;

import media.TrackKey;
import media.Format;

import tokens.FacebookUtility;
import api.RequestType;
import mediautil.MediaUtil;
import crash.CrashShield;
import signing.SignedRequestReader;

import app.support.LazyFactory;
import app.support.TaggedHolder;
import app.ui.listeners.ActivityRunnable;
import app.ui.listeners.AuthHelper;
import app.bridge2.WrapperAdapter;

import net.ApiResponse;

import consent.ConsentError;
import consent.ConsentUpdateFailureListener;

import selection.SelectionParameters;
import selection.TrackInfoFactory;
import selection.VideoTrackCandidate;

import com.brireza.activities.SplashActivity;
import com.brireza.activities.StartActivity;
import com.brireza.helper.MyApplication;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.appevents.g_2;
import com.facebook.internal.P_2;
import com.facebook.internal.X_2;
import com.facebook.login.s_2;
import com.facebook.login.w_2;
import com.facebook.login.z_2;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;

import java.util.Collection;
import java.util.Date;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

import immutable.FilterAdapter;
import immutable.ComponentRegistry;
import immutable.ComponentContext;

/**
 * One class serves three callbacks, and each casts the four captured values to different types.
 * Build it with the types the invoked callback expects, or the casts throw ClassCastException.
 */
public final class FacebookLoginCallback implements ConsentUpdateFailureListener, P_2, TrackInfoFactory {
    // Captured values; what each holds depends on which callback is invoked.
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public FacebookLoginCallback(Object first, Object second, Object third, Object fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Here first is the login id, second the handler, third a wrapper whose host must be a
     * StartActivity, and fourth the application id.
     */
    @Override
    public void c(Bundle bundle) {
        String loginId = (String) this.first;
        w_2 loginHandler = (w_2) this.second;
        WrapperAdapter wrapperAdapter = (WrapperAdapter) this.third;
        String applicationId = (String) this.fourth;
        if (bundle != null) {
            String errorType = bundle.getString("com.facebook.platform.status.ERROR_TYPE");
            String errorDescription = bundle.getString("com.facebook.platform.status.ERROR_DESCRIPTION");
            ActivityRunnable activityRunnable = loginHandler.b;
            // An error type ends the flow: the status is logged as ERROR and no token is stored.
            if (errorType != null) {
                FacebookException facebookException = new FacebookException(errorType + ": " + errorDescription);
                // Logging is skipped while CrashShield flags the handler. Any throwable from it
                // goes to CrashShield, so it cannot escape this callback.
                if (!CrashShield.isCrashing(loginHandler)) {
                    try {
                        ScheduledExecutorService executor = w_2.d;
                        Bundle params = z_2.b(loginId);
                        params.putString("2_result", s_2.ERROR.getLoggingValue());
                        params.putString("5_error_message", facebookException.toString());
                        activityRunnable.logEvent(params, "fb_mobile_login_status_complete");
                    } catch (Throwable throwable) {
                        CrashShield.handleThrowable(loginHandler, throwable);
                    }
                }
                g_2.F("logFBExpressException", facebookException);
                return;
            }
            String token = bundle.getString("com.facebook.platform.extra.ACCESS_TOKEN");
            Date expires = X_2.o(bundle, "com.facebook.platform.extra.EXPIRES_SECONDS_SINCE_EPOCH", new Date(0L));
            Collection<String> permissions = bundle.getStringArrayList("com.facebook.platform.extra.PERMISSIONS");
            String signedRequest = bundle.getString("signed request");
            String graphDomain = bundle.getString("graph_domain");
            Date dataAccessExpiration = X_2.o(bundle, "com.facebook.platform.extra.EXTRA_DATA_ACCESS_EXPIRATION_TIME", new Date(0L));
            // An absent or empty signed request leaves the user id null, which the next check
            // treats as a failed login.
            String userId = (signedRequest == null || signedRequest.length() == 0) ? null : SignedRequestReader.getUserId(signedRequest);
            // Token, permissions and user id are all required; missing any of them ends like a
            // null bundle.
            if (token == null || token.length() == 0 || permissions == null || permissions.isEmpty() || userId == null || userId.length() == 0) {
                loginHandler.a(loginId);
                return;
            }
            AccessToken accessToken = new AccessToken(token, applicationId, userId, permissions, null, null, null, expires, null, dataAccessExpiration, graphDomain);
            // Must be set before login below, which reads the token back through getCurrentToken.
            FacebookUtility.setCurrentToken(accessToken);
            LazyFactory.refresh();
            // Same guarded logging as the error path, this time with SUCCESS.
            if (!CrashShield.isCrashing(loginHandler)) {
                try {
                    ScheduledExecutorService executor = w_2.d;
                    Bundle params = z_2.b(loginId);
                    params.putString("2_result", s_2.SUCCESS.getLoggingValue());
                    activityRunnable.logEvent(params, "fb_mobile_login_status_complete");
                } catch (Throwable throwable) {
                    CrashShield.handleThrowable(loginHandler, throwable);
                }
            }
            StartActivity startActivity = (StartActivity) wrapperAdapter.host;
            if (AuthHelper.isReady(startActivity)) {
                AppUtils.logAnalyticsEvent(startActivity, "fb_express");
                Date unusedDate = AccessToken.m;
                AuthHelper.login(startActivity, FacebookUtility.getCurrentToken(), RequestType.LOGIN, true);
                return;
            }
            // When the activity is not ready, the token stored above is cleared, so no current
            // token is left without a login.
            FacebookUtility.setCurrentToken(null);
            return;
        }
        // A null bundle ends in the same handler call as incomplete token data.
        loginHandler.a(loginId);
    }

    // Marks which video tracks fit within the viewport size.
    @Override
    public ComponentContext create(int groupIndex, TrackKey trackKey, int[] supports) {
        // Here first is the selection parameters, second a string passed to every candidate, third
        // per-group support values indexed by groupIndex, and fourth the viewport size or null.
        int groupSupport = ((int[]) this.third)[groupIndex];
        SelectionParameters parameters = (SelectionParameters) this.first;
        Point viewportSize = (Point) this.fourth;
        // A null viewport falls back to the size limits in the parameters.
        int maxWidth = viewportSize != null ? viewportSize.x : parameters.maxWidth;
        int maxHeight = viewportSize != null ? viewportSize.y : parameters.maxHeight;
        boolean allowRotation = parameters.allowRotation;
        int maxPixelCount = Integer.MAX_VALUE;
        // If either limit is unbounded, no pixel cap is computed and every track counts as within
        // the viewport.
        if (maxWidth != Integer.MAX_VALUE && maxHeight != Integer.MAX_VALUE) {
            int limit = Integer.MAX_VALUE;
            for (int i = 0; i < trackKey.length; i++) {
                Format format = trackKey.formats[i];
                int width = format.width;
                // Tracks with non-positive dimensions are skipped and cannot set the cap.
                if (width > 0) {
                    int height = format.height;
                    if (height > 0) {
                        int targetWidth;
                        int targetHeight;
                        // With rotation allowed and the track's orientation differing from the
                        // viewport's, the viewport's width and height are swapped before fitting.
                        if (allowRotation && (width > height) != (maxWidth > maxHeight)) {
                            targetWidth = maxHeight;
                            targetHeight = maxWidth;
                        } else {
                            targetHeight = maxHeight;
                            targetWidth = maxWidth;
                        }
                        // Cross-multiplying compares aspect ratios without division. Example:
                        // viewport 1080x1920, track 1920x1080, rotation allowed: the target
                        // becomes 1920x1080 and both products are 2073600, so fitted is 1920 by
                        // 2073600/1920 = 1080.
                        int scaledWidth = width * targetHeight;
                        int scaledHeight = height * targetWidth;
                        Point fitted;
                        if (scaledWidth >= scaledHeight) {
                            fitted = new Point(targetWidth, MediaUtil.divide(scaledHeight, width));
                        } else {
                            fitted = new Point(MediaUtil.divide(scaledWidth, height), targetHeight);
                        }
                        int pixelCount = format.width * height;
                        // The cap is the smallest pixel count among tracks at least 98% of the
                        // fitted size in both dimensions. With fitted 1920x1080 the bounds
                        // truncate to 1881 and 1058. If no track qualifies, the cap stays
                        // Integer.MAX_VALUE.
                        if (pixelCount < limit && format.width >= ((int) (fitted.x * 0.98f)) && height >= ((int) (fitted.y * 0.98f))) {
                            limit = pixelCount;
                        }
                    }
                }
            }
            maxPixelCount = limit;
        }
        FilterAdapter builder = ComponentRegistry.builder();
        for (int i = 0; i < trackKey.length; i++) {
            int pixelCount = trackKey.formats[i].getPixelCount();
            // A track is within the viewport when no cap applies or its pixel count is at most the
            // cap; a count of -1 fails any finite cap.
            builder.add(new VideoTrackCandidate(groupIndex, trackKey, i, parameters, supports[i], (String) this.second, groupSupport, maxPixelCount == Integer.MAX_VALUE || (pixelCount != -1 && pixelCount <= maxPixelCount)));
        }
        return builder.build();
    }

    @Override
    public void onConsentInfoUpdateFailure(ConsentError error) {
        // Here first is the holder, second the splash activity, and third and fourth the response
        // and settings. Every path ends in logGdprConsent, so the splash flow continues despite
        // the failure.
        TaggedHolder taggedHolder = (TaggedHolder) this.first;
        MyApplication myApplication = (MyApplication) taggedHolder.secondary;
        SplashActivity splashActivity = (SplashActivity) this.second;
        ApiResponse apiResponse = (ApiResponse) this.third;
        JSONObject jSONObject = (JSONObject) this.fourth;
        try {
            if (error != null) {
                Context applicationContext = myApplication.getApplicationContext();
                String message = error.message;
                // The message is logged only when j.F0 returns true for "gdpr_log_ex"; false is
                // passed as its default.
                if (com.facebook.appevents.j.F0(applicationContext, "gdpr_log_ex", false)) {
                    AppUtils.logAnalyticsEventWithParam(applicationContext, "GDPR_init_fail_2", "error", message);
                }
            } else {
                AppUtils.logAnalyticsEvent(myApplication.getApplicationContext(), "GDPR_init_fail_null");
            }
            taggedHolder.logGdprConsent(splashActivity, apiResponse, jSONObject);
        } catch (Exception e) {
            String message = e.getMessage();
            if (com.facebook.appevents.j.F0(splashActivity, "gdpr_log_ex", false)) {
                AppUtils.logAnalyticsEventWithParam(splashActivity, "GDPR_init_update_fail", "error", message);
            }
            g_2.F("logGDPRException", e);
            taggedHolder.logGdprConsent(splashActivity, apiResponse, jSONObject);
        }
    }
}
