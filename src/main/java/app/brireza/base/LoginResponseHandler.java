/*
 * Handles the server reply to a login request: it reads the returned data object, records several
 * login flags, and then either stores the credentials and moves on or shows the server's
 * validation error. Only a successful LOGIN response is acted on, and any other request type or
 * result code only hides the progress dialog. After an accepted login, the root status decides
 * between the deactivated-account screen and MainActivity, and the current activity is finished on
 * that path.
 */
package app.brireza.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import api.RequestType;
import api.ResultCode;
import net.ApiResponse;
import app.ui.listeners.AuthHelper;

import com.brireza.R;
import com.brireza.activities.LoginWarningActivity;
import com.brireza.activities.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class LoginResponseHandler extends FragmentHostActivity {

    public LoginResponseHandler(int layoutId) {
        super(layoutId);
    }

    @Override
    public final void onResponse(ApiResponse response, JSONObject root) {
        // The progress dialog is hidden before any check, so it closes even for responses this
        // handler ignores.
        hideProgressDialog();

        if (response.requestType == RequestType.LOGIN && response.resultCode == ResultCode.SUCCESS) {

            JSONObject result = (JSONObject) response.data;
            String status = "";
            String member_status = "";

            try {

                // A missing data object throws into the catch below, which logs the error and
                // returns without navigating.
                JSONObject data = result.getJSONObject("data");
                status = data.has("status") ? data.getString("status") : "";

                // The mere presence of fb_invalid_token, whatever its value, logs the user out and
                // stops here before any flags are recorded.
                if (data.has("fb_invalid_token")) {
                    getApplicationContext();
                    AuthHelper.logOut();
                    return;
                }

                if (data.has("is_fb_error")) {
                    com.facebook.appevents.j.M(getApplicationContext(), null, "is_fb_error", data.getBoolean("is_fb_error"));
                } else {
                    com.facebook.appevents.j.M(getApplicationContext(), null, "is_fb_error", false);
                }

                // is_social_login defaults to false when the key is absent.
                boolean isSocialLogin = data.has("is_social_login") ? data.getBoolean("is_social_login") : false;

                com.facebook.appevents.j.M(getApplicationContext(), null, "is_social_login", isSocialLogin);

                if (data.has("is_fb_login")) {
                    com.facebook.appevents.j.M(getApplicationContext(), null, "is_fb_login", data.getBoolean("is_fb_login"));
                }

                app.ads.AppUtils.setUserProperties(getApplicationContext());

                // A login counts as accepted only when success is true, status is neither
                // suspended nor rejected (case ignored), and no verrors array is present. Any
                // other reply goes to the error branch, which always returns without navigating.
                if (result.getBoolean("success") && !status.equalsIgnoreCase("suspended") && !status.equalsIgnoreCase("rejected") && !result.has("verrors")) {
                    // getString throws when sent_username or sent_password is missing, which sends
                    // control to the outer catch and skips navigation.
                    String username = data.getString("sent_username");
                    String password = data.getString("sent_password");
                    SharedPreferences prefs = getSharedPreferences("persist", MODE_PRIVATE);
                    SharedPreferences.Editor e = prefs.edit();
                    // did_ever_login is written to the persist preferences file, and apply commits
                    // it in the background.
                    e.putBoolean("did_ever_login", true);
                    e.apply();

                    com.facebook.appevents.j.Q(this, null, "userEmail", username);
                    com.facebook.appevents.o_2.W(this, "last_username", com.facebook.appevents.j.F0(this, "is_social_login", false) ? null : username);
                    com.facebook.appevents.j.Q(this, null, "userPassword", password);
                    com.facebook.appevents.o_2.W(this, "last_pwd", com.facebook.appevents.j.F0(this, "is_social_login", false) ? null : password);

                    // has_signups records whether the key is present, not its value. A failure
                    // here is logged and does not stop the login.
                    try {
                        com.facebook.appevents.j.M(this, null, "has_signups", data.has("has_signups"));
                    } catch (Exception ex) {
                        com.facebook.appevents.g_2.K0(ex);
                    }

                    // An unfilled status finishes this screen and opens LoginWarningActivity,
                    // returning before the root status is read.
                    if (status.equalsIgnoreCase("unfilled")) {
                        finish();
                        Intent intent = new Intent(this, LoginWarningActivity.class);
                        startActivity(intent);
                        return;
                    }

                } else {
                    if (result.has("verrors")) {
                        if (result.has("verrors")) {
                            JSONArray verrors = result.getJSONArray("verrors");

                            String appeal = data.has("appeal") ? data.getString("appeal") : "";
                            String appeal_url = data.has("appeal_url") ? data.getString("appeal_url") : "";

                            // The user is logged out and only the first validation error is shown.
                            // An empty verrors array shows nothing.
                            if (verrors.length() > 0) {
                                app.util.AppUtils.logOut(this);
                                // The appeal button appears only when both the appeal text and the
                                // URL are non-empty and some installed activity can open the URL.
                                // When no activity resolves it, a dialog is shown only if
                                // appeal_fail_txt exists.
                                if (appeal.length() > 0 && appeal_url.length() > 0) {
                                    Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appeal_url));
                                    if (getPackageManager() != null && urlIntent.resolveActivity(getPackageManager()) != null) {
                                        dialogs.DialogUtils.createCustomDialog(this, app.ads.AppUtils.replaceBrTags(verrors.getString(0)), null, R.drawable.ic_account_box_grey_500_36dp, appeal, getString(R.string.ok), new ClickHandler(0, this, urlIntent), null, false, false, false, false);
                                    } else {
                                        if (data.has("appeal_fail_txt")) {
                                            app.ads.AppUtils.logAnalyticsEvent(this, "no_browser");
                                            dialogs.DialogUtils.createCustomDialog(this, app.ads.AppUtils.replaceBrTags(verrors.getString(0)) + "\n\n" + data.getString("appeal_fail_txt"), null, R.drawable.ic_account_box_grey_500_36dp, getString(R.string.ok), null, null, null, true, false, false, false);
                                        }
                                    }
                                } else {
                                    dialogs.DialogUtils.createCustomDialog(this, app.ads.AppUtils.replaceBrTags(verrors.getString(0)), null, R.drawable.ic_account_box_grey_500_36dp, getString(R.string.ok), null, null, null, true, false, false, false);
                                }
                            }
                        }
                    }
                    return;
                }

            } catch (Exception ex) {
                com.facebook.appevents.g_2.F("", ex);
                return;
            }

            try {
                // The deactivated check reads status from the root object, not from data. A
                // missing key leaves member_status empty, which leads to MainActivity.
                member_status = root.getString("status");
            } catch (Exception e1) {
                // the status stays empty when it is missing
            }

            if (member_status.equalsIgnoreCase("15")) {
                openDeactivatedLogin(root);
            } else {
                // Any root status other than "15", including an empty one, opens MainActivity with
                // isPostLogin set to true.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("isPostLogin", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            finish();
        }
    }
}
