/*
 * Supplies BaseIntAdapter with this screen's title from the title_who_am_i_not_blocking string and
 * a new WhoAmIBlockingFragment as its content, passing 0 to the superclass.
 */
package com.brireza.activities;

import com.brireza.R;
import app.search.BaseOnlineFragment;
import app.search.WhoAmIBlockingFragment;

public class WhoAmIBlockingActivity extends BaseIntAdapter
{
	public WhoAmIBlockingActivity()
	{
		super(0);
	}
	
	@Override
	public final String getScreenTitle()
	{
		return getString(R.string.title_who_am_i_not_blocking);
	}
	
	@Override
	public final BaseOnlineFragment createFragment()
	{
		return new WhoAmIBlockingFragment();
	}
}
