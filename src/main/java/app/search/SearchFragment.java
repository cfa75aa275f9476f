/*
 * Fetches the search question data when attached, turns the response into an ordered list of
 * SelectItem filter rows, and shows them in a ListView whose clicks go to SearchItemClickListener.
 * The filters list, ageMin/ageMax and cityFilter are shared state: the click listener reads them,
 * child screens report back through onActivityResult with the row position as request code, and
 * that method writes the choice into the matching row. The search menu action walks the same list
 * to build the save request, and a successful save makes the main activity show search. onResponse
 * uses listView, countries and questionIds, which onCreateView sets.
 */
package app.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import app.ads.AppUtils;
import api.RequestType;
import api.ResultCode;
import app.json.ResponseJsonBuilder;
import net.ApiResponse;
import app.service.ServiceRequestTask;
import com.brireza.R;
import com.facebook.appevents.g_2;
import com.facebook.appevents.j;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user edit the contact search filters and save them.
 */
public class SearchFragment extends BaseListingFragment
{
    /**
     * Ids of the extended questions offered as Multiple rows, in display order; set in
     * onCreateView and looked up in the response's questions object.
     */
    public String[] questionIds;
    /**
     * Selected lower age bound, clamped into minAge..maxAge by parseAgeRange and sent as
     * lookagestart on save.
     */
    public int ageMin;
    /**
     * Selected upper age bound, clamped the same way and sent as lookageend on save.
     */
    public int ageMax;
    /**
     * Sorted country choices loaded in onCreateView and shared by both the country row and the
     * origin country row.
     */
    public JSONArray countries = null;
    public ListView listView;
    /**
     * Rows in list order; an index here equals the ListView position and the request code used for
     * child screens, so inserting or removing the city row shifts every later row.
     */
    public ArrayList filters;
    /**
     * Kept as a field even while not listed, so it can be put back after the country row when
     * exactly one country is chosen.
     */
    public SelectItemWithArray cityFilter;
    /**
     * Bounds of the age picker; parseAgeRange replaces them with the first and last age_range
     * values.
     */
    public int minAge = 18;
    public int maxAge = 70;

    /** {@inheritDoc} */
    @Override
    public final int getOptionsMenuId() {
        return R.menu.menu_search_fragment;
    }

    /** {@inheritDoc} */
    @Override
    public final String getSessionId() {
        return "SearchFragment";
    }

    /**
     * Builds a text field summary for the filter items
     *
     * @param item
     *            the filter item
     * @return the summary of search values of this filter item
     */
    public final String buildSummary(final SelectItem item) {
        final FilterType type = item.type;
        final JSONArray choices = item.choices;
        // A Single choices array holds one-key objects mapping a value to its label; the first
        // object that has the current value as a key gives the summary, e.g. value "2" with
        // [{"1":"A"},{"2":"B"}] yields "B", and an unmatched value yields "".
        if (type == FilterType.Single) {
            String summary = "";
            // The literal string "null" is treated like a missing value, so such a row shows an
            // empty summary.
            if (item.value != null && !item.value.equalsIgnoreCase("null")) {
                try {
                    for (int j = 0; j < choices.length(); j++) {
                        final JSONObject jsonOptionItem = choices.getJSONObject(j);
                        if (jsonOptionItem.has(item.value)) {
                            summary = jsonOptionItem.getString(item.value);
                            break;
                        }
                    }
                } catch (final Exception e) {
                    g_2.O0(e);
                }
            }
            return summary;
        } else if (type == FilterType.Multiple) {
            final SelectItemWithArray multiSelectItem = (SelectItemWithArray) item;
            final JSONArray choiceObjects = multiSelectItem.choices;
            final String key = multiSelectItem.iconName;
            // Country rows show a default prompt instead of an empty summary when nothing can be
            // named.
            boolean isCountryArray = key.equalsIgnoreCase("lookcountry")
                    || key.equalsIgnoreCase("lookcountry_origin");
            try {
                final JSONArray contactItems = multiSelectItem.items;
                if (contactItems != null && contactItems.length() > 0) {
                    ArrayList names = new ArrayList();
                    // Only the first three selected items are looked up, since at most two labels
                    // are shown plus an ellipsis; e.g. items ["5","7","9","11"] that all have
                    // labels give "L5, L7,...".
                    final int maxCount = 3;
                    final int arrayBound = Math.min(maxCount, contactItems.length());
                    for (int j = 0; j < arrayBound; j++) {
                        for (int i = 0; i < choiceObjects.length(); i++) {
                            final JSONObject jsonOptionItem = choiceObjects.getJSONObject(i);
                            // Items that no choice object has as a key add no name, so fewer names
                            // than items can result.
                            if (jsonOptionItem.has(contactItems.getString(j))) {
                                names.add(jsonOptionItem.getString(contactItems.getString(j)));
                                break;
                            }
                        }
                    }
                    // If none of the looked-up items has a label, country rows fall back to the
                    // default prompt and other rows show nothing.
                    if (names.size() == 0) {
                        if (isCountryArray){
                            return getString(R.string.filter_select_default);
                        } else {
                            return "";
                        }
                    } else {
                        if (names.size() == 1) {
                            return (String) names.get(0);
                        } else if (names.size() == 2) {
                            return names.get(0) + ", " + names.get(1);
                        } else if (names.size() > 2) {
                            return names.get(0) + ", " + names.get(1) + ",...";
                        }
                    }
                } else if (isCountryArray){
                    return getString(R.string.filter_select_default);
                }
            } catch (final JSONException e) {
                g_2.O0(e);
            }
        }
        return "";
    }

    /** {@inheritDoc} */
    @Override
    public final void onResponse(
            final ApiResponse response,
            final JSONObject rdata
    ) {

        // A response can arrive after the fragment is detached; getString and getMainActivity need
        // it attached, so such responses are dropped.
        if (!isAdded()) {
            return;
        }
        closeMainActivity();
        final ResultCode resultCode = (ResultCode) response.resultCode;
        // Responses with any other result code change nothing after the call above.
        if (resultCode == ResultCode.SUCCESS) {
            final RequestType requestType = (RequestType) response.requestType;
            // A successful save goes back to the search screen; every other successful response is
            // treated as question data and rebuilds all rows.
            if (requestType == RequestType.SAVE_SEARCH) {
                getMainActivity().showSearch();
            } else {
                try {
                    // Expected shape: data holding questions, optional strs, optional user_data
                    // with the saved search, and optional defaults inside user_data; a missing
                    // required key throws, is caught at the end, and no adapter is set.
                    final JSONObject data = ((JSONObject) response.data).getJSONObject("data");
                    final JSONObject searchQuestions = data.getJSONObject("questions");
                    final JSONObject strs;
                    if (data.has("strs")) {
                        strs = data.getJSONObject("strs");
                    } else {
                        strs = null;
                    }
                    // Starts as an empty object so the has and hasValue checks below can run when
                    // no saved search exists.
                    JSONObject userData = new JSONObject();
                    if (ResponseJsonBuilder.hasValue("user_data", data)) {
                        userData = data.getJSONObject("user_data");
                    }
                    JSONObject defaults = null;
                    if (ResponseJsonBuilder.hasValue("defaults", userData)) {
                        defaults = userData.getJSONObject("defaults");
                    }
                    // A fresh list replaces any earlier rows; the adapter created at the end is
                    // bound to this new list.
                    filters = new ArrayList();

                    // Gender Options

                    if (data.has("gender_options") && data.has("gender_look_options")) {
                        final String iconNameGender = "lookgender";
                        final String iconNameGenderLook = "lookgenderlook";
                        final SelectItem fieldGender;
                        SelectItem fieldGenderLook;
                        // Value order for rows: the saved user_data value, then the matching
                        // defaults entry, else null meaning no selection.
                        fieldGender = new SelectItem(iconNameGender, getString(R.string.i_am_labelUpdated),
                                FilterType.Single,
                                ResponseJsonBuilder.hasValue(iconNameGender, userData)
                                                        ? userData.getString(iconNameGender)
                                                        : (defaults != null ? defaults.getString("gender") : null),
                                data.getJSONArray("gender_options")
                        );
                        // Subtitles are computed here once and recomputed in onActivityResult
                        // after each change.
                        fieldGender.subtitle = buildSummary(fieldGender);
                        filters.add(fieldGender);
                        fieldGenderLook = new SelectItem(iconNameGenderLook,
                                getString(R.string.seek_from_labelUpdated), FilterType.Single,
                                ResponseJsonBuilder.hasValue(iconNameGenderLook, userData)
                                        ? userData.getString(iconNameGenderLook)
                                        : (defaults != null ? defaults.getString("gender_look") : null),
                                data.getJSONArray("gender_look_options")
                        );
                        fieldGenderLook.subtitle = buildSummary(fieldGenderLook);
                        filters.add(fieldGenderLook);
                    }

                    // AgePicker

                    final String iconNameAge = "AGE";
                    // The age row carries no value of its own; its bounds live in ageMin/ageMax,
                    // filled by parseAgeRange right after.
                    filters.add(
                            new SelectItem(iconNameAge, getString(R.string.age_label),
                                    FilterType.PICKER, null, data.getJSONArray("age_range")));
                    parseAgeRange(userData, defaults, data.getJSONArray("age_range"));

                    final String iconNameWithPhoto = "with_photo";
                    final String iconNameWithPublicPhoto = "with_public_photo";
                    final String iconNameIsNew = "is_new";
                    SelectItem fieldNew;
                    SelectItem fieldWithPublicPhoto;
                    SelectItem fieldWithPhoto;
                    // Check rows hold the saved value as a string and have no choices; a null
                    // value is left out of the save request.
                    fieldWithPhoto = new SelectItem(iconNameWithPhoto,
                            getString(R.string.with_photo_label), FilterType.Check,
                            userData.has(iconNameWithPhoto) ? userData.getString(iconNameWithPhoto)
                                    : null,
                            null
                    );
                    filters.add(fieldWithPhoto);
                    fieldWithPublicPhoto = new SelectItem(iconNameWithPublicPhoto,
                            getString(R.string.with_public_photo_label), FilterType.Check,
                            userData.has(iconNameWithPublicPhoto)
                                    ? userData.getString(iconNameWithPublicPhoto) : null, null
                    );
                    filters.add(fieldWithPublicPhoto);
                    fieldNew = new SelectItem(iconNameIsNew, getString(R.string.show_new_members),
                            FilterType.Check,
                            userData.has(iconNameIsNew) ? userData.getString(iconNameIsNew) : null,
                            null
                    );
                    filters.add(fieldNew);

                    // Last Active Time

                    final String iconNameLastActive = "last_active";
                    final SelectItem fieldLastActive;
                    fieldLastActive = new SelectItem(iconNameLastActive,
                            getString(R.string.search_since_label), FilterType.Single,
                            ResponseJsonBuilder.hasValue(iconNameLastActive, userData)
                                    ? userData.getString(iconNameLastActive)
                                    : (defaults != null ? defaults.getString("search_since") : null),
                            data.getJSONArray("active_range")
                    );
                    fieldLastActive.subtitle = buildSummary(fieldLastActive);
                    filters.add(fieldLastActive);

                    // Lookcountry

                    final String iconNameLookcountry = "lookcountry";
                    // Saved country list first, otherwise a one-element array holding the default
                    // country, otherwise [AA]; e.g. a default country of 5 gives [5].
                    JSONArray countryArray = null;
                    if (ResponseJsonBuilder.hasValue(iconNameLookcountry, userData)) {
                        countryArray = userData.getJSONArray(iconNameLookcountry);
                    } else if (defaults != null && defaults.opt("country") != null
                            && !defaults.opt("country")
                            .toString()
                            .equalsIgnoreCase("null")) {
                        countryArray = new JSONArray("[" + defaults.getString("country") + "]");
                    } else {
                        countryArray = new JSONArray("[AA]");
                    }
                    final SelectItem fieldLookcountry = new SelectItemWithList(iconNameLookcountry,
                            getString(R.string.country_label), FilterType.Multiple, countryArray,
                            countries
                    );
                    fieldLookcountry.subtitle = buildSummary(fieldLookcountry);
                    filters.add(fieldLookcountry);

                    // Lookcity

                    final String iconNameLookcity = "lookcity";
                    JSONArray lookCityArray;

                    // [-1] is the selection used when no city list is saved.
                    if (ResponseJsonBuilder.hasValue(iconNameLookcity, userData)) {
                        lookCityArray = userData.getJSONArray(iconNameLookcity);
                    } else {
                        lookCityArray = new JSONArray("[-1]");
                    }
                    cityFilter =
                            new SelectItemWithArray(iconNameLookcity, getString(R.string.look_city),
                                    FilterType.Multiple, lookCityArray, null);
                    // City labels come from a separate <name>_names object in user_data rather
                    // than from choices, since this row is built without a choices array.
                    if (ResponseJsonBuilder.hasValue(cityFilter.iconName + "_names",
                            userData)) {
                        cityFilter.subtitle =
                                summarizeValues(userData.getJSONObject(cityFilter.iconName
                                        + "_names"));
                    } else {
                        cityFilter.subtitle = getString(R.string.all_cities);
                    }
                    // The city filter is only listed when exactly one country is selected
                    if (countryArray.length() == 1 && !countryArray.getString(0)
                            .equalsIgnoreCase("AA")) {
                        filters.add(cityFilter);
                    }
                    // Lookcountry_origin
                    final String iconNameLookcountryOrigin = "lookcountry_origin";
                    // The origin row's title is read from question "48" of the questions object;
                    // if that entry is missing the exception ends the whole rebuild.
                    JSONObject lookCountryOriginItem = searchQuestions.getJSONObject("48");
                    String lookCountryOriginPostfixTitle = "lookcountry_origin";
                    JSONArray lookCountryOriginArray;

                    // Like the country row, an unsaved origin selection becomes [AA].
                    if (ResponseJsonBuilder.hasValue(lookCountryOriginPostfixTitle, userData)) {
                        lookCountryOriginArray = userData.getJSONArray(lookCountryOriginPostfixTitle);
                    } else {
                        lookCountryOriginArray = new JSONArray("[AA]");
                    }
                    final SelectItem fieldCountryOrigin = new SelectItemWithList(iconNameLookcountryOrigin,
                            lookCountryOriginItem.getString("extsearchhead"), FilterType.Multiple,
                            lookCountryOriginArray, countries
                    );
                    fieldCountryOrigin.subtitle = buildSummary(fieldCountryOrigin);
                    filters.add(fieldCountryOrigin);

                    // Sort by

                    JSONArray sortOptions = j.E0((FragmentActivity) getContext(), "filter_sort");
                    String sortValue;
                    if (ResponseJsonBuilder.hasValue("sort_by", userData)) {
                        sortValue = userData.getString("sort_by");
                    } else {
                        try {
                            sortValue = sortOptions.getJSONObject(0)
                                    .keys()
                                    .next();
                        } catch (Exception ex) {
                            g_2.O0(ex);
                            sortValue = userData.getString("sort_by");
                        }
                    }
                    String sortTitle = getString(R.string.sort_by_title);
                    final String iconNameSortBy = "sort_by";
                    final SelectItem sortField;
                    sortField = new SelectItem(iconNameSortBy, sortTitle, FilterType.Single, sortValue,
                            sortOptions);
                    sortField.subtitle = buildSummary(sortField);
                    filters.add(sortField);

                    // Verification
                    if (data.has("verify_options")) {
                        final String iconNameverified = "verified";
                        try {
                            final SelectItem verifiedFilterItem;
                            verifiedFilterItem = new SelectItem(iconNameverified, strs.getString("verify"),
                                    FilterType.Single, ResponseJsonBuilder.hasValue(iconNameverified, userData)
                                    ? userData.getString(iconNameverified) : defaults.getString("verified"),
                                    data.getJSONArray("verify_options"));
                            verifiedFilterItem.subtitle = buildSummary(verifiedFilterItem);
                            filters.add(verifiedFilterItem);
                        } catch (Exception e) {
                            g_2.O0(e);
                        }

                    }

                    // Language filter
                    if (data.has("lang_options")) {
                        try {
                            final String iconNameLookLang = "looklangs";
                            SelectItem languageFilter = new SelectItemWithArray(iconNameLookLang, data.getString("lang_label"),
                                    FilterType.Multiple, (ResponseJsonBuilder.hasValue(iconNameLookLang, userData)
                                    ? userData.getJSONArray(iconNameLookLang) : new JSONArray("[-1]")),
                                    data.getJSONArray("lang_options"));
                            languageFilter.subtitle = buildSummary(languageFilter);
                            filters.add(languageFilter);
                        } catch (Exception e) {
                            g_2.O0(e);
                        }
                    }

                    // Extended search question filters

                    JSONObject questionIdParamObject = null;

                    // The saved question answers are used only when questionids is a JSON object
                    // keyed by question id; otherwise questionIdParamObject stays null.
                    if (ResponseJsonBuilder.hasValue("questionids", userData) &&
                            (userData.get("questionids") instanceof JSONObject)) {
                        questionIdParamObject = userData.getJSONObject("questionids");
                    }

                    // Rows follow questionIds order; ids absent from the questions object are
                    // skipped, and a malformed question skips only itself.
                    for (String questionId : questionIds) {
                        try {
                            if (searchQuestions.has(questionId)) {
                                JSONObject question;
                                question = searchQuestions.getJSONObject(questionId);
                                SelectItemWithArray questionItem = new SelectItemWithArray(
                                        questionId, question.getString("extsearchhead"), FilterType.Multiple,
                                        (ResponseJsonBuilder.hasValue(questionId, questionIdParamObject)
                                        ? questionIdParamObject.getJSONArray(questionId)
                                                : new JSONArray("[-1]")), question.getJSONArray("options"));
                                questionItem.subtitle = buildSummary(questionItem);
                                filters.add(questionItem);
                            }
                        } catch (JSONException e) {
                            g_2.O0(e);
                        }
                    }

                    // Adapter and click listener are set only after all rows exist; the listener
                    // reads filters by position.
                    listView.setAdapter(new SelectItemAdapter(SearchFragment.this, (FragmentActivity) getContext(), filters));

                    listView.setOnItemClickListener
                            (new SearchItemClickListener(SearchFragment.this));
                } catch (final JSONException e) {
                    g_2.O0(e);
                }
            }
        }
    }

    /**
     * Reads the saved bounds or the defaults min_age/max_age, takes the allowed range from the
     * first and last age_range entries, then clamps both bounds into that range.
     */
    public final void parseAgeRange(JSONObject searchOptions, JSONObject defaults, JSONArray allowedValues) {
        ageMin = -1;
        ageMax = -1;
        // Reset before parsing so a failure part way leaves known values: e.g. if lookagestart
        // cannot be parsed, ageMin and ageMax stay -1, minAge/maxAge stay 18/65, and the clamping
        // below gives 18 and 18.
        minAge = 18;
        maxAge = 65;

        try {

            if (searchOptions.has("lookagestart")) {
                ageMin = Integer.parseInt(searchOptions.getString("lookagestart"));
            } else {
                ageMin = Integer.parseInt(defaults.getString("min_age"));
            }

            if (searchOptions.has("lookageend")) {
                ageMax = Integer.parseInt(searchOptions.getString("lookageend"));
            } else {
                ageMax = Integer.parseInt(defaults.getString("max_age"));
            }

            // age_range is treated as ascending: its first entry becomes the lowest allowed age
            // and its last the highest.
            minAge = Integer.parseInt(allowedValues.get(0).toString());
            maxAge = Integer.parseInt(allowedValues.get(allowedValues.length() - 1).toString());
        } catch (Exception ex) {
            g_2.O0(ex);
        }

        // ageMax is clamped first, then ageMin; e.g. range 18..65 with saved 16 and 80 gives
        // ageMin 18 and ageMax 65, while saved 40 and 30 stay 40 and 30.
        ageMax = Math.max(Math.min(ageMax, maxAge), minAge);
        ageMin = Math.min(Math.max(ageMin, minAge), maxAge);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is the row position passed to startActivityForResult by
        // SearchItemClickListener, so it indexes filters directly; cancelled results change
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            final SelectItem selectedOption = (SelectItem) filters.get(requestCode);
            if (selectedOption.type == FilterType.Single) {
                // Single screens return the chosen key and its label, used directly as value and
                // subtitle.
                selectedOption.value = data.getStringExtra("resultKey");
                selectedOption.subtitle = data.getStringExtra("resultValue");
            } else {
                SelectItemWithArray selectedMultiOption = (SelectItemWithArray) selectedOption;
                try {

                    // Multi-select screens return a serialized list of the chosen values; any
                    // failure reading it leaves an empty selection.
                    @SuppressWarnings("unchecked")
                    ArrayList<Integer> list =
                            (ArrayList<Integer>) data.getSerializableExtra("resultValue");
                    selectedMultiOption.items = new JSONArray(list);
                } catch (Exception ex) {
                    selectedMultiOption.items = new JSONArray();
                }

                String iconName = selectedOption.iconName;
                // City labels come back in resultNames because the city row has no choices to
                // summarize from.
                if (iconName.equalsIgnoreCase("lookcity")) {
                    selectedOption.subtitle = data.getStringExtra("resultNames");
                } else {
                    selectedOption.subtitle = buildSummary(selectedOption);
                }

                // A country result may add or remove the city row: it stays listed only for
                // exactly one country other than AA.
                if (iconName.equalsIgnoreCase("lookcountry")) {
                    boolean hasCity = false;
                    for (int i = 0; i < filters.size(); i++) {
                        SelectItem ci = (SelectItem) filters.get(i);
                        if (ci.iconName.equalsIgnoreCase("lookcity")) {
                            hasCity = true;
                        }
                    }

                    try {
                        JSONArray countries = selectedMultiOption.items;

                        // Show the city filter right after the country only for a single country
                        if (hasCity) {
                            if (countries.length() != 1 || countries.getString(0)
                                    .equalsIgnoreCase("AA")) {
                                // The city row is kept directly after the country row, so it is
                                // removed at the next index; e.g. country at 5 means the row at 6
                                // goes and later rows shift down by one.
                                filters.remove(filters.indexOf(selectedOption) + 1);
                            }
                        } else {
                            if (countries.length() == 1 && !countries.getString(0)
                                    .equalsIgnoreCase("AA")) {
                                // Put back at the same place, right after the country row, so
                                // positions after it shift up by one.
                                filters.add(filters.indexOf(selectedOption) + 1, cityFilter);
                            }
                        }
                        // The city selection is reset to [-1] with the all cities subtitle on
                        // every country result, whether or not the row moved.
                        cityFilter.items = new JSONArray("[-1]");
                        cityFilter.subtitle = getString(R.string.all_cities);
                    } catch (Exception ex) {
                        g_2.O0(ex);
                    }
                }
            }
            ((SelectItemAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Joins up to two values of the names object with ", " and appends ",..." when there are
     * more values.
     *
     * @param names
     *            the names object
     * @return the joined names
     */

    public static String summarizeValues(JSONObject names) {
        String string = "";
        try {

            // Values are read in keys() order; e.g. three entries give "first, second,...", one
            // entry gives just its value, and an empty object gives "".
            final Iterator<String> keys = names.keys();

            if (keys.hasNext()) {
                string += names.getString(keys.next());
            }

            if (keys.hasNext()) {
                string += ", " + names.getString(keys.next());
            }

            if (keys.hasNext()) {
                string += ",...";
            }

        } catch (final JSONException e) {
            g_2.O0(e);
        }
        return string;
    }

    /** {@inheritDoc} */
    @Override
    public final void onAttach(Context activity) {
        super.onAttach(activity);
        // The ad state is only changed when mainActivity is already set.
        if (mainActivity != null) {
            mainActivity.setAdFragmentState(false);
        }
        AppUtils.logAnalyticsEvent(activity, "search");
        refreshMainActivity();

        // Question data is requested on every attach; the answer comes back to onResponse with
        // request type GET_SEARCH_QUESTIONS.
        HashMap<String, String> params = new HashMap<String, String>();
        app.util.AppUtils.addAuthParams(getContext(), params, "352");
        new ServiceRequestTask(params, this, RequestType.GET_SEARCH_QUESTIONS).execute();
    }

    /** {@inheritDoc} */
    @Override
    public final View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {
        final View root = inflater.inflate(R.layout.searchsettings, container, false);
        listView = (ListView) root.findViewById(2131362873);
        // Country choices are loaded here, before the question response builds the country rows
        // that use them.
        countries = j.E0((FragmentActivity) getContext(), "countries_sorted");
        // Only ids present in the response's questions object become rows, in this order.
        String[] filters = new String[]{"3", "1", "2", "25", "26", "5", "6", "20", "21", "29", "28"};
        questionIds = filters;
        return root;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
                // Before the question data has loaded there are no rows to send.
                if (filters == null) {
                    g_2.w0("searchAction", "");
                } else {
                    refreshMainActivity();
                HashMap<String, String> params = new HashMap<String, String>();
                HashMap<String, ArrayList> arrayParams = new HashMap<String, ArrayList>();
                    for (int i = 0; i < filters.size(); i++) {
                        SelectItem field = (SelectItem) filters.get(i);
                    FilterType type = field.type;
                    // Single and Check rows go out as search_data[name]=value; rows with a null
                    // value are left out.
                    if (type == FilterType.Check ||
                            type == FilterType.Single) {
                        if (field.value != null) {
                            params.put("search_data[" + field.iconName + "]", field.value);
                        }
                    } else if (type == FilterType.Multiple) {
                        SelectItemWithArray selectedOptions = (SelectItemWithArray) field;
                        if (selectedOptions.items != null && selectedOptions.items.length() > 0) {
                            ArrayList values = new ArrayList();
                            // Array keys are bracketed names used with the search_data prefix set
                            // on the task below; question rows are nested under [questionids],
                            // e.g. [questionids][3], while city, country, origin and language rows
                            // are not.
                            String key = "[" + field.iconName + "]";
                            if (!field.iconName.equalsIgnoreCase("lookcity") && !field.iconName.equalsIgnoreCase("lookcountry") && !field.iconName.equalsIgnoreCase("lookcountry_origin") && !field.iconName.equalsIgnoreCase("looklangs")) {
                                key = "[questionids]" + key;
                            }
                            try {
                                for (int j = 0; j < selectedOptions.items.length(); j++) {
                                    values.add(selectedOptions.items.getString(j));
                                }
                            } catch (JSONException ex) {
                                g_2.O0(ex);
                            }
                            arrayParams.put(key, values);
                        }
                    } else if (type == FilterType.PICKER) {
                        //Picker options
                        params.put("search_data[lookagestart]", String.valueOf(ageMin));
                        params.put("search_data[lookageend]", String.valueOf(ageMax));
                    }
                }
                    params = new HashMap<String, String>(params);
                    app.util.AppUtils.addAuthParams(getContext(), params, "351");
                    // The save answer returns to onResponse as SAVE_SEARCH, which then shows
                    // search.
                    ServiceRequestTask requestTask = new ServiceRequestTask(params, SearchFragment.this, RequestType.SAVE_SEARCH);
                    requestTask.arrayParams = arrayParams;
                    requestTask.arrayKeyPrefix = "search_data";
                    requestTask.execute();
                }

                // The search item counts as handled even when nothing is sent.
                return true;
        }
        return false;
    }

    /**
     * An age as shown in the age row; the highest age reads as "70+".
     */
    public final String formatAge(int age) {
        // maxAge comes from the last age_range entry, so e.g. with maxAge 65 the value 65 reads
        // "65+" and 40 reads "40".
        return age >= maxAge ? age + "+" : String.valueOf(age);
    }

    /**
     * Row kinds: Single picks one choice, Multiple a list of items, Check flips between 1 and 0,
     * and PICKER is the age range row.
     */
    public enum FilterType {
        Single,
        Multiple,
        Check,
        PICKER
    }
}
