/*
 * Online listing page that requests one page of results at a time and offers a menu action that
 * switches to the favorites list. Each page request carries only the page number plus whatever
 * AppUtils.addRewardState adds for code "63". ServiceRequestTask is given this fragment as well as
 * the parameters.
 */
package app.search;

import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

import com.brireza.activities.MainActivity;

import java.util.HashMap;

import app.service.ServiceRequestTask;
import app.util.AppUtils;

public class FavoriteMeFragment extends BaseOnlineFragment {

   @Override
   public final void loadPage(String country, int page, String ageRange, String sort, String location) {
      HashMap<String, String> params = new HashMap<>();
      // The page index is sent as decimal text, so page 2 becomes "2".
      params.put("pageID", page + "");
      AppUtils.addRewardState(this, params, "63");
      new ServiceRequestTask(this, params).execute();
   }

   @Override
   public final int getOptionsMenuId() {
      return 2131689473;
   }

   @Override
   public final String getSessionId() {
      return "FavoriteMeFragment";
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == 2131361879) {
         MainActivity activity = getMainActivity();
         FragmentManager fragmentManager = activity.getSupportFragmentManager();
         // Put the favorites list into the fragment container
         androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
         // replace removes whatever fragment fills that container, and no back stack entry is
         // added, so Back does not return to this list.
         transaction.replace(2131362041, new FavoritesFragment());
         transaction.commit();
         activity.setActionBarTitle(activity.getString(2131951975));
         // Returning true marks the item as handled, so the superclass never sees it.
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }

   @Override
   public final String getTitle() {
      return this.getString(2131952262);
   }
}
