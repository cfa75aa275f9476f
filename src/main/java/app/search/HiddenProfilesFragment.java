/*
 * Listing page of hidden profiles that pages through them with code "803" and turns sorting off.
 * Removing an entry is handled as unhiding that user.
 */
package app.search;

import java.util.HashMap;

import app.model.PhotoItem;
import app.service.ServiceRequestTask;
import app.util.AppUtils;

public class HiddenProfilesFragment extends BaseOnlineFragment {

   @Override
   public final void loadPage(String country, int page, String ageRange, String sort, String location) {
      HashMap<String, String> params = new HashMap<>();
      params.put("pageID", String.valueOf(page));
      AppUtils.addRewardState(this, params, "803");
      new ServiceRequestTask(this, params).execute();
   }

   @Override
   public final String getSessionId() {
      return "HiddenProfilesFragment";
   }

   @Override
   public final boolean isSortable() {
      return false;
   }

   @Override
   public final String getTitle() {
      return this.getString(2131952014);
   }

   @Override
   public final void removeItem(PhotoItem photo) {
      // Only the id is passed to AppUtils.unhideUser, and this method leaves the local list as it
      // is.
      AppUtils.unhideUser(this, photo.id);
   }

}
