/*
 * Click listener for RegisterActivity whose mode picks the action. Mode 0 shows the progress
 * dialog and then logs out through AppUtils.logOut. Modes 1 and 2 each select a fixed option id.
 */
package app.brireza.base;

import android.view.View;

import app.util.AppUtils;

import com.brireza.activities.RegisterActivity;

public final class RegisterButtonListener implements View.OnClickListener {

    public final int mode;
    public final RegisterActivity activity;

    public RegisterButtonListener(RegisterActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RegisterActivity activity = this.activity;
        switch (mode) {
            case 0: {
                activity.showProgressDialog();
                AppUtils.logOut(activity);
                break;
            }
            case 1: {
                activity.selectOption(2131361942);
                break;
            }
            case 2: {
                activity.selectOption(2131362056);
                break;
            }
            default: {
                // Any mode other than 0, 1 or 2 lands here and selects this option.
                activity.selectOption(2131362006);
                break;
            }
        }
    }
}
