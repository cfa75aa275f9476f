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
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    @Test public void sinchCallScreens() {
        SinchService service = Robolectric.buildService(SinchService.class).create().get();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.sinchBinder);
        app.sinchBinder.startClient("me");
        assertTrue(app.sinchBinder.isClientStarted());
        Call call = app.sinchBinder.placeCall("42", new HashMap<>(), false);
        assertEquals(CallState.PROGRESSING, call.getState());
        assertSame(call, app.getCall(call.getCallId()));

        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent in = new Intent(app, IncomingCallScreenActivity.class).putExtra("CALL_ID", call.getCallId()).putExtra("userName", "Sara").putExtra("userID", "42");
        IncomingCallScreenActivity inc = Robolectric.buildActivity(IncomingCallScreenActivity.class, in).setup().get();
        assertFalse(inc.isFinishing());
        assertEquals("Sara", ((TextView) inc.findViewById(R.id.remoteUser)).getText().toString());
        // no mic permission: answer asks for it
        inc.findViewById(R.id.answerButton).performClick();
        assertFalse(inc.isFinishing());
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        inc.findViewById(R.id.answerButton).performClick();
        Intent next = shadowOf(inc).getNextStartedActivity();
        assertEquals(CallScreenActivity.class.getName(), next.getComponent().getClassName());

        CallScreenActivity cs = Robolectric.buildActivity(CallScreenActivity.class, next).setup().get();
        assertEquals("PROGRESSING", ((TextView) cs.findViewById(R.id.callState)).getText().toString());
        assertEquals("00:00", ((TextView) cs.findViewById(R.id.callDuration)).getText().toString());
        cs.findViewById(R.id.hangupButton).performClick();
        idle();
        assertTrue(cs.isFinishing());
        assertTrue(inc.isFinishing()); // the incoming screen's listener saw the end too
        assertEquals(CallState.ENDED, call.getState());
        assertNull(app.getCall(call.getCallId()));

        // unknown call id: both screens close at once
        CallScreenActivity gone = Robolectric.buildActivity(CallScreenActivity.class, new Intent(app, CallScreenActivity.class).putExtra("CALL_ID", "nope")).create().get();
        assertTrue(gone.isFinishing());
    }

    @Test public void simpleScreens() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        DeactivateDoneActivity d = Robolectric.buildActivity(DeactivateDoneActivity.class, new Intent(app, DeactivateDoneActivity.class).putExtra("isDelete", true)).setup().get();
        d.findViewById(R.id.login_btn).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(DeactivateDoneActivity.class, new Intent(app, DeactivateDoneActivity.class).putExtra("other", 1)).setup();
        TermsOfUseSimpleActivity t = Robolectric.buildActivity(TermsOfUseSimpleActivity.class).setup().get();
        RegisterDoneActivity rd = Robolectric.buildActivity(RegisterDoneActivity.class).setup().get();
        rd.findViewById(R.id.home_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(rd).getNextStartedActivity().getComponent().getClassName());
        LoginIncompleteActivity li = Robolectric.buildActivity(LoginIncompleteActivity.class).setup().get();
        li.findViewById(R.id.continue_btn).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(li).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void loginScreens() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("show_pwd", true)).setup().get();
        l.findViewById(R.id.login_btn).performClick();
        idle();
        l.findViewById(R.id.forgot_pwd_btn).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
        RegisterChooseActivity rc = Robolectric.buildActivity(RegisterChooseActivity.class, new Intent(app, RegisterChooseActivity.class).putExtra("x", 1)).setup().get();
        rc.findViewById(R.id.terms_btn).performClick();
        assertEquals(TermsOfUseActivity.class.getName(), shadowOf(rc).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void emailScreens() {
        AppTestSupport.server().store.addUser("sara", "sara@example.com", "secret1", "F");
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("show_pwd", false)).setup().get();
        ((EditText) l.findViewById(R.id.email_edit_text)).setText("sara");
        ((EditText) l.findViewById(R.id.password_edit_text)).setText("secret1");
        l.findViewById(R.id.login_btn).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> shadowOf(l).peekNextStartedActivity() != null, 10000));
        System.out.println("after login: " + shadowOf(l).getNextStartedActivity());
        EmailValidationActivity ev = Robolectric.buildActivity(EmailValidationActivity.class, new Intent(app, EmailValidationActivity.class).putExtra("is_register", true)).setup().get();
        Button resend = ev.findViewById(R.id.resend_email_btn);
        resend.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> !resend.isEnabled(), 10000));
        ev.findViewById(R.id.change_email_btn).performClick();
        Intent ce = shadowOf(ev).getNextStartedActivity();
        assertEquals(ChangeEmailActivity.class.getName(), ce.getComponent().getClassName());
        ChangeEmailActivity c = Robolectric.buildActivity(ChangeEmailActivity.class, ce).setup().get();
        assertEquals(View.VISIBLE, c.findViewById(R.id.change_email_container).getVisibility());
        ((EditText) c.findViewById(R.id.new_email_edit_text)).setText("not-an-email");
        c.findViewById(R.id.change_email_btn).performClick();
        assertFalse(c.isFinishing());
        ChangeEmailActivity c2 = Robolectric.buildActivity(ChangeEmailActivity.class, new Intent(app, ChangeEmailActivity.class).putExtra("is_registering", false)).setup().get();
        assertTrue(AppTestSupport.waitUntil(() -> c2.findViewById(R.id.change_email_container).getVisibility() == View.VISIBLE, 10000));
        ((EditText) c2.findViewById(R.id.new_email_edit_text)).setText("sara.new@example.com");
        c2.findViewById(R.id.change_email_btn).performClick();
        assertTrue(AppTestSupport.waitUntil(c2::isFinishing, 10000));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(c2).getResultCode());
        System.out.println("email now: " + com.facebook.appevents.j.H0(app, "email", "session_Prefs"));
    }
}
