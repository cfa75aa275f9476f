/*
 * Sends the legacy login screen to one of three destinations when a view is clicked. Action 0
 * opens, in an ACTION_VIEW intent, the string j.H0 returns for "playstore_link"; action 1 starts
 * TermsOfUseActivity; any other value starts PrivacyPolicyActivity.
 */
package app.ads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brireza.activities.LoginLegacyActivity;
import com.brireza.activities.PrivacyPolicyActivity;
import com.brireza.activities.TermsOfUseActivity;
import com.facebook.appevents.j;

public final class LinkClickListener implements View.OnClickListener {
    public final int action;
    public final LoginLegacyActivity activity;

    public LinkClickListener(LoginLegacyActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LoginLegacyActivity host;
        switch (this.action) {
            case 0:
                host = this.activity;
                // Uri.parse is applied to whatever j.H0 returns, with no check in between.
                String link = j.H0(host, "playstore_link", null);
                host.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
                break;
            case 1:
                host = this.activity;
                host.startActivity(new Intent(host, TermsOfUseActivity.class));
                break;
            // Every action other than 0 and 1 lands here, so an unexpected value opens the privacy
            // policy rather than doing nothing.
            default:
                host = this.activity;
                host.startActivity(new Intent(host, PrivacyPolicyActivity.class));
        }
    }
}
