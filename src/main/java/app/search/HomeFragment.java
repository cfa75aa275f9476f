/*
 * Home listing that fills its list from a "locals" JSON array. That array is either kept in
 * savedLocals or fetched with code "200" when the activity is created. Each entry becomes a
 * PhotoItem followed by a call to insertAdPlaceholder, and the adapter is updated once after the
 * whole array. Responses hide the retry view and the loading indicator before anything else, and
 * only a SUCCESS result adds users.
 */
package app.search;

import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.PhotoItem;
import net.ApiResponse;
import app.service.ServiceRequestTask;
import api.ResultCode;
import app.util.AppUtils;
import com.facebook.appevents.g_2;

public class HomeFragment extends ListingFragment {
   /**
    * When this is set before onActivityCreated, these entries are shown instead of making a
    * network request. It is then cleared, so the next creation fetches again.
    */
   public JSONArray savedLocals;

   @Override
   public final String getSessionId() {
      return "HomeFragment";
   }

   @Override
   public final int getLayoutResId() {
      return 2131558523;
   }

   public final void addUser(JSONObject obj) {
      try {
         PhotoItem item = new PhotoItem();
         item.imageUrl = obj.getString("userdata_snap");
         // For age 25 and city Paris the subtitle reads "25, Paris".
         item.subtitle = obj.getString("age") + ", " + obj.getString("city_name");
         item.detail = obj.getString("country_name");
         item.id = String.valueOf(obj.getLong("id"));
         item.username = obj.getString("username");
         // Any positive is_online counts as online, while 0 or a negative value does not.
         item.online = obj.getInt("is_online") > 0;
         if (obj.has("c")) {
            item.avatarUrl = obj.getString("c");
         }

         if (obj.has("co")) {
            item.extraImageUrl = obj.getString("co");
         }

         // The item is added only after every required key was read. If one is missing, the item
         // is dropped and the raw object is logged to Crashlytics.
         this.items.add(item);
      } catch (Exception e) {
         if (obj != null) {
            FirebaseCrashlytics.getInstance().log(obj.toString());
         } else {
            FirebaseCrashlytics.getInstance().log("obj is null");
         }

         g_2.B0(e);
      }

   }

   public final void addUsers(JSONArray locals) {
      try {
         int i = 0;

         while(true) {
            if (i >= locals.length()) {
               break;
            }

            this.addUser(locals.getJSONObject(i));
            // This is called after every user, including one that addUser dropped, because addUser
            // catches its own failures.
            this.insertAdPlaceholder();
            ++i;
         }
      } catch (Exception e) {
         g_2.B0(e);
      }

      // This runs even when the loop stopped early on a bad array element, so users read before
      // the failure are still shown.
      this.updateAdapter();
   }

   @Override
   public final void handleResponse(ApiResponse response, JSONObject result) {
      // These are cleared before the result check, so a failed request does not leave the loading
      // indicator showing.
      this.getMainActivity().showRetryView(false);
      this.progressHelper.hideLoading();
      if ((ResultCode)response.resultCode != ResultCode.SUCCESS) {
         return;
      }

      try {
         this.addUsers(result.getJSONArray("locals"));
      } catch (Exception e) {
         g_2.B0(e);
      }
   }

   @Override
   public final void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      if (this.savedLocals != null) {
         try {
            this.addUsers(this.savedLocals);
            this.savedLocals = null;
         } catch (Exception e) {
            g_2.B0(e);
         }
      } else {
         this.progressHelper.showLoading();
         HashMap<String, String> params = new HashMap<>();
         AppUtils.addRewardState(this, params, "200");
         new ServiceRequestTask(this, params).execute();
      }
   }
}
