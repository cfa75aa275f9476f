/*
 * Shows the messaging rules. A rules string chosen by gender has the app name filled in and is
 * split into bullet sections placed into fixed text views, and an accept switch below gets a
 * SwitchCheckedListener (mode 1) that reacts when it is toggled.
 */
package com.brireza.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.ads.AppUtils;
import app.brireza.base.FragmentHostActivity;
import app.search.SwitchCheckedListener;

import com.facebook.appevents.g_2;
import com.google.android.material.materialswitch.MaterialSwitch;

public class MessageRulesActivity extends FragmentHostActivity {
    public MessageRulesActivity() {
        super(1);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131558616);

        String rules;
        int id;

        this.setTitle(this.getString(2131952462));
        this.enableHomeButton();
        AppUtils.logAnalyticsEvent(this, "message_rules");
        id = (AppUtils.isMale(this) ? 2131951876 : 2131951877);
        rules = app.locale.AppUtils.replaceAppName(this, this.getString(id));

        try
        {
            // Sections are split at a blank line followed by a bullet and a space. The male text
            // needs at least four parts and the other text at least five; fewer throws inside the
            // try, leaving the earlier views filled. Parts are not placed in order: the later
            // views take the higher indexes first.
            String[] rulesList = rules.split("\\n\\n\u2022 ");
            if (AppUtils.isMale(this))
            {
                ((TextView) this.findViewById(2131362979)).setText(rulesList[0]);
                ((TextView) this.findViewById(2131362980)).setText(rulesList[1]);
                ((TextView) this.findViewById(2131362981)).setText(rulesList[3]);
                ((TextView) this.findViewById(2131362982)).setText(rulesList[2]);
            }

            else {
                ((TextView) this.findViewById(2131362979)).setText(rulesList[0]);
                ((TextView) this.findViewById(2131362980)).setText(rulesList[1]);
                ((TextView) this.findViewById(2131362981)).setText(rulesList[4]);
                ((TextView) this.findViewById(2131362982)).setText(rulesList[3]);
                ((TextView) this.findViewById(2131362984)).setText(rulesList[2]);
                this.findViewById(2131362985).setVisibility(View.VISIBLE);
            }
        }
        catch (final Exception e) {
            g_2.z0(e);
        }

        final MaterialSwitch acceptCheckBox = (MaterialSwitch) this.findViewById(2131363104);
        // Set unchecked before the listener is attached, so the reset does not fire it and the
        // switch starts off on every creation.
        acceptCheckBox.setChecked(false);
        acceptCheckBox.setOnCheckedChangeListener(new SwitchCheckedListener(this, 1));
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == 16908332) {
            this.onBackPressed();
            return true;
        }
        return false;
    }
}
