/*
 * Lists the users who viewed the current profile. A menu item replaces it in the main container
 * with the list of profiles the user has viewed.
 */
package app.search;

import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;

import app.util.AppUtils;
import app.service.ServiceRequestTask;

import com.brireza.R;
import com.brireza.activities.MainActivity;

import java.util.HashMap;

public class WhoViewedMeFragment extends BaseOnlineFragment {
    @Override
    public final String getSessionId() {
        return "WhoViewedMeFragment";
    }

    @Override
    public final boolean isLoadingEnabled() {
        // Unlike most of the other listings here, this one returns false.
        return false;
    }

    @Override
    public final boolean isRefreshable() {
        return true;
    }

    @Override
    public final boolean showsBackButton() {
        return true;
    }

    @Override
    public final int getOptionsMenuId() {
        return R.menu.who_viewed_me;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.who_viewed_me;
    }

    @Override
    public final void loadPage(String username, int page, String categoryId, String age, String sortBy) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageID", String.valueOf(page));
        // The username argument is sent under the key cntry.
        params.put("cntry", username);
        AppUtils.addRewardState(this, params, "61");

        ServiceRequestTask task = new ServiceRequestTask(this, params);
        task.execute();
    }

    @Override
    public final String getTitle() {
        // The app name inside the string resource is substituted before the string is shown as the
        // title.
        return app.locale.AppUtils.replaceAppName(getActivity(), getString(R.string.who_viewed_my_profile));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The transaction is not added to the back stack, so pressing back does not return to this
        // list. commit runs asynchronously, while the title is set immediately.
        if (item.getItemId() == R.id.menu_who_i_viewed) {
            MainActivity mainActivity = getMainActivity();
            FragmentManager fm = mainActivity.getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
            // operation 2 replaces the fragment shown in the container
            transaction.replace(R.id.frame_container, new WhoIViewedFragment());
            transaction.commit();
            mainActivity.setActionBarTitle(mainActivity.getString(R.string.who_i_viewed));
        }
        return super.onOptionsItemSelected(item);
    }
}
