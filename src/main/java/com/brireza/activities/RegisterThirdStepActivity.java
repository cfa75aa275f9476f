/*
 * Adds a sign-up step on top of PhotosEditActivity, with its own menu and continue rule. Continue
 * opens ContactFilterActivity with "is_register" set when the stored gender is "F" and the
 * "has_contact_filter_reg" preference is true. In every other case it opens the register review
 * screen.
 */
package com.brireza.activities;

import android.content.Context;
import com.brireza.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.facebook.appevents.g_2;
import com.facebook.appevents.j;
import app.ads.AppUtils;

public class RegisterThirdStepActivity extends PhotosEditActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.logAnalyticsEvent(this, "signup_3");
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        AppUtils.inflateSingleMenuItem(this, menu, 2131689486);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 16908332) {
            onBackPressed();
            return true;
        }
        if (menuItem.getItemId() != R.id.action_continue) {
            return false;
        }
        // A null result, or any value other than "F" (case ignored), takes the review path below.
        String string = j.H0(this, "gender", "session_Prefs");
        // The preference defaults to false, so the filter screen is shown only when it has been
        // stored as true.
        if (string != null && string.equalsIgnoreCase("F") && getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getBoolean("has_contact_filter_reg", false)) {
            Intent intent = new Intent(this, ContactFilterActivity.class);
            intent.putExtra("is_register", true);
            startActivity(intent);
            return true;
        }
        AppUtils.openRegisterReview(this);
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        try {
            MenuItem menuItemFindItem = menu.findItem(R.id.action_continue);
            if (menuItemFindItem != null) {
                // The continue item shows MENU_SKIP_IMAGE text while isListEmpty() is true and
                // action_continue text otherwise. The title is set again each time the menu is
                // prepared.
                menuItemFindItem.setTitle(isListEmpty() ? R.string.MENU_SKIP_IMAGE : R.string.action_continue);
            }
        } catch (Exception e2) {
            g_2.E0(e2);
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
