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

import com.facebook.internal.CallbackManagerImpl;

import app.core.Ids;
import app.core.Layouts;
import app.core.Strings;
import app.core.api.LoginType;
import app.core.base.BaseLoginActivity;
import app.core.helper.AppHelper;
import app.core.util.ErrorLogger;
import app.core.util.FacebookLoginHelper;
import app.core.util.GoogleLoginHelper;
import app.core.util.Session;
import app.core.util.UpgradeListener;
import app.core.util.Utils;
import app.social.ActivityResultCallbacks;

public class LoginActivity extends BaseLoginActivity {
    public EditText emailField, passwordField;
    public FacebookLoginHelper facebookLogin;
    public GoogleLoginHelper googleLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Always true here. Subclasses overriding it skip building the form but still get the
        // login helpers below.
        if(shouldShowLogin()){
            setContentView(Layouts.login_layout);
            ImageView logo = (ImageView) findViewById(Ids.logo);
            Drawable d = AppHelper.loadDrawable(this, "bt_logo_hp_tall");
            // Scales the logo to 80% with integer truncation, so 501x301 becomes 400x240. The
            // drawable must be a BitmapDrawable for the cast below.
            int width = d.getIntrinsicWidth() * 80 / 100,
                    height = d.getIntrinsicHeight() * 80 / 100;
            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
            Bitmap bitmapResized =
                    Bitmap.createScaledBitmap(bitmap, width, height, true);
            logo.setImageDrawable(new BitmapDrawable(getResources(), bitmapResized));

            Button facebookLogin = (Button) findViewById(Ids.login_fb_btn);
            Button googleLogin = (Button) findViewById(Ids.login_google_btn);
            Button persistentLogin = (Button) findViewById(Ids.login_btn);
            Button forgotButton = (Button) findViewById(Ids.forgot_pwd_btn);
            ImageButton back = (ImageButton) findViewById(Ids.back_btn);
            emailField = (EditText) findViewById(Ids.email_edit_text);
            passwordField = (EditText) findViewById(Ids.password_edit_text);

            // Mirrors the back arrow for right-to-left layouts.
            if(Utils.isRtl(this))back.setScaleX(-1);
            emailField.setText(Utils.getSavedEmail(this));
            Bundle extras = getIntent().getExtras();
            if(extras.getBoolean("show_pwd",false)){
                // The saved password is restored only when it hasn't been cleared. Otherwise
                // setText(null) leaves the field empty.
                String password = !Session.isPasswordCleared(this)?AppHelper.getPreference(this, "last_pwd"):null;
                passwordField.setText(password);
            }

            emailField.setOnEditorActionListener(new ActionListener());
            passwordField.setOnEditorActionListener(new ActionListener());

            final EditText password = passwordField;
            // Any failure while setting the typeface or masking is logged and does not stop the
            // screen from opening.
            try {
                password.setTypeface(Typeface.DEFAULT);
                password.setTransformationMethod(new PasswordTransformationMethod());
            } catch (Exception e) {
                ErrorLogger.logException(e, "logEmptyException");
            }

            View.OnClickListener clickListener = new ActionListener();
            facebookLogin.setOnClickListener(clickListener);
            googleLogin.setOnClickListener(clickListener);
            persistentLogin.setOnClickListener(clickListener);
            forgotButton.setOnClickListener(clickListener);
            back.setOnClickListener(clickListener);
        }

        // Helpers are created even when the form is not shown, because onActivityResult relies on
        // them.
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
            // Every other request code goes to the Facebook callback manager, when one exists.
            if(facebookLogin!=null){
                ActivityResultCallbacks fbCallback  = facebookLogin.callbackManager;
                if(fbCallback !=null)((CallbackManagerImpl)fbCallback).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public static void handleLoginAction(LoginActivity activity){
        activity.attemptLogin();
    }

    public final void attemptLogin(){
        // An expired app version blocks login and offers an upgrade dialog instead.
        if(Utils.isVersionExpired(this)){
            Utils.showDialog(this, AppHelper.translate(this, getString(Strings.expired_version_alert)), getString(Strings.upgrade_txt), getString(Strings.action_cancel), new UpgradeListener(this));
            return;
        }
        // Store values at the time of the login attempt.
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        // Email is checked before password, so only one error dialog appears at a time.
        if(email.isEmpty()){
            Utils.showDialog(this, getString(Strings.empty_email_error), null, getString(Strings.ok_txt), null);
            return;
        }
        if(password.isEmpty()){
            Utils.showDialog(this, getString(Strings.empty_pwd_error), null, getString(Strings.ok_txt), null);
            return;
        }

        // The progress indicator is shown after the login request is issued.
        AppHelper.login(this, email, password, LoginType.LOGIN);
        showProgress();
    }

    public class ActionListener implements View.OnClickListener, TextView.OnEditorActionListener{
        @Override
        public void onClick(View v) {
            if(v.getId() == Ids.login_btn)handleLoginAction(LoginActivity.this);
            else if(v.getId() == Ids.login_fb_btn)
                LoginActivity.this.facebookLogin.logIn(LoginActivity.this);
            else if(v.getId() == Ids.login_google_btn)
                LoginActivity.this.googleLogin.startSignIn(LoginActivity.this);
            else if(v.getId() == Ids.forgot_pwd_btn){
                Intent i = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
                startActivity(i);
            }else if(v.getId() == Ids.back_btn){
                onBackPressed();
            }
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The Enter key, or the Done action when the event is null from a soft keyboard,
            // triggers login. Returning false keeps the default handling.
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                handleLoginAction(LoginActivity.this);
            }
            return false;
        }
    }

}
