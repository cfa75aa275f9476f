/*
 * Shows saved-search results. loadPage requests a page, and onResponse either redirects to the
 * matches screen or hands the response to the shared handleResponse. The edit-search menu item and
 * the confirm dialog both lead back to search editing.
 */
package app.search;

import android.view.MenuItem;

import app.ui.actions.ClickDispatcher;

import com.brireza.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;
import net.ApiResponse;
import api.ResultCode;
import app.service.ServiceRequestTask;

public class SearchResultFragment extends BaseOnlineFragment {
    @Override
    public final int getLayoutId() {
        return R.layout.search_result_wrapper;
    }

    @Override
    public final void onResponse(ApiResponse response, JSONObject jsonObject) {
        // The progress indicator is hidden before the isAdded check, so it is cleared even when
        // the fragment has been detached and the method returns early.
        hideProgressIndicator();
        if (!isAdded()) {
            return;
        }

        // Responses that are not SUCCESS get no further handling here.
        if (response.resultCode == ResultCode.SUCCESS) {
            // A failure while logging the analytics event is caught and reported, so it cannot
            // stop the results from being shown.
            try {
                if (getContext() != null) {
                    app.ads.AppUtils.logAnalyticsEvent(getContext(), "view_search_results");
                }
            } catch (Exception s) {
                com.facebook.appevents.g_2.O0(s);
            }
            boolean hasNoSavedSearch;
            try {
                // A missing key counts as false, and a malformed value is reported and also
                // treated as false.
                hasNoSavedSearch = jsonObject.has("has_no_saved_search") && jsonObject.getBoolean("has_no_saved_search");
            } catch (JSONException e) {
                com.facebook.appevents.g_2.O0(e);
                hasNoSavedSearch = false;
            } catch (NullPointerException s) {
                return;
            }
            // without a saved search the user is sent to the matches screen instead
            if (hasNoSavedSearch) {
                getMainActivity().showMatches();
                return;
            }
            handleResponse(response, null);
        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The edit-search item opens the matches screen and consumes the event, so super never
        // sees it.
        if (itemId == R.id.edit_search) {
            getMainActivity().showMatches();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final String getSessionId() {
        return "SearchResultFragment";
    }

    @Override
    public final void showConfirmDialog() {
        // The dialog's button is routed through a ClickDispatcher of kind 12 bound to this
        // fragment.
        dialogs.DialogUtils.showDialogWithGravity(getContext(), getString(R.string.search), new ClickDispatcher(this, 12));
    }

    @Override
    public final void loadPage(String username, int page, String categoryId, String age, String sortBy) {
        HashMap<String, String> params = new HashMap<>();

        // Only the page number goes into the request; the other loadPage arguments are ignored.
        params.put("pageID", "" + page);
        AppUtils.addRewardState(this, params, "350");

        ServiceRequestTask task = new ServiceRequestTask(this, params);
        task.execute();
    }
}
