package com.brireza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.brireza.activities.LoginWarningActivity;
import com.brireza.activities.MainActivity;
import com.brireza.activities.RegisterActivity;
import com.brireza.activities.RegisterReviewActivity;
import com.brireza.activities.RegisterSecondStepActivity;
import com.brireza.activities.RegisterThirdStepActivity;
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
import org.robolectric.shadows.ShadowDialog;

/** Signing up: step 1 (RegisterActivity), step 2 (username, about, questions), step 3 (photos), the review, MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @After
    public void forgetFacebookToken() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** Splash -> Start -> sign-up button (a Facebook account the SDK already signed in) -> warning -> step 1. */
    private static RegisterActivity openStepOne(String email) {
        AppTestSupport.server();
        AccessToken.setCurrentAccessToken(new AccessToken("email:" + email, "app", "fb-" + email, null, null));
        Activity start = AppTestSupport.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 15000);
        assertTrue(String.valueOf(start), start instanceof StartActivity);
        start.findViewById(R.id.start_signup).performClick();
        Activity warning = AppTestSupport.follow(start, 10000);
        assertTrue(String.valueOf(warning), warning instanceof LoginWarningActivity);
        warning.findViewById(R.id.understood_btn).performClick();
        RegisterActivity register = AppTestSupport.follow(warning, 5000);
        assertNotNull(register);
        AppTestSupport.waitUntil(() -> register.selectedLookingForId != -1, 10000);   // the SIGNUP_1 prefill
        return register;
    }

    /** Clicks a view that opens a list screen, taps the row with the label and hands the result back. */
    private static void pick(Activity from, android.view.View opener, String label) {
        opener.performClick();
        Intent started = AppTestSupport.nextStarted(from);
        assertNotNull("no list opened", started);
        Activity list = Robolectric.buildActivity(classOf(started), started).setup().get();
        ListView view = ((app.brireza.base.SearchActivity) list).listView;
        AppTestSupport.waitUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() > 0, 10000);
        int row = -1;
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            if (label.equals(((CountryItem) view.getAdapter().getItem(i)).name)) row = i;
        }
        assertTrue("no row " + label, row >= 0);
        shadowOf(view).performItemClick(row);
        if (!list.isFinishing()) shadowOf(list).clickMenuItem(2131362849);   // multi-select: done
        shadowOf(from).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void chooseBirthDate(RegisterActivity register, int year, int month, int day) {
        register.findViewById(R.id.id_2131361945).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.id_2131362076)).updateDate(year, month, day);
        dialog.findViewById(R.id.id_2131362781).performClick();
    }

    private static String dialogText() {
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        return String.join(" | ", AppTestSupport.dialogTexts());
    }

    @Test
    public void newMemberSignsUpFromTheStartScreenToTheMainScreen() {
        BackendServer server = AppTestSupport.server();
        RegisterActivity register = openStepOne("nora@example.com");
        Store.User nora = server.store.find("nora@example.com");
        assertEquals("unfilled", nora.status);

        register.findViewById(R.id.genderMale).performClick();
        chooseBirthDate(register, 1990, 4, 20);
        pick(register, register.findViewById(R.id.id_2131362065), "France");
        pick(register, register.findViewById(R.id.id_2131362010), "Lyon");
        shadowOf(register).clickMenuItem(R.id.id_2131362048);
        RegisterSecondStepActivity second = AppTestSupport.follow(register, 10000);
        assertNotNull(second);
        assertEquals("1990-05-20", nora.birthDate);
        assertEquals("71", nora.city);

        AppTestSupport.waitUntil(() -> second.userJson != null, 10000);
        ((EditText) second.findViewById(R.id.username_input)).setText("noraFR");
        ((EditText) second.findViewById(R.id.about_input)).setText("I like long walks by the river and good books.");
        String[][] answers = {{"3", "Other"}, {"1", "Single"}, {"2", "Chat"}, {"48", "France"}, {"49", "French"}};
        for (String[] a : answers) answer(second, a[0], a[1]);
        shadowOf(second).clickMenuItem(R.id.action_continue);
        RegisterThirdStepActivity third = AppTestSupport.follow(second, 10000);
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

        review.findViewById(R.id.btn_start).performClick();
        Activity main = AppTestSupport.follow(review, 10000);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        AppTestSupport.waitUntil(() -> nora.reviewConfirmed, 10000);
        assertEquals("active", nora.status);
    }

    /** Opens the picker of a question of step 2 (by its id) and chooses the option. */
    private static void answer(RegisterSecondStepActivity second, String questionId, String option) {
        String tag = "" + second.questionIds.indexOf(questionId);
        pick(second, second.findViewById(R.id.question_list).findViewWithTag(tag), option);
    }
}
