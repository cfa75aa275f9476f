/*
 * Shows a paged gallery of photo entries filtered by country, age and sort order, with the filter
 * choices read as key/title pairs from stored JSON. onCreateView fills the three filter labels,
 * attaches a FilterClickListener to each and asks for the first page. loadPhotos sends the page
 * number and filters through ServiceRequestTask. onResponse appends the returned entries, each
 * followed by an ad placeholder, and refreshes the adapter. currentPage and totalPages come from
 * each reply, and onAdsUpdated uses them with loadingMore to fetch the next page silently, one
 * request at a time.
 */
package app.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import app.ads.AppUtils;

import app.service.ServiceRequestTask;

import com.facebook.appevents.g_2;
import com.facebook.appevents.j;

import net.ApiResponse;
import api.ResultCode;
import app.model.PhotoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoGalleryFragment extends ListingFragment {
    /**
     * Page number sent with the next request; it starts at 0 and is replaced by the server's
     * current page on each successful reply.
     */
    public int currentPage;
    public AppCompatTextView ageView;
    public ArrayList ageValues;
    public ArrayList countryValues;
    public AppCompatTextView countryView;
    /**
     * Filter values are the JSON keys, not the shown titles; these are the values sent when
     * nothing else has been set.
     */
    public String country = "0";
    public String age = "0";
    public String sort = "-1";
    public ArrayList sortValues;
    public AppCompatTextView sortView;
    public int totalPages;
    /** A further page was asked for while scrolling and its reply has not come yet. */
    public boolean loadingMore;

    /**
     * Flattens an array of objects into two parallel lists: each key goes to values and its string
     * value to titles at the same index, so a title's position finds its value. For example
     * [{"1":"France"}] adds "France" to titles and "1" to values. A non-string value throws
     * ClassCastException, and an empty array leaves both lists unchanged.
     */
    public static void parseJsonPairs(JSONArray obj, ArrayList titles, ArrayList values) throws JSONException {
        for (int i = 0; i < obj.length(); i++) {
            JSONObject countryObject = obj.getJSONObject(i);
            Iterator<String> iter = countryObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = (String) countryObject.get(key);
                titles.add(value);
                values.add(key);
            }
        }
    }

    @Override
    public final String getSessionId() {
        return "PhotoGalleryFragment";
    }

    @Override
    public final void onResponse(ApiResponse response, JSONObject jObj) {
        // Loading state is cleared before the success check, so a failed reply still lets
        // onAdsUpdated ask for the next page.
        progressHelper.hideLoading();
        loadingMore = false;
        // isAdded keeps the list from being touched after the fragment has left its activity.
        if (isAdded() && response.resultCode == ResultCode.SUCCESS) {
            try {
                JSONObject data = jObj.getJSONObject("data");
                JSONArray localArr = data.getJSONArray("data");
                JSONObject pageObj = data.getJSONObject("page_numbers");
                this.currentPage = pageObj.getInt("current");
                this.totalPages = pageObj.getInt("total");
                // A "to" of zero appends nothing, but the page numbers read above still take
                // effect.
                int to = data.getInt("to");
                if (to != 0) {
                    for (int i = 0; i < localArr.length(); i++) {
                        // Each entry is handled on its own, so one bad entry is logged and the
                        // rest are still added.
                        try {
                            addGalleryItem(localArr.getJSONObject(i));
                            insertAdPlaceholder();
                        } catch (Exception e) {
                            g_2.F("galleryException", e);
                        }
                    }
                }

                if (this.mainActivity != null) {
                    this.mainActivity.resumeAds();
                }

                updateAdapter();
            } catch (Exception e) {
                g_2.F("galleryException", e);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.logAnalyticsEvent(getContext(), "gallery");
        View view = super.onCreateView(inflater, container, savedInstanceState);

        this.countryView = (AppCompatTextView) view.findViewById(2131362054);
        this.ageView = (AppCompatTextView) view.findViewById(2131361907);
        this.sortView = (AppCompatTextView) view.findViewById(2131362915);

        ArrayList countryTitles;

        try {
            JSONArray obj = j.E0((FragmentActivity) getContext(), "filter_country");
            countryTitles = new ArrayList();
            this.countryValues = new ArrayList();
            parseJsonPairs(obj, countryTitles, this.countryValues);
            // The stored value finds its title by index in the parallel lists; an unknown value
            // falls back to the first title, and an empty list throws, which the catch below logs.
            if (this.countryValues.contains(this.country)) {
                this.countryView.setText((CharSequence) countryTitles.get(this.countryValues.indexOf(this.country)));
            } else {
                this.countryView.setText((CharSequence) countryTitles.get(0));
            }
            // The last argument tells the shared listener which filter it serves: 0 country, 1
            // age, 2 sort.
            this.countryView.setOnClickListener(new FilterClickListener(this, countryTitles, 0));

            // Age setup shares the try with country, so a country failure also leaves the age
            // filter without a label or listener.
            JSONArray obj2 = j.E0((FragmentActivity) getContext(), "filter_age");
            ArrayList ageTitles = new ArrayList();
            this.ageValues = new ArrayList();
            parseJsonPairs(obj2, ageTitles, this.ageValues);
            if (this.ageValues.contains(this.age)) {
                this.ageView.setText((CharSequence) ageTitles.get(this.ageValues.indexOf(this.age)));
            } else {
                this.ageView.setText((CharSequence) ageTitles.get(0));
            }
            this.ageView.setOnClickListener(new FilterClickListener(this, ageTitles, 1));
        } catch (Exception e) {
            g_2.F("logGalleryException", e);
        }

        // Sort setup has its own try, so it runs even if country or age setup failed.
        try {
            AppUtils.isTablet(getContext());
            setupSortFilter(j.E0((FragmentActivity) getContext(), "filter_sort"));
        } catch (Exception e) {
            g_2.F("logGalleryException", e);
        }

        // First page request, with the spinner shown; later pages come from onAdsUpdated.
        loadPhotos(false);
        return view;
    }

    @Override
    public final int getLayoutResId() {
        return 2131558674;
    }

    @Override
    public final void onAdsUpdated() {
        // Paging stops at the last page. For example, at page 3 of 3 nothing is requested.
        // Nor is one while the page asked for before has not come.
        if (this.currentPage < this.totalPages && !this.loadingMore) {
            // onResponse clears this flag when the reply arrives, which allows the next page.
            this.loadingMore = true;
            this.currentPage++;
            loadPhotos(true);
        }
    }

    /**
     * Builds one PhotoItem from an entry and appends it only after every required field has
     * parsed; a missing id, username, age, country, picture or online field throws JSONException,
     * which is logged and the entry dropped.
     */
    public final void addGalleryItem(JSONObject xml) {
        try {
            PhotoItem item = new PhotoItem();
            item.imageUrl = xml.getString("tnpicture");

            // A country of exactly two ", "-separated parts is split: age "30" and country "Paris,
            // France" give subtitle "30, Paris" and detail "France". Any other shape keeps the
            // whole country in the subtitle, with each ", " turned into a line break. The optional
            // c and co images are read only in the two-part case.
            String[] ageLoc = xml.getString("country").split(", ");
            if (ageLoc == null || ageLoc.length != 2) {
                item.subtitle = xml.getString("age") + ", " + xml.getString("country").replace(", ", "\n");
            } else {
                item.subtitle = xml.getString("age") + ", " + ageLoc[0];
                item.detail = ageLoc[1];
                if (xml.has("c")) item.avatarUrl = xml.getString("c");
                if (xml.has("co")) item.extraImageUrl = xml.getString("co");
            }

            item.id = String.valueOf(xml.getLong("id"));
            item.username = xml.getString("username");
            // Any is_online value above zero counts as online.
            item.online = xml.getInt("is_online") > 0;

            this.items.add(item);
        } catch (JSONException e) {
            g_2.F("galleryException", e);
        }
    }

    /**
     * Copies the filters and page number into the request at the time of the call; silent skips
     * the spinner, as used for paging.
     */
    public final void loadPhotos(boolean silent) {
        if (!silent) progressHelper.showLoading();
        int pageID = this.currentPage;
        String cntry = this.country;
        String ager = this.age;
        String sortby = this.sort;
        HashMap params = new HashMap();
        params.put("pageID", "" + pageID);
        params.put("cntry", cntry);
        params.put("ager", ager);
        params.put("sortby", sortby);
        app.util.AppUtils.addRewardState(this, params, "67");
        new ServiceRequestTask(this, params).execute();
    }

    /**
     * Builds the sort choices the same way as parseJsonPairs, but leaves the keys "2" and "6" out
     * of both lists.
     */
    public final void setupSortFilter(JSONArray obj) throws JSONException {
        ArrayList sortTitles = new ArrayList();
        this.sortValues = new ArrayList();
        for (int i = 0; i < obj.length(); i++) {
            JSONObject countryObject = obj.getJSONObject(i);
            Iterator<String> iter = countryObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                if (!(key.equals("2") || key.equals("6"))) {
                    String value = (String) countryObject.get(key);
                    sortTitles.add(value);
                    this.sortValues.add(key);
                }
            }
        }

        try {
            // Unlike country and age, an unknown sort value has no fallback, so the label keeps
            // whatever text it already has.
            if (this.sortValues.contains(this.sort)) {
                this.sortView.setText((CharSequence) sortTitles.get(this.sortValues.indexOf(this.sort)));
            }
            this.sortView.setOnClickListener(new FilterClickListener(this, sortTitles, 2));
        } catch (Exception e) {
            g_2.N0(e);
        }
    }
}
