/*
 * Shows the account deletion confirmation screen and handles the server's reply. The delete and
 * cancel buttons share one ViewClickHandler built with code 15. In onResponse, a delete-profile
 * reply that carries validation errors shows the first error and stops there. Any other reply ends
 * in a LogoutTask whose result goes to a DeactivateCallback built with code 14.
 */
package com.brireza.activities;

import com.brireza.R;
import app.brireza.base.ViewClickHandler;
import callbacks.DeactivateCallback;
import net.ApiResponse;
import reasons.ReasonUtils;
import api.RequestType;
import app.tasks2.LogoutTask;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeleteConfirmActivity extends ReasonUtils
{
   public static final int DEFAULT_INDEX = 0;

    @Override
   public final void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      enableHomeUp();
      app.ads.AppUtils.logAnalyticsEvent(this, "delete2");
      setContentView(R.layout.delete_confirm);
      setActionBarTitle(getString(R.string.delete_profile2));
      ((TextView)findViewById(R.id.delete_warn1)).setText(app.locale.AppUtils.replaceAppName(this, getString(R.string.delete_profile_warning1)));
      Button deleteButton = (Button)findViewById(R.id.delete_btn);
      Button cancelButton = (Button)findViewById(R.id.delete);
      // The cancel label is read back from the layout so the app name can be substituted into
      // whatever text it already holds.
      cancelButton.setText(app.locale.AppUtils.replaceAppName(this, cancelButton.getText().toString()));
      View.OnClickListener deleteAccountClickListener = new ViewClickHandler(this, 15);
      deleteButton.setOnClickListener(deleteAccountClickListener);
      cancelButton.setOnClickListener(deleteAccountClickListener);
   }

    @Override
   public final void onResponse(ApiResponse response, JSONObject data)
   {
      // Progress is hidden first for every reply, including request types this screen does not
      // inspect.
      hideProgress();
      if (response.requestType == RequestType.DELETE_PROFILE)
      {
         try
         {
            JSONObject jsonObject = (JSONObject)response.data;
            if (jsonObject != null)
            {
               // getJSONArray throws when "verrors" is missing or not an array; the empty catch
               // swallows that and control falls through to logout, just as it does for an empty
               // array.
               JSONArray errorArray = jsonObject.getJSONArray("verrors");
               if (errorArray != null && errorArray.length() != 0)
               {
                  // Only the first error string is shown, with br tags replaced, and the return
                  // keeps the logout below from running.
                  dialogs.DialogUtils.showSimpleDialog(this, app.ads.AppUtils.replaceBrTags(errorArray.getString(0)));
                  return;
               }
            }
         }
         catch (Exception e)
         {
         }
      }
      // Reached by every reply except a delete reply with errors, so a reply of another request
      // type also logs out.
      new LogoutTask(new DeactivateCallback(this, 14)).execute(new Context[]{this});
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
}
