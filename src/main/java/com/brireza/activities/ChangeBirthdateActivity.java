/*
 * Lets the user view and change their birthdate. onCreate limits the picker range and requests the
 * current birthdate. onResponse then either shows the picker preset to that date or shows a
 * message saying why the date cannot change. The change menu item posts the picked date.
 * canDateChange, set from the lookup, decides whether that menu item submits or just closes the
 * screen.
 */
package com.brireza.activities;

import com.brireza.R;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import api.RequestType;
import api.ResultCode;
import app.brireza.base.BaseProgressActivity;
import app.brireza.base.ViewClickHandler;
import net.ApiResponse;
import app.service.ServiceRequestTask;
import app.ads.AppUtils;

public class ChangeBirthdateActivity extends BaseProgressActivity {

    public DatePicker dobPicker;
    public TextView tvMessage;
    /**
     * Starts true and is cleared when the server says the date cannot change or a change is
     * pending; after that, the change menu item only finishes the activity.
     */
    public boolean canDateChange = true;
    /**
     * Read from the "is_after_review" extra; when true, the submission also sends is_reg=1.
     */
    public boolean isRegister = false;
    public Button changeBB;
    /**
     * Assigned in onCreateOptionsMenu and made visible by the lookup reply, so that branch expects
     * the menu to exist before the reply arrives.
     */
    public MenuItem changeMI;

    @Override
    public final void onResponse(ApiResponse response, JSONObject data) {
        hideProgress();
        // Any response that is not the birthdate lookup finishes the activity. A lookup that does
        // not succeed leaves the screen as it is.
        if (response.requestType == RequestType.GET_BIRTHDATE) {
            if (response.resultCode == ResultCode.SUCCESS) {
                try {
                    if (data.getBoolean("can_change")) {
                        if (!data.getBoolean("pending_change")) {
                            String birthDate = data.getString("birth_date");
                            // Server dates arrive as yyyy-MM-dd; for "1990-04-15" the picker gets
                            // year 1990, month index 3 (Calendar months start at 0) and day 15.
                            SimpleDateFormat sdf =
                                    new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(sdf.parse(birthDate));
                            dobPicker.updateDate(
                                    cal.get(Calendar.YEAR),
                                    cal.get(Calendar.MONTH),
                                    cal.get(Calendar.DAY_OF_MONTH));
                            dobPicker.setVisibility(View.VISIBLE);
                            changeMI.setVisible(true);
                        } else {
                            // A pending change shows two messages separated by a blank line, hides
                            // the picker and reveals the extra button.
                            String message =
                                    getString(R.string.USER_GENERAL_INFORMATION_00321)
                                            + "\n\n"
                                            + getString(R.string.USER_GENERAL_INFORMATION_00322);
                            tvMessage.setText(
                                    message);
                            dobPicker.setVisibility(View.GONE);
                            canDateChange = false;
                            changeBB.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvMessage.setText(
                                getString(R.string.USER_GENERAL_INFORMATION_00320));
                        dobPicker.setVisibility(View.GONE);
                        canDateChange = false;
                    }

                    // The message container is shown after any of the three branches; a JSON or
                    // date-parse error skips this line and is only logged.
                    findViewById(R.id.ll_cannot_change).setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    com.facebook.appevents.g_2.F("", e);
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inc_change_birthdate_activity);
        setActionBarTitle(getString(R.string.USER_GENERAL_INFORMATION_00006));
        enableHomeUp();
        tvMessage = findViewById(R.id.tv_cannot_change);
        dobPicker = findViewById(R.id.dp_birthdate);
        changeBB = findViewById(R.id.txt_change_button);
        changeBB.setOnClickListener(new ViewClickHandler(this, 9));

        // earliestDate, 17 years before today, becomes the picker's maximum and lastestDate, 90
        // years back, its minimum, so only birthdates between those two points can be picked.
        Calendar earliestDate = Calendar.getInstance();
        earliestDate.set(Calendar.YEAR, earliestDate.get(Calendar.YEAR) - 17);
        Calendar lastestDate = Calendar.getInstance();
        lastestDate.set(Calendar.YEAR, lastestDate.get(Calendar.YEAR) - 90);
        dobPicker.setMaxDate(earliestDate.getTimeInMillis());
        dobPicker.setMinDate(lastestDate.getTimeInMillis());
        this.isRegister = getIntent().getBooleanExtra("is_after_review", false);
        HashMap<String, String> params = new HashMap();
        app.util.AppUtils.addAuthParams(this, params, "58");
        new ServiceRequestTask(params, this, RequestType.GET_BIRTHDATE).execute();
        showProgress();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        changeMI = AppUtils.inflateSingleMenuItem(this, menu, R.menu.menu_change_button);
        changeMI.setVisible(false);
        if (changeMI == null) {
            com.facebook.appevents.g_2.v0("onCreateOptionsMenu null");
        } else {
            com.facebook.appevents.g_2.v0("onCreateOptionsMenu not null");
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.m_change) {
            if (!canDateChange) {
                finish();
            } else {
                int newYear = dobPicker.getYear();
                // DatePicker months are zero-based, so March, index 2, is sent as "3".
                int newMonth = dobPicker.getMonth() + 1;
                int newDay = dobPicker.getDayOfMonth();
                boolean isRegister = this.isRegister;

                HashMap<String, String> params = new HashMap<>();
                    params.put("year", newYear + "");
                    params.put("month", newMonth + "");
                    params.put("day", newDay + "");
                    if (isRegister)
                        params.put("is_reg", "1");
                    app.util.AppUtils.addAuthParams(this, params, "59");
                    new ServiceRequestTask(this, params).execute();
                showProgress();
            }

            return true;
        }
        return false;
    }
}
