/*
 * Loads a user's editable profile from the server, shows one tappable row per profile question,
 * and sends the edited values back. onCreate fixes the question order in questionIds and requests
 * the edit data. onResponse fills userJson, answers and userData and builds the rows. Values
 * picked on other screens come back through onActivityResult, keyed by request code. The save menu
 * item checks the about text and the mandatory answers, then either starts language detection on
 * the title and about text or saves at once. The save response shows the first server validation
 * error, or leaves the screen.
 */
package com.brireza.activities;

import android.content.Context;
import app.brireza.base.BaseProgressActivity;
import app.ui.listeners.ActivityRunnable;
import app.ui.listeners.AuthHelper;
import com.brireza.R;
import dialogs.DialogUtils;
import app.dispatch2.DispatchRunnable;
import model.ContactEntry;
import net.ApiResponse;
import api.RequestType;
import api.ResultCode;
import app.ads.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileEditActivity extends BaseProgressActivity {

    public static final int NO_REQUEST = 0;

    /**
     * Server "user" object keyed by question id; each entry is read for userpref, userpref_text,
     * extsearchhead and mandatory. It stays null until GET_EDIT_DATA succeeds, and the save item
     * refuses to run while it is null.
     */
    public JSONObject userJson;
    /**
     * Question ids in display order; a position here is also the row slot in the view arrays and
     * the request code that onActivityResult switches on.
     */
    public ArrayList questionIds;
    /**
     * Maps "questions[<id>]" to the selected answer key; it is rebuilt from userJson on each
     * GET_EDIT_DATA response.
     */
    public HashMap answers;
    /**
     * Maps "user_data[<key>]" to string values from the server's user_data plus the picks for
     * gender look, country, city and languages; it is null before the first GET_EDIT_DATA
     * response.
     */
    public HashMap userData;

    /**
     * Fixed slots 1 and 2 once data is loaded; langsIndex is 0 until the language question is
     * found, which isMandatoryField's langsIndex > 0 test relies on.
     */
    public int countryIndex;
    public int cityIndex;
    public int langsIndex;
    /**
     * Slot whose value view onActivityResult updates with the returned label.
     */
    public int selectedIndex;
    /**
     * Gates question 38: its row is hidden and its answer is dropped on save unless this is true.
     */
    public boolean isFemale = false;

    public EditText titleEdit;
    public EditText aboutEdit;
    public ScrollView scrollView;
    public LinearLayout container;
    public TextView[] valueViews;
    public TextView[] labelViews;
    public ImageView[] iconViews;
    /**
     * Last built row that is not question 38; save uses its height as the per-row height when
     * estimating how far to scroll.
     */
    public View rowView;
    public View optionalRow;
    public TextView pendingNotice;
    /**
     * Array of objects that each map a language id string to a display name, as read by
     * joinLanguageNames.
     */
    public JSONArray langOptions;
    /**
     * When true, refreshLabelColors paints empty mandatory values red; the save item resets it
     * before validating.
     */
    public boolean showErrors = false;
    /**
     * Handed to saveProfileEdit; set to empty strings when detection is off, and cleared to null
     * before detection starts.
     */
    public String translatedTitle = null;
    public String translatedAbout = null;
    /**
     * Read from the launching intent; it sets the flag on both requests and makes a good save open
     * the main screen instead of returning RESULT_OK.
     */
    public boolean isAfterReview = false;

    /**
     * Returns the default when the key is absent or getString throws. A present key whose value is
     * JSON null yields the text "null", which buildQuestionRows treats as empty.
     */
    public static String getStringOrDefault(JSONObject json, String key, String defaultValue) {
        try {
            return json.has(key) ? json.getString(key) : defaultValue;
        } catch (JSONException ignored) {
            return defaultValue;
        }
    }

    /**
     * Inflates one row per entry into questions_layout, and records each row's label, value and
     * icon views at slot entry.id. Arrays are sized to questionIds, so with 18 ids and no
     * gender_look entry, slot 0 stays null. Every row shares one click listener and finds its slot
     * through the button tag.
     */
    public final void buildQuestionRows(ArrayList list) {
        LinearLayout parent = findViewById(R.id.questions_layout);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ProfileFieldClickListener listener = new ProfileFieldClickListener(this, 1);

        // The row arrays are indexed by entry.id, the question's position in questionIds, which
        // is also the picker's request code. Positions without a row stay null.
        valueViews = new TextView[questionIds.size()];
        labelViews = new TextView[questionIds.size()];
        iconViews = new ImageView[questionIds.size()];

        for (int i = 0; i < list.size(); i++) {
            View rowView = getLayoutInflater().inflate(R.layout.row_profile_edit, parent, false);
            ContactEntry entry = (ContactEntry) list.get(i);

            TextView labelView = rowView.findViewById(R.id.label);
            labelView.setText(entry.label);
            labelViews[entry.id] = labelView;

            TextView valueView = rowView.findViewById(R.id.value);
            String value = entry.value;
            // An empty, null or literal "null" value shows the empty_gender placeholder instead.
            valueView.setText(value != null && !value.isEmpty() && !entry.value.equalsIgnoreCase("null") ? entry.value : getString(R.string.empty_gender));

            try {
                ImageView iconView = rowView.findViewById(R.id.icon);
                String iconType = entry.code;
                // Codes "100" (country) and "48" show a flag from entry.countryCode; other codes
                // hide the icon. A null code leaves the icon as the layout sets it.
                if (iconType != null) {
                    if (iconType.equalsIgnoreCase("100") || iconType.equalsIgnoreCase("48")) {
                        iconView.setVisibility(View.VISIBLE);
                        AppUtils.setFlagImage(this, entry.countryCode, iconView);
                    } else {
                        iconView.setVisibility(View.GONE);
                    }
                }
                // Set inside the try, so an exception raised before this line leaves this slot
                // null. The value view below is still recorded and the row is still added, because
                // the exception is swallowed.
                iconViews[entry.id] = iconView;

                // The category icon is shown only for a positive drawable id; otherwise it keeps
                // its layout visibility.
                int categoryIcon = AppUtils.getCategoryIcon(this, iconType);
                if (categoryIcon > 0) {
                    ImageView catIcon = rowView.findViewById(R.id.category_icon);
                    catIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this, categoryIcon));
                    catIcon.setVisibility(View.VISIBLE);
                }
            } catch (Exception ignored) {
            }

            valueViews[entry.id] = valueView;
            Button button = rowView.findViewById(R.id.click_area);
            // The tag carries entry.id rather than the loop index, so the picker request
            // code is the question's index in questionIds.
            button.setTag(entry.id + "");
            button.setOnClickListener(listener);
            parent.addView(rowView, params);

            // Question 38 is only shown when isFemale is set
            if (((String) questionIds.get(entry.id)).equalsIgnoreCase("38")) {
                // Kept so onActivityResult can show or hide this row when the gender answer
                // changes.
                optionalRow = rowView;
                if (!isFemale) {
                    rowView.setVisibility(View.GONE);
                }
            } else {
                this.rowView = rowView;
            }
        }
    }

    /**
     * A missing language selection makes the language slot mandatory whatever the server says.
     * Other slots are mandatory only when the question's "mandatory" field is exactly "Y". An
     * absent question or a failed lookup counts as optional. For example, slot 6 ("49") with
     * user_data[langs] equal to "[]" returns true.
     */
    public final boolean isMandatoryField(int index) {
        if (langsIndex > 0 && index == langsIndex && isLanguageMissing()) {
            return true;
        }
        String mandatory = "";
        try {
            if (userJson.has((String) questionIds.get(index))) {
                mandatory = userJson.getJSONObject((String) questionIds.get(index)).getString("mandatory");
            }
        } catch (JSONException e) {
            com.facebook.appevents.g_2.J0(e);
        }
        return mandatory.equals("Y");
    }

    /**
     * Checks the string form kept in userData: absent, empty or "[]" means no languages. Before
     * data loads userData is null, so the lookup throws and the method answers false.
     */
    public final boolean isLanguageMissing() {
        try {
            String langs = (String) userData.get("user_data[langs]");
            return langs == null || langs.isEmpty() || langs.equals("[]");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds a comma-separated list of names by finding, for each id, the first option object that
     * has that id as a key. With ids [3,7] and options [{"3":"A"},{"7":"B"}] the result is "A, B".
     * The separator is added before the lookup, so an unmatched id leaves an empty part: [9,3]
     * gives ", A". A null input or a bad id returns null, which the row shows as the placeholder.
     */
    public final String joinLanguageNames(JSONArray langIds) {
        try {
            if (langIds != null && langOptions != null) {
                String result = "";
                for (int i = 0; i < langIds.length(); i++) {
                    if (!result.isEmpty()) {
                        result += ", ";
                    }
                    String id = String.valueOf(langIds.getInt(i));
                    for (int j = 0; j < langOptions.length(); j++) {
                        JSONObject option = langOptions.getJSONObject(j);
                        if (option.has(id)) {
                            result += option.getString(id);
                            break;
                        }
                    }
                }
                return result;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Sends the save request with both maps and the translation strings, then shows progress;
     * onResponse hides it when the reply arrives.
     */
    public final void saveProfile() {
        app.util.AppUtils.saveProfileEdit(this, answers, userData, isAfterReview ? 1 : 0, translatedAbout, translatedTitle);
        showProgress();
    }

    /**
     * When the show_profile_gender_edit resource is false, isFemale is always false. Otherwise it
     * needs both the stored session gender "F" and a gender value in the listed set. A non-numeric
     * value makes parseInt throw NumberFormatException out of this method.
     */
    public final void updateGenderFlag(String gender) {
        boolean showGenderRestrictions = getResources().getBoolean(R.bool.show_profile_gender_edit);
        if (!showGenderRestrictions) {
            isFemale = false;
            return;
        }
        int genderValue = Integer.parseInt(gender);
        isFemale = com.facebook.appevents.j.H0(this, "gender", "session_Prefs").equalsIgnoreCase("F")
                && (genderValue == 10008 || genderValue == 10080 || genderValue == 10081 || genderValue == 10083 || genderValue == 90);
    }

    /**
     * Recolours every existing value view and skips slots without a row. Red appears only while
     * showErrors is set and the slot's answer is empty and mandatory; everything else goes back to
     * black_light.
     */
    public final void refreshLabelColors() {
        if (valueViews == null) {
            return;
        }
        for (int i = 0; i < valueViews.length; i++) {
            if (valueViews[i] == null) {
                continue;
            }
            if (showErrors) {
                String answer = (String) answers.get("questions[" + ((String) questionIds.get(i)) + "]");
                if (AppUtils.isEmptyValue(answer) && isMandatoryField(i)) {
                    valueViews[i].setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.error_red));
                } else {
                    valueViews[i].setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.black_light));
                }
            } else {
                valueViews[i].setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.black_light));
            }
        }
    }

    /**
     * Any reply hides the progress first, and replies that are not SUCCESS change nothing else.
     */
    @Override
    public final void onResponse(ApiResponse response, JSONObject payload) {
        hideProgress();
        if ((ResultCode) response.resultCode != ResultCode.SUCCESS) {
            return;
        }
        if ((RequestType) response.requestType == RequestType.GET_EDIT_DATA) {
            try {
                userJson = payload.getJSONObject("user");
                JSONObject userDataJson = payload.getJSONObject("user_data");

                titleEdit.setText(userDataJson.getString("profile_title"));
                aboutEdit.setText(userDataJson.getString("about_me"));

                if (userJson.has("3")) {
                    updateGenderFlag(userJson.getJSONObject("3").getString("userpref"));
                }

                // The flag is parsed from its string form, so only a "true" value turns the title
                // and about text blue and shows the pending notice.
                if (userDataJson.has("has_pendingchanges") && Boolean.parseBoolean(userDataJson.getString("has_pendingchanges"))) {
                    titleEdit.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.changes_pending_blue));
                    aboutEdit.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.changes_pending_blue));
                    pendingNotice.setVisibility(View.VISIBLE);
                }

                ArrayList list = new ArrayList();
                // Slot 0 belongs to gender_look, which has a row only when present, so country and
                // city are always 1 and 2, their positions in questionIds.
                int index = 1;
                if (userDataJson.has("gender_look")) {
                    String genderLook = getStringOrDefault(userDataJson, "gender_look_string", null);
                    list.add(new ContactEntry(0, getString(R.string.gender_look), genderLook, "102"));
                }
                countryIndex = index;
                String country = getStringOrDefault(userDataJson, "country_name", getString(R.string.select_country));
                ContactEntry countryEntry = new ContactEntry(countryIndex, getString(R.string.country), country, "100");
                countryEntry.countryCode = getStringOrDefault(userDataJson, "country", "");
                list.add(countryEntry);

                // For a US country the city row is labelled and prompted as a state; the code
                // stays "101" either way.
                cityIndex = index + 1;
                if (userDataJson.has("country") && userDataJson.getString("country").equalsIgnoreCase("US")) {
                    String city = getStringOrDefault(userDataJson, "city_name", getString(R.string.select_state));
                    list.add(new ContactEntry(cityIndex, getString(R.string.select_state_title), city, "101"));
                } else {
                    String city = getStringOrDefault(userDataJson, "city_name", getString(R.string.select_centralcity));
                    list.add(new ContactEntry(cityIndex, getString(R.string.select_centralcitytitle), city, "101"));
                }

                // Walks every question id. "49" becomes the language row and also records
                // langsIndex and langOptions. Other ids get a row only when userJson has both a
                // heading and a display text. A JSONException skips just that question.
                for (int i = 0; i < questionIds.size(); i++) {
                    try {
                        String questionId = (String) questionIds.get(i);
                        if (questionId.equalsIgnoreCase("49")) {
                            langsIndex = i;
                            langOptions = userDataJson.getJSONArray("lang_options");
                            JSONArray langs = userDataJson.has("langs") ? userDataJson.getJSONArray("langs") : null;
                            list.add(new ContactEntry(langsIndex, getString(R.string.languages), joinLanguageNames(langs), "49"));
                        } else if (userJson.has(questionId)) {
                            JSONObject userJson2 = userJson.getJSONObject(questionId);
                            if (userJson2.has("extsearchhead") && userJson2.has("userpref_text")) {
                                String head = userJson2.getString("extsearchhead");
                                String text = userJson2.getString("userpref_text");
                                ContactEntry entry2 = new ContactEntry(i, head, text, questionId);
                                // Question 48 also shows a flag, taken from its stored userpref
                                // key.
                                if (questionId.equalsIgnoreCase("48")) {
                                    entry2.countryCode = userJson2.getString("userpref");
                                }
                                list.add(entry2);
                            }
                        }
                    } catch (JSONException e) {
                        com.facebook.appevents.g_2.J0(e);
                    }
                }

                // Rows are built before answers and userData are rebuilt; building the rows reads
                // neither map.
                buildQuestionRows(list);

                answers = new HashMap();
                for (String questionId : (ArrayList<String>) questionIds) {
                    try {
                        if (userJson.has(questionId)) {
                            JSONObject q = userJson.getJSONObject(questionId);
                            answers.put("questions[" + questionId + "]", q.getString("userpref"));
                        }
                    } catch (JSONException e) {
                        com.facebook.appevents.g_2.J0(e);
                    }
                }

                this.userData = new HashMap();
                Iterator<String> keys = userDataJson.keys();
                while (keys.hasNext()) {
                    try {
                        String key = keys.next();
                        // Country options and the display names for country and city are left out
                        // of the map, so saveProfileEdit never receives them. Array values such as
                        // langs are stored as their JSON text, e.g. "[3,7]".
                        if (!key.equalsIgnoreCase("country_options") && !key.equalsIgnoreCase("country_name") && !key.equalsIgnoreCase("city_name")) {
                            this.userData.put("user_data[" + key + "]", userDataJson.getString(key));
                        }
                    } catch (JSONException e) {
                        com.facebook.appevents.g_2.J0(e);
                    }
                }
            } catch (JSONException e) {
                com.facebook.appevents.g_2.J0(e);
            }
        } else if ((RequestType) response.requestType == RequestType.SAVE_PROFILE_EDIT) {
            try {
                // Only the first server validation error is shown, with its br tags replaced, and
                // the screen stays open.
                if (((JSONObject) response.data).has("verrors") && ((JSONObject) response.data).getJSONArray("verrors").length() > 0) {
                    DialogUtils.showSimpleDialog(this, AppUtils.replaceBrTags(((JSONObject) response.data).getJSONArray("verrors").get(0).toString()));
                } else if (isAfterReview) {
                    openMainScreen();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            } catch (JSONException e) {
                com.facebook.appevents.g_2.J0(e);
            }
        }
    }

    /**
     * Results with any code other than -1 are ignored. The language slot returns a list of ids.
     * Every other slot returns a resultKey and a resultValue label, and the key is routed by
     * request code into userData (slots 0–2) or answers.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != -1) {
            return;
        }

        // A cancelled marital-status change marks question "1" as changeable and no longer pending
        // in userJson, then recolours the labels.
        if (data.getBooleanExtra("isCancelMarital", false)) {
            try {
                if (userJson.has("1")) {
                    JSONObject maritalStatus = userJson.getJSONObject("1");
                    maritalStatus.put("can_change", true);
                    maritalStatus.put("pending_change", false);
                }
            } catch (Exception e) {
                com.facebook.appevents.g_2.J0(e);
            }
            refreshLabelColors();
        }

        if (requestCode != langsIndex) {
            String resultKey = data.getStringExtra("resultKey");
            if (resultKey != null) {
                if (requestCode == 0) {
                    userData.put("user_data[gender_look]", resultKey);
                } else if (requestCode == countryIndex) {
                    // Changing the country drops the saved city and resets the city row to its
                    // prompt. For example, switching from "DE" to "US" removes user_data[city] and
                    // shows select_state. Picking the same country again keeps the city.
                    if (!resultKey.equalsIgnoreCase((String) userData.get("user_data[country]"))) {
                        userData.put("user_data[country]", resultKey);
                        userData.remove("user_data[city]");
                        boolean isUs = resultKey.equalsIgnoreCase("US");
                        valueViews[cityIndex].setText(getString(isUs ? R.string.select_state : R.string.select_centralcity));
                    }
                } else if (requestCode == cityIndex) {
                    userData.put("user_data[city]", resultKey);
                } else {
                    answers.put("questions[" + ((String) questionIds.get(requestCode)) + "]", resultKey);
                }

                valueViews[selectedIndex].setText(data.getStringExtra("resultValue"));

                // Runs after the answer is stored above, so updateGenderFlag reads the newly
                // chosen gender. The question 38 row is then shown or hidden to match.
                if (((String) questionIds.get(requestCode)).equalsIgnoreCase("3")) {
                    updateGenderFlag((String) answers.get("questions[3]"));
                    if (isFemale && optionalRow != null && optionalRow.getVisibility() == View.GONE) {
                        optionalRow.setVisibility(View.VISIBLE);
                    } else if (!isFemale && optionalRow != null && optionalRow.getVisibility() == View.VISIBLE) {
                        optionalRow.setVisibility(View.GONE);
                    }
                }

                if (((String) questionIds.get(requestCode)).equalsIgnoreCase("100") || ((String) questionIds.get(requestCode)).equalsIgnoreCase("48")) {
                    AppUtils.setFlagImage(this, resultKey, iconViews[selectedIndex]);
                }

                refreshLabelColors();
            }
        } else {
            // The language picker returns the selected language ids as a list
            ArrayList languageIds = (ArrayList) data.getSerializableExtra("resultValue");
            // ArrayList.toString gives text like "[3, 7]", and an empty pick gives "[]", which
            // isLanguageMissing treats as missing.
            userData.put("user_data[langs]", languageIds.toString());
            valueViews[selectedIndex].setText(joinLanguageNames(new JSONArray(languageIds)));
            refreshLabelColors();
        }
    }

    /**
     * The order of questionIds fixes the slot numbers. "102", "100" and "101" must stay at 0–2 to
     * match the gender-look, country and city slots used in onResponse and onActivityResult.
     * answers starts empty so that lookups work before the data arrives.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        setActionBarTitle(getString(R.string.profile_edit_profile));
        enableHomeUp();

        scrollView = findViewById(R.id.scrollview);
        container = findViewById(R.id.bottom_container);
        titleEdit = findViewById(R.id.title_edit);
        aboutEdit = findViewById(R.id.about_edit);
        AppUtils.fixEditTextLayer(aboutEdit);
        pendingNotice = findViewById(R.id.changes_pending_lbl);
        Intent intent = getIntent();
        isAfterReview = intent.getBooleanExtra("is_after_review", false);

        questionIds = new ArrayList();
        questionIds.add("102");
        questionIds.add("100");
        questionIds.add("101");
        questionIds.add("3");
        questionIds.add("1");
        questionIds.add("2");
        questionIds.add("49");
        questionIds.add("48");
        questionIds.add("25");
        questionIds.add("26");
        questionIds.add("5");
        questionIds.add("27");
        questionIds.add("6");
        questionIds.add("20");
        questionIds.add("21");
        questionIds.add("29");
        questionIds.add("28");
        questionIds.add("38");

        answers = new HashMap();
        showProgress();
        app.util.AppUtils.sendEditDataRequest(this, isAfterReview ? 1 : 0);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        AppUtils.inflateSingleMenuItem(this, menu, R.menu.menu_profile_review_next);
        return true;
    }

    /**
     * Handles the home button and the save item. Save does nothing until userJson has loaded. It
     * checks, in order, the about length, each mandatory question, and the language selection,
     * stopping at the first failure with a dialog and a scroll.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 16908332) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.save_item) {
            if (userJson == null) {
                com.facebook.appevents.g_2.w0("NullPointerException", "ProfileEditActivity.save");
            } else {
                hideKeyboard();
                int i = 0;
                showErrors = false;
                refreshLabelColors();
                String title = titleEdit.getText().toString().trim();
                // The minimum about length comes from shared preferences and is 100 when unset.
                int minLength = getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getInt("profile_about_min", 100);
                String about = aboutEdit.getText().toString().trim();

                if (about.length() >= minLength) {
                    // Advances past answered or optional questions. At the first empty mandatory
                    // one it flags errors and scrolls to an estimate of container height plus row
                    // height times the slot. For example, 400 + 120 × 4 = 880 for slot 4.
                    while (i < questionIds.size()) {
                        String answer = (String) answers.get("questions[" + ((String) questionIds.get(i)) + "]");
                        if (!AppUtils.isEmptyValue(answer) || !isMandatoryField(i)) {
                            i++;
                        } else {
                            Log.d("debugging", "  " + i + "empty field" + ((String) questionIds.get(i)));
                            DialogUtils.showSimpleDialog(this, getString(R.string.policies_please_fill));
                            showErrors = true;
                            refreshLabelColors();
                            int height = container.getHeight() + (rowView.getHeight() * i);
                            scrollView.scrollTo(0, height);
                            return true;
                        }
                    }

                    // Languages live in userData rather than answers, so they get a separate check
                    // here.
                    if (isLanguageMissing()) {
                        DialogUtils.showSimpleDialog(this, getString(R.string.policies_please_fill));
                        showErrors = true;
                        refreshLabelColors();
                        if (langsIndex >= 0) {
                            scrollView.scrollTo(0, container.getHeight() + (rowView.getHeight() * langsIndex));
                        }
                        return true;
                    }

                    userData.put("user_data[profile_title]", title);
                    userData.put("user_data[about_me]", about);
                    // Question 38 is left out of the save unless the gender rules make it visible.
                    if (!isFemale) {
                        answers.remove("questions[38]");
                    }
                    // With ml_lang on, which is the default, the translations are cleared and
                    // detection starts on the about text and the title. saveProfile is not called
                    // on this path; the method just returns.
                    if (getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getBoolean("ml_lang", true)) {
                        translatedTitle = null;
                        translatedAbout = null;
                        AppUtils.detectLanguage(about, new AuthHelper(this, 26));
                        AppUtils.detectLanguage(title, new ActivityRunnable((Object) this, 24));
                        return true;
                    }
                    translatedTitle = "";
                    translatedAbout = "";
                    saveProfile();
                } else {
                    // The message's #NUM is replaced with the required length, and scrolling to
                    // the about container is posted so it runs after the dialog is shown.
                    DialogUtils.showDialog(this, getString(R.string.profile_about_empty_more).replace("#NUM", "" + minLength), 2131231901, getString(R.string.okay), null, new ProfileFieldClickListener(this, 0));
                    try {
                        View view = container.findViewById(R.id.about_container);
                        scrollView.post(new DispatchRunnable(18, this, view));
                    } catch (Exception e) {
                        com.facebook.appevents.g_2.F("logScrollToViewException", e);
                    }
                }
            }
            return true;
        }
        return false;
    }
}
