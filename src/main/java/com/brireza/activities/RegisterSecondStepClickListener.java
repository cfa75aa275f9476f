/*
 * Handles clicks on the second signup step with one of three actions fixed when the listener is
 * built. Modes 0 and 1 each show an info dialog with their own text and icon, and any other mode
 * moves focus to the username input through focusViewDelayed.
 */
package com.brireza.activities;

import dialogs.DialogUtils;

import android.view.View;

public final class RegisterSecondStepClickListener implements View.OnClickListener {
    /**
     * Fixed for each instance, so one class can serve several views with different behaviour.
     */
    public final int clickAction;
    public final RegisterSecondStepActivity activity;

    public RegisterSecondStepClickListener(RegisterSecondStepActivity registerSecondStepActivity, int action) {
        this.clickAction = action;
        this.activity = registerSecondStepActivity;
    }

    @Override
    public final void onClick(View view) {
        RegisterSecondStepActivity registerSecondStepActivity = this.activity;
        switch (this.clickAction) {
            case 0: {
                DialogUtils.showIconDialog(registerSecondStepActivity, registerSecondStepActivity.getString(2131952637), 2131231901);
                return;
            }
            case 1: {
                DialogUtils.showIconDialog(registerSecondStepActivity, registerSecondStepActivity.getString(2131951650), 2131231212);
                return;
            }
            default:
                registerSecondStepActivity.focusViewDelayed(registerSecondStepActivity.usernameInput);
                return;
        }
    }
}
