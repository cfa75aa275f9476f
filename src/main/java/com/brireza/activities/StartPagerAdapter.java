/*
 * Feeds the start screen's pager with tip pages. The page count is the length of the tips string
 * array, and each page is a new TipFragment told its index through the "position" argument.
 */
package com.brireza.activities;

import com.brireza.R;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.navigation.TipFragment;

public final class StartPagerAdapter extends FragmentPagerAdapter
{
	public final StartActivity activity;
	
	public StartPagerAdapter(StartActivity activity, FragmentManager fragmentManager)
	{
		super(fragmentManager);
		
		this.activity = activity;
	}
	
	@Override
	public final Fragment getItem(int position)
	{
		Fragment fragment = new TipFragment();
		Bundle args = new Bundle();
		args.putInt("position", position);
		fragment.setArguments(args);
		
		return fragment;
	}

	@Override
	public final int getCount()
	{
		// The array is read on every call, so the count follows the current resources.
		return activity.getResources().getStringArray(R.array.tips_array).length;
	}
}
