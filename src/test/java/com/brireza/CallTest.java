/*
 * Tests voice and video calls end to end. The app plays one user; the test plays the other by
 * writing to and reading from the realtime database under calls_req_ack (req, ack, busy, hangup)
 * and calls_data (SDP and ICE candidates). Each test makes a fresh user pair on the shared backend
 * server, reaches a chat, profile or logged-in main screen, and builds the call screen from the
 * intent the app starts. Timeouts and call length are driven by advancing the main looper's clock.
 * Results are checked in database values, visible texts and the server's stored notes.
 */
package com.brireza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brireza.activities.MessageDetailsActivity;
import com.brireza.activities.UserProfileActivity;
import com.brireza.helper.MyApplication;
import com.brireza.webrtc.WebRTCCallActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import backend.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Calls (jobs J40, J41): the chat's call menu asks the server (CAN_CALL 900), then the call screen signals through
 * the realtime database. The app runs one user's side; the test plays the other user's through the database.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    /**
     * Runs after each test so the requests it started finish before the next test reuses the main
     * looper.
     */
    @After
    public void finishRequests() {
        AppTestSupport.finishRequests();
    }

    /**
     * A minimal audio-only SDP the app accepts as the peer's offer or answer; it has no m=video
     * section.
     */
    private static final String SDP = "v=0\r\no=- 1 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\n";

    @Test
    public void callToAMemberWhoTakesNoCallsShowsTheServersReason() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = MessagingTest.pair(server);
        // The callee refuses calls, so the server's CAN_CALL reply carries the refusal the dialog
        // then shows.
        pair[1].callsOn = false;
        MessageDetailsActivity chat = MessagingTest.chatWith(pair);
        // Granted before the tap, so the call goes straight to the server check instead of a
        // permission prompt.
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);

        shadowOf(chat).clickMenuItem(R.id.action_call);

        // The dialog text starts with the callee's username and is polled for up to 15 s while the
        // server request runs.
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.dialogTexts().contains(
                pair[1].username + " does not accept calls."), 15000));
    }

    @Test
    public void placedCallConnectsThroughTheDatabaseAndHangingUpLogsItsLength() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = MessagingTest.pair(server);
        String me = id(pair[0]), him = id(pair[1]);
        // placeCall opens the chat, taps the call menu item and builds the call screen the app
        // starts.
        WebRTCCallActivity call = placeCall(pair).get();
        assertTrue(AppTestSupport.visibleTexts(call).containsAll(java.util.List.of(pair[1].username, "Contacting")));
        // Placing a call writes req to the callee's node under the caller:
        // calls_req_ack/<callee>/<caller>.
        assertEquals("req", value("calls_req_ack/" + him + "/" + me + "/type"));

        // The callee's ack makes the app create and publish its offer and ICE candidates under
        // calls_data/<callee>/<caller>.
        signal(me, him, "ack");
        assertTrue(AppTestSupport.waitUntil(() -> value("calls_data/" + him + "/" + me + "/sdp/data/type") != null, 5000));
        assertEquals("offer", value("calls_data/" + him + "/" + me + "/sdp/data/type"));
        assertTrue(value("calls_data/" + him + "/" + me + "/candidates") != null);
        assertTrue(AppTestSupport.visibleTexts(call).contains("Connecting"));

        // The callee's answer completes the exchange; the timer appearing at 00:00 shows the call
        // is connected.
        answer(me, pair[1], "answer");
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(call).contains("00:00"), 5000));
        // Seven seconds of looper time pass, so the logged length must come out above 5.
        advance(7);
        call.findViewById(R.id.button_call_cancel).performClick();

        // Hanging up writes hangup to the callee's node and finishes the screen.
        assertEquals("hangup", value("calls_req_ack/" + him + "/" + me + "/type"));
        assertTrue(call.isFinishing());
        // The server receives WEBRTC_LOG notes for the start, naming the callee in userid, and for
        // the end, with the length in seconds in val.
        assertTrue(AppTestSupport.waitUntil(() -> log(server, pair[0], "ended") != null && log(server, pair[0], "started") != null, 5000));
        assertTrue(Integer.parseInt(log(server, pair[0], "ended").get("val")) > 5);
        assertEquals(him, log(server, pair[0], "started").get("userid"));
    }

    @Test
    public void incomingCallIsAnsweredAndEndsWhenTheCallerHangsUp() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = MessagingTest.pair(server);
        String me = id(pair[0]), him = id(pair[1]);
        // The callee side: logged in with call signalling ready, but with no chat open.
        Activity main = loggedIn(pair[0]);

        // incoming sends req, waits for the app's ack, then sends the offer that opens the call
        // screen.
        WebRTCCallActivity call = incoming(main, me, pair[1]).get();
        assertTrue(AppTestSupport.visibleTexts(call).containsAll(java.util.List.of(pair[1].username, "Answer", "Decline")));

        // Answering publishes an SDP answer to the caller's node and makes the app log an answer
        // note on the server.
        call.findViewById(R.id.button_call_answer).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(call).contains("00:00"), 5000));
        assertEquals("answer", value("calls_data/" + him + "/" + me + "/sdp/data/type"));
        assertTrue(AppTestSupport.waitUntil(() -> log(server, pair[0], "answer") != null, 5000));

        // The caller's hangup must close the screen; two seconds of looper time give the app time
        // to react.
        signal(me, him, "hangup");
        advance(2);
        assertTrue(call.isFinishing());
    }

    @Test
    public void aSecondCallerGetsBusyWhileTheIncomingCallRingsThenRingsOnceItEnded() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = MessagingTest.pair(server);
        // A third user acts as the second caller.
        Store.User other = server.addUser("sami" + pair[0].id, "sami" + pair[0].id + "@example.com", "secret1", "M");
        String me = id(pair[0]), him = id(pair[1]);
        Activity main = loggedIn(pair[0]);
        ActivityController<WebRTCCallActivity> first = incoming(main, me, pair[1]);
        WebRTCCallActivity call = first.get();

        // While the first call rings, a req from the third user must get busy back at
        // calls_req_ack/<other>/<me>.
        signal(me, id(other), "req");
        assertTrue(AppTestSupport.waitUntil(() -> "busy".equals(value("calls_req_ack/" + other.id + "/" + me + "/type")), 5000));

        // Declining sends hangup to the first caller and finishes the screen.
        call.findViewById(R.id.button_call_decline).performClick();
        assertEquals("hangup", value("calls_req_ack/" + him + "/" + me + "/type"));
        assertTrue(call.isFinishing());

        // the ended call's screen is destroyed (it answers busy until then: its teardown would end a new call)
        first.pause().stop().destroy();
        // With the first screen destroyed, a new req from the third user rings normally instead of
        // getting busy.
        WebRTCCallActivity second = incoming(main, me, other).get();
        assertTrue(AppTestSupport.visibleTexts(second).containsAll(java.util.List.of(other.username, "Answer", "Decline")));
        second.findViewById(R.id.button_call_decline).performClick();
        assertEquals("hangup", value("calls_req_ack/" + other.id + "/" + me + "/type"));
        assertTrue(second.isFinishing());
    }

    @Test
    public void callerScreenClosesOnABusyReplyAndTimesOutWithoutAnswer() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = MessagingTest.pair(server);
        String me = id(pair[0]), him = id(pair[1]);
        // chat waits until calls can start and grants the audio permissions before any call.
        MessageDetailsActivity chat = chat(pair);
        ActivityController<WebRTCCallActivity> first = call(chat);
        // A busy reply from the callee must close the calling screen within six seconds of looper
        // time.
        signal(me, him, "busy");
        advance(6);
        assertTrue(first.get().isFinishing());
        // The finished screen is destroyed before a second call is placed from the same chat.
        first.destroy();

        WebRTCCallActivity second = call(chat).get();
        // With no ack after 16 s, the screen shows the not-responsive message but stays open.
        advance(16);
        assertTrue(AppTestSupport.visibleTexts(second).contains(second.getString(R.string.call_error_peer_not_responsive)));
        // Even after a late ack, 21 more seconds without an answer end in a hangup and a closed
        // screen, 37 s after the call was placed.
        signal(me, him, "ack");
        advance(21);
        assertEquals("hangup", value("calls_req_ack/" + him + "/" + me + "/type"));
        assertTrue(second.isFinishing());
    }

    @Test
    public void blockFromTheCallScreenBlocksTheMemberAndHangsUp() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = MessagingTest.pair(server);
        WebRTCCallActivity call = placeCall(pair).get();

        // Block hangs up at once and, through the server, records a block from the caller against
        // the callee.
        call.findViewById(R.id.button_call_block).performClick();

        assertEquals("hangup", value("calls_req_ack/" + pair[1].id + "/" + pair[0].id + "/type"));
        assertTrue(call.isFinishing());
        // The block reaches the server asynchronously, so its store is polled for up to 10 s.
        assertTrue(AppTestSupport.waitUntil(() -> Store.has(server.store.blocks, pair[0].id, pair[1].id), 10000));
    }

    @Test
    public void videoCallFromTheProfileMenuNeedsTheCameraAndOffersVideo() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = MessagingTest.pair(server);
        String me = id(pair[0]), him = id(pair[1]);
        // loggedIn makes signalling ready before the profile screen is opened on top.
        loggedIn(pair[0]);
        UserProfileActivity profile = ProfileTest.profile(pair[1]);
        // The profile menu offers a video call by default.
        assertTrue(shadowOf(profile).getOptionsMenu().findItem(R.id.action_video_call).isVisible());
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);

        shadowOf(profile).clickMenuItem(R.id.action_video_call);
        // A video call asks for the camera in addition to the audio permissions.
        ShadowActivity.PermissionsRequest asked = shadowOf(profile).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        // Results are passed by hand, in request order, with the last one denied (-1 is
        // PERMISSION_DENIED); the app then shows its not-granted dialog.
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0, 0, -1});
        assertTrue(AppTestSupport.dialogTexts().contains(profile.getString(R.string.error_perm_not_granted)));

        // Granting the camera in the shadow too makes the app's own permission check agree with
        // the results passed next.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0, 0, 0});
        // With every permission granted, the app starts the call screen directly; it only needs to
        // be built.
        screen(profile).get();
        signal(me, him, "ack");
        // After the ack, the offer published for the callee is flagged video "true", and its SDP
        // contains an m=video section.
        assertTrue(AppTestSupport.waitUntil(() -> "true".equals(value("calls_data/" + him + "/" + me + "/sdp/video")), 5000));
        assertTrue(String.valueOf(value("calls_data/" + him + "/" + me + "/sdp/data/sdp")).contains("m=video"));

        // the config's no_video_calling hides the video call, not the voice call
        profile.getSharedPreferences("sharedPreference", 0).edit().putBoolean("no_video_calling", true).commit();
        // With no_video_calling set in the sharedPreference file, the rebuilt menu hides only the
        // video call item.
        profile.invalidateOptionsMenu();
        // Idling lets the invalidated menu be rebuilt before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(shadowOf(profile).getOptionsMenu().findItem(R.id.action_video_call).isVisible());
        assertTrue(shadowOf(profile).getOptionsMenu().findItem(R.id.action_call).isVisible());
    }

    /**
     * User ids as used in database path segments.
     */
    static String id(Store.User u) {
        return String.valueOf(u.id);
    }

    /** Logs in and waits until the app signed in to Firebase and set up its call signalling. */
    static Activity loggedIn(Store.User u) {
        Activity main = MessagingTest.loginAs(u);
        MyApplication app = (MyApplication) main.getApplication();
        // canStartCall turns true once the app is signed in to Firebase and call signalling is set
        // up; the wait allows up to 10 s.
        assertTrue(AppTestSupport.waitUntil(app::canStartCall, 10000));
        return main;
    }

    /** Opens the chat with pair[1] and places a voice call from its menu; returns the call screen. */
    static ActivityController<WebRTCCallActivity> placeCall(Store.User[] pair) {
        return call(chat(pair));
    }

    /** The chat with pair[1], once calls can start, with the voice call permissions granted. */
    static MessageDetailsActivity chat(Store.User[] pair) {
        MessageDetailsActivity chat = MessagingTest.chatWith(pair);
        // Calls must be possible before the menu tap, or no call screen would start.
        assertTrue(AppTestSupport.waitUntil(((MyApplication) chat.getApplication())::canStartCall, 10000));
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        return chat;
    }

    static ActivityController<WebRTCCallActivity> call(MessageDetailsActivity chat) {
        // Permissions must already be granted so the tap leads to the call screen rather than a
        // prompt.
        shadowOf(chat).clickMenuItem(R.id.action_call);
        return screen(chat);
    }

    /** The peer calls the logged-in user: req, the app's ack, then the peer's offer opens the incoming call screen. */
    static ActivityController<WebRTCCallActivity> incoming(Activity main, String me, Store.User peer) {
        // The peer's req comes first; the app must reply ack before the peer sends its offer.
        signal(me, id(peer), "req");
        assertTrue(AppTestSupport.waitUntil(() -> "ack".equals(value("calls_req_ack/" + peer.id + "/" + me + "/type")), 5000));
        answer(me, peer, "offer");
        return screen(main);
    }

    static void advance(int seconds) {
        // idleFor moves the looper's clock forward and runs every task due in that span, so
        // timeouts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Builds the call screen the app starts next. */
    static ActivityController<WebRTCCallActivity> screen(Activity from) {
        Intent[] next = new Intent[1];
        // Waits up to 15 s for an intent naming WebRTCCallActivity; other intents the app starts
        // meanwhile are taken off the queue and dropped.
        assertTrue(AppTestSupport.waitUntil(() -> (next[0] = AppTestSupport.nextStarted(from)) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(WebRTCCallActivity.class.getName()), 15000));
        // Built with the app's own intent, so whatever extras the app set reach the screen.
        return Robolectric.buildActivity(WebRTCCallActivity.class, next[0]).setup();
    }

    /** The peer writes a req/ack/busy/hangup message to the user's node, as its SignalingClient does. */
    static void signal(String to, String from, String type) {
        // The message carries the sender's id and the type, like the app's own signalling
        // messages.
        Map<String, Object> m = new HashMap<>();
        m.put("from", from);
        m.put("type", type);
        // Written at calls_req_ack/<to>/<from>, replacing any earlier message between the same
        // pair.
        FirebaseDatabase.getInstance().getReference("calls_req_ack/" + to + "/" + from).setValue(m);
        // A 100 ms looper run lets the app's database listener see the write.
        AppTestSupport.waitUntil(() -> false, 100);
    }

    /** The peer sends its SDP (offer or answer) and one ICE candidate to the user. */
    static void answer(String to, Store.User peer, String type) {
        String from = id(peer);
        Map<String, Object> data = new HashMap<>();
        data.put("type", type);
        data.put("sdp", SDP);
        Map<String, Object> m = new HashMap<>();
        m.put("data", data);
        m.put("from", from);
        // The peer always declares an audio-only call.
        m.put("video", "false");
        m.put("name", peer.username);
        // The SDP goes under calls_data/<to>/<from>/sdp, beside the candidates list.
        FirebaseDatabase.getInstance().getReference("calls_data/" + to + "/" + from + "/sdp").setValue(m);
        Map<String, Object> candidate = new HashMap<>();
        // sdpMid "0" and index 0 point the candidate at the SDP's single audio section.
        candidate.put("sdpMid", "0");
        candidate.put("sdpMLineIndex", 0);
        candidate.put("sdp", "candidate:1 1 udp 2122260223 127.0.0.1 40000 typ host generation 0");
        // push stores the candidate under a new child key, so earlier candidates stay.
        FirebaseDatabase.getInstance().getReference("calls_data/" + to + "/" + from + "/candidates").push().setValue(candidate);
        AppTestSupport.waitUntil(() -> false, 100);
    }

    /** The value at a path of the realtime database stand-in, as a client reads it. */
    static Object value(String path) {
        Object[] out = new Object[1];
        // A one-shot listener that copies the value at the path into out[0].
        ValueEventListener l = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(l);
        // Idling delivers the current value to the listener before it is removed; a path with no
        // data leaves null.
        shadowOf(Looper.getMainLooper()).idle();
        FirebaseDatabase.getInstance().getReference(path).removeEventListener(l);
        // Returns values as the database stores them, e.g. the string "req" for a type field.
        return out[0];
    }

    /** The fields of the user's WEBRTC_LOG (910) note of the given type, or null. */
    static Map<String, String> log(BackendServer server, Store.User u, String type) {
        // The store is locked while it is scanned, because the server thread may add notes at the
        // same time.
        synchronized (server.store) {
            for (Store.Note n : server.store.notes) {
                // The first note of kind webrtc_log for this user whose type field matches is
                // returned; with none, the result is null.
                if ("webrtc_log".equals(n.kind) && n.userId == u.id && type.equals(n.fields.get("type"))) {
                    return n.fields;
                }
            }
        }
        return null;
    }
}
