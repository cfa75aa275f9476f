/*
 * Runs the first signup step. On creation it sends SIGNUP_1, and the reply pre-fills country,
 * city, birth date and the gender toggles; email and password come from stored preferences and
 * stay hidden. Birth date is set in a date-picker dialog, country and city through
 * SelectionListActivity (results 919 and 818), and location through the fused location client
 * after permission request 101. The submit menu item validates the fields in a fixed order and
 * then sends SIGNUP_CREATE, and onResponse routes every reply by its RequestType. The fields
 * birthYear/Month/Day, countryCode, cityId and the two selected ids are the state these paths
 * share, with -1 or null meaning nothing chosen.
 */
package com.brireza.activities;

import dialogs.DialogUtils;
import app.brireza.base.AdCallbackWrapper;
import app.brireza.base.ClickHandler;
import app.brireza.base.FragmentHostActivity;
import app.brireza.base.RegisterButtonListener;
import app.ads.AppUtils;
import app.ads.DismissClickListener;
import app.bridge.CallbackBridge;
import app.service.ServiceRequestTask;
import androidx.core.content.ContextCompat;
import app.bridge2.WrapperAdapter;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.appcompat.app.AlertDialog;
import net.ApiResponse;
import api.RequestType;
import api.ResultCode;
import permissions.PermissionCallbacks;
import com.facebook.appevents.g_2;
import com.facebook.appevents.j;
import com.facebook.appevents.o_2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.brireza.helper.MyApplication;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PermissionCallbacks so that the outcome of the location permission request (code 101)
 * comes back through onPermissionsGranted and onPermissionsDenied.
 */
public class RegisterActivity extends FragmentHostActivity implements PermissionCallbacks {
    /**
     * Fallback when a stored password limit can't be parsed; the submit step then turns a zero
     * minimum into 5 and a zero maximum into 15.
     */
    public static final int DEFAULT_VALUE = 0;
    public EditText emailField;
    public EditText passwordField;
    public TextView birthdateText = null;
    public TextView countryText = null;
    public TextView cityText = null;
    public ToggleButton genderMaleToggle = null;
    public ToggleButton genderFemaleToggle = null;
    public ToggleButton lookingForMaleToggle = null;
    public ToggleButton lookingForFemaleToggle = null;
    public ToggleButton lookingForBothToggle = null;
    public TextView cityLabelText = null;
    /**
     * Birth date parts in Calendar terms, so the month is zero-based and gets one added when sent.
     * A -1 in any of the three means no date is chosen, and submission is then blocked.
     */
    public int birthYear = -1;
    public int birthMonth = -1;
    public int birthDay = -1;
    /**
     * Server id of the chosen city; null blocks submission, and it is cleared when the user picks
     * a different country.
     */
    public String cityId = null;
    /**
     * Also decides whether the flag is shown and whether the US variant of the city label is used.
     */
    public String countryCode = null;
    /**
     * These hold the view id of the checked toggle, not a letter; submission maps the ids to M, F
     * or B, and -1 means none is chosen.
     */
    public int selectedGenderId = -1;
    public int selectedLookingForId = -1;
    /**
     * Set in onCreate from o_2.F and sent as is_fb_register, 1 or 0.
     */
    public boolean isFacebookRegister = false;

    public RegisterActivity() {
        super(1);
    }

    /**
     * Fills the form from the unfilled_data object of a SIGNUP_1 reply. Country and city ids are
     * read only when present and not JSON null, and errors while reading them are swallowed. A
     * display name is used unless it is the literal text "null"; otherwise the default text is
     * shown. Gender is applied only when a usable birth date was also found; if not, both gender
     * toggles are cleared and selectedGenderId returns to -1. Other JSONExceptions propagate to
     * the caller.
     */
    public final void applyUnfilledData(JSONObject jsonObject) throws JSONException {
        String countryValue = null;
        try {
            if (!jsonObject.isNull("country")) {
                countryValue = jsonObject.getString("country");
            }
        } catch (Exception ignored) {
        }
        if (countryValue != null) {
            setCountryCode(countryValue);
            // Runs after setCountryCode because the city label reads countryCode.
            updateCityLabel();
            if (jsonObject.has("country_name")) {
                String string = jsonObject.getString("country_name");
                if (string != null && !string.equalsIgnoreCase("null")) {
                    this.countryText.setText(string);
                }
            }
        } else {
            // With no country the flag view is left untouched and only the text is reset.
            this.countryText.setText(getString(2131951767));
        }
        String cityValue = null;
        try {
            if (!jsonObject.isNull("city")) {
                cityValue = jsonObject.getString("city");
            }
        } catch (Exception ignored) {
        }
        if (cityValue != null) {
            // A missing city keeps any earlier cityId; only the label below is reset.
            this.cityId = cityValue;
        }
        String cityLabel = getString(2131951767);
        if (jsonObject.has("city_name")) {
            String cityName = jsonObject.getString("city_name");
            if (cityName != null && !cityName.equalsIgnoreCase("null")) {
                cityLabel = cityName;
            }
        }
        this.cityText.setText(cityLabel);
        // Reset first, so a date that fails the checks below, or fails to parse in setBirthDate,
        // leaves the default text in place.
        this.birthdateText.setText(getString(2131951767));
        boolean hasBirthDate = false;
        if (jsonObject.has("birth_date")) {
            String birthDate = jsonObject.getString("birth_date");
            // Skips empty values and a value that just repeats the key, e.g. birth_date set to
            // "birth_date".
            if (!AppUtils.isEmptyValue(birthDate) && !birthDate.equalsIgnoreCase("birth_date")) {
                setBirthDate(birthDate);
                hasBirthDate = true;
            }
        }
        if (jsonObject.has("gender_look")) {
            String genderLook = jsonObject.getString("gender_look");
            // An unknown letter leaves the looking-for toggles and id as they were; the SIGNUP_1
            // handler clears the toggles when gender_look is missing or empty.
            switch (genderLook) {
                case "B":
                    this.lookingForBothToggle.setChecked(true);
                    // Stores the toggle's view id, the same id the submit step compares against.
                    this.selectedLookingForId = 2131361950;
                    break;
                case "M":
                    this.lookingForMaleToggle.setChecked(true);
                    this.selectedLookingForId = 2131362410;
                    break;
                case "F":
                    this.lookingForFemaleToggle.setChecked(true);
                    this.selectedLookingForId = 2131362219;
                    break;
            }
        }
        // Example: gender "F" with birth_date "1990-05-12" checks the female toggle, while the
        // same gender with no birth date clears both toggles instead.
        if (hasBirthDate && jsonObject.has("gender") && !AppUtils.isEmptyValue(jsonObject.getString("gender"))) {
            String gender = jsonObject.getString("gender");
            if (gender != null) {
                // Any value other than F, in either case, counts as male.
                if (gender.equalsIgnoreCase("F")) {
                    this.genderFemaleToggle.setChecked(true);
                    this.selectedGenderId = 2131362220;
                    return;
                } else {
                    this.genderMaleToggle.setChecked(true);
                    this.selectedGenderId = 2131362411;
                    return;
                }
            }
            return;
        }
        this.genderMaleToggle.setChecked(false);
        this.genderFemaleToggle.setChecked(false);
        this.selectedGenderId = -1;
    }

    /**
     * Used on the submit paths that open a custom dialog; "input_method" is the
     * Context.INPUT_METHOD_SERVICE name.
     */
    public final void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
        inputMethodManager.hideSoftInputFromWindow(this.emailField.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(this.passwordField.getWindowToken(), 0);
    }

    /**
     * Parses a yyyy-MM-dd string into the three birth fields, e.g. "1990-05-12" gives 1990, 4
     * (zero-based May) and 12. If parsing fails nothing changes and the exception goes to g_2.F.
     * On success the text shows the date in the default locale's medium format and is recoloured.
     */
    public final void setBirthDate(String str) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(str));
            // 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH.
            this.birthYear = calendar.get(1);
            this.birthMonth = calendar.get(2);
            this.birthDay = calendar.get(5);
            // Show the date in the user's locale, falling back to the raw value
            String displayDate = str;
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                Date date = dateFormat.parse(str);
                // Style 2 is DateFormat.MEDIUM; if formatting throws, the raw yyyy-MM-dd text
                // stays.
                displayDate = DateFormat.getDateInstance(2, Locale.getDefault()).format(date);
            } catch (Exception ignored) {
            }
            this.birthdateText.setText(displayDate);
            this.birthdateText.setTextColor(ContextCompat.getColor(this, 2131100604));
        } catch (Exception e) {
            g_2.F("", e);
        }
    }

    /**
     * Stores the code and shows its flag image; an empty code hides the flag view instead.
     */
    public final void setCountryCode(String str) {
        this.countryCode = str;
        if (!AppUtils.isEmptyValue(str)) {
            AppUtils.setFlagImage(this, this.countryCode, (ImageView) findViewById(2131362309));
            findViewById(2131362309).setVisibility(View.VISIBLE);
        } else {
            findViewById(2131362309).setVisibility(View.GONE);
        }
    }

    /**
     * US gets a different label resource for the city row than other countries; the same test
     * picks the city picker title in selectOption.
     */
    public final void updateCityLabel() {
        this.cityLabelText.setText(getString((AppUtils.isEmptyValue(this.countryCode) || !this.countryCode.equalsIgnoreCase("US")) ? 2131951764 : 2131952449));
    }

    @Override
    public final void onPermissionsDenied(int requestCode, List list) {
        // Acts only for request 101, and only when g_2.g1 returns true for the denied list; the
        // location button is then hidden and the status denied_final is reported.
        if (g_2.g1(this, list) && requestCode == 101) {
            try {
                findViewById(2131362387).setVisibility(View.GONE);
                app.util.AppUtils.sendServiceLocationStatus(this, "denied_final");
            } catch (Exception e) {
                g_2.K0(e);
            }
        }
    }

    @Override
    public final void onPermissionsGranted(int requestCode, ArrayList list) {
        // Location is read only after a grant for request 101.
        if (requestCode == 101) {
            requestLocation();
        }
    }

    /**
     * Dispatches server replies by request type. The progress dialog is hidden first because every
     * request in this class shows it right after starting. The JSON argument supplies the payload
     * fields, while response.data carries the verrors array.
     */
    @Override
    public final void onResponse(ApiResponse response, JSONObject jsonObject) {
        hideProgressDialog();
        RequestType requestType = (RequestType) response.requestType;
        if (requestType == RequestType.SIGNUP_CREATE) {
            if (((ResultCode) response.resultCode) == ResultCode.SUCCESS) {
                try {
                    // A non-empty verrors array means the signup was refused. If the server
                    // suggests another email, a dialog shows it and ClickHandler mode 8 receives
                    // the suggestion; otherwise only the first error is shown, with br tags
                    // replaced.
                    if (((JSONObject) response.data).has("verrors") && ((JSONObject) response.data).getJSONArray("verrors").length() != 0) {
                        JSONArray errors = ((JSONObject) response.data).getJSONArray("verrors");
                        if (jsonObject.has("email_suggest") && !jsonObject.getString("email_suggest").equalsIgnoreCase("null")) {
                            String emailSuggestion = jsonObject.getString("email_suggest");
                            DialogUtils.showDialogWithGravity(this, getText(2131951989) + ":\n" + emailSuggestion, new ClickHandler(8, this, emailSuggestion));
                        } else {
                            DialogUtils.showSimpleDialog(this, AppUtils.replaceBrTags(errors.getString(0)));
                        }
                    } else {
                        // On success the credentials echoed by the server are always stored as
                        // userEmail and userPassword, while last_username and last_pwd get null
                        // when the is_social_login flag is set.
                        String sentUsername = jsonObject.getString("sent_username");
                        String sentPassword = jsonObject.getString("sent_password");
                        // Marks in the persist preferences that a login has happened.
                        SharedPreferences.Editor editor = getSharedPreferences("persist", 0).edit();
                        editor.putBoolean("did_ever_login", true);
                        editor.apply();
                        j.Q(this, null, "userEmail", sentUsername);
                        o_2.W(this, "last_username", j.F0(this, "is_social_login", false) ? null : sentUsername);
                        j.Q(this, null, "userPassword", sentPassword);
                        o_2.W(this, "last_pwd", j.F0(this, "is_social_login", false) ? null : sentPassword);
                        // A validate object sends the user to RegisterValidateActivity with the
                        // object as a JSON string; without it the flow goes on to
                        // RegisterSecondStepActivity.
                        if (jsonObject.has("validate")) {
                            Intent intent = new Intent(this, RegisterValidateActivity.class);
                            intent.putExtra("validate", jsonObject.optJSONObject("validate").toString());
                            startActivity(intent);
                        } else {
                            startActivity(new Intent(this, RegisterSecondStepActivity.class));
                        }
                    }
                } catch (JSONException ignored) {
                }
            }
        } else if (requestType == RequestType.SIGNUP_1) {
            // Kept in its own try block so that a failure showing the message can't stop the form
            // from being pre-filled below.
            try {
                if (jsonObject.has("auto_delete_msg")) {
                    DialogUtils.showSimpleDialog(this, AppUtils.replaceBrTags(jsonObject.getString("auto_delete_msg")));
                }
            } catch (Exception e) {
                g_2.F("logEmptyException", e);
            }
            try {
                JSONObject unfilledData = jsonObject.getJSONObject("unfilled_data");
                applyUnfilledData(unfilledData);
                // applyUnfilledData leaves the looking-for toggles unchanged when gender_look is
                // absent or empty, so they are unchecked here.
                if (!unfilledData.has("gender_look") || AppUtils.isEmptyValue(unfilledData.getString("gender_look"))) {
                    this.lookingForMaleToggle.setChecked(false);
                    this.lookingForFemaleToggle.setChecked(false);
                    this.lookingForBothToggle.setChecked(false);
                }
            } catch (Exception e) {
                g_2.F("logEmptyException", e);
            }
        } else if (requestType == RequestType.LOG_OUT) {
            // has_signups is read before o_2.M is called; when it is true an interstitial is shown
            // before the return to the start screen, otherwise logoutToStart runs at once.
            boolean hasSignups = getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getBoolean("has_signups", false);
            o_2.M(this);
            if (hasSignups) {
                ((MyApplication) getApplication()).showInterstitial(this, new AdCallbackWrapper(this, 2));
            } else {
                logoutToStart();
            }
        } else if (requestType == RequestType.GET_CITY) {
            hideProgressDialog();
            try {
                // A location lookup reply sets city and country together, and setCountryCode also
                // refreshes the flag.
                JSONObject city = jsonObject.getJSONObject("city");
                this.cityId = city.getString("city_id");
                this.cityText.setText(city.getString("city_name"));
                this.cityText.setTextColor(ContextCompat.getColor(this, 2131100604));
                setCountryCode(city.getString("countrycode"));
                this.countryText.setText(city.getString("country_name"));
                this.countryText.setTextColor(ContextCompat.getColor(this, 2131100604));
            } catch (Exception e) {
                g_2.K0(e);
            }
        }
    }

    /**
     * Handles picks from SelectionListActivity: 919 is the country picker and 818 the city picker.
     * Both return the id as resultKey and the display text as resultValue. Only RESULT_OK (-1) is
     * handled, and other request codes are ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == -1) {
            String stringExtra = intent.getStringExtra("resultKey");
            String stringExtra2 = intent.getStringExtra("resultValue");
            if (requestCode != 919) {
                if (requestCode == 818) {
                    this.cityId = stringExtra;
                    this.cityText.setText(stringExtra2);
                    this.cityText.setTextColor(ContextCompat.getColor(this, 2131100604));
                    return;
                }
                return;
            }
            // Switching to a different country drops the city, e.g. from DE to FR clears cityId.
            // Picking the same country, or a first country when none was set, keeps it.
            if (!AppUtils.isEmptyValue(this.countryCode) && !this.countryCode.equals(stringExtra)) {
                this.cityId = null;
                this.cityText.setText(getString(2131951767));
            }
            setCountryCode(stringExtra);
            this.countryText.setText(stringExtra2);
            this.countryText.setTextColor(ContextCompat.getColor(this, 2131100604));
            // The label is refreshed after countryCode changes because its US test reads that
            // field.
            updateCityLabel();
        }
    }

    @Override
    public final void onBackPressed() {
        // handleBackPress always returns true, so the default back handling never runs and the
        // press starts a logout instead.
        if (!handleBackPress()) {
            super.onBackPressed();
        }
    }

    /**
     * Binds the views and gives the gender and looking-for toggles one listener (mode 0) and the
     * pickers and buttons another (mode 1). Email and password are pre-filled from preferences,
     * then SIGNUP_1 is sent and its reply fills the rest. Email and password end up hidden (email
     * also disabled) but are still read and validated at submit.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131558697);
        AppUtils.logAnalyticsEvent(this, "signup_1");
        setActionBarTitle(getString(2131952232));
        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeButtonEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
            }
        } catch (Exception ignored) {
        }
        this.emailField = findViewById(2131362138);
        this.passwordField = findViewById(2131362752);
        this.birthdateText = findViewById(2131361942);
        this.countryText = findViewById(2131362056);
        this.cityText = findViewById(2131362006);
        this.genderMaleToggle = findViewById(2131362411);
        ToggleButton toggleButton = findViewById(2131362220);
        this.genderFemaleToggle = toggleButton;
        // The check-mark prefix makes the checked state visible in the toggle's label.
        toggleButton.setTextOn("✓  " + getString(2131952023));
        this.genderMaleToggle.setTextOn("✓  " + getString(2131952024));
        RegisterClickListener registerClickListener = new RegisterClickListener(this, 0);
        this.genderMaleToggle.setOnClickListener(registerClickListener);
        this.genderFemaleToggle.setOnClickListener(registerClickListener);
        this.lookingForMaleToggle = findViewById(2131362410);
        this.lookingForFemaleToggle = findViewById(2131362219);
        this.lookingForBothToggle = findViewById(2131361950);
        this.lookingForMaleToggle.setTextOn("✓  " + getString(2131952083));
        this.lookingForFemaleToggle.setTextOn("✓  " + getString(2131951986));
        this.lookingForBothToggle.setTextOn("✓  " + getString(2131951708));
        this.lookingForMaleToggle.setOnClickListener(registerClickListener);
        this.lookingForFemaleToggle.setOnClickListener(registerClickListener);
        this.lookingForBothToggle.setOnClickListener(registerClickListener);
        this.cityLabelText = findViewById(2131362009);
        RegisterClickListener registerClickListener2 = new RegisterClickListener(this, 1);
        this.birthdateText.setOnClickListener(registerClickListener2);
        this.countryText.setOnClickListener(registerClickListener2);
        this.cityText.setOnClickListener(registerClickListener2);
        findViewById(2131362396).setOnClickListener(registerClickListener2);
        findViewById(2131362387).setOnClickListener(registerClickListener2);
        findViewById(2131362386).setOnClickListener(registerClickListener2);
        findViewById(2131362010).setOnClickListener(registerClickListener2);
        findViewById(2131361945).setOnClickListener(registerClickListener2);
        findViewById(2131362065).setOnClickListener(registerClickListener2);
        // Email is read from the session_Prefs store and password from the default store, both
        // through j.H0.
        this.emailField.setText(j.H0(this, "email", "session_Prefs"));
        this.passwordField.setText(j.H0(this, "userPassword", null));
        HashMap params = new HashMap<>();
        // Auth parameters are added with code 14 here and with 13 for the create call; onResponse
        // hides the progress dialog shown right after.
        app.util.AppUtils.addAuthParams(this, params, "14");
        new ServiceRequestTask(params, this, RequestType.SIGNUP_1).execute();
        showProgressDialog();
        this.isFacebookRegister = o_2.F(getApplicationContext());
        this.emailField.setEnabled(false);
        this.emailField.setHeight(0);
        this.emailField.setVisibility(View.INVISIBLE);
        this.passwordField.setHeight(0);
        this.passwordField.setVisibility(View.INVISIBLE);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        AppUtils.inflateSingleMenuItem(this, menu, 2131689483);
        return true;
    }

    /**
     * Home (android.R.id.home, 16908332) acts like back and so logs out. The submit item checks
     * the form in a fixed order and shows the first failing check in a dialog, logging most
     * failures as signup_1_errors events. Only when every check passes is SIGNUP_CREATE sent. Both
     * handled items return true.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 16908332) {
            onBackPressed();
            return true;
        }
        if (menuItem.getItemId() == 2131362048) {
            // Limits come from stored strings, and null, non-numeric or zero values fall back to 5
            // and 15, e.g. a minimum of "8" with no maximum gives 8 to 15.
            String minPassLenValue = j.H0(this, "min_pass_len", null);
            int minPassLen = DEFAULT_VALUE;
            try {
                minPassLen = Integer.parseInt(minPassLenValue);
            } catch (NumberFormatException ignored) {
            }
            String maxPassLenValue = j.H0(this, "max_pass_len", null);
            int maxPassLen = DEFAULT_VALUE;
            try {
                maxPassLen = Integer.parseInt(maxPassLenValue);
            } catch (NumberFormatException ignored) {
            }
            if (minPassLen == 0) {
                minPassLen = 5;
            }
            if (maxPassLen == 0) {
                maxPassLen = 15;
            }
            if (this.selectedGenderId == -1) {
                DialogUtils.showIconDialog(this, getString(2131952004), 2131231357);
                AppUtils.logAnalyticsEventWithParam(this, "unapproved_m", "signup_1_errors", "gender");
            } else if (this.selectedLookingForId == -1 && !getString(2131952043).equalsIgnoreCase("de")) {
                DialogUtils.showIconDialog(this, getString(2131952003), 2131231357);
                AppUtils.logAnalyticsEventWithParam(this, "unapproved_m", "signup_1_errors", "looking for gender");
            } else {
                if (this.emailField.getText().toString().isEmpty()) {
                    DialogUtils.showSimpleDialog(this, getString(2131951902));
                } else {
                    String email = this.emailField.getText().toString();
                    if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        DialogUtils.showSimpleDialog(this, getString(2131951988));
                    } else if (this.passwordField.getText().toString().isEmpty()) {
                        DialogUtils.showSimpleDialog(this, getString(2131952306));
                        AppUtils.logAnalyticsEventWithParam(this, "unapproved_m", "signup_1_errors", "username");
                    } else if (this.passwordField.getText().toString().length() < minPassLen || this.passwordField.getText().toString().length() > maxPassLen) {
                        DialogUtils.showSimpleDialog(this, getString(2131952307));
                    } else if (this.passwordField.getText().toString().equalsIgnoreCase(this.emailField.getText().toString())) {
                        DialogUtils.showDialogWithGravity(this, getString(2131952308), null);
                    } else {
                        // Birth date, then country, then city are checked. Each failure recolours
                        // its field, shows a dialog whose button is handled by
                        // RegisterButtonListener mode 1, 2 or 3, and is logged.
                        if (this.birthYear != -1 && this.birthMonth != -1 && this.birthDay != -1) {
                            if (AppUtils.isEmptyValue(this.countryCode)) {
                                this.countryText.setTextColor(getResources().getColor(2131100603));
                                DialogUtils.createCustomDialog(this, getString(2131952335), null, 2131231367, getString(2131952293), null, new RegisterButtonListener(this, 2), null, true, false, true, false, new int[0]);
                                AppUtils.logAnalyticsEventWithParam(this, "unapproved_m", "signup_1_errors", "country");
                                hideKeyboard();
                            } else if (this.cityId == null) {
                                this.cityText.setTextColor(getResources().getColor(2131100603));
                                hideKeyboard();
                                DialogUtils.createCustomDialog(this, getString((AppUtils.isEmptyValue(this.countryCode) || !this.countryCode.equalsIgnoreCase("US")) ? 2131952334 : 2131952337), null, 2131231449, getString(2131952293), null, new RegisterButtonListener(this, 3), null, true, false, true, false, new int[0]);
                                AppUtils.logAnalyticsEventWithParam(this, "unapproved_m", "signup_1_errors", "city");
                            } else {
                                int genderId = this.selectedGenderId;
                                String genderLook = "M";
                                // Any id other than the male toggle's is sent as F; the -1 case
                                // was already rejected above.
                                String gender = genderId == 2131362411 ? "M" : "F";
                                int lookingForId = this.selectedLookingForId;
                                if (lookingForId == 2131362410) {
                                    genderLook = "M";
                                } else if (lookingForId == 2131362219) {
                                    genderLook = "F";
                                } else if (lookingForId == 2131361950) {
                                    genderLook = "B";
                                } else {
                                    // Reached only when the looking-for check was skipped.
                                    genderLook = "";
                                }
                                int fbRegister = this.isFacebookRegister ? 1 : 0;
                                String emailValue = this.emailField.getText().toString();
                                String passwordValue = this.passwordField.getText().toString();
                                String country = this.countryCode;
                                String city = this.cityId;
                                int year = this.birthYear;
                                // Calendar months are zero-based, so the server gets 1 to 12, e.g.
                                // May is stored as 4 and sent as 5.
                                int month = this.birthMonth + 1;
                                int day = this.birthDay;
                                // Copied into a HashMap because Map.of is immutable and more keys
                                // follow.
                                HashMap params = new HashMap<>(java.util.Map.of("email", emailValue, "pwd", passwordValue));
                                params.put("gender", gender);
                                params.put("gender_look", genderLook);
                                params.put("country", country);
                                params.put("city", city);
                                params.put("y", "" + year);
                                params.put("m", "" + month);
                                params.put("d", "" + day);
                                params.put("is_updating", "0");
                                params.put("is_chat", "1");
                                params.put("is_fb_register", "" + fbRegister);
                                app.util.AppUtils.addAuthParams(this, params, "13");
                                app.util.AppUtils.addFirebaseId(params);
                                params.put("android_version", Build.VERSION.RELEASE);
                                new ServiceRequestTask(params, this, RequestType.SIGNUP_CREATE).execute();
                                showProgressDialog();
                            }
                        } else {
                            this.birthdateText.setTextColor(getResources().getColor(2131100603));
                            DialogUtils.createCustomDialog(this, getString(2131951987), null, 2131231114, getString(2131952293), null, new RegisterButtonListener(this, 1), null, true, false, true, false, new int[0]);
                            AppUtils.logAnalyticsEventWithParam(this, "unapproved_m", "signup_1_errors", "birthday");
                            hideKeyboard();
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] strings, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, strings, grantResults);
        g_2.T0(requestCode, strings, grantResults, this);
    }

    /**
     * Routes clicks from the mode-1 listener by view id. Birth date views open a date-picker
     * dialog, country and city views open SelectionListActivity, the location views read the
     * location or request permission 101, and 2131362396 opens a confirm dialog. Other ids are
     * ignored.
     */
    public final void selectOption(int viewId) {
        if (viewId == 2131361942 || viewId == 2131361945) {
            int year = this.birthYear;
            int month = this.birthMonth;
            int day = this.birthDay;
            String title = getString(2131952429);
            String positiveText = getString(2131952293);
            String negativeText = getString(2131951654);
            WrapperAdapter callback = new WrapperAdapter(this);
            Dialog dialog = null;
            if (!isFinishing()) {
                View view = getLayoutInflater().inflate(2131558441, null);
                // No birth date chosen yet: start the picker at a random date
                if (year == -1) {
                    // 1980 stays as the year if the random draw below throws.
                    year = 1980;
                    try {
                        ThreadLocalRandom random = ThreadLocalRandom.current();
                        // Gives years 1980 to 1999, month index 0 to 10 and day 1 to 24, since the
                        // upper bound of nextInt is exclusive.
                        int randomYear = random.nextInt(20) + 1980;
                        month = random.nextInt(0, 11);
                        day = random.nextInt(1, 25);
                        year = randomYear;
                    } catch (Exception e) {
                        g_2.K0(e);
                        // In the picker's zero-based months, 1 is February.
                        month = 1;
                        day = 1;
                    }
                }
                DatePicker picker = (DatePicker) view.findViewById(2131362076);
                picker.setVisibility(View.VISIBLE);
                // No change listener is set; the chosen date is read from the picker when the
                // positive button is pressed.
                picker.init(year, month, day, null);
                picker.setSpinnersShown(true);
                picker.setCalendarViewShown(false);
                TextView titleView = (TextView) view.findViewById(2131363011);
                TextView messageView = (TextView) view.findViewById(2131362649);
                Button positiveButton = (Button) view.findViewById(2131362781);
                Button negativeButton = (Button) view.findViewById(2131362688);
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                ((LinearLayoutCompat) view.findViewById(2131361966)).setOrientation(0);
                DialogUtils.styleDialogButtons(view, positiveButton, negativeButton);
                messageView.setVisibility(View.GONE);
                if (title != null) {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(title);
                }
                if (positiveText != null && !positiveText.isEmpty()) {
                    positiveButton.setVisibility(View.VISIBLE);
                    positiveButton.setText(positiveText);
                }
                if (negativeText != null && !negativeText.isEmpty()) {
                    negativeButton.setVisibility(View.VISIBLE);
                    negativeButton.setText(negativeText);
                }
                // The positive button hands the picker to ClickHandler mode 5 with the
                // WrapperAdapter callback; the negative button just dismisses.
                positiveButton.setOnClickListener(new ClickHandler(5, callback, picker));
                negativeButton.setOnClickListener(new DismissClickListener(0));
                MaterialAlertDialogBuilder viewBuilder = builder.setView(view);
                viewBuilder.setBackground(ContextCompat.getDrawable(this, 2131231065));
                viewBuilder.setCancelable(true);
                // The shown dialog is stored in DialogUtils.currentDialog, and its background dim
                // is set to 0.7 after it is shown.
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                DialogUtils.currentDialog = alertDialog;
                alertDialog.getWindow().setDimAmount(0.7F);
                dialog = DialogUtils.currentDialog;
            }
            dialog.show();
            return;
        }
        if (viewId == 2131362056 || viewId == 2131362065) {
            // The country picker uses selection_type 100, gets the current city and country, and
            // reports back through onActivityResult with 919.
            Intent intent = new Intent(this, SelectionListActivity.class);
            intent.putExtra("selection_type", "100");
            intent.putExtra("city", this.cityId);
            intent.putExtra("country", this.countryCode);
            intent.putExtra("title", getString(2131951846));
            startActivityForResult(intent, 919);
            return;
        }
        if (viewId == 2131362006 || viewId == 2131362010) {
            // A city can't be picked before a country; an info dialog is shown instead.
            if (AppUtils.isEmptyValue(this.countryCode)) {
                DialogUtils.showIconDialog(this, getString(2131951765), 2131231367);
                return;
            }
            Intent intent = new Intent(this, SelectionListActivity.class);
            intent.putExtra("selection_type", "101");
            intent.putExtra("city", this.cityId);
            intent.putExtra("country", this.countryCode);
            String cityTitle = getString(((AppUtils.isEmptyValue(this.countryCode) || !this.countryCode.equalsIgnoreCase("US")) ? 2131951764 : 2131952449));
            intent.putExtra("title", cityTitle);
            startActivityForResult(intent, 818);
            return;
        }
        // Inverted test: any id other than 2131362396 goes to the location branch or is ignored.
        if (viewId != 2131362396) {
            if (viewId == 2131362387 || viewId == 2131362386) {
                // When b_2.y returns true the location is read at once; otherwise b_2.F is called
                // with request code 101, and its outcome returns through the PermissionCallbacks
                // methods.
                if (android.support.v4.media.session.b_2.y(this)) {
                    requestLocation();
                    return;
                } else {
                    android.support.v4.media.session.b_2.F(101, this, this, this, true);
                    return;
                }
            }
            return;
        }
        // RegisterButtonListener mode 0 handles the confirm button.
        RegisterButtonListener registerButtonListener = new RegisterButtonListener(this, 0);
        DialogUtils.showConfirmDialog(this, getString(2131952058), getString(2131952425), 2131231566, getString(2131952425), getString(2131951654), registerButtonListener);
    }

    // Signup step 1 builds no fragment (FragmentHostActivity variant 1) and sets its own title.
    @Override
    public app.search.BaseOnlineFragment createFragment() {
        return null;
    }

    @Override
    public String getScreenTitle() {
        // Same title resource that onCreate sets on the action bar.
        return getString(2131952232);
    }

    /**
     * Back during signup gives the signup up: the session is logged out, and the LOG_OUT reply
     * (onResponse) leads back to the start screen. Returns true as the press is handled.
     */
    public final boolean handleBackPress() {
        // The progress dialog stays up until the LOG_OUT reply hides it in onResponse.
        showProgressDialog();
        app.util.AppUtils.logOut(this);
        return true;
    }

    /** Clears the local session and data, then opens the start screen. */
    public final void logoutToStart() {
        fetchData();
    }

    /**
     * Called when requestLocation hits a SecurityException; shows a toast and logs a null_location
     * event.
     */
    public final void onLocationUnavailable() {
        AppUtils.showToast(this, getString(2131952050));
        g_2.w0("getLastLocation_return_null", "null_location");
    }

    /**
     * Asks for the last known location, and CallbackBridge receives the result. Passing the
     * activity to addOnSuccessListener ties the listener to this activity's lifecycle. A
     * SecurityException is logged and leads to onLocationUnavailable.
     */
    public final void requestLocation() {
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient((Context) this);
        if (fusedLocationProviderClient != null) {
            try {
                fusedLocationProviderClient.getLastLocation().addOnSuccessListener(this, new CallbackBridge(this, this));
            } catch (SecurityException e) {
                g_2.D0(e);
                onLocationUnavailable();
            }
        }
    }
}
