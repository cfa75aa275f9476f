/*
 * Click handler for the gender-change screen that picks its action from mode. Mode 0 sends the
 * gender held in the activity's selectedGender as a CHANGE_GENDER service request, and every other
 * mode closes the activity.
 */
package com.brireza.activities;

import android.view.View;

import java.util.HashMap;

import api.RequestType;
import app.util.AppUtils;
import app.service.ServiceRequestTask;

public final class ChangeGenderClickListener implements View.OnClickListener {
    public final int mode;
    public final ChangeGenderActivity activity;

    public ChangeGenderClickListener(ChangeGenderActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ChangeGenderActivity changeGenderActivity = activity;
        switch (mode) {
            case 0:
                String str = changeGenderActivity.selectedGender;
                // Raw map holding the gender plus the auth parameters added by
                // AppUtils.addAuthParams; it is complete before the task is created.
                HashMap hashMap = new HashMap();
                hashMap.put("gender", str);
                AppUtils.addAuthParams(changeGenderActivity, hashMap, "42");
                new ServiceRequestTask(hashMap, changeGenderActivity, RequestType.CHANGE_GENDER).execute();
                // Progress is shown only after the request task has been started.
                changeGenderActivity.showProgress();
                return;
            default:
                changeGenderActivity.finish();
                return;
        }
    }
}
