/*
 * Favorites listing page that loads pages like the other online lists, here with code "62", and
 * adds two menu actions. One action opens the favorites screen through the main activity, and the
 * other asks for confirmation before clearing. Every response first goes through the shared
 * processResponse. A CLEAR_FAVS response then also empties the local list, so the screen matches
 * without another fetch.
 */
package app.search;

import android.view.MenuItem;

import java.util.HashMap;

import org.json.JSONObject;

import app.ui.actions.ClickDispatcher;
import dialogs.DialogUtils;
import app.model.PhotoItem;
import net.ApiResponse;
import app.service.ServiceRequestTask;
import api.RequestType;
import app.util.AppUtils;
import com.facebook.appevents.g_2;

public class FavoritesFragment extends BaseOnlineFragment {

   @Override
   public final void loadPage(String country, int page, String ageRange, String sort, String location) {
      HashMap<String, String> params = new HashMap<>();
      params.put("pageID", page + "");
      AppUtils.addRewardState(this, params, "62");
      new ServiceRequestTask(this, params).execute();
   }

   @Override
   public final int getOptionsMenuId() {
      return 2131689480;
   }

   @Override
   public final String getSessionId() {
      return "FavoritesFragment";
   }

   @Override
   public final void handleResponse(ApiResponse response, JSONObject obj) {
      this.processResponse(response, obj);
      if ((RequestType)response.requestType == RequestType.CLEAR_FAVS) {
         this.items.clear();

         try {
            // A failure while redrawing is caught, so the handler still returns normally, and the
            // list stays empty either way.
            this.adapter.notifyDataSetChanged();
         } catch (Exception e) {
            g_2.C0(e);
         }
      }
   }

   @Override
   public final void removeItem(PhotoItem photo) {
      // Removal is only requested from the server with code "35"; this method does not take the
      // item out of items.
      AppUtils.sendUserAction(this, photo.id, "35", RequestType.REMOVE_FAVORITE_USER, false);
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == 2131361885) {
         this.getMainActivity().showFavorites();
         return true;
      } else if (item.getItemId() == 2131361868) {
         // Nothing is cleared until the user confirms, and the confirm action is handed to
         // ClickDispatcher with mode 10.
         DialogUtils.showConfirmDialog(this.getContext(), this.getString(2131951862), this.getString(2131951975), new ClickDispatcher(this, 10));
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }

   @Override
   public final String getTitle() {
      return this.getString(2131952261);
   }
}
