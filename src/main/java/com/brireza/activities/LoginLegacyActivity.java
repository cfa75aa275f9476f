/*
 * Username and password login screen. onCreate fills the username from the "last_username" lookup,
 * and the password from "last_pwd" when the intent's "show_pwd" extra is true; both are skipped
 * when the "is_social_login" lookup is true. Editor actions and the two buttons go to
 * LoginActionListener, while the create-profile and reset-password texts use LinkClickListener
 * codes 1 and 2. attemptLogin first checks the app version, then that both fields are non-empty,
 * and only then sends a LOGIN request and shows progress.
 */
package com.brireza.activities;

import com.brireza.R;
import app.ads.LinkClickListener;
import app.brireza.base.LoginResponseHandler;
import api.RequestType;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class LoginLegacyActivity extends LoginResponseHandler
{
   public static final int DEFAULT_INDEX = 0;

   public EditText usernameField;
     public EditText passwordField;

   public LoginLegacyActivity()
   {
      super(1);
   }

   @Override
     public final void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setActionBarTitle("");
      setContentView(R.layout.login);
      usernameField = (EditText)findViewById(R.id.email_input);
        passwordField = (EditText)findViewById(R.id.password_field);
      Button cancelButton = (Button)findViewById(R.id.cancel_login);
      Button clearButton = (Button)findViewById(R.id.clear_login);
      // For a social login the field is set to null, which leaves it empty.
      usernameField.setText(!com.facebook.appevents.j.F0(this, "is_social_login", false) ? com.facebook.appevents.o_2.x(this, "last_username") : null);
      // getExtras() must not be null here, so this screen has to be started with an extras bundle.
      if (getIntent().getExtras().getBoolean("show_pwd", false))
         passwordField.setText(!com.facebook.appevents.j.F0(this, "is_social_login", false) ? com.facebook.appevents.o_2.x(this, "last_pwd") : null);
      // Each field gets its own LoginActionListener, while the two buttons share a third instance.
      usernameField.setOnEditorActionListener(new LoginActionListener(this));
      passwordField.setOnEditorActionListener(new LoginActionListener(this));
      View.OnClickListener loginClickListener = new LoginActionListener(this);
      cancelButton.setOnClickListener(loginClickListener);
      clearButton.setOnClickListener(loginClickListener);
      TextView createProfileButton = (TextView)findViewById(R.id.create_profile);
      TextView resetPasswordButton = (TextView)findViewById(R.id.reset_pwd);
      createProfileButton.setOnClickListener(new LinkClickListener(this, 1));
      resetPasswordButton.setOnClickListener(new LinkClickListener(this, 2));
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem menuItem)
   {
      if (menuItem.getItemId() == android.R.id.home)
      {
         onBackPressed();
         return true;
      }
      else
         return false;
   }

   public static void attemptLogin(LoginLegacyActivity activity)
   {
      // An outdated app blocks login with a dialog that cannot be cancelled and uses
      // LinkClickListener code 0; the fields are never read in that case.
      if (app.ads.AppUtils.isOutdatedVersion(activity))
      {
         dialogs.DialogUtils.createDialogNoCancel(activity, app.locale.AppUtils.replaceAppName(activity, activity.getString(R.string.login_impossible3)), activity.getString(R.string.update_app), R.drawable.ic_perm_group_sms, activity.getString(R.string.update_app), activity.getString(R.string.cancel), new LinkClickListener(activity, 0));
         return;
      }
      String username = activity.usernameField.getText().toString();
      String password = activity.passwordField.getText().toString();
      // The username is checked before the password, so when both are empty only the username
      // prompt shows.
      if (username.isEmpty())
         dialogs.DialogUtils.showIconDialog(activity, activity.getString(R.string.please_udw), R.drawable.profile_logo);
      else if (password.isEmpty())
         dialogs.DialogUtils.showIconDialog(activity, activity.getString(R.string.please_pw), R.drawable.ic_lock);
      else
      {
         // The request is sent with the raw field text; no trimming is done, so a username of only
         // spaces passes the empty check.
         app.util.AppUtils.sendLoginRequest(activity, username, password, RequestType.LOGIN);
         activity.showProgressDialog();
      }
   }
}
