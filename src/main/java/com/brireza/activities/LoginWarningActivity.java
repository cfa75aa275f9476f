/*
 * Warning screen for new sign-ups, with app-name-substituted texts and an acknowledge button
 * handled by ViewClickHandler code 17. Back presses are guarded by the inherited loading flag. The
 * first press sets the flag, shows a toast and posts a DelayedActionRunnable with code 18. A press
 * while the flag is still set finishes as usual.
 */
package com.brireza.activities;

import android.view.View;
import com.brireza.R;
import app.ads.AppUtils;
import app.brireza.base.BaseProgressActivity;
import app.brireza.base.ViewClickHandler;
import task.DelayedActionRunnable;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

public class LoginWarningActivity extends BaseProgressActivity
{
   public static final int DEFAULT_INDEX = 0;

   @Override
   public final void onBackPressed()
   {
      // The first back press only shows a hint; a second one leaves
      if (!loading)
      {
         loading = true;
         // The int returned by showToast becomes the postDelayed delay in milliseconds, so the
         // runnable fires after that span.
         int delay = AppUtils.showToast(this, getString(R.string.press_back));
         Handler backHandler = new Handler();
         backHandler.postDelayed(new DelayedActionRunnable(this, 18), delay);
      }
      else
         super.onBackPressed();
   }

   @Override
   public final void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.warn_new_users_activity);
      setTitle(getString(R.string.warning));
      AppUtils.logAnalyticsEvent(this, "signup_warning");
      ((TextView)findViewById(R.id.payments_warning)).setText(app.locale.AppUtils.replaceAppName(this, getString(R.string.signon_warning)));
      ((TextView)findViewById(R.id.double_warning)).setText(app.locale.AppUtils.replaceAppName(this, getString(R.string.include_app_name)));
      ((Button)findViewById(R.id.understood_btn)).setOnClickListener(new ViewClickHandler(this, 17));
      // The warning scroll view is shown only on large tablets.
      if (AppUtils.isLargeTablet(this))
         findViewById(R.id.warning_scroll).setVisibility(View.VISIBLE);
   }
}
