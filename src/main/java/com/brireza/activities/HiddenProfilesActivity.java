/*
 * Screen for hidden profiles that supplies its title string and a new HiddenProfilesFragment to
 * the BaseIntAdapter base, which is constructed with 0.
 */
package com.brireza.activities;

import com.brireza.R;
import app.search.BaseOnlineFragment;
import app.search.HiddenProfilesFragment;

public class HiddenProfilesActivity extends BaseIntAdapter
{
   public HiddenProfilesActivity()
   {
      super(0);
   }

   @Override
   public final String getScreenTitle()
   {
      return getString(R.string.hidden_profiles);
   }

   @Override
   public final BaseOnlineFragment createFragment()
   {
      return new HiddenProfilesFragment();
   }
}
