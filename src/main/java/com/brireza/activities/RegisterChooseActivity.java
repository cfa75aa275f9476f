/*
 * Screen where a new user picks a sign-up route. It shows a scaled logo, mirrors the back arrow in
 * right-to-left layouts and hides the email option. Every button tap goes through one shared
 * ChooseButtonClickListener, which dispatches on view id to the three start methods, to back
 * navigation, or to the terms and privacy screens. Social sign-up uses the facebookLogin and
 * googleLogin objects inherited from LoginActivity, and each route logs its own analytics event
 * before it starts.
 */
package com.brireza.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brireza.R;
import app.ads.AppUtils;

public class RegisterChooseActivity extends LoginActivity {
	
	@Override
	public boolean shouldShowLogin() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.register_choose_layout);
		AppUtils.logAnalyticsEvent(this, "signup_choose"); 
		
		// show the logo scaled down to 80% of its intrinsic size
		ImageView logo = (ImageView) findViewById(R.id.logo);
		// The drawable is looked up by resource name at runtime and must be a bitmap resource,
		// because the code below casts it to BitmapDrawable.
		Drawable d = ContextCompat.getDrawable(this, getResources().getIdentifier("bt_logo_hp_tall", "drawable", getPackageName()));
		// Multiplying before dividing keeps integer precision. A 250 px wide drawable gives
		// 250*80/100 = 200 px, and 123 px gives 9840/100 = 98 after truncation.
		int width  = (int)((d.getIntrinsicWidth() * 80) / 100);
		int height = (int)((d.getIntrinsicHeight() * 80) / 100);
		Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
		// Passing true filters the downscaled image so it looks smooth. Building the drawable with
		// getResources() ties its density to the display.
		BitmapDrawable bd = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, width, height, true));
		logo.setImageDrawable(bd);
		
		Button fbSignup = (Button) findViewById(R.id.register_fb_btn);
		Button gooSignup = (Button) findViewById(R.id.register_google_btn);
		Button emailSignup = (Button) findViewById(R.id.register_email_btn);
		ImageButton back = (ImageButton) findViewById(R.id.back_btn);
		
		// mirror the back arrow for right-to-left layouts
		if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
			back.setScaleX(-1);
		}

		// The email button still gets the shared listener below, so making it visible again is
		// enough to re-enable the email route.
		emailSignup.setVisibility(View.GONE);
		
		// One listener instance serves all six buttons and tells them apart only by view id in
		// onClick.
		ChooseButtonClickListener buttonListener =  new ChooseButtonClickListener();
		fbSignup.setOnClickListener(buttonListener);
		gooSignup.setOnClickListener(buttonListener);
		emailSignup.setOnClickListener(buttonListener);
		back.setOnClickListener(buttonListener);

		Button termsUseBtn = (Button) findViewById(R.id.terms_btn);
		Button privacyPolicyBtn = (Button) findViewById(R.id.privacy_btn);

		// Underlines the whole current label, with a span from 0 to its length. An empty label
		// gets a zero-length span.
		SpannableString content = new SpannableString(termsUseBtn.getText());
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		termsUseBtn.setText(content);

		SpannableString content2 = new SpannableString(privacyPolicyBtn.getText());
		content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);
		privacyPolicyBtn.setText(content2);

		termsUseBtn.setOnClickListener(buttonListener);
		privacyPolicyBtn.setOnClickListener(buttonListener);

	}

	/**
	 * As an inner class, it can call the activity's start methods, onBackPressed and startActivity
	 * directly. onEditorAction returns false, so any editor event is left unhandled.
	 */
	public class ChooseButtonClickListener implements View.OnClickListener, TextView.OnEditorActionListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.register_email_btn) {
				onEmailSignupClick();
			} else if (v.getId() == R.id.register_fb_btn) {
				startFacebookSignup();
			} else if (v.getId() == R.id.register_google_btn) {
				startGoogleSignup();
			} else if (v.getId() == R.id.back_btn) {
				onBackPressed();
			} else if (v.getId() == R.id.terms_btn) {
				// Both link branches open a screen on top of this one without finishing it, so
				// back returns here.
				Intent intent = new Intent(getApplicationContext(),TermsOfUseActivity.class);
				startActivity(intent);
			} else if (v.getId() == R.id.privacy_btn) {
				Intent intent = new Intent(v.getContext(), PrivacyPolicyActivity.class);
				startActivity(intent);
			}
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			return false;
		}
	}
	

	/**
	 * Logs the analytics event first. It then passes the is_social_login and is_fb_login keys with
	 * false to the helper and opens RegisterActivity with is_updating set to false.
	 */
	public final void onEmailSignupClick() {
		AppUtils.logAnalyticsEvent(this, "signup_email");
		Context c = getApplicationContext();
		com.facebook.appevents.j.M(c, null, "is_social_login", false);
		com.facebook.appevents.j.M(c, null, "is_fb_login", false);

		Intent intent = new Intent(getApplicationContext(), RegisterActivity.class);
		intent.putExtra("is_updating", false);
		startActivity(intent);
	}

	/**
	 * Starts the flow of the inherited facebookLogin object, passing this activity so the flow can
	 * launch from it.
	 */
	public final void startFacebookSignup() {
		AppUtils.logAnalyticsEvent(this, "signup_fb");
		facebookLogin.logIn(this);
	}

	/**
	 * Same pattern as the method above, using the inherited googleLogin object.
	 */
	public final void startGoogleSignup() {
		AppUtils.logAnalyticsEvent(this, "signup_google");
		googleLogin.startSignIn(this);
	}
	
}
