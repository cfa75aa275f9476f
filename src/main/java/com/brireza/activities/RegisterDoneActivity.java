/*
 * Confirmation screen shown after sign-up. It hides the action bar, logs the sign_up event and
 * puts the app name into the welcome text. Depending on a check of this activity, it may replace
 * the approval label with the profile-activated string. Tapping home finishes this screen and
 * starts MainActivity with isPostLogin true as the root of a new, cleared task.
 */
package com.brireza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brireza.R;
import app.ads.AppUtils;

public class RegisterDoneActivity extends app.brireza.base.BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView, or the window throws
		// AndroidRuntimeException. The action bar is then hidden only if one exists.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		if (getSupportActionBar() != null) getSupportActionBar().hide();
        setContentView(R.layout.register_done_layout);
		
        AppUtils.logAnalyticsEvent(this, "sign_up");
        
		TextView welcomeText = (TextView) findViewById(R.id.welcome_txt);
		welcomeText.setText(app.locale.AppUtils.replaceAppName(this, welcomeText.getText().toString()));

		if (com.facebook.appevents.o_2.B(this)) {
			TextView will_approvedLbl = (TextView) findViewById(R.id.will_approve_txt);
			will_approvedLbl.setText(getString(R.string.profile_is_activated));
		}
				
		Button homeBtn = (Button) findViewById(R.id.home_btn);
		homeBtn.setOnClickListener(new HomeButtonClickListener());
		
	}

	public class HomeButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.home_btn) {
				finish();
				//start main activity
				Intent intent = new Intent(RegisterDoneActivity.this, MainActivity.class);
				intent.putExtra("isPostLogin", true);
				// CLEAR_TASK together with NEW_TASK discards every activity in the task, including
				// the sign-up screens behind this one, so back from MainActivity does not lead
				// into registration.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);  
			}
		}	
	}

}
