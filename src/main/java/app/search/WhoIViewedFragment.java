/*
 * Lists the profiles the current user has viewed, one page per request. A menu item switches to
 * the list of visitors.
 */
package app.search;

import android.view.MenuItem;

import app.util.AppUtils;
import app.service.ServiceRequestTask;

import com.brireza.R;

import java.util.HashMap;

public class WhoIViewedFragment extends BaseOnlineFragment {
    @Override
    public final String getSessionId() {
        return "WhoIViewedFragment";
    }

    @Override
    public final boolean showsBackButton() {
        return true;
    }

    @Override
    public final int getOptionsMenuId() {
        return R.menu.who_i_viewed;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.who_i_viewed;
    }

    @Override
    public final void loadPage(String username, int page, String categoryId, String age, String sortBy) {
        HashMap<String, String> params = new HashMap<>();
        // Only the page number is sent; the other loadPage arguments are ignored.
        params.put("pageID", String.valueOf(page));
        AppUtils.addRewardState(this, params, "66");

        ServiceRequestTask task = new ServiceRequestTask(this, params);
        task.execute();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // After opening the visitors screen, the method still falls through to super, so this
        // handler does not itself report the event as consumed.
        if (item.getItemId() == R.id.menu_who_viewed_me) {
            getMainActivity().showVisitors();
        }
        return super.onOptionsItemSelected(item);
    }
}
