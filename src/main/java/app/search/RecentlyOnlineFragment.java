/*
 * Supplies the request and settings for the recently online listing: loadPage sends the page
 * number and the country, age and sort filters through ServiceRequestTask, and the overrides turn
 * on the filter bar and state keeping and pass the filter dialog to b_2.F.
 */
package app.search;

import java.util.HashMap;

import android.support.v4.media.session.b_2;

import androidx.fragment.app.FragmentActivity;

import app.service.ServiceRequestTask;
import app.util.AppUtils;

public class RecentlyOnlineFragment extends BaseOnlineFragment {
    @Override
    public final void loadPage(String country, int page, String age, String sort, String zipCode) {
        HashMap params = new HashMap();
        params.put("pageID", "" + page);
        params.put("cntry", country);
        params.put("ager", age);
        params.put("sortby", sort);
        AppUtils.addRewardState(this, params, "64");
        new ServiceRequestTask(this, params).execute();
    }

    @Override
    public final String getSessionId() {
        return "RecentlyOnlineFragment";
    }

    @Override
    public final boolean usesFilterBar() {
        return true;
    }

    @Override
    public final void showFilterDialog() {
        b_2.F(99, this, getActivity(), (FragmentActivity) getContext(), false);
    }

    @Override
    public final boolean keepsState() {
        return true;
    }
}
