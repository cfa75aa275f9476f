/*
 * Lets the user pick male or female from a two-item list and asks for confirmation before a
 * change. loadItems builds the list from the stored session gender and asks the server whether
 * changing is allowed; that reply supplies the confirmation texts. Both exitActivity and the
 * change menu item go through confirmGenderChange, which shows a warning dialog only when the pick
 * differs from the stored value.
 */
package com.brireza.activities;

import com.brireza.R;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import api.RequestType;
import api.ResultCode;
import dialogs.DialogUtils;
import net.ApiResponse;
import app.service.ServiceRequestTask;
import app.ads.AppUtils;

public class ChangeGenderActivity extends SelectionListActivity {

    /**
     * Set from the CAN_CHANGE_GENDER reply with br tags replaced; both texts are null until that
     * reply arrives.
     */
    public String femaleChangeText;
    public String maleChangeText;
    public String selectedGender;
    public final static int DEFAULT_CODE = 0;

    @Override
    public final int getLayoutId (){
        return R.layout.inc_change_gender_activity;
    }

    @Override
    public final String readTitleExtra (){
        return getString(R.string.USER_GENERAL_INFORMATION_00010);
    }

    @Override
    public final void exitActivity(String result){
        // A non-null pick is stored, and the exit waits whenever the confirmation dialog is shown.
        // Otherwise, and for a null result, the superclass exits at once.
        if (null != result) {
            selectedGender = result;
            if (!confirmGenderChange()) {
                super.exitActivity(result);
            }
        }
        else {
            super.exitActivity(result);
        }

    }

    @Override
    public final void loadItems() {
        // Any stored value other than F, in any case, counts as M; with no stored value,
        // selectedGender keeps whatever it held.
        String currentGender = com.facebook.appevents.j.H0(this, "gender", "session_Prefs");
        if (null != currentGender) {
            if (currentGender.equalsIgnoreCase("F"))
                selectedGender = "F";
            else
                selectedGender = "M";
        }
        allItems = new ArrayList<>();
        addOption(0, "M",  getString(R.string.GENERAL_WORDS_00025), selectedGender);
        addOption(1, "F",getString(R.string.GENERAL_WORDS_00024), selectedGender);
        setupList(ListType.NONE);
        HashMap<String, String> params = new HashMap();
        // The auth helper tags the request with "43", and progress stays shown until onResponse
        // hides it.
        app.util.AppUtils.addAuthParams(this, params, "43");
        new ServiceRequestTask(params, this, RequestType.CAN_CHANGE_GENDER).execute();
        showProgress();
    }

    // Asks for confirmation when the selected gender differs from the stored one.
    public final boolean confirmGenderChange() {
        // Returns true only when the dialog was shown. For example, stored "m" with pick "F" shows
        // femaleChangeText, while stored "F" with pick "f" matches ignoring case and returns
        // false.
        if (null != selectedGender) {
            if (selectedGender.equalsIgnoreCase("F") || selectedGender.equalsIgnoreCase("M")) {

                String currentGender = com.facebook.appevents.j.H0(this, "gender", "session_Prefs");
                if (null != currentGender && !currentGender.equalsIgnoreCase(selectedGender)) {
                    DialogUtils.showConfirmDialog(
                            this,
                            null != selectedGender && selectedGender.equalsIgnoreCase("F")
                                    ? femaleChangeText
                                    : maleChangeText,
                            R.drawable.dialog_warning_icon,
                            getString(R.string.GENERAL_WORDS_00263),
                            getString(R.string.GENERAL_WORDS_00028),
                            new ChangeGenderClickListener(this, 0));
                    return true;
                }

            }
        }
        return false;
    }

    @Override
    public final void onResponse(ApiResponse response, JSONObject data){
        hideProgress();
        if (response.resultCode == ResultCode.SUCCESS) {
            if (response.requestType == RequestType.CAN_CHANGE_GENDER) {
                try {
                    // When changing is not allowed, a dialog is shown and the activity finishes; a
                    // JSON error is only logged.
                    if (data.getBoolean("can_change")) {
                         maleChangeText = AppUtils.replaceBrTags(
                                        data.getString("change_to_male"));
                         femaleChangeText = AppUtils.replaceBrTags(
                                        data.getString("change_to_female"));
                    } else {
                        DialogUtils.showSimpleDialog(
                                this,
                                getString(R.string.USER_GENERAL_INFORMATION_00252));
                        finish();
                    }
                } catch (Exception e) {
                    com.facebook.appevents.g_2.F("", e);
                }
            } else if (response.requestType == RequestType.CHANGE_GENDER) {
                // A successful CHANGE_GENDER reply is shown through the error-dialog helper, with
                // listener kind 1 handling the dismissal.
                DialogUtils.showErrorDialog(
                                this,
                                getString(R.string.USER_GENERAL_INFORMATION_00251),
                                new ChangeGenderClickListener(this, 1));
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigation finishes with the current selection instead of a plain back press.
            finishWithSelection(true);
            return true;
        } else if (item.getItemId() == R.id.m_change) {
            // The return value is not used here; the menu event counts as handled either way.
            confirmGenderChange();
            return true;
        }
        return false;
    }
}
