package app.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.json.ResponseJsonBuilder;
import app.model.AdItem;
import app.model.AltAdItem;
import app.model.PhotoItem;
import app.util.AppUtils;
import api.RequestType;
import api.ResultCode;
import dialogs.DialogUtils;
import net.ApiResponse;
import parsers.UserParser;

import com.brireza.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Base of the paged user lists (newest, near me, online, favourites, visitors, blocked, hidden,
 * search results...). Each screen only builds its request in loadPage; this class pages the list
 * (the next page is asked for when two thirds are shown), parses the replies into PhotoItem rows,
 * shows them with ListingAdapter, runs the country / age / sort (and location) filter bar whose
 * chips open a ListSheetFragment, and handles the row swipes.
 *
 * A page reply is D.data{data[{userdata{...}, is_online, ...}], page_numbers{current, total}, to}.
 */
public abstract class BaseOnlineFragment extends BaseListingFragment implements UserChosenListener {
    public final ArrayList items = new ArrayList();
    public ListingAdapter adapter;
    public RecyclerView recyclerView;
    public View progressView;
    public int currentPage = 1;
    public int totalPages = 1;
    public boolean nextIsAd;
    public boolean loaded;
    /** A further page was asked for while scrolling and its reply has not come yet. */
    public boolean loadingMore;

    // filter values sent with loadPage; "0" is "any" and "-1" the server's default sort
    public String country = "0";
    public String age = "0";
    public String sort = "-1";
    public String option = "0";
    public AppCompatTextView countryView;
    public AppCompatTextView ageView;
    public AppCompatTextView sortView;
    public AppCompatTextView optionView;
    public ArrayList countryValues = new ArrayList();
    public ArrayList ageValues = new ArrayList();
    public ArrayList sortValues = new ArrayList();
    public ArrayList optionValues = new ArrayList();
    /** The sheet callback reloads only once the bar is set up (count above 2 and ready). */
    public int selectionCount;
    public boolean selectionReady;

    /**
     * Sends the request for one page. location is the location option ("ca").
     */
    public abstract void loadPage(String country, int page, String age, String sort, String location);

    /** Title for the host activity; null keeps the current one. */
    public String getTitle() {
        return null;
    }

    public int getLayoutId() {
        return R.layout.online_list;
    }

    public boolean isSortable() {
        return true;
    }

    /** Shows the filter bar with the location option (near me, newest). */
    public boolean hasLocationFilter() {
        return false;
    }

    public boolean supportsCountryFilter() {
        return false;
    }

    /** Shows the full filter bar (country, age, sort). */
    public boolean usesFilterBar() {
        return false;
    }

    /** Asks for what a restored distance sort needs (the location permission). */
    public void showFilterDialog() {
    }

    /** Keeps the chosen filters in the preferences ("lcntry", "lage", "lsort"). */
    public boolean keepsState() {
        return false;
    }

    public boolean showsBackButton() {
        return false;
    }

    /** Whether further pages are loaded while scrolling. */
    public boolean isLoadingEnabled() {
        return true;
    }

    /** Whether the list is loaded again from the first page when the screen comes back. */
    public boolean isRefreshable() {
        return false;
    }

    /** Whether an empty first page shows showConfirmDialog. */
    public boolean allowsEmptyQuery() {
        return true;
    }

    /** The sort value sent for the chosen one. */
    public String getSearchType(String sort) {
        return sort;
    }

    /** Right swipe: add the user to the favourites (lists of favourites / hidden users undo). */
    public void removeItem(PhotoItem item) {
        AppUtils.sendUserAction(this, item.id, "34", RequestType.FAVORITE_USER, false);
    }

    /** Left swipe: block the user after a confirmation. */
    public void onBlockAction(PhotoItem item) {
        DialogUtils.showConfirmDialog(getContext(), getString(2131951828), null,
                new app.brireza.base.ClickHandler(2, this, item));
    }

    /** Text drawn on the left swipe; null draws none. */
    public String getSwipeActionLabel() {
        return null;
    }

    public boolean hasSwipeActions() {
        return getSwipeActionLabel() != null;
    }

    /** Shown when the first page is empty. */
    public void showConfirmDialog() {
    }

    public void showLoading() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressIndicator() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        closeMainActivity();
    }

    @Override
    public void onUserChosen(long userId, String userName) {
        openUserProfile(userId, userName);
    }

    /**
     * Keeps a chosen filter value when the screen keeps its state.
     */
    public static void applyFilter(BaseOnlineFragment fragment, String value, String prefKey) {
        Context context = fragment.getContext();
        if (context != null && fragment.keepsState()) {
            context.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).edit().putString(prefKey, value).apply();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        progressView = root.findViewById(R.id.progress);
        recyclerView = (RecyclerView) root.findViewById(2131363079);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        loadAds();
        adapter = new ListingAdapter(this, getActivity(), items);
        recyclerView.setAdapter(adapter);
        new ItemTouchHelper(new SwipeCallback(this)).attachToRecyclerView(recyclerView);
        if (keepsState()) {
            SharedPreferences prefs = getContext().getSharedPreferences("sharedPreference", Context.MODE_PRIVATE);
            country = prefs.getString("lcntry", country);
            age = prefs.getString("lage", age);
            sort = prefs.getString("lsort", sort);
        }
        setupFilterBar(root);
        if (getTitle() != null && getActivity() instanceof app.brireza.base.BaseActivity) {
            ((app.brireza.base.BaseActivity) getActivity()).setActionBarTitle(getTitle());
        }
        if (showsBackButton() && getActivity() instanceof androidx.appcompat.app.AppCompatActivity
                && ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if ("7".equals(sort)) {
            showFilterDialog();
        }
        if (!loaded) {
            loadItems(false);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isRefreshable() && loaded) {
            currentPage = 1;
            items.clear();
            adapter.notifyDataSetChanged();
            loadItems(false);
        }
    }

    /**
     * Asks for the current page. more is true for a further page while scrolling, which loads
     * without the progress indicator.
     */
    public void loadItems(boolean more) {
        if (more && !isLoadingEnabled()) {
            return;
        }
        if (!more) {
            showLoading();
        }
        loadPage(country, currentPage, age, getSearchType(sort), option);
    }

    public void setupFilterBar(View root) {
        View bar = root.findViewById(R.id.filter_bar);
        countryView = (AppCompatTextView) root.findViewById(2131362054);
        ageView = (AppCompatTextView) root.findViewById(2131361907);
        sortView = (AppCompatTextView) root.findViewById(2131362915);
        optionView = (AppCompatTextView) root.findViewById(R.id.option_filter);
        boolean showBar = usesFilterBar() || hasLocationFilter();
        if (bar == null) {
            return;
        }
        bar.setVisibility(showBar ? View.VISIBLE : View.GONE);
        if (!showBar) {
            return;
        }
        FragmentActivity activity = (FragmentActivity) getContext();
        try {
            if (supportsCountryFilter() || usesFilterBar()) {
                ArrayList titles = new ArrayList();
                PhotoGalleryFragment.parseJsonPairs(com.facebook.appevents.j.E0(activity, "filter_country"), titles, countryValues);
                showChoice(countryView, titles, countryValues, country);
                countryView.setOnClickListener(new ResultClickListener(this, titles, 2));
            } else {
                countryView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            countryView.setVisibility(View.GONE);
            com.facebook.appevents.g_2.F("logListingFilterException", e);
        }
        try {
            ArrayList titles = new ArrayList();
            PhotoGalleryFragment.parseJsonPairs(com.facebook.appevents.j.E0(activity, "filter_age"), titles, ageValues);
            showChoice(ageView, titles, ageValues, age);
            ageView.setOnClickListener(new ResultClickListener(this, titles, 1));
        } catch (Exception e) {
            ageView.setVisibility(View.GONE);
            com.facebook.appevents.g_2.F("logListingFilterException", e);
        }
        try {
            if (isSortable()) {
                ArrayList titles = new ArrayList();
                PhotoGalleryFragment.parseJsonPairs(com.facebook.appevents.j.E0(activity, "filter_sort"), titles, sortValues);
                showChoice(sortView, titles, sortValues, sort);
                sortView.setOnClickListener(new ResultClickListener(this, titles, 0));
            } else {
                sortView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            sortView.setVisibility(View.GONE);
            com.facebook.appevents.g_2.F("logListingFilterException", e);
        }
        if (hasLocationFilter() && !supportsCountryFilter()) {
            // location option: every city, or only the user's own
            ArrayList titles = new ArrayList();
            titles.add(getString(R.string.all_cities));
            titles.add(getString(R.string.look_city));
            optionValues.add("0");
            optionValues.add("1");
            showChoice(optionView, titles, optionValues, option);
            optionView.setOnClickListener(new ResultClickListener(this, titles, 3));
        } else {
            optionView.setVisibility(View.GONE);
        }
        // the bar is set up: from now on every choice reloads the list
        selectionCount = 3;
        selectionReady = true;
    }

    /** Shows the title of value, or the first title when value is not offered. */
    public static void showChoice(AppCompatTextView view, ArrayList titles, ArrayList values, String value) {
        view.setVisibility(View.VISIBLE);
        int index = values.indexOf(value);
        if (index >= 0) {
            view.setText((CharSequence) titles.get(index));
        } else if (!titles.isEmpty()) {
            view.setText((CharSequence) titles.get(0));
        }
    }

    @Override
    public void onResponse(ApiResponse response, JSONObject json) {
        handleResponse(response, json);
    }

    @Override
    public void handleResponse(ApiResponse response, JSONObject json) {
        processResponse(response, json);
    }

    /**
     * Adds the rows of a page reply. Replies to row actions (favourite, block...) only end the
     * progress.
     */
    public void processResponse(ApiResponse response, JSONObject json) {
        hideProgressIndicator();
        if (response.requestType == null) {
            loadingMore = false;
        }
        if (!isAdded() || response.resultCode != ResultCode.SUCCESS || response.requestType != null) {
            return;
        }
        if (json == null) {
            json = ResponseJsonBuilder.toJson(response);
        }
        try {
            JSONObject data = json.getJSONObject("data");
            JSONObject pages = data.getJSONObject("page_numbers");
            currentPage = pages.getInt("current");
            totalPages = pages.getInt("total");
            JSONArray rows = data.getJSONArray("data");
            if (data.optInt("to", rows.length()) != 0) {
                for (int i = 0; i < rows.length(); i++) {
                    try {
                        items.add(parseRow(rows.getJSONObject(i)));
                        insertAdPlaceholder();
                    } catch (Exception e) {
                        com.facebook.appevents.g_2.F("logListingException", e);
                    }
                }
            }
            loaded = true;
            adapter.notifyDataSetChanged();
            if (items.isEmpty() && allowsEmptyQuery()) {
                showConfirmDialog();
            }
        } catch (Exception e) {
            com.facebook.appevents.g_2.F("logListingException", e);
        }
    }

    /**
     * One row: its "userdata" plus the row flags (is_online, cnt, is_hidden, is_mine, highlight,
     * description).
     */
    public PhotoItem parseRow(JSONObject row) throws JSONException {
        PhotoItem item = UserParser.parseUser(row.has("userdata") ? row.getJSONObject("userdata") : row);
        if (row.has("is_online")) {
            item.online = UserParser.flag(row, "is_online");
        }
        item.count = row.optInt("cnt", 0);
        item.isHidden = UserParser.flag(row, "is_hidden");
        item.isMine = UserParser.flag(row, "is_mine");
        item.highlighted = UserParser.flag(row, "highlight");
        if (UserParser.text(row, "description") != null) {
            item.description = row.getString("description");
        }
        return item;
    }

    /** An ad row after every adFrequency rows, alternating the two banners. */
    public final void insertAdPlaceholder() {
        if (adsEnabled && adFrequency > 0 && items.size() % adFrequency == adFrequency - 1) {
            items.add(nextIsAd ? new AltAdItem() : new AdItem());
            nextIsAd = !nextIsAd;
        }
    }

    /** Takes a swiped row out of the list. */
    public final void removeRow(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            adapter.notifyItemRemoved(position);
        }
    }
}
