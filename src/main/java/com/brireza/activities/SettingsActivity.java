/*
 * Settings menu screen: onCreate builds a list of labelled icon entries shown through
 * MenuItemAdapter, with item clicks handed to ClickDispatcher. onResponse handles the replies to
 * the logout and can-feedback requests. Which entries appear depends on the SDK level and a
 * billing resource flag, so an entry's position in the list is not fixed.
 */
package com.brireza.activities;

import com.brireza.R;
import app.brireza.base.FragmentHostActivity;
import app.ads.AppUtils;
import dialogs.DialogUtils;
import app.navigation.ClickDispatcher;
import app.tasks2.LogoutTask;
import callbacks.DeactivateCallback;
import net.ApiResponse;
import api.RequestType;
import app.model.MenuItemAdapter;
import app.model.MenuItem2;
import app.search.BaseOnlineFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONObject;

public class SettingsActivity extends FragmentHostActivity {
    public static final int DEFAULT_VALUE = 0;
    public ListView listView;

    public ArrayList items;

    public String label;

    public SettingsActivity() {
        super(1);
    }

    /**
     * The progress dialog is hidden for every reply before the request type is checked; a LOG_OUT
     * reply starts a LogoutTask with this activity as its context and a DeactivateCallback, and
     * request types other than LOG_OUT and CAN_FEEDBACK are ignored.
     */
    @Override
    public final void onResponse(ApiResponse response, JSONObject obj) {
        hideProgressDialog();

        RequestType request = (RequestType) response.requestType;
        if (request == RequestType.LOG_OUT) {
            LogoutTask task = new LogoutTask(new DeactivateCallback(this, 16));
            task.execute(new Context[]{this});
        } else if (request == RequestType.CAN_FEEDBACK) {
            try {
                // A non-empty "fatal_message" is shown in a dialog instead of opening the contact
                // screen; when it is absent or empty, or reading it throws, ContactUsActivity is
                // opened.
                if (obj.has("fatal_message") && !AppUtils.isEmptyValue(obj.getString("fatal_message"))) {
                    String message = obj.getString("fatal_message");
                    DialogUtils.showSimpleDialog(this, message);
                } else {
                    startActivity(new Intent(this, ContactUsActivity.class));
                }
            } catch (Exception error) {
                com.facebook.appevents.g_2.F("can_feedback_fatal_msg", error);
                startActivity(new Intent(this, ContactUsActivity.class));
            }
        }
    }


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        setActionBarTitle(getString(R.string.label_settings));
        enableHomeButton();
        listView = (ListView) findViewById(R.id.listview);
        items = new ArrayList();
        items.add(new MenuItem2(getString(R.string.label_notifications), R.drawable.icon_notifications));
        items.add(new MenuItem2(getString(R.string.text_get_verified), R.drawable.icon_verified));
        // The gallery-permission entry exists only below API level S (Android 12), so every later
        // entry has a position one greater on older devices than on newer ones.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) {
            items.add(new MenuItem2(getString(R.string.label_gallery_permission),R.drawable.icon_lock, null));
        }
        items.add(new MenuItem2(getString(R.string.label_storage_usage), R.drawable.icon_file, null));
        items.add(new MenuItem2(getString(R.string.label_language_setting), R.drawable.icon_translate, null));
        items.add(new MenuItem2(getString(R.string.label_account_settings), R.drawable.icon_settings));
        // The store entry depends on the in_app_billing_enabled resource, and the app name is
        // substituted into its label.
        if (getResources().getBoolean(R.bool.in_app_billing_enabled)) {
            items.add(new MenuItem2(app.locale.AppUtils.replaceAppName(this, getString(R.string.label_in_app_store)), R.drawable.icon_store));
        }
        // The feedback label is kept in the label field after the app name is substituted, and the
        // same string is used for its menu entry.
        label = app.locale.AppUtils.replaceAppName(this, getString(R.string.label_feedback));
        items.add(new MenuItem2(label, R.drawable.icon_contact, null));
        items.add(new MenuItem2(getString(R.string.label_share_app), R.drawable.icon_share));
        items.add(new MenuItem2(getString(R.string.label_terms), R.drawable.icon_terms));
        items.add(new MenuItem2(getString(R.string.label_policy), R.drawable.icon_policy));
        listView.setOnItemClickListener(new ClickDispatcher(this, 10));
        // The adapter is created only after every entry has been added to items.
        MenuItemAdapter adapter = new MenuItemAdapter(listView.getContext(), items, true);
        listView.setAdapter(adapter);
    }

    // The settings screen builds no fragment (FragmentHostActivity variant 1) and sets its own title.
    @Override
    public BaseOnlineFragment createFragment() {
        return null;
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.label_settings);
    }

    /**
     * Home runs the normal back handling; other items return false.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return false;
        }
    }
}
