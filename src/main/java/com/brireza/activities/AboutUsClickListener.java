/*
 * Routes taps on the about screen by the action code fixed at construction. Code 1 opens the terms
 * of use, code 0 shows the consent platform's privacy options form, and every other code opens the
 * privacy policy.
 */
package com.brireza.activities;

import android.content.Intent;
import android.view.View;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;

public final class AboutUsClickListener implements View.OnClickListener
{
    public final int action;
    public final AboutUsActivity activity;

    public AboutUsClickListener(AboutUsActivity activity, int action)
    {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        switch (action)
        {
            case 1:
            {
                activity.startActivity(new Intent(activity, TermsOfUseActivity.class));
                break;
            }
            default:
            {
                activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
                break;
            }
            case 0:
            {
                // If showing the form throws, the exception is passed to g_2.F and the click ends
                // there.
                try
                {
                    ConsentForm.OnConsentFormDismissedListener listener = new GdprLogListener();
                    UserMessagingPlatform.showPrivacyOptionsForm(activity, listener);

                } catch (Exception e) {
                    com.facebook.appevents.g_2.F("logGDPRException", e);
                }
                break;
            }
        }
    }
}
