/*
 * Drives the older app screens under Robolectric against the in-process backend that
 * AppTestSupport provides. The screens covered are the Sinch call screens, single-button
 * confirmation screens, the legacy login form, e-mail validation and e-mail change. Each test
 * builds an activity, clicks its views, and then checks one of three things: the next started
 * intent, the dialog texts AppTestSupport collects, or the backend Store itself. Steps that reach
 * the server finish asynchronously, so those checks poll through AppTestSupport.waitUntil for up
 * to 10 seconds, while purely local checks are asserted at once. signedIn must run before any
 * screen that needs a session, and finishRequests runs after every test.
 */
package com.brireza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brireza.activities.*;
import com.brireza.helper.MyApplication;
import com.brireza.helper.SinchService;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallState;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest {

    /**
     * Hands any request work a screen left running back to AppTestSupport after each test, so it
     * cannot spill into the next test's state.
     */
    @After
    public void finishRequests() {
        AppTestSupport.finishRequests();
    }
    /**
     * Runs every task queued on the main looper; callbacks posted there, such as a call-ended
     * listener, would otherwise never run under Robolectric's paused looper.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Places an outgoing call through the binder the service publishes on the application, then
     * walks incoming screen, call screen and hang-up, checking that both screens and the
     * application's call registry react.
     */
    @Test public void sinchCallScreens() {
        // Creating the service is what fills app.sinchBinder, which the next assertion depends on;
        // the service reference itself is not used again.
        SinchService service = Robolectric.buildService(SinchService.class).create().get();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.sinchBinder);
        // The client must be started before placeCall; a new call begins in PROGRESSING and the
        // application can look it up by its call id.
        app.sinchBinder.startClient("me");
        assertTrue(app.sinchBinder.isClientStarted());
        Call call = app.sinchBinder.placeCall("42", new HashMap<>(), false);
        assertEquals(CallState.PROGRESSING, call.getState());
        assertSame(call, app.getCall(call.getCallId()));

        // Gives every MediaPlayer data source a 1000 ms duration, so the incoming screen's player
        // can prepare under Robolectric instead of erroring.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // CALL_ID ties the screen to the call just placed and userName is what it shows; an
        // unknown id makes the call screen close at once, as the end of this test shows.
        Intent in = new Intent(app, IncomingCallScreenActivity.class).putExtra("CALL_ID", call.getCallId()).putExtra("userName", "Sara").putExtra("userID", "42");
        IncomingCallScreenActivity inc = Robolectric.buildActivity(IncomingCallScreenActivity.class, in).setup().get();
        assertFalse(inc.isFinishing());
        assertEquals("Sara", ((TextView) inc.findViewById(R.id.remoteUser)).getText().toString());
        // no mic permission: answer asks for it
        inc.findViewById(R.id.answerButton).performClick();
        // Without RECORD_AUDIO the first click only asks for the permission, so the screen stays
        // open and no activity is started.
        assertFalse(inc.isFinishing());
        // With the permission granted at application level, the second click passes the check and
        // starts CallScreenActivity.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        inc.findViewById(R.id.answerButton).performClick();
        Intent next = shadowOf(inc).getNextStartedActivity();
        assertEquals(CallScreenActivity.class.getName(), next.getComponent().getClassName());

        // Building the call screen from the intent the incoming screen started carries the same
        // CALL_ID over.
        CallScreenActivity cs = Robolectric.buildActivity(CallScreenActivity.class, next).setup().get();
        assertEquals("PROGRESSING", ((TextView) cs.findViewById(R.id.callState)).getText().toString());
        // No time has passed on the paused clock, so the duration shows zero minutes and zero
        // seconds.
        assertEquals("00:00", ((TextView) cs.findViewById(R.id.callDuration)).getText().toString());
        // Hang-up ends the call, but the end event only reaches the screens' listeners after
        // idle() runs what was posted.
        cs.findViewById(R.id.hangupButton).performClick();
        idle();
        assertTrue(cs.isFinishing());
        assertTrue(inc.isFinishing()); // the incoming screen's listener saw the end too
        assertEquals(CallState.ENDED, call.getState());
        // An ended call is dropped from the application's registry, so its id no longer resolves.
        assertNull(app.getCall(call.getCallId()));

        // unknown call id: both screens close at once
        CallScreenActivity gone = Robolectric.buildActivity(CallScreenActivity.class, new Intent(app, CallScreenActivity.class).putExtra("CALL_ID", "nope")).create().get();
        // Only create() is run: the screen is already finishing by the end of onCreate when
        // CALL_ID matches no call.
        assertTrue(gone.isFinishing());
    }

    /**
     * Each single-button screen is checked only by the activity its button starts; none of them
     * needs the server.
     */
    @Test public void simpleScreens() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // isDelete is true here, yet the login button still leads to StartActivity.
        DeactivateDoneActivity d = Robolectric.buildActivity(DeactivateDoneActivity.class, new Intent(app, DeactivateDoneActivity.class).putExtra("isDelete", true)).setup().get();
        d.findViewById(R.id.login_btn).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        TermsOfUseSimpleActivity t = Robolectric.buildActivity(TermsOfUseSimpleActivity.class).setup().get();
        String terms = ((TextView) t.findViewById(R.id.terms_of_use_simple_txt)).getText().toString();
        // The full terms text is the failure message; the APPNAME placeholder must be gone from
        // it.
        assertTrue(terms, terms.startsWith("By using ") && !terms.contains("APPNAME")); // the app's name put in
        RegisterDoneActivity rd = Robolectric.buildActivity(RegisterDoneActivity.class).setup().get();
        rd.findViewById(R.id.home_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(rd).getNextStartedActivity().getComponent().getClassName());
        // With no session, the continue button goes to RegisterActivity.
        LoginIncompleteActivity li = Robolectric.buildActivity(LoginIncompleteActivity.class).setup().get();
        li.findViewById(R.id.continue_btn).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(li).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Logs in first so that the logout button has a real server session to end.
     */
    @Test public void loginIncompleteCanLogOut() {
        signedIn("lina");
        LoginIncompleteActivity li = Robolectric.buildActivity(LoginIncompleteActivity.class).setup().get();
        // Consumes every intent queued so far, including the screen the login itself opened, so
        // the later check sees only what logout starts.
        while (shadowOf(li).getNextStartedActivity() != null) {
            // the login's own next screen
        }
        // Logout calls the server, so its StartActivity intent appears later; peek waits for it
        // without taking it from the queue.
        li.findViewById(R.id.logout_btn).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> shadowOf(li).peekNextStartedActivity() != null, 10000));
        assertEquals(StartActivity.class.getName(), shadowOf(li).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Checks the legacy LoginActivity's steps in order: empty e-mail, empty password, the
     * forgot-password link, a wrong password, the right one, and finally the register chooser's
     * three buttons.
     */
    @Test public void loginScreens() {
        AppTestSupport.server().addUser("leo", "leo@example.com", "secret1", "M");
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("show_pwd", true)).setup().get();
        l.findViewById(R.id.login_btn).performClick();
        // An empty e-mail is caught before any request, so the error text is already present
        // without waiting.
        assertTrue(AppTestSupport.dialogTexts().contains(l.getString(R.string.empty_email_error)));
        ((EditText) l.findViewById(R.id.email_edit_text)).setText("leo");
        l.findViewById(R.id.login_btn).performClick();
        // With a login but no password, the password error is shown, again without a request.
        assertTrue(AppTestSupport.dialogTexts().contains(l.getString(R.string.empty_pwd_error)));
        l.findViewById(R.id.forgot_pwd_btn).performClick();
        // The forgot-password button opens its screen whatever the fields hold.
        assertEquals(ForgotPasswordActivity.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
        ((EditText) l.findViewById(R.id.password_edit_text)).setText("wrong1");
        l.findViewById(R.id.login_btn).performClick();
        // A wrong password reaches the server, and the server's own message is shown word for
        // word, hence the wait.
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.dialogTexts().contains("The username or password you entered is not correct."), 10000));
        ((EditText) l.findViewById(R.id.password_edit_text)).setText("secret1");
        l.findViewById(R.id.login_btn).performClick();
        // Only the correct password starts a screen; peek leaves the intent in place for the next
        // line to read.
        assertTrue(AppTestSupport.waitUntil(() -> shadowOf(l).peekNextStartedActivity() != null, 10000));
        assertEquals(MainActivity.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());

        // The extra "x" plays no part; the chooser is judged only by where each button leads.
        RegisterChooseActivity rc = Robolectric.buildActivity(RegisterChooseActivity.class, new Intent(app, RegisterChooseActivity.class).putExtra("x", 1)).setup().get();
        rc.findViewById(R.id.register_email_btn).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(rc).getNextStartedActivity().getComponent().getClassName());
        rc.findViewById(R.id.terms_btn).performClick();
        assertEquals(TermsOfUseActivity.class.getName(), shadowOf(rc).getNextStartedActivity().getComponent().getClassName());
        rc.findViewById(R.id.privacy_btn).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(rc).getNextStartedActivity().getComponent().getClassName());
    }

    /** Signed in as a new member (session e-mail and the stored login), as the legacy login screen leaves it. */
    private static MyApplication signedIn(String name) {
        // Adds the member straight to the store with the fixed password secret1, which the form
        // below types in.
        AppTestSupport.server().store.addUser(name, name + "@example.com", "secret1", "F");
        // Added only when absent, so repeated calls on the same store never add legacytaken twice;
        // the change-e-mail test needs it as an address already in use.
        if (AppTestSupport.server().store.find("legacytaken") == null) {
            AppTestSupport.server().store.addUser("legacytaken", "legacy.taken@example.com", "secret1", "F");
        }
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // show_pwd is false here and the login is by username, not e-mail.
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("show_pwd", false)).setup().get();
        ((EditText) l.findViewById(R.id.email_edit_text)).setText(name);
        ((EditText) l.findViewById(R.id.password_edit_text)).setText("secret1");
        l.findViewById(R.id.login_btn).performClick();
        // A started screen means the server accepted the login and the session is set; the intent
        // stays queued for the caller.
        assertTrue(AppTestSupport.waitUntil(() -> shadowOf(l).peekNextStartedActivity() != null, 10000));
        return app;
    }

    /**
     * A successful resend disables the button, which is what the wait polls for before the dialog
     * and the store are checked.
     */
    @Test public void emailValidationResendsTheConfirmationAndTheServerRecordsIt() {
        MyApplication app = signedIn("dalia");
        EmailValidationActivity ev = Robolectric.buildActivity(EmailValidationActivity.class, new Intent(app, EmailValidationActivity.class).putExtra("is_register", true)).setup().get();
        Button resend = ev.findViewById(R.id.resend_email_btn);
        resend.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> !resend.isEnabled(), 10000));
        assertTrue(AppTestSupport.dialogTexts().contains(ev.getString(R.string.conflink_resent)));
        // The count is taken under the store's lock because the backend may add notes from another
        // thread while it is read.
        backend.Store store = AppTestSupport.server().store;
        synchronized (store) {
            // Exactly one confirmation_resend note for dalia's id shows that one click sent
            // exactly one request.
            assertEquals(1, store.notes.stream().filter(n -> "confirmation_resend".equals(n.kind) && n.userId == store.find("dalia").id).count());
        }
    }

    /**
     * Opens the change-e-mail screen for result from validation during signup, runs its local and
     * server checks, accepts a spelling suggestion, then feeds the result back and continues to
     * RegisterDoneActivity.
     */
    @Test public void emailValidationChangesTheAddressWithItsChecksThenRegisterDone() {
        MyApplication app = signedIn("sara");
        EmailValidationActivity ev = Robolectric.buildActivity(EmailValidationActivity.class, new Intent(app, EmailValidationActivity.class).putExtra("is_register", true)).setup().get();
        ev.findViewById(R.id.change_email_btn).performClick();
        // Keeps the for-result intent: it builds ChangeEmailActivity and later lets receiveResult
        // match the original request.
        org.robolectric.shadows.ShadowActivity.IntentForResult ce = shadowOf(ev).getNextStartedActivityForResult();
        ChangeEmailActivity c = Robolectric.buildActivity(ChangeEmailActivity.class, ce.intent).setup().get();
        // During registration the change form is visible at once, unlike the non-signup case
        // below, where it appears only after a server lookup.
        assertEquals(View.VISIBLE, c.findViewById(R.id.change_email_container).getVisibility());
        EditText field = c.findViewById(R.id.new_email_edit_text);
        Button change = c.findViewById(R.id.change_email_btn);
        change.performClick();
        // An empty field is refused locally, before any request.
        assertTrue(AppTestSupport.dialogTexts().contains(c.getString(R.string.empty_email_error)));
        field.setText("not-an-email");
        change.performClick();
        // A string with no e-mail shape is refused locally too.
        assertTrue(AppTestSupport.dialogTexts().contains(c.getString(R.string.field_invalid_email)));
        field.setText("legacy.taken@example.com");
        change.performClick();
        // A well-formed address that belongs to legacytaken is refused by the server, hence the
        // wait.
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.dialogTexts().contains("This e-mail address is already registered."), 10000));
        // The mistyped domain makes the screen offer a corrected address instead of saving this
        // one.
        field.setText("sara.new@gmial.com");
        change.performClick();
        // The texts are joined into one string, because the suggested address sits inside a longer
        // sentence.
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.dialogTexts().toString().contains("sara.new@gmail.com"), 10000));
        // Accepting the suggestion only rewrites the field; the next click is what submits it.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(2131362781).performClick(); // yes: take the suggestion
        assertEquals("sara.new@gmail.com", field.getText().toString());
        change.performClick();
        // The corrected address is accepted and the screen closes; during signup the stored e-mail
        // changes at once.
        assertTrue(AppTestSupport.waitUntil(c::isFinishing, 10000));
        assertEquals("sara.new@gmail.com", AppTestSupport.server().store.find("sara").email);
        // Separately built activities do not pass results to each other, so the child's result
        // code and intent are handed to the parent by hand.
        shadowOf(ev).receiveResult(ce.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertTrue(((TextView) ev.findViewById(R.id.description_txt)).getText().toString().endsWith("sara.new@gmail.com"));

        // During registration, the continue menu item starts RegisterDoneActivity, which is built
        // from that intent.
        shadowOf(ev).clickMenuItem(R.id.continue_item);
        RegisterDoneActivity rd = Robolectric.buildActivity(RegisterDoneActivity.class, shadowOf(ev).getNextStartedActivity()).setup().get();
        rd.findViewById(R.id.home_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(rd).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Outside signup an e-mail change stays pending: the stored address keeps its old value, and
     * reopening the screen shows the pending one with a way to cancel it.
     */
    @Test public void changeEmailOutsideSignupWaitsForConfirmationAndCanBeCancelled() {
        MyApplication app = signedIn("sam");
        ChangeEmailActivity c = Robolectric.buildActivity(ChangeEmailActivity.class, new Intent(app, ChangeEmailActivity.class).putExtra("is_registering", false)).setup().get();
        // The form becomes visible only after the screen's server lookup comes back.
        assertTrue(AppTestSupport.waitUntil(() -> c.findViewById(R.id.change_email_container).getVisibility() == View.VISIBLE, 10000));
        ((EditText) c.findViewById(R.id.new_email_edit_text)).setText("sam.other@example.com");
        c.findViewById(R.id.change_email_btn).performClick();
        assertTrue(AppTestSupport.waitUntil(c::isFinishing, 10000));
        // The screen reports RESULT_OK even though the address itself has not changed yet.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(c).getResultCode());
        assertEquals("sam@example.com", AppTestSupport.server().store.find("sam").email);

        ChangeEmailActivity again = Robolectric.buildActivity(ChangeEmailActivity.class, new Intent(app, ChangeEmailActivity.class).putExtra("is_registering", false)).setup().get();
        // The second visit finds the pending change and shows the pending container instead of the
        // form.
        assertTrue(AppTestSupport.waitUntil(() -> again.findViewById(R.id.pending_email_container).getVisibility() == View.VISIBLE, 10000));
        assertTrue(((TextView) again.findViewById(R.id.pending_note_text)).getText().toString().endsWith("sam.other@example.com"));
        again.findViewById(R.id.cancel_email_change_btn).performClick();
        assertTrue(AppTestSupport.waitUntil(again::isFinishing, 10000));
        // Cancelling clears pendingEmail in the store.
        assertNull(AppTestSupport.server().store.find("sam").pendingEmail);
    }
}
