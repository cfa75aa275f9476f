/*
 * Lists the users expected to respond, one page per request. A help menu item explains the list in
 * a simple dialog.
 */
package app.search;

import android.content.Context;
import android.view.MenuItem;

import app.util.AppUtils;
import app.service.ServiceRequestTask;

import com.brireza.R;

import java.util.HashMap;

public class WillRespondFragment extends BaseOnlineFragment {

    @Override
    public final String getSessionId() {
        return "WillRespondFragment";
    }

    @Override
    public final int getOptionsMenuId() {
        return R.menu.will_respond;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.will_respond;
    }


    @Override
    public final boolean showsBackButton() {
        return true;
    }

    @Override
    public final void loadPage(String username, int page, String categoryId, String age, String sortBy) {
        HashMap<String, String> params = new HashMap<>();
        // Only the page number is sent.
        params.put("pageID", "" + page);
        AppUtils.addRewardState(this, params, "211");
        new ServiceRequestTask(this, params).execute();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Any exception while showing the help dialog is reported, and handling then passes to
        // super.
        try {
            int itemId = item.getItemId();
            Context context;
            // The help item shows its dialog and consumes the event. Every other item goes to
            // super.
            if (itemId == R.id.menu_will_respond_help) {
                context = getContext();
                dialogs.DialogUtils.showSimpleDialog(context, getString(R.string.graph_questions_mutual_answers_percentage));
                return true;
            }
        } catch (Exception s) {
            com.facebook.appevents.g_2.z0(s);
        }
        return super.onOptionsItemSelected(item);
    }
}
