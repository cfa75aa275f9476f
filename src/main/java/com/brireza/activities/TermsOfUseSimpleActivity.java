/*
 * Static terms-of-use screen. It sets the title, shows an up button, logs the terms event and
 * loads the terms string, with the app name substituted, into a self-scrolling TextView. The home
 * item is handled as a back press, and any other item returns false so it stays unhandled.
 */
package com.brireza.activities;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import com.brireza.R;
import app.brireza.base.BaseActivity;
import app.ads.AppUtils;

public class TermsOfUseSimpleActivity extends BaseActivity  {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_of_use_simple_layout);
		setActionBarTitle(getString(R.string.terms_of_use_simple));
		
		enableHomeButton();
		
		AppUtils.logAnalyticsEvent(this, "terms");
		TextView termsOfUseTxt = (TextView) findViewById(R.id.terms_of_use_simple_txt);
		termsOfUseTxt.setText(app.locale.AppUtils.replaceAppName(this, getString(R.string.terms_of_use_simple_txt)));
		// ScrollingMovementMethod lets the TextView scroll by touch without a ScrollView, as long
		// as the layout gives the view a bounded height.
		termsOfUseTxt.setMovementMethod(new ScrollingMovementMethod());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;	
		}
		return false;
	}
	
}
