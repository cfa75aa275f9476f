/*
 * Lists the users the current user has blocked. A left swipe on a row sends an unblock request for
 * that user.
 */
package app.search;

import app.util.AppUtils;
import app.service.ServiceRequestTask;

import com.brireza.R;

import java.util.HashMap;

import api.RequestType;
import app.model.PhotoItem;

public class WhoAmIBlockingFragment extends BaseOnlineFragment {
    @Override
    public final String getSessionId() {
        return "WhoAmIBlockingFragment";
    }

    @Override
    public final String getTitle() {
        return getString(R.string.my_list_of_blocked_user_2);
    }

    @Override
    public final String getSwipeActionLabel() {
        // SwipeCallback draws this text under the left-swipe icon when the fragment has swipe
        // actions.
        return getResources().getText(R.string.should_display_blocked_users_when_i_am_blocking).toString();
    }

    @Override
    public final void onBlockAction(PhotoItem item) {
        // Called by SwipeCallback on a left swipe, after the row has already been removed from the
        // list.
        AppUtils.sendUserAction(this, item.id, "71", RequestType.UNBLOCK_USER, false);
    }

    @Override
    public final void loadPage(String username, int page, String categoryId, String age, String sortBy) {
        HashMap<String, String> params = new HashMap<>();
        // Only the page number is sent; the other arguments are ignored.
        params.put("pageID", "" + page);
        AppUtils.addRewardState(this, params, "210");

        new ServiceRequestTask(this, params).execute();
    }
}
