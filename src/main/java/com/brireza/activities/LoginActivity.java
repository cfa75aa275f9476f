/*
 * Login screen for email and password, with Facebook and Google sign-in, a forgot-password link
 * and a back button. onCreate builds the interface only when the overridable shouldShowLogin hook
 * returns true, which it does here. The fields are pre-filled from stored values, and every click
 * and editor action goes through one ActionListener. An email login passes through attemptLogin,
 * which checks the app version and empty fields before sending the request and showing progress.
 * Provider sign-in results come back through onActivityResult: request code 2 goes to the Google
 * helper, and any other code goes to the Facebook callback manager.
 */
package com.brireza.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brireza.R;
import com.facebook.CallbackManager;

import api.RequestType;
import app.brireza.base.LoginResponseHandler;
import app.brireza.dialogs.DialogClickListener;
import app.core.util.FacebookLoginHelper;
import app.core.util.GoogleLoginHelper;
import dialogs.DialogUtils;

public class LoginActivity extends LoginResponseHandler {
    public EditText emailField, passwordField;
    public FacebookLoginHelper facebookLogin;
    public GoogleLoginHelper googleLogin;

    public LoginActivity() {
        super(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(shouldShowLogin()){
            setContentView(R.layout.login_layout);
            ImageView logo = (ImageView) findViewById(R.id.logo);
            // The logo is shown at 80% of its intrinsic size, so a 300x500 image becomes 240x400,
            // with integer division truncating any fraction. The cast requires the drawable to be
            // a BitmapDrawable.
            Drawable d = ContextCompat.getDrawable(this, getResources().getIdentifier("bt_logo_hp_tall", "drawable", getPackageName()));
            int width = d.getIntrinsicWidth() * 80 / 100,
                    height = d.getIntrinsicHeight() * 80 / 100;
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            Bitmap bitmapResized =
                    Bitmap.createScaledBitmap(bitmap, width, height, true);
            logo.setImageDrawable(new BitmapDrawable(getResources(), bitmapResized));

            Button facebookLogin = (Button) findViewById(R.id.login_fb_btn);
            Button googleLogin = (Button) findViewById(R.id.login_google_btn);
            Button persistentLogin = (Button) findViewById(R.id.login_btn);
            Button forgotButton = (Button) findViewById(R.id.forgot_pwd_btn);
            ImageButton back = (ImageButton) findViewById(R.id.back_btn);
            emailField = (EditText) findViewById(R.id.email_edit_text);
            passwordField = (EditText) findViewById(R.id.password_edit_text);

            // Mirrors the back arrow so it points the right way in right-to-left layouts.
            if(getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)back.setScaleX(-1);
            // The field receives the stored last_username lookup only when the is_social_login
            // lookup yields false. Otherwise it is set to null, which leaves it empty.
            emailField.setText(!com.facebook.appevents.j.F0(this, "is_social_login", false) ? com.facebook.appevents.o_2.x(this, "last_username") : null);
            Bundle extras = getIntent().getExtras();
            // The password is restored only when the caller passes show_pwd as true, and it uses
            // the same social-login check as the email field.
            if(extras.getBoolean("show_pwd",false)){
                String password = !com.facebook.appevents.j.F0(this, "is_social_login", false)?com.facebook.appevents.o_2.x(this, "last_pwd"):null;
                passwordField.setText(password);
            }

            // Both fields share the editor listener, so Enter or Done in either field submits the
            // login.
            emailField.setOnEditorActionListener(new ActionListener());
            passwordField.setOnEditorActionListener(new ActionListener());

            final EditText password = passwordField;
            try {
                // Sets the password field to the default typeface while the transformation still
                // masks the input. Any exception is logged and ignored, so the screen still opens.
                password.setTypeface(Typeface.DEFAULT);
                password.setTransformationMethod(new PasswordTransformationMethod());
            } catch (Exception e) {
                com.facebook.appevents.g_2.F("logEmptyException", e);
            }

            View.OnClickListener clickListener = new ActionListener();
            facebookLogin.setOnClickListener(clickListener);
            googleLogin.setOnClickListener(clickListener);
            persistentLogin.setOnClickListener(clickListener);
            forgotButton.setOnClickListener(clickListener);
            back.setOnClickListener(clickListener);
        }

        // These helpers are created outside the layout block because onActivityResult and the
        // click handlers use them even when the hook skips the interface.
        this.facebookLogin = new FacebookLoginHelper(this, false, false);
        this.googleLogin = new GoogleLoginHelper(this);
    }

    public boolean shouldShowLogin(){
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code 2 is the Google sign-in result
        if (requestCode == 2)
            googleLogin.handleResult(this, data);
        else{
            // Only the Facebook path is null-checked here; results that arrive before the helper
            // or its callback manager exists are dropped.
            if(facebookLogin!=null){
                CallbackManager fbCallback  = facebookLogin.callbackManager;
                if(fbCallback !=null)fbCallback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * A static entry point that the buttons and editor actions share for starting a login.
     */
    public static void handleLoginAction(LoginActivity activity){
        activity.attemptLogin();
    }

    public final void attemptLogin(){
        // The version check comes first: an outdated app gets a dialog that cannot be cancelled,
        // offering an upgrade, and no login request is sent.
        if(app.ads.AppUtils.isOutdatedVersion(this)){
            DialogUtils.createDialogNoCancel(this, app.locale.AppUtils.replaceAppName(this, getString(R.string.expired_version_alert)), null, 0, getString(R.string.upgrade_txt), getString(R.string.action_cancel), new DialogClickListener(0, 1, this));
            return;
        }
        // Store values at the time of the login attempt.
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        // The email is checked before the password, so the user sees one error dialog at a time.
        // The values are not trimmed, so whitespace alone passes both checks.
        if(email.isEmpty()){
            DialogUtils.showSimpleDialog(this, getString(R.string.empty_email_error));
            return;
        }
        if(password.isEmpty()){
            DialogUtils.showSimpleDialog(this, getString(R.string.empty_pwd_error));
            return;
        }

        // The progress dialog is shown right after the request is sent.
        app.util.AppUtils.sendLoginRequest(this, email, password, RequestType.LOGIN);
        showProgressDialog();
    }

    public class ActionListener implements View.OnClickListener, TextView.OnEditorActionListener{
        @Override
        public void onClick(View v) {
            // Dispatches on the id of the clicked view; unknown ids do nothing.
            if(v.getId() == R.id.login_btn)handleLoginAction(LoginActivity.this);
            else if(v.getId() == R.id.login_fb_btn)
                LoginActivity.this.facebookLogin.logIn(LoginActivity.this);
            else if(v.getId() == R.id.login_google_btn)
                LoginActivity.this.googleLogin.startSignIn(LoginActivity.this);
            else if(v.getId() == R.id.forgot_pwd_btn){
                Intent i = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
                startActivity(i);
            }else if(v.getId() == R.id.back_btn){
                onBackPressed();
            }
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Either a hardware Enter key event or the keyboard's Done action starts a login.
            // Returning false leaves the event unconsumed, so the default editor handling still
            // runs.
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                handleLoginAction(LoginActivity.this);
            }
            return false;
        }
    }

}
