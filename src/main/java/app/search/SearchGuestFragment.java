/*
 * A guest search listing that requests one page at a time. Picking a user from it closes the
 * hosting activity.
 */
package app.search;

import app.util.AppUtils;
import app.service.ServiceRequestTask;

import java.util.HashMap;

public class SearchGuestFragment extends BaseOnlineFragment {
    @Override
    public final String getSearchType(String sortBy) {
        // The same search type is returned whatever sortBy is.
        return "7";
    }

    @Override
    public final String getSessionId() {
        return "SearchGuestFragment";
    }

    @Override
    public final boolean isLoadingEnabled() {
        return true;
    }

    @Override
    public final boolean isRefreshable() {
        return true;
    }

    @Override
    public final boolean showsBackButton() {
        return false;
    }

    @Override
    public final void onUserChosen(long userId, String displayName) {
        // The chosen id and name are not used; choosing a user only finishes the activity.
        getActivity().finish();
    }

    @Override
    public final void loadPage(String username, int page, String categoryId, String age, String sortBy) {
        HashMap<String, String> params = new HashMap<>();
        // Only the page number and sort order are sent. The username, category and age arguments
        // are ignored.
        params.put("pageID", "" + page);
        params.put("sortby", sortBy);
        AppUtils.addRewardState(this, params, "69");
        new ServiceRequestTask(this, params).execute();
    }

    @Override
    public final boolean allowsEmptyQuery() {
        return false;
    }
}
