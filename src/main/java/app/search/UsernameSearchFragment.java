/*
 * A search by username. Each page request sends the name held in the username field together with
 * the page number.
 */
package app.search;

import app.util.AppUtils;
import app.service.ServiceRequestTask;

import com.brireza.R;

import java.util.HashMap;

import app.util.MapUtils;

public class UsernameSearchFragment extends BaseOnlineFragment {

    public String username;

    @Override
    public final void loadPage(String username, int page, String categoryId, String age, String sortBy) {
        // The username field is used, not the loadPage parameter, so the field must be set before
        // loading starts; a null field puts null in the map.
        HashMap<String, String> params = MapUtils.of("uname", this.username);
        params.put("pageID", String.valueOf(page));
        // Unlike the other listings here, the parameters are completed with addAuthParams using
        // the Context, not addRewardState.
        AppUtils.addAuthParams(getContext(), params, "353");

        ServiceRequestTask task = new ServiceRequestTask(this, params);
        task.execute();
    }

    @Override
    public final String getTitle() {
        return getString(R.string.search);
    }

    @Override
    public final String getSessionId() {
        return "UsernameSearchFragment";
    }

}
