package com.brireza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.brireza.activities.MessageDetailsActivity;

import backend.BackendServer;
import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Calls: the chat's call menu asks the server (CAN_CALL 900) before a call is placed. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    @Test
    public void callToAMemberWhoTakesNoCallsShowsTheServersReason() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = MessagingTest.pair(server);
        pair[1].callsOn = false;
        MessageDetailsActivity chat = MessagingTest.chatWith(pair);
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);

        shadowOf(chat).clickMenuItem(R.id.action_call);

        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.dialogTexts().contains(
                pair[1].username + " does not accept calls."), 15000));
    }
}
