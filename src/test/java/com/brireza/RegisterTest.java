/*
 * Robolectric tests that walk the sign-up flow against an in-process BackendServer: splash, start
 * screen, login warning, then step one, step two, step three, any gate or contact filter, then the
 * review and MainActivity. They check both the screens and the fields the store keeps. Sign-in is
 * arranged in one of two ways: by setting a Facebook AccessToken, or by adding a device account to
 * the shadowed AccountManager. A new member then sits in the store as "unfilled" until the review
 * is confirmed. The helpers share one pattern: click, then follow the started activity. List
 * pickers are built by hand and their result is fed back with receiveResult. Dialog messages are
 * read with dialogText after ShadowDialog.reset, so each check sees a fresh dialog.
 */
package com.brireza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import com.brireza.activities.ChangeBirthdateActivity;
import com.brireza.activities.ChangeGenderActivity;
import com.brireza.activities.ContactFilterActivity;
import com.brireza.activities.LoginWarningActivity;
import com.brireza.activities.MainActivity;
import com.brireza.activities.RegisterActivity;
import com.brireza.activities.RegisterReviewActivity;
import com.brireza.activities.RegisterSecondStepActivity;
import com.brireza.activities.RegisterThirdStepActivity;
import com.brireza.activities.RegisterValidateActivity;
import com.brireza.activities.SearchGuestActivity;
import com.brireza.activities.SplashActivity;
import com.brireza.activities.StartActivity;
import com.facebook.AccessToken;

import app.model.CountryItem;
import backend.BackendServer;
import backend.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** Signing up: step 1 (RegisterActivity), step 2 (username, about, questions), step 3 (photos), the review, MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * The access token is static SDK state that outlives any activity; clearing it keeps one
     * test's sign-in from reaching the next one's start screen.
     */
    @After
    public void forgetFacebookToken() {
        AppTestSupport.finishRequests();
        AccessToken.setCurrentAccessToken(null);
    }

    /** Splash -> Start -> sign-up button (a Facebook account the SDK already signed in) -> warning -> step 1. */
    private static RegisterActivity openStepOne(String email) {
        // The member is looked up by this same address right after opening, so the address inside
        // the token is the one the sign-in registers under.
        AccessToken.setCurrentAccessToken(new AccessToken("email:" + email, "app", "fb-" + email, null, null));
        Activity start = openStart();
        start.findViewById(R.id.start_signup).performClick();
        return stepOne(start);
    }

    /** Splash -> Start. */
    private static Activity openStart() {
        AppTestSupport.server();
        // The splash gets 15 seconds to reach the start screen; the assertion message names
        // whatever activity came instead.
        Activity start = AppTestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 15000);
        assertTrue(String.valueOf(start), start instanceof StartActivity);
        return start;
    }

    /** The login reply of a new member's sign-in: the warning -> step 1. */
    private static RegisterActivity stepOne(Activity start) {
        // The warning is started by the login reply, so it is awaited for up to 10 seconds.
        Activity warning = AppTestSupport.follow(start, 10000);
        assertTrue(String.valueOf(warning), warning instanceof LoginWarningActivity);
        warning.findViewById(R.id.understood_btn).performClick();
        RegisterActivity register = AppTestSupport.follow(warning, 5000);
        assertNotNull(register);
        // Step one fills its fields from the server after it opens. Waiting for the birth date
        // makes the test's own edits land after that prefill.
        AppTestSupport.waitUntil(() -> register.birthdateText.length() > 0, 10000);   // the SIGNUP_1 prefill
        return register;
    }

    /** Clicks a view that opens a list screen, taps the row with the label and hands the result back. */
    private static void pick(Activity from, android.view.View opener, String label) {
        // Robolectric records a started activity without creating it, so the list screen is built
        // by hand from the recorded intent.
        opener.performClick();
        Intent started = AppTestSupport.nextStarted(from);
        assertNotNull("no list opened", started);
        Activity list = Robolectric.buildActivity(classOf(started), started).setup().get();
        ListView view = ((app.brireza.base.SearchActivity) list).listView;
        AppTestSupport.waitUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() > 0, 10000);
        int row = -1;
        // Rows are matched by CountryItem name, so every list picked through this helper must hold
        // CountryItem rows. If a label appears twice, the last matching row wins.
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            if (label.equals(((CountryItem) view.getAdapter().getItem(i)).name)) row = i;
        }
        assertTrue("no row " + label, row >= 0);
        shadowOf(view).performItemClick(row);
        // A single-choice list finishes on the tap. A list still open after it is a multi-select
        // one and needs its done item.
        if (!list.isFinishing()) shadowOf(list).clickMenuItem(2131362849);   // multi-select: done
        // The list's result code and intent are passed to the opener's onActivityResult, as the
        // system would after the list closes.
        shadowOf(from).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        // The component's class name gives the class to build. A missing class is rethrown as
        // AssertionError, so the calling test fails.
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * DatePicker months count from 0: a call with 1990, 4, 20 is stored as 1990-05-20.
     */
    private static void chooseBirthDate(RegisterActivity register, int year, int month, int day) {
        register.findViewById(R.id.id_2131361945).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.id_2131362076)).updateDate(year, month, day);
        dialog.findViewById(R.id.id_2131362781).performClick();
    }

    private static String dialogText() {
        // A progress dialog can be the latest one while a request runs, so the wait also requires
        // the message view.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.id_2131362649) != null, 10000);   // a message dialog, not the progress
        // All dialog texts are joined with " | ", so callers test with contains.
        return String.join(" | ", AppTestSupport.dialogTexts());
    }

    @Test
    public void newMemberSignsUpFromTheStartScreenToTheMainScreen() {
        BackendServer server = AppTestSupport.server();
        RegisterActivity register = openStepOne("nora@example.com");
        Store.User nora = server.store.find("nora@example.com");
        // The sign-in alone creates the member, still "unfilled" until the review.
        assertEquals("unfilled", nora.status);

        register.findViewById(R.id.genderMale).performClick();
        chooseBirthDate(register, 1990, 4, 20);
        // Country must be picked before city, since the city list is chosen within the picked
        // country.
        pick(register, register.findViewById(R.id.id_2131362065), "France");
        pick(register, register.findViewById(R.id.id_2131362010), "Lyon");
        shadowOf(register).clickMenuItem(R.id.id_2131362048);
        RegisterSecondStepActivity second = AppTestSupport.follow(register, 10000);
        assertNotNull(second);
        // The date picked as month 4 is stored as May; the city is kept as the code asserted
        // below.
        assertEquals("1990-05-20", nora.birthDate);
        assertEquals("71", nora.city);

        fillStepTwo(second, "noraFR");
        shadowOf(second).clickMenuItem(R.id.action_continue);
        RegisterThirdStepActivity third = AppTestSupport.follow(second, 10000);
        // When the third step does not appear, the message shows the dialog that blocked the
        // second step.
        assertNotNull(dialogText(), third);
        assertEquals("noraFR", nora.username);
        assertEquals("FR", nora.answers.get("48"));
        assertEquals("[3]", nora.langs.toString());

        shadowOf(third).clickMenuItem(R.id.action_continue);
        RegisterReviewActivity review = AppTestSupport.follow(third, 10000);
        assertNotNull(review);
        AppTestSupport.waitUntil(() -> review.reviewList != null, 10000);
        String shown = String.join(" | ", AppTestSupport.visibleTexts(review));
        assertTrue(shown, shown.contains("Please check your details") && shown.contains("Birth date"));

        assertTrue(shown, shown.contains("Man") && shown.contains("1990-05-20") && shown.contains("noraFR"));
        // Editors expected for the first three review rows. An entry starting with "." is
        // completed with the activities package below.
        String[] opens = {ChangeGenderActivity.class.getName(), ChangeBirthdateActivity.class.getName(), ".ProfileEdit"};
        for (int row = 0; row < opens.length; row++) {
            shadowOf(review.reviewList).performItemClick(row);
            Intent edit = AppTestSupport.nextStarted(review);
            assertTrue(edit.getComponent().getClassName(), edit.getComponent().getClassName().startsWith(opens[row].startsWith(".") ? "com.brireza.activities" + opens[row] : opens[row]));
            // Only rows after the first mark their editor as opened from the review.
            assertEquals(row > 0, edit.getBooleanExtra("is_after_review", false));
            // Each editor is built only to show it opens from the review's intent; it is not used
            // further.
            Robolectric.buildActivity(classOf(edit), edit).setup();   // the editor opens
        }

        review.findViewById(R.id.btn_start).performClick();
        Activity main = AppTestSupport.follow(review, 10000);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        // Confirming the review is what turns the member active; the flag is polled because the
        // request is asynchronous.
        AppTestSupport.waitUntil(() -> nora.reviewConfirmed, 10000);
        assertEquals("active", nora.status);
    }

    /** A new man signs up with the device's account of the type through the start screen's button, to the main screen. */
    private static void signUpWithTheDevicesAccount(String email, String type, int button, boolean signInScreen) {
        BackendServer server = AppTestSupport.server();
        // The account of the given type is what the start screen's sign-in finds on the device.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(email, type));
        Activity start = openStart();
        start.findViewById(button).performClick();
        // Only the Google path goes through a sign-in screen; its result is handed back before the
        // warning is awaited.
        if (signInScreen) AppTestSupport.returnResult(start, 5000);   // Google's sign-in screen answers
        RegisterActivity register = stepOne(start);
        Store.User member = server.store.find(email);
        assertEquals("unfilled", member.status);

        fillStepOne(register, R.id.genderMale);
        shadowOf(register).clickMenuItem(R.id.id_2131362048);
        RegisterSecondStepActivity second = AppTestSupport.follow(register, 10000);
        assertNotNull(second);
        // The username is the address's local part plus "X", so each sign-up gets a name of its
        // own.
        fillStepTwo(second, email.split("@")[0] + "X");
        shadowOf(second).clickMenuItem(R.id.action_continue);
        RegisterThirdStepActivity third = AppTestSupport.follow(second, 10000);
        assertNotNull(dialogText(), third);
        shadowOf(third).clickMenuItem(R.id.action_continue);
        RegisterReviewActivity review = AppTestSupport.follow(third, 10000);
        AppTestSupport.waitUntil(() -> review.reviewList != null, 10000);
        review.findViewById(R.id.btn_start).performClick();
        Activity main = AppTestSupport.follow(review, 10000);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        AppTestSupport.waitUntil(() -> member.reviewConfirmed, 10000);
        assertEquals("active", member.status);
    }

    @Test
    public void newMemberSignsUpWithTheDevicesGoogleAccount() {
        // The store records the sign-in path as the member's authType.
        signUpWithTheDevicesAccount("gina@gmail.com", "com.google", R.id.browse_as_new_text, true);
        assertEquals("google", AppTestSupport.server().store.find("gina@gmail.com").authType);
    }

    @Test
    public void newMemberSignsUpWithTheDevicesFacebookAccount() {
        signUpWithTheDevicesAccount("farid@example.com", "com.facebook.auth.login", R.id.start_signup, false);
        assertEquals("facebook", AppTestSupport.server().store.find("farid@example.com").authType);
    }

    /** Opens the picker of a question of step 2 (by its id) and chooses the option. */
    private static void answer(RegisterSecondStepActivity second, String questionId, String option) {
        // Question rows are tagged with their index in questionIds as a string. An unknown id
        // gives the tag "-1", no view is found, and pick then fails on a null opener.
        String tag = "" + second.questionIds.indexOf(questionId);
        pick(second, second.findViewById(R.id.question_list).findViewWithTag(tag), option);
    }

    /** Fills step 1 with a valid Lyon profile (the prefill may already hold some of it). */
    private static void fillStepOne(RegisterActivity register, int genderId) {
        // Both genders are looked for and a 1992-03-03 birth date is picked, so the age check
        // passes.
        register.findViewById(genderId).performClick();
        register.findViewById(R.id.lookingBoth).performClick();
        chooseBirthDate(register, 1992, 2, 3);
        pick(register, register.findViewById(R.id.id_2131362065), "France");
        pick(register, register.findViewById(R.id.id_2131362010), "Lyon");
    }

    /** Taps Next of step 1 and returns the message of the dialog it shows. */
    private static String nextShows(RegisterActivity register) {
        // Without the reset, the previous dialog would still be the latest one, and dialogText
        // could return its text.
        ShadowDialog.reset();
        shadowOf(register).clickMenuItem(R.id.id_2131362048);
        return dialogText();
    }

    /** Step 2 with the required answers given and a valid about text. */
    private static void fillStepTwo(RegisterSecondStepActivity second, String username) {
        // Step two loads the user from the server; typing before userJson arrives could be
        // overwritten.
        AppTestSupport.waitUntil(() -> second.userJson != null, 10000);
        ((EditText) second.findViewById(R.id.username_input)).setText(username);
        ((EditText) second.findViewById(R.id.about_input)).setText("Friendly, curious and fond of travelling far.");
        // Five required questions are answered, language included. The test of step two leaves
        // this last answer out to get the incomplete-profile message.
        String[][] answers = {{"3", "Other"}, {"1", "Single"}, {"2", "Chat"}, {"48", "France"}, {"49", "French"}};
        for (String[] a : answers) answer(second, a[0], a[1]);
    }

    @Test
    public void stepOneShowsEachCheckedMistakeInTurnAndTheServersDialogs() {
        BackendServer server = AppTestSupport.server();
        // This member's address has a misspelt domain; it is used later to get the server's
        // suggestion.
        server.addUser("taken", "taken@gmial.com", "secret1", "F");
        Store.User half = server.addUser("half", "half@example.com", "secret1", "M");
        // Blanking the prefilled fields makes step one open empty, so every client check can be
        // hit.
        half.status = "unfilled";
        half.genderLook = "";
        half.birthDate = "";
        half.country = "";
        half.city = "";
        RegisterActivity register = openStepOne("half@example.com");
        assertEquals(-1, register.selectedLookingForId);

        assertTrue(nextShows(register).contains("Please choose your gender"));
        register.findViewById(R.id.genderFemale).performClick();
        assertTrue(nextShows(register).contains("Please choose who you are looking for"));
        register.findViewById(R.id.lookingMale).performClick();
        // The checks run in order and each row clears the previous row's mistake. A 26-character
        // password is too long. The upper-cased address given as password shows the comparison
        // ignores case. The last row is valid, so the next missing field, the birthday, is
        // reported.
        String[][] fields = {   // e-mail, password, the message
                {"", "secret1", "Please enter your email"},
                {"half@", "secret1", "Please enter a valid email"},
                {"h@ex.fr", "", "Please enter a password"},
                {"h@ex.fr", "abc", "The password length is not valid"},
                {"h@ex.fr", "0123456789abcdefghijklmnop", "The password length is not valid"},
                {"h@ex.fr", "H@EX.FR", "The password must differ from the email"},
                {"half@example.com", "secret1", "Please enter your birthday"}};
        for (String[] f : fields) {
            register.emailField.setText(f[0]);
            register.passwordField.setText(f[1]);
            String shown = nextShows(register);
            assertTrue(f[2] + " / " + shown, shown.contains(f[2]));
        }
        // A 2015 birth date passes the client check, which only needs a date, and is left for the
        // server to refuse.
        chooseBirthDate(register, 2015, 0, 1);
        assertTrue(nextShows(register).contains("Please choose your country"));
        pick(register, register.findViewById(R.id.id_2131362065), "France");
        assertTrue(nextShows(register).contains("Please choose your city"));
        pick(register, register.findViewById(R.id.id_2131362010), "Paris");

        // All fields are filled now, so the refusal comes from the server's validation errors.
        String refused = nextShows(register);
        assertTrue(refused, refused.contains("You must be at least 18 years old."));   // the server's verrors
        chooseBirthDate(register, 1994, 6, 1);
        register.emailField.setText("taken@gmial.com");
        // The server suggests a corrected domain; accepting the dialog copies it into the field.
        assertTrue(nextShows(register).contains("Did you mean:\ntaken@gmail.com"));
        ShadowDialog.getLatestDialog().findViewById(R.id.id_2131362781).performClick();
        assertEquals("taken@gmail.com", register.emailField.getText().toString());
        // The server refused the step, so the blanked birth date is still empty in the store.
        assertEquals("", half.birthDate);   // nothing stored while the server refused

        // The same data now passes, and the fields are stored as asserted below.
        shadowOf(register).clickMenuItem(R.id.id_2131362048);
        assertNotNull(AppTestSupport.follow(register, 10000));
        assertEquals("taken@gmail.com", half.email);
        assertEquals("F", half.gender);
        assertEquals("M", half.genderLook);
        assertEquals("70", half.city);
    }

    /** The platform's geocoder, answering Lyon for any place (Robolectric's own answers nothing). */
    @Implements(Geocoder.class)
    public static class LyonGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.ENGLISH);
            a.setCountryCode("FR");
            a.setLocality("Lyon");
            a.setLatitude(lat);
            a.setLongitude(lng);
            return List.of(a);
        }
    }

    @Test
    @Config(shadows = LyonGeocoder.class)
    public void womanDetectsHerCityAndSetsHerContactFilterBeforeTheReview() {
        BackendServer server = AppTestSupport.server();
        RegisterActivity register = openStepOne("lea@example.com");
        // The shadowed LocationManager returns this fix as the last known GPS location once
        // permission is granted.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(45.76);
        here.setLongitude(4.84);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) register.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        register.findViewById(R.id.id_2131362387).performClick();   // 'detect location': the permission is asked first
        String[] asked = shadowOf(register).getLastRequestedPermission().requestedPermissions;
        // Consumes the permission request's intent, so the later follow returns the second step.
        AppTestSupport.nextStarted(register);   // the system's permission screen
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(register.getApplication()).grantPermissions(asked);
        // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED for each
        // permission.
        int[] granted = new int[asked.length];
        // Robolectric does not answer permission requests by itself, so the callback is called
        // with the request code 101 and the granted results.
        register.onRequestPermissionsResult(101, asked, granted);
        AppTestSupport.waitUntil(() -> "Lyon".contentEquals(register.cityText.getText()), 10000);
        assertEquals("Lyon", register.cityText.getText().toString());
        assertEquals("France", register.countryText.getText().toString());

        register.findViewById(R.id.genderFemale).performClick();
        register.findViewById(R.id.lookingMale).performClick();
        chooseBirthDate(register, 1995, 8, 9);
        shadowOf(register).clickMenuItem(R.id.id_2131362048);
        RegisterSecondStepActivity second = AppTestSupport.follow(register, 10000);
        assertNotNull(second);
        Store.User lea = server.store.find("lea@example.com");
        // The stored city comes from the detected Lyon, not from a list pick.
        assertEquals("71", lea.city);
        fillStepTwo(second, "leaLyon");
        shadowOf(second).clickMenuItem(R.id.action_continue);
        RegisterThirdStepActivity third = AppTestSupport.follow(second, 10000);
        assertNotNull(dialogText(), third);

        shadowOf(third).clickMenuItem(R.id.action_continue);   // a woman: the contact filter comes first
        Activity filter = AppTestSupport.follow(third, 10000);
        assertTrue(String.valueOf(filter), filter instanceof ContactFilterActivity);
        // The filter knows it was opened during sign-up, so its next item leads on to the review.
        assertTrue(((ContactFilterActivity) filter).isRegister);
        AppTestSupport.waitUntil(() -> ((ContactFilterActivity) filter).options != null, 10000);
        shadowOf(filter).clickMenuItem(R.id.action_next);
        Activity review = AppTestSupport.follow(filter, 10000);
        assertTrue(String.valueOf(review), review instanceof RegisterReviewActivity);
    }

    @Test
    public void stepTwoAsksForUsernameAboutTextAndEveryRequiredAnswer() {
        BackendServer server = AppTestSupport.server();
        server.addUser("samira", "samira@example.com", "secret1", "F");
        // The flag is set only while step one opens, and the app's shared preferences are later
        // shown to hold it.
        server.store.config.put("ml_lang", true);   // the about text's language is detected before the save
        RegisterActivity register = openStepOne("omar@example.com");
        server.store.config.remove("ml_lang");
        fillStepOne(register, R.id.genderMale);
        shadowOf(register).clickMenuItem(R.id.id_2131362048);
        RegisterSecondStepActivity second = AppTestSupport.follow(register, 10000);
        AppTestSupport.waitUntil(() -> second.userJson != null, 10000);
        EditText username = second.findViewById(R.id.username_input);
        EditText about = second.findViewById(R.id.about_input);
        String usernameLength = second.getString(R.string.create_user_username_length);
        // Each row fixes the earlier mistake. A two-letter username fails first, then a
        // 10-character about text fails against the minimum the message names as 25. Valid texts
        // finally leave only the unanswered questions.
        String[][] cases = {   // username, about, the message
                {"om", "", usernameLength},
                {"omar", "Too short.", second.getString(R.string.create_user_about_length).replace("#NUM", "25")},
                {"omar", "I enjoy cooking for friends and hiking.", second.getString(R.string.incomplete_profile)}};
        for (String[] c : cases) {
            username.setText(c[0]);
            about.setText(c[1]);
            ShadowDialog.reset();
            shadowOf(second).clickMenuItem(R.id.action_continue);
            String shown = dialogText();
            assertTrue(c[2] + " / " + shown, shown.contains(c[2]));
        }
        username.setText("omar_with_a_far_too_long_name");   // the field keeps 20 characters
        assertEquals("omar_with_a_far_too_", username.getText().toString());
        int religion = second.questionIds.indexOf("3");
        // An unanswered required question is marked with the warning color.
        assertEquals(second.getColor(R.color.warning_background), second.questionTexts[religion].getCurrentTextColor());

        String[][] answers = {{"3", "Other"}, {"1", "Single"}, {"2", "Chat"}, {"48", "France"}};
        for (String[] a : answers) answer(second, a[0], a[1]);
        ShadowDialog.reset();
        shadowOf(second).clickMenuItem(R.id.action_continue);   // languages still missing
        assertTrue(dialogText().contains(second.getString(R.string.incomplete_profile)));
        // Answering moves the question back to the normal color, while the language question keeps
        // the warning.
        assertEquals(second.getColor(R.color.grey_five), second.questionTexts[religion].getCurrentTextColor());
        assertEquals(second.getColor(R.color.warning_background), second.questionTexts[second.langQuestionIndex].getCurrentTextColor());

        answer(second, "49", "Arabic");
        // Picking a language stored the flag that came with the login in the app's preferences.
        assertTrue(second.getSharedPreferences("sharedPreference", 0).getBoolean("ml_lang", false));
        username.setText("samira");   // another member's name: the server's verrors
        ShadowDialog.reset();
        shadowOf(second).clickMenuItem(R.id.action_continue);
        String shown = dialogText();
        assertTrue(shown, shown.contains("already"));
        // The server refused the name, so the about text was not saved.
        assertTrue(server.store.find("omar@example.com").about.isEmpty());
    }

    @Test
    public void verificationGateKeepsTheUnverifiedMemberBackButLetsHerBrowse() {
        BackendServer server = AppTestSupport.server();
        // The flag is restored in finally, so a failing assertion still leaves the store without
        // the gate.
        server.store.verifyAtSignup = true;
        try {
            Store.User other = server.addUser("karim", "karim@example.com", "secret1", "M");
            // A birth date is set so this member can appear in the guest search.
            other.birthDate = "1990-01-01";
            RegisterActivity register = openStepOne("rania@example.com");
            fillStepOne(register, R.id.genderFemale);
            shadowOf(register).clickMenuItem(R.id.id_2131362048);
            Activity gate = AppTestSupport.follow(register, 10000);
            assertTrue(String.valueOf(gate), gate instanceof RegisterValidateActivity);
            AppTestSupport.waitUntil(() -> ((TextView) gate.findViewById(R.id.verify_info)).length() > 0, 10000);
            String shown = String.join(" | ", AppTestSupport.visibleTexts(gate));
            assertTrue(shown, shown.contains("Please verify your profile before you go on.") && shown.contains("Browse members"));

            ShadowDialog.reset();
            shadowOf(gate).clickMenuItem(R.id.menu_next);
            assertTrue(dialogText().contains("Please verify your profile first."));
            // The refused Next starts no activity.
            assertEquals(null, AppTestSupport.nextStarted(gate));

            gate.findViewById(R.id.validate_browse_button).performClick();
            Activity guest = AppTestSupport.follow(gate, 5000);
            assertTrue(String.valueOf(guest), guest instanceof SearchGuestActivity);
            AppTestSupport.waitUntil(() -> MembersTest.listOf(guest) != null && MembersTest.listOf(guest).loaded, 10000);
            assertTrue(MembersTest.names(MembersTest.listOf(guest)).contains("karim"));
        } finally {
            server.store.verifyAtSignup = false;
        }
    }

    @Test
    public void loggingOutDuringSignUpEndsTheSessionAndReturnsToTheStartScreen() {
        BackendServer server = AppTestSupport.server();
        RegisterActivity register = openStepOne("yasmin@example.com");
        // The session count is read after the sign-up started, so logging out must remove exactly
        // one session.
        int sessions = server.store.sessions.size();
        register.findViewById(R.id.id_2131362396).performClick();
        String shown = dialogText();
        assertTrue(shown, shown.contains("Do you want to cancel the signup and log out?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.id_2131362781).performClick();
        Activity start = AppTestSupport.follow(register, 10000);
        assertTrue(String.valueOf(start), start instanceof StartActivity);
        assertEquals(sessions - 1, server.store.sessions.size());
    }
}
