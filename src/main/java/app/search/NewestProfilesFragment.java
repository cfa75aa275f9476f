/*
 * Listing of newest profiles that sends the page, country, age range and sort order with code
 * "65". It declares both a country filter and a location filter.
 */
package app.search;

import java.util.HashMap;

import app.service.ServiceRequestTask;
import app.util.AppUtils;

public class NewestProfilesFragment extends BaseOnlineFragment {

   @Override
   public final void loadPage(String country, int page, String ageRange, String sort, String location) {
      HashMap<String, String> params = new HashMap<>();
      params.put("pageID", page + "");
      // The location argument is not added to this request, so only country narrows the area.
      params.put("cntry", country);
      params.put("ager", ageRange);
      params.put("sortby", sort);
      AppUtils.addRewardState(this, params, "65");
      new ServiceRequestTask(this, params).execute();
   }

   @Override
   public final String getSessionId() {
      return "NewestProfilesFragment";
   }

   @Override
   public final boolean supportsCountryFilter() {
      return true;
   }

   @Override
   public final boolean hasLocationFilter() {
      return true;
   }

}
