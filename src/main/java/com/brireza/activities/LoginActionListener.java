/*
 * Login screen handler that acts as both a click listener and an editor-action listener; both
 * paths can end in LoginLegacyActivity.attemptLogin.
 */
package com.brireza.activities;

import com.brireza.R;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public final class LoginActionListener implements View.OnClickListener, TextView.OnEditorActionListener {
    public final LoginLegacyActivity activity;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The view with id cancel_login triggers the login attempt and clear_login opens
        // ForgotPasswordActivity; any other view is ignored.
        if (view.getId() == R.id.cancel_login) {
            LoginLegacyActivity.attemptLogin(this.activity);
        } else if (view.getId() == R.id.clear_login) {
            this.activity.startActivity(new Intent(this.activity.getApplicationContext(), ForgotPasswordActivity.class));
        }
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Key code 66 is KEYCODE_ENTER and action 6 is IME_ACTION_DONE. Both branches return
        // false, which leaves the event unconsumed, so the editor's default handling still runs.
        if ((keyEvent != null && keyEvent.getKeyCode() == 66) || actionId == 6) {
            LoginLegacyActivity.attemptLogin(this.activity);
            return false;
        }
        return false;
    }

    public LoginActionListener(LoginLegacyActivity loginLegacyActivity) {
        this.activity = loginLegacyActivity;
    }
}
