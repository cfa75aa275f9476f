/*
 * Runs the second sign-up step: username, about text and a fixed list of profile questions.
 * onCreate builds questionIds, notes where "49" (the language question) sits, and requests the
 * edit data. onResponse turns the GET_EDIT_DATA reply into ContactEntry rows through
 * buildQuestionViews and fills questionAnswers and userDataParams. Answers picked in other screens
 * return through onActivityResult, using the question's index as the request code, and
 * updateQuestionColors marks unanswered rows once showErrors is set. The continue action checks
 * lengths, mandatory questions and languages, then saves directly or first calls
 * AppUtils.detectLanguage.
 */
package com.brireza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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

import api.RequestType;
import api.ResultCode;
import app.ui.listeners.AuthHelper;
import app.brireza.base.BaseProgressActivity;
import app.brireza.base.MultiTypeAdapter;
import app.callbacks.ActivityCallbacks;
import androidx.core.content.ContextCompat;
import com.facebook.appevents.g_2;
import dialogs.DialogUtils;
import app.dispatch2.DispatchRunnable;
import model.ContactEntry;
import net.ApiResponse;
import app.ads.AppUtils;
import com.brireza.R;
import app.ui.audio.RecordTextWatcher;

public class RegisterSecondStepActivity extends BaseProgressActivity {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Per-field messages from a failed SAVE_PROFILE_EDIT. It is reset to null before each parse,
     * so a reply carrying only a headline falls back to a simple dialog.
     */
    public MultiTypeAdapter errorAdapter;
    public EditText usernameInput;
    public LinearLayout questionsContainer;
    /**
     * Maps "questions[<id>]" to the chosen key. It is null until the edit data arrives. Stored
     * values of "0", empty or "null" are left out, which makes those questions count as
     * unanswered.
     */
    public HashMap questionAnswers;
    /**
     * Save parameters keyed "user_data[<key>]", copied from the reply's user_data object. The
     * "user_data[langs]" entry holds the list text that hasNoLanguages inspects.
     */
    public HashMap userDataParams;
    /**
     * Array of single-key objects, each mapping a language number (as a string) to a display name;
     * getLanguageNames searches it in order.
     */
    public JSONArray langOptions;
    /**
     * Question ids in display order. An id's position in this list is the index used by the view
     * arrays, by activity request codes and by langQuestionIndex.
     */
    public ArrayList questionIds;
    /**
     * These arrays are indexed by each entry's id, its position in questionIds. A question
     * skipped in buildQuestionViews leaves its slot null.
     */
    public TextView[] questionTexts;
    public TextView[] questionLabels;
    public ImageView[] flagIcons;
    /**
     * The most recently added row. Its height is used as the height of every row when scroll
     * offsets to a question are computed.
     */
    public View lastQuestionView;
    public Boolean isNewUser;
    public JSONObject userJson;
    public EditText profileTitleInput;
    public EditText aboutInput;
    /**
     * Position of "49" in questionIds, or -1 if it is absent. With the list built in onCreate it
     * is 4.
     */
    public int langQuestionIndex;
    /**
     * The row that onActivityResult updates with the returned text and flag. It is separate from
     * the request code, which picks the answer key.
     */
    public int pendingIndex;
    public ScrollView scrollView;
    /**
     * When true, updateQuestionColors paints unanswered rows with the warning colour. The continue
     * action clears it first and sets it again only when a check fails.
     */
    public boolean showErrors = false;
    /**
     * Made visible in onCreate and hidden again when the edit data lacks a "username_generated"
     * key.
     */
    public View generatedHintView;

    /**
     * Inflates one list_item_entry row per ContactEntry into question_list, and records the row's
     * label, value text and flag icon at index entry.id. The arrays are sized from questionIds
     * rather than from entries, so every entry.id must be below questionIds.size(). All rows share
     * one RegisterSecondStepClickListener2 (selector 3), and each row's button carries entry.id as
     * a string tag.
     */
    public final void buildQuestionViews(ArrayList entries) {
        ViewGroup questionList = findViewById(R.id.question_list);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RegisterSecondStepClickListener2 rowListener = new RegisterSecondStepClickListener2(this, 3);
        this.questionTexts = new TextView[this.questionIds.size()];
        this.questionLabels = new TextView[this.questionIds.size()];
        this.flagIcons = new ImageView[this.questionIds.size()];
        for (int i = 0; i < entries.size(); i++) {
            View row = getLayoutInflater().inflate(R.layout.list_item_entry, questionList, false);
            ContactEntry entry = (ContactEntry) entries.get(i);
            TextView labelView = row.findViewById(R.id.question_label);
            String code = entry.code;
            labelView.setText(entry.label);
            this.questionLabels[entry.id] = labelView;
            TextView valueView = row.findViewById(R.id.question_text);
            // An empty value or the literal text "null" shows the empty_entry placeholder instead.
            if (entry.value != null && !entry.value.isEmpty() && !entry.value.equalsIgnoreCase("null")) {
                valueView.setText(entry.value);
            } else {
                valueView.setText(getString(R.string.empty_entry));
            }
            try {
                ImageView flagView = row.findViewById(R.id.question_icon);
                if (code != null) {
                    // Only codes "100" and "48" show the flag, drawn from entry.countryCode. A
                    // null code leaves the icon as it was inflated.
                    if (!code.equalsIgnoreCase("100") && !code.equalsIgnoreCase("48")) {
                        flagView.setVisibility(View.GONE);
                    } else {
                        flagView.setVisibility(View.VISIBLE);
                        AppUtils.setFlagImage(this, entry.countryCode, flagView);
                    }
                }
                // Stored even when hidden, so onActivityResult can set a flag on this row later.
                this.flagIcons[entry.id] = flagView;
            } catch (Exception e) {
                // A failure here skips only the flag; the row is still recorded and added.
                g_2.F("flagException", e);
            }
            try {
                int categoryIcon = AppUtils.getCategoryIcon(this, code);
                // A result of 0 or less means there is no category icon, and the left icon keeps
                // its layout state.
                if (categoryIcon > 0) {
                    ImageView categoryView = row.findViewById(R.id.question_icon_left);
                    categoryView.setImageDrawable(ContextCompat.getDrawable(this, categoryIcon));
                    categoryView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                g_2.F("logIconsException", e);
            }
            this.questionTexts[entry.id] = valueView;
            Button button = row.findViewById(R.id.entry_button);
            button.setTag("" + entry.id);
            button.setOnClickListener(rowListener);
            questionList.addView(row, layoutParams);
            // After the loop this holds the final row. If entries is empty, it keeps its earlier
            // value.
            this.lastQuestionView = row;
        }
    }

    /**
     * True when "user_data[langs]" is missing, empty or "[]". onActivityResult stores the toString
     * of the chosen list, so an empty choice gives "[]". Any exception, such as userDataParams
     * still being null before the edit data arrives, yields false.
     */
    public final boolean hasNoLanguages() {
        try {
            String str = (String) this.userDataParams.get("user_data[langs]");
            return str == null || str.isEmpty() || str.equals("[]");
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Turns an array of language numbers into names joined by ", ", looking each number up as a
     * string key across langOptions. For example, langs [2, 5] with options
     * [{"2":"English"},{"5":"French"}] give "English, French". A number with no match adds no
     * name, though the separator before it is still added once text exists. A null array, null
     * options or any error returns null.
     */
    public final String getLanguageNames(JSONArray jSONArray) {
        try {
            if (jSONArray != null && this.langOptions != null) {
                String strConcat2 = "";
                for (int i3 = 0; i3 < jSONArray.length(); i3++) {
                    if (!strConcat2.isEmpty()) {
                        strConcat2 = strConcat2.concat(", ");
                    }
                    String string = String.valueOf(jSONArray.getInt(i3));
                    for (int i10 = 0; i10 < this.langOptions.length(); i10++) {
                        JSONObject jSONObject = this.langOptions.getJSONObject(i10);
                        if (jSONObject.has(string)) {
                            strConcat2 = strConcat2.concat(jSONObject.getString(string));
                            break;
                        }
                    }
                }
                return strConcat2;
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    public final void scrollToView(int i3) {
        try {
            // The view is looked up inside questionsContainer and passed to a DispatchRunnable
            // (selector 20). post() queues it to run later on the scroll view's thread, not
            // immediately.
            this.scrollView.post(new DispatchRunnable(20, this, this.questionsContainer.findViewById(i3)));
        } catch (Exception e2) {
            g_2.F("logScrollToViewException", e2);
        }
    }

    /**
     * Walks every row slot and skips the nulls left by questions that got no row. With showErrors
     * off, every row gets grey_five. With it on, a row counted as missing gets warning_background
     * and the others get grey_five.
     */
    public final void updateQuestionColors() {
        int i = 0;
        while (true) {
            TextView[] texts = this.questionTexts;
            if (i >= texts.length) {
                return;
            }
            if (texts[i] == null) {
                i++;
                continue;
            }
            if (this.showErrors) {
                // Requiring langIndex > 0 excludes both -1 (no language question) and index 0.
                int langIndex = this.langQuestionIndex;
                // The language question is judged by the stored language list, the others by their answers
                boolean missing = langIndex > 0 && i == langIndex
                        ? hasNoLanguages()
                        : this.questionAnswers.get("questions[" + ((String) this.questionIds.get(i)) + "]") == null;
                if (missing) {
                    this.questionTexts[i].setTextColor(ContextCompat.getColor(this, R.color.warning_background));
                } else {
                    this.questionTexts[i].setTextColor(ContextCompat.getColor(this, R.color.grey_five));
                }
            } else {
                texts[i].setTextColor(ContextCompat.getColor(this, R.color.grey_five));
            }
            i++;
        }
    }

    /**
     * Receives picker results, where the request code is the question's index in questionIds. Only
     * result code -1 continues; 0 and any other code return without changes.
     */
    @Override
    public final void onActivityResult(int i3, int i10, Intent intent) {
        String stringExtra;
        if (i10 == 0) {
            return;
        }
        if (i10 != -1) {
            return;
        }
        try {
            // A null intent throws here; the exception is caught, and the key is then treated as
            // absent.
            stringExtra = intent.getStringExtra("resultKey");
        } catch (Exception e2) {
            g_2.K0(e2);
            stringExtra = null;
        }
        // The language question returns a list instead of a key. Its toString (for example "[2,
        // 5]") is stored as user_data[langs], and the matching names are shown on the pending row.
        if (i3 == this.langQuestionIndex) {
            try {
                Object serializableExtra = intent.getSerializableExtra("resultValue");
                // The cast below expects an ArrayList, so a String value is passed to g_2.w0
                // together with the index before that cast runs.
                if (serializableExtra instanceof String) {
                    g_2.w0("NullPointerException", "RegisterSecondStepActivityException : " + serializableExtra.toString() + "/" + String.valueOf(this.langQuestionIndex));
                }
            } catch (Exception e6) {
                g_2.F("RegisterSecondStepActivityException2", e6);
            }
            ArrayList arrayList = (ArrayList) intent.getSerializableExtra("resultValue");
            this.userDataParams.put("user_data[langs]", arrayList.toString());
            this.questionTexts[this.pendingIndex].setText(getLanguageNames(new JSONArray(arrayList)));
            updateQuestionColors();
            return;
        }
        // Other questions need a returned key and an existing answer map, which means the edit
        // data must already have arrived.
        if (stringExtra == null || this.questionAnswers == null) {
            return;
        }
        // "resultKey" becomes the saved answer, while "resultValue" is only the text shown in the
        // row.
        this.questionAnswers.put("questions[" + ((String) this.questionIds.get(i3)) + "]", stringExtra);
        this.questionTexts[this.pendingIndex].setText(intent.getStringExtra("resultValue"));
        // For ids "100" and "48" the returned key also serves as the country code for the pending
        // row's flag.
        if (((String) this.questionIds.get(i3)).equalsIgnoreCase("100") || ((String) this.questionIds.get(i3)).equalsIgnoreCase("48")) {
            AppUtils.setFlagImage(this, stringExtra, this.flagIcons[this.pendingIndex]);
        }
        // Recolouring here clears a row's warning as soon as the question is answered.
        updateQuestionColors();
    }

    /**
     * Handles the two requests this screen sends. Progress is cleared first, then any reply whose
     * resultCode is not SUCCESS is ignored.
     */
    @Override
    public final void onResponse(ApiResponse response, JSONObject jSONObject) {
        hideProgress();
        if (response.resultCode != ResultCode.SUCCESS) {
            return;
        }
        RequestType requestType = (RequestType) response.requestType;
        // Fills the form in order: text inputs, question rows, questionAnswers, then
        // userDataParams. A missing "user_data" or "user" object jumps to the outer catch and
        // leaves all three unset.
        if (requestType == RequestType.GET_EDIT_DATA) {
            try {
                JSONObject jSONObject2 = jSONObject.getJSONObject("user_data");
                this.userJson = jSONObject.getJSONObject("user");
                try {
                    if (!jSONObject2.has("username_generated")) {
                        this.generatedHintView.setVisibility(View.GONE);
                    }
                } catch (Exception e2) {
                    g_2.K0(e2);
                }
                try {
                    // Each field is copied only if it is present and not the literal text "null".
                    if (jSONObject2.has("profile_title") && !jSONObject2.getString("profile_title").equalsIgnoreCase("null")) {
                        this.profileTitleInput.setText(jSONObject2.getString("profile_title"));
                    }
                    if (jSONObject2.has("about_me") && !jSONObject2.getString("about_me").equalsIgnoreCase("null")) {
                        this.aboutInput.setText(jSONObject2.getString("about_me"));
                    }
                    if (jSONObject2.has("username") && !jSONObject2.getString("username").equalsIgnoreCase("null")) {
                        this.usernameInput.setText(jSONObject2.getString("username"));
                    }
                } catch (JSONException e6) {
                    g_2.K0(e6);
                }
                ArrayList arrayList = new ArrayList();
                // The language question's entry uses langQuestionIndex as its id. Every other
                // question uses its loop index, needs an object in "user", and needs both
                // "extsearchhead" and "userpref_text" to get a row.
                for (int i3 = 0; i3 < this.questionIds.size(); i3++) {
                    try {
                        String str = (String) this.questionIds.get(i3);
                        if (str != null && str.equalsIgnoreCase("49")) {
                            // If "lang_options" is missing, the JSONException skips only this
                            // question's row.
                            this.langOptions = jSONObject2.getJSONArray("lang_options");
                            JSONArray jSONArray = jSONObject2.has("langs") ? jSONObject2.getJSONArray("langs") : null;
                            String string = getString(R.string.label_languages);
                            String languageNames = getLanguageNames(jSONArray);
                            int i10 = this.langQuestionIndex;
                            arrayList.add(new ContactEntry(i10, string, languageNames, "49"));
                        } else if (this.userJson.has(str)) {
                            JSONObject jSONObject3 = this.userJson.getJSONObject(str);
                            if (jSONObject3.has("extsearchhead") && jSONObject3.has("userpref_text")) {
                                ContactEntry contactEntry = new ContactEntry(i3, jSONObject3.getString("extsearchhead"), jSONObject3.getString("userpref_text"), str);
                                if (str.equalsIgnoreCase("48")) {
                                    // For "48" the raw userpref is kept as the country code that
                                    // buildQuestionViews uses for the flag.
                                    contactEntry.countryCode = jSONObject3.getString("userpref");
                                }
                                arrayList.add(contactEntry);
                            }
                        }
                    } catch (JSONException e10) {
                        g_2.K0(e10);
                    }
                }
                buildQuestionViews(arrayList);
                this.questionAnswers = new HashMap();
                for (String str3 : (ArrayList<String>) this.questionIds) {
                    try {
                        if (this.userJson.has(str3)) {
                            JSONObject jSONObject4 = this.userJson.getJSONObject(str3);
                            String string2 = jSONObject4.getString("userpref");
                            // A value of "0", empty or "null" is not stored, so that question
                            // counts as unanswered in the colour and mandatory checks.
                            if (string2 != null && !string2.equalsIgnoreCase("null") && !string2.isEmpty() && !string2.equalsIgnoreCase("0")) {
                                this.questionAnswers.put("questions[" + str3 + "]", jSONObject4.getString("userpref"));
                            }
                        }
                    } catch (JSONException e11) {
                        g_2.F("", e11);
                    }
                }
                this.userDataParams = new HashMap();
                Iterator<String> itKeys = jSONObject2.keys();
                while (itKeys.hasNext()) {
                    try {
                        String next = itKeys.next();
                        // These three keys are left out of the save parameters; every other key is
                        // copied as a string.
                        if (!next.equalsIgnoreCase("country_options") && !next.equalsIgnoreCase("country_name") && !next.equalsIgnoreCase("city_name")) {
                            this.userDataParams.put("user_data[" + next + "]", jSONObject2.getString(next));
                        }
                    } catch (JSONException e12) {
                        g_2.F("", e12);
                    }
                }
                return;
            } catch (JSONException e13) {
                g_2.F("", e13);
                return;
            }
        }
        // A reply with no "verrors", or an empty one, moves on to RegisterThirdStepActivity.
        // Otherwise element 0 is the headline message, and element 1, if it is an array, holds
        // per-field messages for a list dialog. Without those messages, a simple dialog shows only
        // the headline.
        if (requestType == RequestType.SAVE_PROFILE_EDIT) {
            String strReplaceBrTags;
            try {
                if (!((JSONObject) response.data).has("verrors") || ((JSONObject) response.data).getJSONArray("verrors").length() <= 0) {
                    startActivity(new Intent(this, RegisterThirdStepActivity.class));
                    return;
                }
                JSONArray jSONArray2 = ((JSONObject) response.data).getJSONArray("verrors");
                this.errorAdapter = null;
                if (jSONArray2.length() > 1 && (jSONArray2.get(1) instanceof JSONArray)) {
                    JSONArray jSONArray3 = jSONArray2.getJSONArray(1);
                    ArrayList arrayList2 = new ArrayList(2);
                    for (int i11 = 0; i11 < jSONArray3.length(); i11++) {
                        arrayList2.add(jSONArray3.getString(i11));
                    }
                    this.errorAdapter = new MultiTypeAdapter(this, R.layout.error_list_entry, arrayList2);
                }
                String string3 = jSONArray2.getString(0);
                strReplaceBrTags = AppUtils.replaceBrTags(string3);
                MultiTypeAdapter multiTypeAdapter = this.errorAdapter;
                if (multiTypeAdapter == null || multiTypeAdapter.isEmpty()) {
                    DialogUtils.showSimpleDialog(this, strReplaceBrTags);
                    return;
                }
            } catch (JSONException e14) {
                g_2.F("", e14);
                return;
            }
            try {
                // Reached only when errorAdapter has entries. If the list dialog throws, the
                // headline is shown in a simple dialog instead.
                DialogUtils.showListDialog(this, strReplaceBrTags, this.errorAdapter, getString(R.string.ok), new ActivityCallbacks(this, 11), new RegisterSecondStepClickListener(this, 2));
                scrollToView(R.id.save);
            } catch (Exception e15) {
                g_2.K0(e15);
                DialogUtils.showSimpleDialog(this, strReplaceBrTags);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Sets up the inputs and the question order, then requests the edit data. questionIds must
        // be complete before the reply arrives, because onResponse and the view arrays index by
        // it.
        super.onCreate(bundle);
        setContentView(R.layout.activity_register_second_step);
        AppUtils.logAnalyticsEvent(this, "signup_2");
        setActionBarTitle(getString(R.string.register_title));
        enableHomeUp();
        this.scrollView = (ScrollView) findViewById(R.id.main_scroll);
        this.questionsContainer = (LinearLayout) findViewById(2131362074);
        this.usernameInput = (EditText) findViewById(R.id.username_input);
        this.profileTitleInput = (EditText) findViewById(R.id.profile_title_input);
        EditText editText = (EditText) findViewById(R.id.about_input);
        this.aboutInput = editText;
        AppUtils.fixEditTextLayer(editText);
        findViewById(R.id.username_divider).setVisibility(View.VISIBLE);
        this.usernameInput.setVisibility(View.VISIBLE);
        this.usernameInput.addTextChangedListener(new RecordTextWatcher(this, 1));
        findViewById(R.id.generate_info).setVisibility(View.VISIBLE);
        findViewById(R.id.generate_button).setVisibility(View.VISIBLE);
        View viewFindViewById = findViewById(R.id.generated_hint);
        this.generatedHintView = viewFindViewById;
        viewFindViewById.setVisibility(View.VISIBLE);
        findViewById(R.id.generate_info).setOnClickListener(new RegisterSecondStepClickListener(this, DEFAULT_INDEX));
        findViewById(R.id.generate_button).setOnClickListener(new RegisterSecondStepClickListener(this, 1));
        this.isNewUser = Boolean.TRUE;
        findViewById(R.id.profile_title_title).setVisibility(View.GONE);
        this.profileTitleInput.setVisibility(View.GONE);
        this.questionIds = new ArrayList();
        this.questionIds.add("3");
        this.questionIds.add("1");
        this.questionIds.add("2");
        this.questionIds.add("48");
        this.questionIds.add("49");
        this.questionIds.add("25");
        if (!this.isNewUser.booleanValue()) {
            this.questionIds.add("26");
        }
        this.questionIds.add("5");
        this.questionIds.add("27");
        this.questionIds.add("6");
        this.questionIds.add("29");
        if (AppUtils.isMale(this)) {
            this.questionIds.add("28");
        }
        if (!this.isNewUser.booleanValue()) {
            this.questionIds.add("21");
            this.questionIds.add("20");
        }
        // With isNewUser TRUE the list is 3, 1, 2, 48, 49, 25, 5, 27, 6, 29, plus 28 when
        // AppUtils.isMale is true, so "49" lands at index 4.
        this.langQuestionIndex = this.questionIds.indexOf("49");
        app.util.AppUtils.sendEditDataRequest(this, 1);
        // onResponse hides this progress indicator when the edit data reply arrives.
        showProgress();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        AppUtils.inflateSingleMenuItem(this, menu, R.menu.register_next_options_menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 16908332) {
            hideKeyboard();
            onBackPressed();
            return true;
        }
        if (menuItem.getItemId() != R.id.action_continue) {
            return false;
        }
        // Until the edit data has set userJson, continue does nothing beyond passing a note to
        // g_2.w0.
        if (this.userJson == null) {
            g_2.w0("NullPointerException", "RegisterSecondStepActivity.continueAction");
            return true;
        }
        hideKeyboard();
        // Warnings are cleared before validating so stale colours disappear; they return only if a
        // question check fails.
        this.showErrors = false;
        updateQuestionColors();
        EditText editText = this.usernameInput;
        String strTrim = editText.getText().toString().trim();
        // The username must be 3 to 20 characters after trimming. "ab", or a 21-character name,
        // stops here.
        if (strTrim.length() < 3 || strTrim.length() > 20) {
            DialogUtils.showDialogWithIcon(this, getString(R.string.create_user_username_length), 2131231901, getString(R.string.ok), null, new RegisterSecondStepClickListener2(this, 0));
            scrollToView(R.id.save);
            AppUtils.logAnalyticsEventWithParam(this, "unapproved_m", "signup_2_errors", "username");
            return true;
        }
        // Minimum lengths come from shared preferences, defaulting to 5 for the title and 25 for
        // the about text. "#NUM" in the message is replaced by that minimum.
        int i3 = getSharedPreferences("sharedPreference", DEFAULT_INDEX).getInt("profile_title_min", 5);
        EditText editText2 = this.profileTitleInput;
        String strTrim2 = editText2.getText().toString().trim();
        if (!this.isNewUser.booleanValue() && strTrim2.length() < i3) {
            DialogUtils.showDialogWithIcon(this, getString(R.string.create_user_profile_length).replace("#NUM", "" + i3), R.drawable.ic_info_black, getString(R.string.ok), null, new RegisterSecondStepClickListener2(this, 1));
            scrollToView(R.id.profile_title_title);
            return true;
        }
        int i10 = getSharedPreferences("sharedPreference", DEFAULT_INDEX).getInt("profile_about_min", 25);
        EditText editText3 = this.aboutInput;
        String strTrim3 = editText3.getText().toString().trim();
        if (strTrim3.length() < i10) {
            DialogUtils.showDialogWithIcon(this, getString(R.string.create_user_about_length).replace("#NUM", "" + i10), R.drawable.ic_info_black, getString(R.string.ok), null, new RegisterSecondStepClickListener2(this, 2));
            scrollToView(2131361812);
            AppUtils.logAnalyticsEventWithParam(this, "unapproved_m", "signup_2_errors", "about");
            return true;
        }
        // A question blocks saving only if it has no answer and its "mandatory" field is "Y". The
        // language question is forced mandatory while no languages are chosen. Questions absent
        // from userJson count as optional.
        for (int i11 = 0; i11 < this.questionIds.size(); i11++) {
            String string;
            try {
                String str = (String) this.questionIds.get(i11);
                string = this.userJson.has(str) ? this.userJson.getJSONObject(str).getString("mandatory") : "";
            } catch (JSONException e2) {
                g_2.F("", e2);
                string = "";
            }
            int i12 = this.langQuestionIndex;
            if (i12 > 0 && i11 == i12 && hasNoLanguages()) {
                string = "Y";
            }
            if (this.questionAnswers.get("questions[" + ((String) this.questionIds.get(i11)) + "]") == null && string.equals("Y")) {
                DialogUtils.showSimpleDialog(this, getString(R.string.incomplete_profile));
                this.showErrors = true;
                updateQuestionColors();
                ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(this.usernameInput.getWindowToken(), 0);
                int height = this.questionsContainer.getHeight();
                // Adds questionsContainer's height to the index times the last row's height,
                // treating all rows as equally tall. For example, a 400 px container, 120 px rows
                // and index 3 scroll to 760.
                this.scrollView.scrollTo(0, (this.lastQuestionView.getHeight() * i11) + height);
                AppUtils.logAnalyticsEventWithParam(this, "unapproved_m", "signup_2_errors", "questions");
                return true;
            }
        }
        // Checked again after the loop, so missing languages block saving even when the loop let
        // the language row pass, such as at index 0 or with an answer stored under
        // "questions[49]".
        if (hasNoLanguages()) {
            DialogUtils.showSimpleDialog(this, getString(R.string.incomplete_profile));
            this.showErrors = true;
            updateQuestionColors();
            int i13 = this.langQuestionIndex;
            if (i13 >= 0) {
                int height = this.questionsContainer.getHeight();
                this.scrollView.scrollTo(0, (this.lastQuestionView.getHeight() * i13) + height);
            }
            return true;
        }
        // The trimmed texts overwrite the values copied from the edit data just before saving.
        this.userDataParams.put("user_data[profile_title]", strTrim2);
        this.userDataParams.put("user_data[about_me]", strTrim3);
        this.userDataParams.put("user_data[username]", strTrim);
        // With "ml_lang" on (the default), the about text goes to AppUtils.detectLanguage with an
        // AuthHelper callback instead of being saved here. Otherwise saveProfileEdit runs now, and
        // progress shows until the SAVE_PROFILE_EDIT reply arrives.
        if (getSharedPreferences("sharedPreference", DEFAULT_INDEX).getBoolean("ml_lang", true)) {
            AppUtils.detectLanguage(strTrim3, new AuthHelper(this, 27));
        } else {
            app.util.AppUtils.saveProfileEdit(this, this.questionAnswers, this.userDataParams, 1, "", "");
            showProgress();
        }
        return true;
    }
}
