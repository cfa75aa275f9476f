/*
 * Loads the user's contact filter from the server, lets them edit it on two lists, and sends it
 * back. onCreate starts a CONTACT_FILTER request. onResponse copies the filter type, ages, photo
 * flag, countries, country options and seven question answers into public fields, then calls
 * setupLists to build the options and details lists. Child screens return edited values through
 * onActivityResult, which overwrites the matching field and refreshes the details list. The save
 * or next menu item calls submitFilter. Its SAVE_CONTACT_FILTER response either shows a
 * suggestions dialog or moves on to the registration review or closes the screen.
 */
package com.brireza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import app.ui.actions.ClickDispatcher;
import api.RequestType;
import api.ResultCode;
import app.brireza.base.FragmentHostActivity;
import app.brireza.base.MultiTypeAdapter;
import com.brireza.R;
import dialogs.DialogUtils;
import com.google.gson.Gson;
import net.ApiResponse;
import com.google.gson.reflect.TypeToken;
import app.service.ServiceRequestTask;
import app.ads.AppUtils;
import app.ads.OptionListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactFilterActivity extends FragmentHostActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * The options list picks the filter type. The details list holds one row per extra criterion
     * and is made visible only for type 2.
     */
    public ListView optionsListView, detailsListView;
    public OptionListAdapter optionsAdapter;
    public MultiTypeAdapter detailsAdapter;

    /**
     * Raw lists backing the two adapters; setupLists creates them again on each call.
     */
    public ArrayList options;
    public ArrayList details;

    // optional details
    public int minAge = -1, maxAge = -1;
    /**
     * Filled from the server's "photo" flag and used as the selected state of details row 2.
     */
    public boolean hasPhoto;
    /**
     * The screen uses 0, 1 and 2, the positions in the options list. A server value of 3 is shown
     * as 1 and saved back as 3.
     */
    public int filterType;
    /**
     * Values of the selected countries, replaced by onResponse and by results for request code 3.
     */
    public JSONArray countries;
    /**
     * The full country list from the response's "countries" array, kept apart from the user's own
     * selection.
     */
    public JSONArray countryOptions;
    /**
     * Keys are a question id in brackets, such as "[25]", and values are JSONArrays of answers;
     * [-1] stands for no answer.
     */
    public HashMap questionAnswers;
    public JSONObject questionsData;

    /**
     * Read from the "is_register" extra. It chooses the menu item and what happens after a
     * successful save.
     */
    public boolean isRegister;

    public ContactFilterActivity() {
        super(1);
    }

    /**
     * **********************
     * CUSTOM ACTIVITY METHODS
     * **********************
     */

    public final void submitFilter(boolean showSummary) {
        // Only type 2 sends ages, photo, countries and answers. The other types send -1 ages, no
        // photo and null collections.
        if (filterType == 2) {
            HashMap<String, ArrayList> convertedQuestionAnswers = new HashMap<String, ArrayList>();
            // Each JSONArray is turned into its JSON text and parsed back by Gson into a list, so
            // the save call gets plain lists. A stored [-1] comes back as a one-element list.
            for (Map.Entry<String, JSONArray> entry : ((Map<String, JSONArray>) questionAnswers).entrySet()) {
                String key = entry.getKey();
                Gson jsonParser = new Gson();
                String jsonValue = entry.getValue().toString();
                // The anonymous TypeToken subclass keeps the generic element type, which a plain
                // class literal would lose.
                Type type = new TypeToken<ArrayList<String>>() {
                }.getType();
                ArrayList value = (ArrayList) jsonParser.fromJson(jsonValue, TypeToken.get(type));
                convertedQuestionAnswers.put(key, value);
            }
            app.util.AppUtils.saveContactFilter(this, filterType, minAge, maxAge, hasPhoto, countries, convertedQuestionAnswers, showSummary, isRegister);

        } else {
            int saveType = filterType;
            // type 1 is sent as 3, the reverse of the mapping applied when loading
            if (saveType == 1) {
                saveType = 3;
            }
            app.util.AppUtils.saveContactFilter(this, saveType, -1, -1, false, null, null, showSummary, isRegister);
        }
        // The progress dialog stays up until onResponse hides it for the save result.
        showProgressDialog();
    }

    /**
     * Reads filterType and hasPhoto, so it must run after they are parsed, as onResponse does.
     */
    public final void setupLists(){
        // set up the options list
        options = new ArrayList();
        // Each option is marked selected when its position equals filterType, so for types 0 to 2
        // exactly one option is checked.
        options.add(new FilterItem(R.drawable.ic_officialseal_red,
                R.drawable.user_mustache,
                getString(R.string.filter_option_all),
                filterType == 0));
        options.add(new FilterItem(R.drawable.ic_heart_red,
                R.drawable.logo_arrow_head,
                getString(R.string.filter_option_vip),
                filterType == 1));
        options.add(new FilterItem(R.drawable.ic_lart,
                R.drawable.logo_arrow_buzz,
                getString(R.string.filter_option_pickup),
                filterType == 2));

        optionsAdapter = new OptionListAdapter(this, R.layout.layout_text_settings_item, options, 1);
        optionsListView.setAdapter(optionsAdapter);
        // The second argument, 0 here and 1 for details, tells the shared listener class which
        // list was clicked.
        optionsListView.setOnItemClickListener(new ContactFilterItemClickListener(this, 0));

        // set up the details list
        details = new ArrayList();
        // Eleven rows, indices 0 to 10. Rows 4 to 10 match the question ids of
        // getQuestionIdForRow, and the row index is the request code that onActivityResult sees.
        for (int i = 0; i <= 10; i++) {
            boolean isAdded = false;

            // check if selected
            switch (i) {
                // Only row 2 gets a starting selection, taken from hasPhoto; every other row
                // starts unselected.
                case 2:
                    isAdded = hasPhoto;
                    break;
                default:
                    break;
            }

            FilterItem detail = new FilterItem();
            // Rows get an empty title and id 0; MultiTypeAdapter receives the activity as well as
            // the list.
            detail.id = 0;
            detail.title = "";
            detail.selected = isAdded;
            details.add(detail);
        }
        detailsAdapter = new MultiTypeAdapter(this, this, details);
        detailsListView.setAdapter(detailsAdapter);
        detailsListView.setOnItemClickListener(new ContactFilterItemClickListener(this, 1));

        // show details only if appropriate
        if (filterType == 2) {
            detailsListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * **********************
     * CALLBACK METHODS
     * **********************
     */

    @Override
    public final void onResponse(ApiResponse response, JSONObject responseDataObj) {
        // Hidden for every result, including failures and request types not handled below.
        hideProgressDialog();

        // A result other than SUCCESS changes no state.
        if (response.resultCode == ResultCode.SUCCESS) {
            if (response.requestType == RequestType.CONTACT_FILTER) {
                try {
                    // A missing "contact_filter" or "user" object throws to the outer catch, so
                    // setupLists is skipped and no lists are built.
                    JSONObject filterData = responseDataObj.getJSONObject("contact_filter");

                    JSONObject userFilter = filterData.getJSONObject("user");

                    // filter type
                    try {
                        filterType = userFilter.getInt("type");
                        // For example, a server type 3 becomes 1, which selects the second option
                        // in setupLists.
                        if (filterType == 3) {
                            filterType = 1;
                        }
                    } catch (Exception e) {
                        com.facebook.appevents.g_2.u0(e);
                    }

                    // min and max age
                    try {
                        // When a key is absent, the age keeps its earlier value, -1 on a fresh
                        // screen.
                        if (userFilter.has("younger")) {
                            minAge = userFilter.getInt("younger");
                        }
                    } catch (Exception e) {
                        com.facebook.appevents.g_2.u0(e);
                    }
                    try {
                        if (userFilter.has("older")) {
                            maxAge = userFilter.getInt("older");
                        }
                    } catch (Exception e) {
                        com.facebook.appevents.g_2.u0(e);
                    }

                    // photo
                    try {
                        // The photo filter is on only when the key exists and its flag reads as
                        // true.
                        hasPhoto = userFilter.has("photo") && AppUtils.getJsonFlag("photo", userFilter);
                    } catch (Exception e) {
                        hasPhoto = false;
                        com.facebook.appevents.g_2.u0(e);
                    }

                    // countries
                    countries = new JSONArray();
                    try {
                        if (userFilter.has("countries")) {
                            // Countries arrive as the text of a JSON object. Only the map's values
                            // are kept, in the map's iteration order, so {"k":"v"} gives ["v"].
                            String json = userFilter.getString("countries");
                            if (!AppUtils.isEmptyValue(json)) {
                                Gson jsonParser = new Gson();
                                Type type = new TypeToken<HashMap>() {
                                }.getType();
                                HashMap<String, String> countriesMap = (HashMap) jsonParser.fromJson(json, TypeToken.get(type));
                                // now put the values into the array
                                countries = new JSONArray(countriesMap.values());
                            }
                        }
                    } catch (Exception e) {
                        // On any parse failure the selection falls back to empty.
                        countries = new JSONArray();
                        if (userFilter.has("countries")) {
                            com.facebook.appevents.g_2.w0(userFilter.getString("countries"), "");
                        }
                        com.facebook.appevents.g_2.u0(e);
                    }
                    // country options
                    try {
                        // Options come from the outer filter object, not from the user's filter.
                        countryOptions = filterData.getJSONArray("countries");
                    } catch (Exception e) {
                        countryOptions = new JSONArray();
                        com.facebook.appevents.g_2.u0(e);
                    }

                    // questions
                    questionAnswers = new HashMap();
                    // A missing "questions_data" throws to the outer catch, which skips the
                    // question loop and setupLists.
                    questionsData = userFilter.getJSONObject("questions_data");
                    JSONObject questions = null;
                    try {
                        // An absent key, a JSON null and the text "null" all leave questions null,
                        // so every question gets the default answer.
                        if (userFilter.has("question") && userFilter.get("question") != null && !userFilter.get("question").toString().equalsIgnoreCase("null")) {
                            questions = userFilter.getJSONObject("question");
                        }
                    } catch (Exception e) {
                        com.facebook.appevents.g_2.u0(e);
                    }
                    // The seven ids are in the same order as rows 4 to 10 in getQuestionIdForRow.
                    String[] allQuestions = new String[7];
                    allQuestions[0] = "1";
                    allQuestions[1] = "3";
                    allQuestions[2] = "25";
                    allQuestions[3] = "26";
                    allQuestions[4] = "20";
                    allQuestions[5] = "21";
                    allQuestions[6] = "6";
                    for (int i = 0; i < allQuestions.length; i++) {
                        String questionTag = allQuestions[i];
                        JSONArray answer = null;
                        try {
                            if (questions != null && questions.has(questionTag)) {
                                answer = questions.getJSONArray(questionTag);
                            }
                            // check for empty array
                            if (answer == null || answer.length() == 0) {
                                answer = new JSONArray("[-1]");
                            }
                            // set found answer
                            questionAnswers.put("[" + questionTag + "]", answer);
                        } catch (Exception e) {
                            com.facebook.appevents.g_2.u0(e);
                        }
                    }

                    // Build the lists
                    setupLists();

                } catch (JSONException e) {
                    com.facebook.appevents.g_2.u0(e);
                }

            } else if (response.requestType == RequestType.SAVE_CONTACT_FILTER) {
                // show suggestions if any
                try {
                    // When "cf_notify" is present, the dialog replaces the usual next step. The
                    // return means neither the review screen nor finish runs here.
                    if (responseDataObj != null && responseDataObj.has("cf_notify")) {
                        JSONObject cfNotify = responseDataObj.getJSONObject("cf_notify");
                        JSONArray suggestions = cfNotify.getJSONArray("suggestions");
                        String proceedText = cfNotify.getString("proceed");

                        StringBuilder sb = new StringBuilder();
                        // For suggestions ["A","B"] and proceed "P", the text is "• A\n\n•
                        // B\n\nP".
                        for (int i = 0; i < suggestions.length(); i++) {
                            String text = suggestions.getString(i);
                            sb.append("• ").append(text).append("\n\n");
                        }
                        sb.append(proceedText);

                        DialogUtils.createDialogWithButtons(this, sb.toString(), null, R.drawable.ic_pickup_noti, getString(R.string.general_pick_up), getString(R.string.btn_cancel),
                                new ClickDispatcher(this, 24), null);
                        return;
                    }
                } catch (Exception e) {
                    // If the notice is malformed, control falls through to the usual next step.
                    com.facebook.appevents.g_2.u0(e);
                }

                // During signup a successful save opens the registration review; otherwise the
                // screen closes.
                if (isRegister) {
                    AppUtils.openRegisterReview(this);
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results leave every field unchanged.
        if (resultCode == RESULT_OK) {
            // Request codes match the detail row indices: 0 and 1 are ages, 3 is countries, and
            // any other code is treated as a question row.
            if (requestCode == 0) { // min age
                minAge = data.getIntExtra("resultValue", -1);
            } else if (requestCode == 1) { // max age
                maxAge = data.getIntExtra("resultValue", -1);
            } else if (requestCode == 3) { // countries
                try {
                    ArrayList newCountries = (ArrayList) data.getSerializableExtra("resultValue");
                    // A failed cast or conversion leaves an empty selection rather than the old
                    // one.
                    countries = new JSONArray(newCountries);
                } catch (Exception e) {
                    com.facebook.appevents.g_2.u0(e);
                    countries = new JSONArray();
                }
            } else { // questions
                // For example, request code 6 maps to id "25" and the answers are stored under
                // "[25]".
                ArrayList newAnswers = (ArrayList) data.getSerializableExtra("resultValue");
                String questionId = getQuestionIdForRow(requestCode);
                questionAnswers.put("[" + questionId + "]", new JSONArray(newAnswers));
            }

            // Refreshes the rows so they show the new values.
            detailsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * **********************
     * OVERRIDDEN ACTIVITY METHODS
     * **********************
     */

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_contact_filter);
        setActionBarTitle(getString(R.string.filter_title));
        enableHomeButton();

        // get listview for filter options
        optionsListView = (ListView) findViewById(R.id.optionsListView);
        detailsListView = (ListView) findViewById(R.id.detailsListView);

        // find out if we're in the signup process
        Bundle extras = getIntent().getExtras();
        // Requires the starting intent to carry extras; getExtras returns null when none were put.
        isRegister = extras.getBoolean("is_register");
        if (isRegister) {
            AppUtils.logAnalyticsEvent(this, "signup_filter");
        }

        HashMap<String, String> requestParams = new HashMap<String, String>();
        // Adds authentication parameters to the request map, along with "220".
        app.util.AppUtils.addAuthParams(this, requestParams, "220");
        // The reply reaches onResponse with request type CONTACT_FILTER.
        ServiceRequestTask contactFilterTask = new ServiceRequestTask(requestParams, this, RequestType.CONTACT_FILTER);
        contactFilterTask.execute();

        showProgressDialog();

        // additional data for options
        countries = new JSONArray();
        countryOptions = new JSONArray();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Both items lead to submitFilter(true) through onOptionsItemSelected.
        if (isRegister) {
            AppUtils.inflateSingleMenuItem(this, menu, R.menu.next);
        } else {
            AppUtils.inflateSingleMenuItem(this, menu, R.menu.save);
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // handle up press
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_done || item.getItemId() == R.id.action_next) {
            submitFilter(true);
            return true;
        }

        return false;
    }


    /**
     * **********************
     * HELPER METHODS
     * **********************
     */

    public static String formatSummary(JSONArray all, JSONArray selected) {
        String textValue = "";
        if (selected.length() == 0) {
            try {
                // An empty all array throws here; the empty catch leaves the result "".
                JSONObject jso = all.getJSONObject(0);
                if (jso.has("AA")) {
                    textValue = jso.getString("AA");
                }
            } catch (Exception e) {

            }
        } else {
            int length = 0;
            try {
                for (int i = 0; i < all.length(); i++) {
                    JSONObject jso = all.getJSONObject(i);
                    // The first entry holding the first selected key wins; later selected keys are
                    // never looked up.
                    if (jso.has(selected.getString(0))) {
                        textValue = jso.getString(selected.getString(0));
                        length = textValue.length();
                        break;
                    }
                }

                // The suffix is added only when a non-empty label was found.
                if (length > 0 && selected.length() > 1) {
                    textValue += ", ...";
                }
            } catch (Exception e) {
                com.facebook.appevents.g_2.u0(e);
            }
        }

        return textValue;
    }

    /**
     * Maps detail rows 4 to 10 to their question ids and returns null for any other row.
     */
    public static String getQuestionIdForRow(int rowNumber) {
        String questionId = null;
        switch (rowNumber) {
            case 4:
                questionId = "1";
                break;
            case 5:
                questionId = "3";
                break;
            case 6:
                questionId = "25";
                break;
            case 7:
                questionId = "26";
                break;
            case 8:
                questionId = "20";
                break;
            case 9:
                questionId = "21";
                break;
            case 10:
                questionId = "6";
                break;
            default:
                questionId = null;
                break;
        }
        return questionId;
    }

}
