/*
 * Builds the About screen. It sets the title, asks the consent platform for an updated consent
 * status, and wires the privacy policy, terms and data-management links. It then fills three text
 * views: one with the app name substituted, one with an optional translator sentence, and one with
 * the version name. Resource flags and two low-power preference flags decide which text and which
 * large-screen link appear.
 */
package com.brireza.activities;

import com.brireza.R;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import app.brireza.base.FragmentHostActivity;
import app.callbacks.ActivityCallbacks;
import handlers.FailureCallbacks;
import app.ads.AppUtils;

public class AboutUsActivity extends FragmentHostActivity {

    public static final int DEFAULT_CODE = 0;

    public AboutUsActivity() {
        super(1);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.inc_about_us_activity);
        enableHomeButton();
        setActionBarTitle(app.locale.AppUtils.replaceAppName(this,  getString(R.string.txt_about_us_title)));
        try {
            // The consent update runs asynchronously, and its results go to ActivityCallbacks and
            // FailureCallbacks; an exception thrown while starting it is only logged, so the
            // screen still opens.
            UserMessagingPlatform.getConsentInformation(this).requestConsentInfoUpdate(
                    this,
                    new ConsentRequestParameters.Builder().build(),
                    new ActivityCallbacks(this, 9),
                    new FailureCallbacks(19));
        } catch (Exception e) {
            com.facebook.appevents.g_2.F("logGDPRException", e);
        }

        TextView tvAboutUsOne = (TextView) findViewById(R.id.txt_about_us_one);
        TextView tvAboutUsThree = (TextView) findViewById(R.id.txt_about_us_three);
        findViewById(R.id.txt_about_us_four).setVisibility(View.GONE);
        // The three links share one listener class and are told apart by the kind numbers 2, 1 and
        // 0.
        findViewById(R.id.txt_privacy_policy_link).setOnClickListener(new AboutUsClickListener(this, 2));
        findViewById(R.id.txt_terms_link).setOnClickListener(new AboutUsClickListener(this, 1));
        findViewById(R.id.txt_manage_data_link).setOnClickListener(new AboutUsClickListener(this, 0));
        // The resource flag picks which string resource name is looked up, so builds with the flag
        // on show the "about_1_bt" text instead of "about_1".
        final String packageLabel =
                tvAboutUsOne
                        .getContext()
                        .getResources()
                        .getBoolean(R.bool.show_buzz_translator_text)
                        ? "about_1_bt"
                        : "about_1";
        String text1 = app.locale.AppUtils.replaceAppName(
                this,
                app.locale.AppUtils.getStringResourceByName(this, packageLabel)
        );
        // The translator sentence is appended only when the flag is off, the language value is
        // "en" and neither low-power preference is set; for example, an English build with
        // "lowp_mode" true shows the base text alone.
        if (!tvAboutUsOne
                .getContext()
                .getResources()
                .getBoolean(R.bool.show_buzz_translator_text)
                && getString(R.string.lang_value).equalsIgnoreCase("en")
            && !getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getBoolean("super_lowp_mode", false)
            && !getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getBoolean("lowp_mode", false)
        ) {
            text1 += " " + getResources().getString(R.string.txt_about_us_translator_1);
        }
        tvAboutUsOne.setText(text1);

        TextView tvAboutUsTwo = (TextView) findViewById(R.id.txt_about_us_two);
        String text2 = app.locale.AppUtils.replaceAppName(this, tvAboutUsTwo.getText().toString());
        tvAboutUsTwo.setText(text2);

        // The version name goes after the layout's own text, with one space between them.
        String version = tvAboutUsThree.getText() + " "
            + AppUtils.getAppVersionName(tvAboutUsThree.getContext());
        tvAboutUsThree.setText(version);

        if (AppUtils.isLargeScreen(this)) {
            // On large screens the tablet/mobile link takes precedence: the translator-app view is
            // checked only when that link flag is off, so at most one of the two becomes visible.
            if (tvAboutUsOne
                    .getContext()
                    .getResources()
                    .getBoolean(R.bool.show_buzz_tablet_mobile_link)) {
                findViewById(R.id.tv_tablet_mobile).setVisibility(View.VISIBLE);
            } else if (tvAboutUsOne
                    .getContext()
                    .getResources()
                    .getBoolean(R.bool.show_buzz_translator_text)) {
                findViewById(R.id.tv_translator_app).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the up button is handled; returning false leaves every other item to default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }
}
