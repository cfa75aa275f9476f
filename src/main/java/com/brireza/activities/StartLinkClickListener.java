/*
 * Opens the terms of use when built with action 0 and the privacy policy for any other action,
 * launching either from the start activity.
 */
package com.brireza.activities;

import android.content.Intent;
import android.view.View;

public final class StartLinkClickListener implements View.OnClickListener
{
	public final int action;
	public final StartActivity activity;
	
	public StartLinkClickListener(StartActivity activity, int action)
	{
		this.action = action;
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		switch (action)
		{
			case 0:
			{
				activity.startActivity(new Intent(activity, TermsOfUseActivity.class));
				break;
			}
			default:
			{
				activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
				break;
			}
		}
	}
}
