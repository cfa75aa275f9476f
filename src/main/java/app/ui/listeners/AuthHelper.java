/*
 * Static Facebook sign-in helpers plus a language callback whose branch depends on kind. With kind
 * 26 the detected language becomes the profile editor's translatedAbout, and the profile is saved
 * only once translatedTitle is also set by ActivityRunnable. Every other kind treats target as a
 * RegisterSecondStepActivity, saves the sign-up answers with the language right away, then shows
 * progress. loginWithToken turns a Facebook token into request parameters and starts a
 * ServiceRequestTask of the given type; login unwraps an AccessToken into that same path.
 */
package app.ui.listeners;

import android.app.Activity;

import app.brireza.base.BaseActivity;
import app.language.LanguageDetectionListener;
import app.service.ServiceRequestTask;
import api.RequestType;

import com.brireza.activities.ProfileEditActivity;
import com.brireza.activities.RegisterSecondStepActivity;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.util.HashMap;

/**
 * The app's social sign-in helpers (static) and small callbacks chosen by kind:
 * 24 holds the Facebook callback manager of the start screen in value;
 * 26 and 27 take the language found for the "about" text of the profile editor (26) or of the
 * sign-up second step (27) and go on saving.
 */
public final class AuthHelper implements LanguageDetectionListener {
    public final int kind;
    public final boolean flag;
    public final Object target;
    public Object value;

    /**
     * Leaves target null, so an instance built here must not receive onLanguageDetected, which
     * casts target.
     */
    public AuthHelper(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        this.target = null;
    }

    public AuthHelper(Object target, int kind) {
        this.kind = kind;
        this.flag = false;
        this.target = target;
    }

    @Override
    public void onLanguageDetected(String language) {
        switch (kind) {
            case 26: {
                ProfileEditActivity activity = (ProfileEditActivity) target;
                activity.translatedAbout = language;
                // the title's detection may still be running; the later of the two saves
                if (activity.translatedTitle != null) {
                    activity.saveProfile();
                }
                break;
            }
            // Any kind other than 26 lands here, so target must be a RegisterSecondStepActivity or
            // the cast throws.
            default: {
                RegisterSecondStepActivity activity = (RegisterSecondStepActivity) target;
                app.util.AppUtils.saveProfileEdit(activity, activity.questionAnswers, activity.userDataParams, 1, language, "");
                activity.showProgress();
                break;
            }
        }
    }

    /**
     * Ends the Facebook session (the Google one ends with its client).
     */
    public static void signOut() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Drops a Facebook token the server refused.
     */
    public static void logOut() {
        LoginManager.getInstance().logOut();
    }

    /**
     * True when a Facebook token is at hand and not expired.
     */
    public static boolean hasActiveToken(Activity activity) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token != null && !token.isExpired();
    }

    /**
     * True when the activity can still take the login reply.
     */
    public static boolean isReady(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Logs in to the app with a Facebook token (from_logout: the user has just logged out).
     */
    public static void loginWithToken(BaseActivity activity, String token, RequestType type, boolean fromLogout) {
        // A null token, including the null that login passes for a null AccessToken, sends no
        // request at all.
        if (token == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("fb_social_token", token);
        // from_logout is added only when true; otherwise the key is absent rather than sent as 0.
        if (fromLogout) {
            params.put("from_logout", "1");
        }
        // Device identifiers go into the same map before the task takes it, so they travel with
        // the token.
        app.util.AppUtils.addDeviceIdentifiers(activity, params);
        new ServiceRequestTask(params, activity, type).execute();
    }

    public static void login(BaseActivity activity, AccessToken token, RequestType type, boolean fromLogout) {
        loginWithToken(activity, token == null ? null : token.getToken(), type, fromLogout);
    }
}
