/*
 * Nearby listing page that sends the page number, age range, sort order and location under "ca"
 * with code "68". It declares that it has a location filter.
 */
package app.search;

import java.util.HashMap;

import app.service.ServiceRequestTask;
import app.util.AppUtils;

public class NearMeFragment extends BaseOnlineFragment {

   @Override
   public final void loadPage(String country, int page, String ageRange, String sort, String location) {
      HashMap<String, String> params = new HashMap<>();
      params.put("pageID", page + "");
      params.put("ager", ageRange);
      params.put("sortby", sort);
      params.put("ca", location);
      AppUtils.addRewardState(this, params, "68");
      new ServiceRequestTask(this, params).execute();
   }

   @Override
   public final String getSessionId() {
      return "NearMeFragment";
   }

   @Override
   public final boolean hasLocationFilter() {
      return true;
   }

}
