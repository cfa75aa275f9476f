/*
 * Lets the user review and save email and push notification preferences for five categories.
 * onCreate fills notifySettings with a default of "1" for every email and push key, then requests
 * the current values with code "380" as GET_NOTIF_SETTINGS. onResponse branches on the request
 * type. A GET reply overwrites the defaults with the server's non-null values and then attaches a
 * MultiTypeAdapter to the list. A successful SAVE reply closes the screen. The check menu item
 * sends notifySettings with code "381" as SAVE_NOTIF_SETTINGS, so the map is the state shared
 * between loading and saving.
 */
package com.brireza.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import app.brireza.base.FragmentHostActivity;
import app.brireza.base.MultiTypeAdapter;
import com.brireza.R;
import api.RequestType;
import api.ResultCode;
import net.ApiResponse;
import app.service.ServiceRequestTask;
import app.util.AppUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSettingsActivity extends FragmentHostActivity {

    public ListView listView;

    /**
     * Each suffix yields two map keys. For example, "msg" gives "notify_settings[email_msg]" and
     * "notify_settings[push_msg]".
     */
    public String[] notifyKeys;
    public HashMap notifySettings;

    public NotificationSettingsActivity() {
        super(1);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification_settings);
        setActionBarTitle(getString(R.string.title_notification_settings));
        enableHomeButton();

        listView = findViewById(2131362706);

        notifyKeys = new String[]{
                "msg",
                "wink",
                "fav",
                "view",
                "match_newest"
        };

        // Five suffixes times two channels gives ten entries, all "1". Any key the server omits or
        // sends as null keeps this default.
        notifySettings = new HashMap();
        for (String aNotifyKeys : notifyKeys) {
            notifySettings.put("notify_settings[" + "email_" + aNotifyKeys + "]", "1");
            notifySettings.put("notify_settings[" + "push_" + aNotifyKeys + "]", "1");
        }

        HashMap params = new HashMap<>();
        AppUtils.addAuthParams(this, params, "380");
        new ServiceRequestTask(params, this, RequestType.GET_NOTIF_SETTINGS).execute();
        // The dialog opened here is closed at the top of onResponse for both request types.
        showProgressDialog();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onResponse(ApiResponse apiResponse, JSONObject response) {
        hideProgressDialog();

        RequestType requestType = (RequestType) apiResponse.requestType;

        if (requestType == RequestType.GET_NOTIF_SETTINGS) {
            ResultCode resultCode = (ResultCode) apiResponse.resultCode;

            if (resultCode == ResultCode.SUCCESS) {
                try {
                    if (response.has("notify_settings")) {
                        JSONObject notifSettings = response.getJSONObject("notify_settings");
                        if (notifSettings != null) {
                            for (String aNotifyKeys : notifyKeys) {
                                // A JSON null prints as "null", so this test keeps the default for
                                // nulls and for the string "null" in any case. A missing key makes
                                // get throw, and the catch below then skips the keys not yet
                                // processed, keeping the updates already made.
                                if (!notifSettings.get("email_" + aNotifyKeys).toString().equalsIgnoreCase("null")) {
                                    String value = notifSettings.getString("email_" + aNotifyKeys);
                                    notifySettings.put("notify_settings[" + "email_" + aNotifyKeys + "]", value);
                                }
                                if (!notifSettings.get("push_" + aNotifyKeys).toString().equalsIgnoreCase("null")) {
                                    String value = notifSettings.getString("push_" + aNotifyKeys);
                                    notifySettings.put("notify_settings[" + "push_" + aNotifyKeys + "]", value);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                }

                app.ads.AppUtils.checkNotificationsDenied(this, true, false, null, null);
            }
            // The adapter is attached after any GET reply, including a failed one, so the list
            // then shows the "1" defaults.
            MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(this, this, notifyKeys);
            listView.setAdapter(multiTypeAdapter);

        } else if (requestType == RequestType.SAVE_NOTIF_SETTINGS) {
            ResultCode resultCode = (ResultCode) apiResponse.resultCode;
            if (resultCode == ResultCode.SUCCESS) {
                finish();
            }
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        app.ads.AppUtils.inflateSingleMenuItem(this, menu, R.menu.check_menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_check) {
            HashMap requestParams = notifySettings;
            // Copying into a new map keeps the auth params added next out of notifySettings, so
            // repeated saves do not carry them over in the shared map.
            HashMap params = new HashMap<>(requestParams);

            AppUtils.addAuthParams(this, params, "381");
            new ServiceRequestTask(params, this, RequestType.SAVE_NOTIF_SETTINGS).execute();
            showProgressDialog();
            return true;
        }

        // Menu items other than home and check are reported as not handled, without calling the
        // superclass.
        return false;
    }

}
