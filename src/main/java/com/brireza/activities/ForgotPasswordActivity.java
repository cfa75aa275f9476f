/*
 * Password reset screen that sends its request through a ViewClickHandler with code 16. The email
 * field is prefilled from the value looked up under "last_username", but only when the
 * "is_social_login" lookup is false and the value contains an @. On a successful reply, a
 * "verrors" string from the server is shown in a plain dialog. Without that string, a reset notice
 * appears instead, and its click goes to a ClickDispatcher with code 26.
 */
package com.brireza.activities;

import com.brireza.R;
import app.ui.actions.ClickDispatcher;
import app.brireza.base.FragmentHostActivity;
import app.brireza.base.ViewClickHandler;
import net.ApiResponse;
import api.ResultCode;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends FragmentHostActivity
{
   public static final int DEFAULT_INDEX = 0;

   public EditText emailField;

   public ForgotPasswordActivity()
   {
      super(1);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.forgot_password);
      enableHomeButton();
      setActionBarTitle(getString(R.string.reset_password));
      emailField = (EditText)findViewById(R.id.email_input);
      ((Button)findViewById(R.id.get_link)).setOnClickListener(new ViewClickHandler(this, 16));
      // A social login yields null here, which leaves the field empty.
      String username = !com.facebook.appevents.j.F0(this, "is_social_login", false) ? com.facebook.appevents.o_2.x(this, "last_username") : null;
      if (username != null && username.contains("@"))
         emailField.setText(username);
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

   @Override
   public final void onResponse(ApiResponse response, JSONObject json)
   {
      hideProgressDialog();
      // Non-success results only hide the progress dialog and show nothing.
      if (response.resultCode == ResultCode.SUCCESS)
      {
         String declaration = null;
         if (json != null)
         {
            try
            {
               // A missing "verrors" key throws and leaves declaration null, which selects the
               // reset notice below; a present key is treated as an error message to show.
               declaration = json.getString("verrors");
               declaration = app.ads.AppUtils.replaceBrTags(declaration);
            }
            catch (JSONException exception)
            {
            }
         }
         if (declaration != null)
            dialogs.DialogUtils.showSimpleDialog(this, declaration);
         else
            dialogs.DialogUtils.showDialogWithGravity(this, getString(R.string.pwd_reset_warning), new ClickDispatcher(this, 26));
      }
   }
}
