/*
 * Robolectric tests that drive the messaging screens against an in-process BackendServer. Each
 * test creates fresh users with pair(), logs in through SplashActivity with loginAs(), and opens
 * the mailbox through MainActivity's drawer. It then taps rows or sends text, or feeds
 * RemoteMessage pushes to BaGcmListenerService. Results are checked in the server's Store (read
 * under its lock), in rendered views gathered by texts() and chatTexts(), and in the shadow
 * NotificationManager. Some tests change the Store's config or availability and undo it in
 * finally, so later tests see the defaults again.
 */
package com.brireza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.brireza.activities.MainActivity;
import com.brireza.activities.MessageDetailsActivity;
import com.brireza.activities.SplashActivity;
import com.brireza.pushNotification.BaGcmListenerService;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.RemoteMessage;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The mailbox and the chat (from MainActivity's drawer), sending and deleting, typing, and push notifications. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    /** Push receivers of earlier tests' screens would answer this test's pushes (see AppTestSupport). */
    @Before
    @After
    public void unregisterReceivers() throws Exception {
        // Runs both before and after every test. Outstanding requests are finished first, so no
        // late reply lands in the next test's screens.
        AppTestSupport.finishRequests();
        AppTestSupport.unregisterReceivers();
    }

    /** Logs the user in through SplashActivity with stored credentials and returns the MainActivity it opens. */
    static MainActivity loginAs(Store.User u) {
        // commit() writes synchronously, so the credentials are stored before SplashActivity is
        // built and reads them during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).edit()
                .putString("userEmail", u.email).putString("userPassword", u.password).commit();
        // setup() takes the splash through create, start and resume. That is where it reads the
        // stored credentials and starts the next screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits up to 15000 ms for the screen the splash leads to. The assertion message prints
        // that screen when it is not the expected MainActivity.
        Activity next = AppTestSupport.follow(splash, 15000);
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        return (MainActivity) next;
    }

    /**
     * A full round trip: the seeded message appears in the mailbox and in the chat, and a typed
     * text reaches the server and comes back with its double tick.
     */
    @Test
    public void mailboxFromTheDrawerOpensTheChatAndSendsAText() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = pair(server);
        Store.User me = pair[0], him = pair[1];
        String hello = "Hello from " + him.username;

        MainActivity main = loginAs(me);
        // Drawer position 1 is the mailbox in every test here. The waits after it look for rows of
        // that list.
        main.drawerFragment.selectItem(1);

        // The server's answer arrives on another thread, so the test polls the visible texts
        // rather than checking once.
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(main).contains(hello), 15000));
        assertTrue(AppTestSupport.visibleTexts(main).contains(him.username));
        MessageDetailsActivity chat = openConversation(main, him.username);
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(chat).contains(hello), 15000));
        // The photo, recording and send buttons must each have a drawable set. A missing image
        // resource would leave it null.
        for (int id : new int[] {R.id.addPhotoLL, R.id.addRecordingLL, R.id.sendIV}) {
            assertNotNull(((android.widget.ImageView) chat.findViewById(id)).getDrawable());
        }

        chat.messageInput.setText("Hi Omar");
        chat.sendView.performClick();

        // Polls until the server has any message from me to him. lastText returns null until the
        // send request is stored.
        assertTrue(AppTestSupport.waitUntil(() -> lastText(server, me, him) != null, 15000));
        assertEquals("Hi Omar", lastText(server, me, him));
        // The two check marks are the sent row's tick text. Both the text and the ticks must
        // appear within 5000 ms of the server storing the message.
        assertTrue(AppTestSupport.waitUntil(() -> chatTexts(chat).containsAll(java.util.Arrays.asList("Hi Omar", "\u2713\u2713")), 5000));
    }

    @Test
    public void theMailboxShowsAPhotoOrGifLastMessageAsTheAppsPreviewText() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = pair(server);
        Store.User me = pair[0], him = pair[1];
        // Keeps the same numeric suffix as the pair by dropping the three-letter prefix. A
        // username ending in 42 gives a third user whose name also ends in 42, so the name stays
        // unique for this run.
        Store.User sami = server.addUser("sami" + me.username.substring(3), "sami" + me.email.substring(3), "secret1", "M");
        // The body is the photo list JSON that the server stores for media messages. Setting type
        // 2 and gif below makes the server treat it as an incoming GIF.
        Store.Message gif = server.store.addMessage(him, me, "[{\"id\":\"1\",\"p\":\"" + him.id + "/1.gif\"}]");
        gif.type = 2;
        gif.gif = true;
        // An outgoing photo to the third user, so the mailbox has one incoming and one outgoing
        // media row to preview.
        server.store.addMessage(me, sami, "[{\"id\":\"2\",\"p\":\"" + me.id + "/2.jpg\"}]").type = 2;

        MainActivity main = loginAs(me);
        main.drawerFragment.selectItem(1);

        List<String> previews = java.util.Arrays.asList(main.getString(R.string.message_preview_photo_incoming),
                main.getString(R.string.message_preview_photo_outgoing));
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(main).containsAll(previews), 15000));
        // No raw JSON may leak into the mailbox. Every photo list contains the quoted key p, so
        // finding it would mean a row shows the stored body.
        assertFalse(AppTestSupport.visibleTexts(main).toString().contains("\"p\""));
    }

    /**
     * Checks three behaviours of the send button: blank input is not sent, a second send is
     * ignored while one is in flight, and the ":D" emoticon is rewritten as an emoji.
     */
    @Test
    public void blankTextIsNotSentOnlyOneSendRunsAtATimeAndEmoticonsBecomeEmoji() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = pair(server);
        MessageDetailsActivity chat = chatWith(pair);

        chat.messageInput.setText("   ");
        // Whitespace-only input disables the button, and the click below must not send anything.
        assertFalse(chat.sendView.isEnabled());
        chat.sendView.performClick();
        chat.messageInput.setText("first :D");
        chat.sendView.performClick();
        // This second click comes while the first send is still running, so it must be ignored.
        chat.messageInput.setText("second");
        chat.sendView.performClick();

        assertTrue(AppTestSupport.waitUntil(() -> !chat.sendingInProgress, 15000));
        // Exactly one message reached the server: the blank click and the overlapping click both
        // sent nothing.
        assertEquals(1, count(server, pair[0], pair[1]));
        // The escaped surrogate pair is a single emoji character. It replaces the trailing ":D" of
        // the first text.
        assertEquals("first \uD83D\uDE03", lastText(server, pair[0], pair[1]));
    }

    @Test
    public void refusedSendsShowTheServersReason() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = pair(server);
        // The receiver's filter makes the server refuse this sender. A photo is required, the
        // sender has none, and the age range 18 to 99 alone does not block.
        pair[1].filter.type = 2;
        pair[1].filter.photo = true;
        pair[1].filter.younger = 18;
        pair[1].filter.older = 99;
        MessageDetailsActivity chat = chatWith(pair);

        chat.messageInput.setText("Hi");
        chat.sendView.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.dialogTexts().contains(
                pair[1].username + " only accepts messages from members with a photo."), 15000));
        assertTrue(AppTestSupport.dialogTexts().contains(chat.getString(R.string.upload)));
        // Clicks the dialog view with this id. The test expects it to start PhotosEditActivity so
        // the sender can add a photo.
        ShadowDialog.getLatestDialog().findViewById(2131362781).performClick();
        assertEquals(com.brireza.activities.PhotosEditActivity.class.getName(),
                AppTestSupport.nextStarted(chat).getComponent().getClassName());

        // The sender now has a photo but keeps it private, so the server's refusal moves to the
        // public-photos rule.
        server.store.addPhoto(pair[0], new byte[] {1});
        pair[0].privatePhotos = true;
        chat.messageInput.setText("Hi there");
        chat.sendView.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.dialogTexts().contains(
                pair[1].username + " only accepts messages from members whose photos are public."), 15000));
        assertTrue(AppTestSupport.dialogTexts().contains(chat.getString(R.string.profile_photos)));
        ShadowDialog.getLatestDialog().findViewById(2131362781).performClick();
        assertEquals(com.brireza.activities.PhotosEditActivity.class.getName(),
                AppTestSupport.nextStarted(chat).getComponent().getClassName());

        // Filter type 1 brings up the VIP-only refusal instead.
        pair[1].filter.type = 1;
        chat.messageInput.setText("Hi again");
        chat.sendView.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.dialogTexts().contains(
                pair[1].username + " only accepts messages from VIP members."), 15000));
        // None of the three refused attempts was stored.
        assertEquals(0, count(server, pair[0], pair[1]));
    }

    @Test
    public void blockedByTheOtherShowsTheFatalBannerAndDeleteRemovesTheChat() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = pair(server);
        // Records a block from the other user towards the logged-in one. The chat must show the
        // fatal banner as soon as it loads.
        Store.link(server.store.blocks, pair[1].id, pair[0].id);
        MessageDetailsActivity chat = chatWith(pair);
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(chat)
                .contains("You cannot send messages to this member."), 15000));

        shadowOf(chat).clickMenuItem(R.id.action_chat_delete);
        ShadowDialog.getLatestDialog().findViewById(2131362781).performClick();

        // The delete must mark every message addressed to me as deleted by me, and the chat must
        // finish itself.
        assertTrue(AppTestSupport.waitUntil(() -> deletedBy(server, pair[0]) && chat.isFinishing(), 15000));
        // The chat finishes with an action extra of 1. Without the extra, the default 0 would fail
        // the assertion.
        assertEquals(1, shadowOf(chat).getResultIntent().getIntExtra("action", 0));
    }

    /**
     * Shows where a push goes. With the mailbox in the foreground it updates the list without a
     * notification. In the background it posts one, and a second sender turns that notification
     * into a count summary.
     */
    @Test
    public void pushUpdatesTheOpenMailboxInTheForegroundAndNotifiesInTheBackground() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = pair(server);
        MainActivity main = loginAs(pair[0]);
        main.drawerFragment.selectItem(1);
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(main).contains("Hello from " + pair[1].username), 15000));
        // setupService creates the listener service, so pushes can be fed to it directly without a
        // messaging transport.
        BaGcmListenerService service = Robolectric.setupService(BaGcmListenerService.class);
        NotificationManager notifications = main.getSystemService(NotificationManager.class);

        service.onMessageReceived(push(pair[1], "Are you there?", 1));
        // In the foreground the new text must reach the open mailbox, and the loop below checks
        // that no notification carries it.
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(main).contains("Are you there?"), 5000));
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            assertFalse("Are you there?".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))));
        }

        // An empty list of running processes makes the app look backgrounded. From here on the
        // service posts notifications.
        shadowOf(service.getApplicationContext().getSystemService(ActivityManager.class)).setProcesses(new ArrayList<>());
        service.onMessageReceived(push(pair[1], "Still there?", 2));
        // Text pushes use tag "10" and id 10. Each new push replaces the same notification instead
        // of adding one.
        Notification shown = shadowOf(notifications).getNotification("10", 10);
        assertEquals("Still there?", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // getSavedIntent gives the intent inside the PendingIntent. A tap must open MainActivity
        // with the sender's id as a string extra.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(String.valueOf(pair[1].id), tap.getStringExtra("fromID"));

        // a second sender: the summary carries the count
        Store.User third = server.addUser("nia" + pair[0].username.substring(3), "nia" + pair[0].email.substring(3), "secret1", "M");
        // A second sender updates that same notification, whose text becomes the count of new
        // messages: one from each sender, so 2.
        service.onMessageReceived(push(third, "Hi there", 3));
        assertEquals("2 new messages", String.valueOf(shadowOf(notifications).getNotification("10", 10).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void aPushFromANewSenderAddsTheirRowAndSwipeMenusDeleteRows() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = pair(server);
        Store.User me = pair[0], him = pair[1];
        Store.User stranger = server.addUser("sami" + me.username.substring(3), "sami" + me.email.substring(3), "secret1", "M");
        MainActivity main = loginAs(me);
        main.drawerFragment.selectItem(1);
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(main).contains("Hello from " + him.username), 15000));

        Store.Message first = server.store.addMessage(stranger, me, "Hi, I am new here");
        // The server already stores the stranger's message before the push arrives. Adding the new
        // row can therefore use the stored conversation.
        Robolectric.setupService(BaGcmListenerService.class).onMessageReceived(push(stranger, first.text, first.id));
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(main).containsAll(
                java.util.Arrays.asList(stranger.username, "Hi, I am new here")), 15000));

        SwipeMenuListView list = main.findViewById(R.id.messages_list_view);
        // Swipe menu item 1 on the stranger's row. The test expects it to delete the conversation
        // and leave the stranger unblocked.
        list.performMenuItemClick(rowOf(list, stranger.username), 1);
        assertTrue(AppTestSupport.dialogTexts().contains(main.getString(2131951864)));
        ShadowDialog.getLatestDialog().findViewById(2131362781).performClick();
        // The message is marked deleted by its receiver, and the stranger's row leaves the list.
        assertTrue(AppTestSupport.waitUntil(() -> first.deletedByTo && !AppTestSupport.visibleTexts(main).contains(stranger.username), 15000));
        assertFalse(Store.has(server.store.blocks, me.id, stranger.id));

        // Swipe menu item 0 on the other row, which shows a different confirmation. Confirming it
        // must delete the conversation and also block the user.
        list.performMenuItemClick(rowOf(list, him.username), 0);
        assertTrue(AppTestSupport.dialogTexts().contains(main.getString(2131951828)));
        ShadowDialog.getLatestDialog().findViewById(2131362781).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> deletedBy(server, me) && Store.has(server.store.blocks, me.id, him.id), 15000));
        assertFalse(AppTestSupport.visibleTexts(main).contains(him.username));
    }

    @Test
    public void showEarlierMessagesLoadsTheOlderPage() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = pair(server);
        // Seven alternating messages. Odd i goes from pair[1] to pair[0] and even i the other way,
        // so the conversation holds 8 messages counting the seeded one.
        for (int i = 1; i <= 7; i++) {
            server.store.addMessage(i % 2 == 0 ? pair[0] : pair[1], i % 2 == 0 ? pair[1] : pair[0], "Message " + i);
        }
        // With chat_len 5 the first page holds messages 3 to 7 plus a load-more row. Messages 1, 2
        // and the seeded one must wait for the older page.
        server.store.config.put("chat_len", "5");
        try {
            MessageDetailsActivity chat = chatWith(pair, "Message 7");
            assertTrue(AppTestSupport.waitUntil(() -> chatTexts(chat).contains("Message 7"), 15000));
            List<String> shown = chatTexts(chat);
            assertTrue(shown.toString(), shown.contains(chat.getString(R.string.chat_load_more)) && shown.contains("Message 3"));
            assertFalse(shown.contains("Message 2"));

            // Row 0 is the load-more row. The click should fetch the older page and put it above
            // the shown messages.
            chat.messageList.performItemClick(chat.messageAdapter.getView(0, null, chat.messageList), 0, 0);

            assertTrue(AppTestSupport.waitUntil(() -> chatTexts(chat).contains("Hello from " + pair[1].username), 15000));
            shown = chatTexts(chat);
            assertFalse(shown.contains(chat.getString(R.string.chat_load_more)));
            assertTrue(shown.indexOf("Message 1") < shown.indexOf("Message 7"));
            // After loading, all 8 messages are present: the seeded one and messages 1 to 7. The
            // load-more row is gone because nothing older remains.
            assertEquals(8, shown.stream().filter(t -> t.startsWith("Message ") || t.startsWith("Hello from")).count());
        } finally {
            // Removing the key in finally restores the default page length for later tests, even
            // when an assertion above fails.
            server.store.config.remove("chat_len");
        }
    }

    @Test
    public void pushesInTheOpenChatShowReadTicksAndNewMessagesMarkedSeen() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = pair(server);
        Store.User me = pair[0], him = pair[1];
        server.store.addMessage(me, him, "Did you get it?");
        MessageDetailsActivity chat = chatWith(pair, "Did you get it?");
        assertTrue(AppTestSupport.waitUntil(() -> chatTexts(chat).contains("Did you get it?"), 15000));
        // My message starts with unread-coloured ticks because the other user has not read it yet.
        assertEquals(color(chat, R.color.unread_tick_color), tickColor(chat, "Did you get it?"));
        BaGcmListenerService service = Robolectric.setupService(BaGcmListenerService.class);

        // A type 11 push from the other user reports that the chat was read. The test expects the
        // open chat to recolour my ticks.
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("type", "11").addData("fid", String.valueOf(him.id)).build());
        assertTrue(AppTestSupport.waitUntil(() -> tickColor(chat, "Did you get it?") == color(chat, R.color.read_tick_color), 5000));

        Store.Message answer = server.store.addMessage(him, me, "Yes, got it");
        service.onMessageReceived(push(him, answer.text, answer.id));
        assertTrue(AppTestSupport.waitUntil(() -> chatTexts(chat).contains("Yes, got it"), 5000));
        // A text push in the open chat shows the message and marks it read on the server. That
        // takes a server round trip, so the wait is longer.
        assertTrue(AppTestSupport.waitUntil(() -> answer.read, 15000));
        int rows = chat.messageAdapter.getCount();
        // Type 14 carries a photo list in m. The open chat must add exactly one row, and that row
        // must contain the photo view.
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("type", "14").addData("fid", String.valueOf(him.id))
                .addData("fn", him.username).addData("mid", "9").addData("m", "[{\"id\":\"9\",\"p\":\"1/2.jpg\"}]").build());
        assertTrue(AppTestSupport.waitUntil(() -> chat.messageAdapter.getCount() == rows + 1
                && chat.messageAdapter.getView(rows, null, chat.messageList).findViewById(R.id.photo1IV) != null, 5000));

        Store.User other = server.addUser("sami" + me.username.substring(3), "sami" + me.email.substring(3), "secret1", "M");
        // A push from a third user does not belong to the open chat. It is notified under tag "10"
        // with that sender as title and stays out of the chat.
        service.onMessageReceived(push(other, "Are you free?", 7));
        Notification shown = shadowOf(chat.getSystemService(NotificationManager.class)).getNotification("10", 10);
        assertEquals("Are you free?", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(other.username, String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertFalse(chatTexts(chat).contains("Are you free?"));
    }

    @Test
    public void aWebLinkFromTheOtherUserWarnsBeforeItOpens() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = pair(server);
        for (int i = 1; i <= 6; i++) {
            server.store.addMessage(pair[0], pair[1], "Message " + i);
        }
        // The other user's message is a bare web address. With data_detector_links on, the chat
        // renders it as a tappable link.
        server.store.addMessage(pair[1], pair[0], "www.example.com");
        server.store.config.put("data_detector_links", true);
        try {
            MessageDetailsActivity chat = chatWith(pair, "www.example.com");
            assertTrue(AppTestSupport.waitUntil(() -> chatTexts(chat).contains("www.example.com"), 15000));
            android.widget.TextView link = null;
            // Searches only the laid-out children of the list, because the link must be a real,
            // attached view before a tap can reach it.
            for (int i = 0; i < chat.messageList.getChildCount() && link == null; i++) {
                link = find(chat.messageList.getChildAt(i), "www.example.com");
            }
            // Drops any screens started during setup, so the nextStarted checks below see only
            // what the link tap starts.
            clearStarted(chat);
            tap(link);
            assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.dialogTexts().contains(chat.getString(R.string.TYPE_LINK_DEPRICATED)), 2000));
            // The tap must not open the link directly; the warning dialog comes first.
            assertEquals(null, AppTestSupport.nextStarted(chat));

            ShadowDialog.getLatestDialog().findViewById(2131362781).performClick();
            Intent opened = AppTestSupport.nextStarted(chat);
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            // Confirming the dialog opens the address as an http URL with a trailing slash added.
            assertEquals("http://www.example.com/", opened.getDataString());
        } finally {
            server.store.config.remove("data_detector_links");
        }
    }

    @Test
    public void typingShowsInTheOtherUsersChatAndMailboxThroughTheRealtimeDatabase() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = pair(server);
        String me = String.valueOf(pair[0].id), him = String.valueOf(pair[1].id);
        MainActivity main = loginAs(pair[0]);
        main.drawerFragment.selectItem(1);
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(main).contains("Hello from " + pair[1].username), 15000));
        MessageDetailsActivity chat = openConversation(main, pair[1].username);
        assertTrue(AppTestSupport.waitUntil(() -> chat.otherUser != null && chat.contactsEnabled, 15000));
        // The typing flags live in the realtime database under typing/<receiver>/<sender>. Each
        // value is the sender's id.
        DatabaseReference typing = FirebaseDatabase.getInstance().getReference("typing");

        // Pretends the other user is typing to me. My chat and my mailbox must both show a typing
        // hint.
        typing.child(me).child(him).setValue(him);
        String typingText = chat.getString(R.string.typing);
        assertTrue(AppTestSupport.waitUntil(() -> chatTexts(chat).stream().anyMatch(t -> t.startsWith(typingText))
                && AppTestSupport.visibleTexts(main).contains(main.getString(2131952632)), 5000));

        // Single-element array, so the listener callback can store the latest value for the
        // lambdas below to read.
        Object[] hisNode = new Object[1];
        typing.child(him).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                hisNode[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        chat.messageInput.setText("H");
        // Typing one character writes my id under his node. The snapshot's map then prints as
        // {myId=myId}.
        assertTrue(AppTestSupport.waitUntil(() -> String.valueOf(hisNode[0]).equals("{" + me + "=" + me + "}"), 5000));
        chat.messageInput.setText("");
        // Clearing the input removes the flag, and the node's value becomes null.
        assertTrue(AppTestSupport.waitUntil(() -> hisNode[0] == null, 5000));
        // Clears the flag this test wrote, so it cannot show a typing hint in another test's chat.
        typing.child(me).child(him).setValue(null);
    }

    @Test
    public void backgroundPushesNotifyOnTheirChannelAndTheTapOpensTheScreen() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = pair(server);
        Store.User him = pair[1];
        MainActivity main = loginAs(pair[0]);
        BaGcmListenerService service = Robolectric.setupService(BaGcmListenerService.class);
        // Backgrounds the app before any push, so every push below is a candidate for a
        // notification.
        shadowOf(service.getApplicationContext().getSystemService(ActivityManager.class)).setProcesses(new ArrayList<>());
        NotificationManager notifications = main.getSystemService(NotificationManager.class);

        service.onMessageReceived(new RemoteMessage.Builder("app").addData("type", "14").addData("fid", String.valueOf(him.id))
                .addData("fn", him.username).addData("mid", "9").addData("m", "[{\"id\":\"9\",\"p\":\"101/1.jpg\"}]").build());
        // Non-text pushes use their type string as tag and its number as id, so each type can be
        // fetched separately.
        Notification photo = shadowOf(notifications).getNotification("14", 14);
        assertEquals(main.getString(R.string.gift_to_notification), String.valueOf(photo.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertChannel(notifications, photo, main.getString(R.string.normal_push_channel));
        assertTrue(photo.getSmallIcon() != null && photo.getSmallIcon().getResId() != 0);
        // Tapping the photo notification must open the chat with the sender, whose id is passed as
        // a long user_id extra.
        Activity chat = AppTestSupport.follow(tap(photo), 5000);
        assertEquals(him.id, ((MessageDetailsActivity) chat).getIntent().getLongExtra("user_id", 0));

        service.onMessageReceived(new RemoteMessage.Builder("app").addData("type", "30").addData("message", "Someone likes you").build());
        Notification favourite = shadowOf(notifications).getNotification("30", 30);
        assertEquals("Someone likes you", String.valueOf(favourite.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertChannel(notifications, favourite, main.getString(R.string.silent_push_channel));
        // Type 30 goes to the silent channel. Its tap opens MainActivity showing
        // FavoriteMeFragment.
        assertTrue(screen(tap(favourite)) instanceof app.search.FavoriteMeFragment);

        service.onMessageReceived(new RemoteMessage.Builder("app").addData("type", "53").addData("user_id", String.valueOf(him.id)).build());
        // The tap on a type 53 notification builds MainActivity, which must then start the profile
        // of the user in the push.
        Intent profile = AppTestSupport.nextStarted(tap(shadowOf(notifications).getNotification("53", 53)));
        assertEquals(com.brireza.activities.UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(him.id, profile.getLongExtra("user_id", 0));

        service.onMessageReceived(new RemoteMessage.Builder("app").addData("type", "333").addData("message", "Members are online").build());
        assertTrue(screen(tap(shadowOf(notifications).getNotification("333", 333))) instanceof app.search.RecentlyOnlineFragment);

        service.onMessageReceived(new RemoteMessage.Builder("app").addData("type", "60").addData("message", "Come back").build());
        // Type 60 goes to the priority channel. assertChannel also checks that this channel was
        // created.
        assertChannel(notifications, shadowOf(notifications).getNotification("60", 60), main.getString(R.string.prio_push_channel));

        service.onMessageReceived(new RemoteMessage.Builder("app").addData("type", "75").addData("message", "Your account").build());
        assertTrue(screen(tap(shadowOf(notifications).getNotification("75", 75))) instanceof app.search.HomeFragment);

        // A push marked silent and a read receipt (type 11) must post nothing. getNotification
        // then returns null for both.
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("type", "52").addData("silent", "1").build());
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("type", "11").addData("fid", String.valueOf(him.id)).build());
        assertEquals(null, shadowOf(notifications).getNotification("52", 52));
        assertEquals(null, shadowOf(notifications).getNotification("11", 11));
    }

    @Test
    public void whileTheServiceIsDownTheLocalCopyShowsAndASendIsMarkedFailed() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = pair(server);
        String hello = "Hello from " + pair[1].username;
        MainActivity main = loginAs(pair[0]);
        main.drawerFragment.selectItem(1);
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(main).contains(hello), 15000));
        MessageDetailsActivity chat = openConversation(main, pair[1].username);
        assertTrue(AppTestSupport.waitUntil(() -> chatTexts(chat).contains(hello), 15000));
        // The condition never holds, so this simply lets the app run for a full second before the
        // server goes down.
        AppTestSupport.waitUntil(() -> false, 1000);

        // While unavailable the server fails requests. Switching the drawer away and back forces
        // the mailbox to reload without it, so it must use its local copy.
        server.store.unavailable = true;
        try {
            main.drawerFragment.selectItem(0);
            main.drawerFragment.selectItem(1);
            assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(main).contains(hello), 15000));
            MessageDetailsActivity offline = openConversation(main, pair[1].username);
            assertTrue(AppTestSupport.waitUntil(() -> chatTexts(offline).contains(hello), 15000));
            offline.messageInput.setText("Anyone there?");
            offline.sendView.performClick();
            assertTrue(AppTestSupport.waitUntil(() -> !offline.sendingInProgress, 15000));
            // The failed send is the newest row, so the test builds the adapter's last position.
            android.view.View row = offline.messageAdapter.getView(offline.messageAdapter.getCount() - 1, null, offline.messageList);
            assertTrue(texts(row).contains("Anyone there?"));
            assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.failedTV).getVisibility());
        } finally {
            // Resets availability in finally, so a failed assertion cannot leave the server down
            // for later tests.
            server.store.unavailable = false;
        }
    }

    @Test
    public void theMailboxOffersTheContactFilterAndWarnsWhenNotificationsAreOff() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = pair(server);
        MainActivity main = loginAs(pair[0]);
        // Notifications are reported as disabled before the mailbox opens, so the mailbox shows
        // its warning dialog at once.
        shadowOf(main.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        main.drawerFragment.selectItem(1);
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(main).contains("Choose who can send you messages"), 15000));
        assertTrue(AppTestSupport.dialogTexts().contains(main.getString(R.string.notification_off_message)));
        ShadowDialog.getLatestDialog().dismiss();
        // Drops screens started so far, so the next check sees only the contact filter screen.
        clearStarted(main);

        main.findViewById(R.id.et_gf_messages_notify).performClick();
        assertEquals(com.brireza.activities.ContactFilterActivity.class.getName(),
                AppTestSupport.nextStarted(main).getComponent().getClassName());
        // After the user follows the contact-filter prompt, it disappears from the mailbox.
        assertFalse(AppTestSupport.visibleTexts(main).contains("Choose who can send you messages"));

        // Notifications are still off, so the options menu offers an item to reopen the warning.
        // The menu is built asynchronously, hence the wait.
        assertTrue(AppTestSupport.waitUntil(() -> shadowOf(main).getOptionsMenu().findItem(R.id.msg_notifications_denied).isVisible(), 5000));
        shadowOf(main).clickMenuItem(R.id.msg_notifications_denied);
        assertTrue(AppTestSupport.dialogTexts().contains(main.getString(R.string.notification_off_message)));
        ShadowDialog.getLatestDialog().findViewById(2131362781).performClick();
        // Confirming the warning starts the system's per-app notification settings.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", AppTestSupport.nextStarted(main).getAction());
    }

    @Test
    public void theChatMenuFavouritesAndBlocksTheMember() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = pair(server);
        MessageDetailsActivity chat = chatWith(pair);

        shadowOf(chat).clickMenuItem(R.id.action_favorite);
        // The favourite is confirmed on the server and the menu title switches to the remove
        // action. Both may take a round trip, so they are polled together.
        assertTrue(AppTestSupport.waitUntil(() -> Store.has(server.store.favourites, pair[0].id, pair[1].id)
                && chat.getString(R.string.menu_remove_favorite).equals(String.valueOf(chat.favoriteMenuItem.getTitle())), 15000));
        assertEquals("Added to your favourites.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        shadowOf(chat).clickMenuItem(R.id.action_block);
        // Blocking works the same way: the block appears on the server and the menu item turns
        // into unblock.
        assertTrue(AppTestSupport.waitUntil(() -> Store.has(server.store.blocks, pair[0].id, pair[1].id)
                && chat.getString(R.string.menu_unBlock).equals(String.valueOf(chat.blockMenuItem.getTitle())), 15000));
    }

    @Test
    public void aFirstMessageFromAProfileStartsTheConversation() {
        BackendServer server = AppTestSupport.server();
        // A suffix below 1000000 from the clock keeps these usernames and emails distinct across
        // tests.
        long n = System.nanoTime() % 1000000;
        Store.User me = server.addUser("mia" + n, "mia" + n + "@example.com", "secret1", "F");
        Store.User him = server.addUser("omar" + n, "omar" + n + "@example.com", "secret1", "M");
        // The returned MainActivity is not needed. Logging in only stores the session that the
        // profile screen uses.
        loginAs(me);
        com.brireza.activities.UserProfileActivity profile = ProfileTest.profile(him);
        clearStarted(profile);

        // The profile view with this id opens a chat with the member. The test waits for the chat
        // to load him and then sends the first message.
        profile.findViewById(2131362795).performClick();
        MessageDetailsActivity chat = AppTestSupport.follow(profile, 5000);
        assertTrue(AppTestSupport.waitUntil(() -> chat.otherUser != null && chat.otherUser.userId == him.id, 15000));
        // The chat must stay open even though no conversation existed before.
        assertFalse(chat.isFinishing());
        chat.messageInput.setText("Nice to meet you");
        chat.sendView.performClick();

        assertTrue(AppTestSupport.waitUntil(() -> "Nice to meet you".equals(lastText(server, me, him)), 15000));
        assertTrue(AppTestSupport.waitUntil(() -> chatTexts(chat).contains("Nice to meet you"), 5000));
    }

    @Test
    public void aMessageThatCameWhileTheChatWasInTheBackgroundShowsOnReturnAndIsSeen() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = pair(server);
        MainActivity main = loginAs(pair[0]);
        main.drawerFragment.selectItem(1);
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(main).contains("Hello from " + pair[1].username), 15000));
        ListView list = main.findViewById(R.id.messages_list_view);
        int row = rowOf(list, pair[1].username);
        clearStarted(main);
        // Clicks the row directly instead of using openConversation, so this test can build the
        // chat through its own controller and pause and resume it.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getAdapter().getItemId(row));
        org.robolectric.android.controller.ActivityController<MessageDetailsActivity> controller =
                Robolectric.buildActivity(MessageDetailsActivity.class, AppTestSupport.nextStarted(main)).setup();
        MessageDetailsActivity chat = controller.get();
        assertTrue(AppTestSupport.waitUntil(() -> chatTexts(chat).contains("Hello from " + pair[1].username), 15000));

        // Pausing puts the chat in the background, so the push below is notified instead of shown.
        controller.pause();
        BaGcmListenerService service = Robolectric.setupService(BaGcmListenerService.class);
        shadowOf(service.getApplicationContext().getSystemService(ActivityManager.class)).setProcesses(new ArrayList<>());
        Store.Message later = server.store.addMessage(pair[1], pair[0], "Back soon?");
        service.onMessageReceived(push(pair[1], later.text, later.id));
        NotificationManager notifications = chat.getSystemService(NotificationManager.class);
        assertEquals("Back soon?", String.valueOf(shadowOf(notifications).getNotification("10", 10).extras.getCharSequence(Notification.EXTRA_TEXT)));

        controller.resume();
        // On resume the chat must fetch the missed message, mark it read, and cancel its
        // notification.
        assertTrue(AppTestSupport.waitUntil(() -> chatTexts(chat).contains("Back soon?") && later.read, 15000));
        assertEquals(null, shadowOf(notifications).getNotification("10", 10));
    }

    @Test
    public void aNewChatThatNeedsARewardOffersTheVideoAndWatchingItEarnsTheReward() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = pair(server);
        Store.User stranger = server.addUser("rwd" + pair[0].username, "rwd" + pair[0].email, "secret1", "M");
        MainActivity main = loginAs(pair[0]);
        // Turns on the rewarded-message flag before the chat is built, so the needsReward extra
        // leads to the video offer.
        main.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).edit().putBoolean("has_rewarded_msg", true).commit();
        com.brireza.helper.MyApplication app = (com.brireza.helper.MyApplication) main.getApplication();
        // Counts rewarded ads shown so far. Watching the video must raise the count by exactly
        // one.
        int rewarded = app.interstitialCount;
        Intent intent = new Intent(main, MessageDetailsActivity.class).putExtra("user_id", stranger.id).putExtra("needsReward", true);
        MessageDetailsActivity chat = Robolectric.buildActivity(MessageDetailsActivity.class, intent).setup().get();

        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.dialogTexts().contains(chat.getString(R.string.watch_video_msg)), 15000));
        SettingsTest.clickDialogButton(chat.getString(R.string.watch_video));
        assertEquals(rewarded + 1, app.interstitialCount);
        // The reward has been earned, so the chat no longer waits for it.
        assertFalse(chat.rewardPending);
    }

    /** Forgets the screens started so far (permission requests and the like). */
    static void clearStarted(Activity activity) {
        // Drains the activity's queue of started intents. nextStarted returns one each call until
        // it yields null.
        while (AppTestSupport.nextStarted(activity) != null) {
            continue;
        }
    }

    /** Builds the screen the notification's tap starts. */
    static Activity tap(Notification notification) {
        // The saved intent names the screen to start. Building it with that intent reproduces what
        // a tap on the notification opens.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // A component class that cannot be loaded fails the test as an assertion, not as a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    /** The fragment MainActivity shows in its content area. */
    static Object screen(Activity main) {
        // The condition never holds, so this waits 200 ms for MainActivity to commit the fragment
        // it picked from the intent.
        AppTestSupport.waitUntil(() -> false, 200);
        // Reads the fragment at this container id and returns it as Object; callers compare its
        // class.
        return ((MainActivity) main).getSupportFragmentManager().findFragmentById(2131362041);
    }

    static void assertChannel(NotificationManager notifications, Notification n, String channel) {
        // The notification must name the channel, and the NotificationManager must have created a
        // channel with that id.
        assertEquals(channel, n.getChannelId());
        assertTrue("no channel " + channel, notifications.getNotificationChannel(channel) != null);
    }

    static int color(Activity activity, int res) {
        // ContextCompat resolves the colour resource for the activity's theme, so it can be
        // compared with a TextView's current colour.
        return androidx.core.content.ContextCompat.getColor(activity, res);
    }

    /** The colour of the sent ticks of my message with the text. */
    static int tickColor(MessageDetailsActivity chat, String text) {
        // Builds each row fresh with no recycled view, so rows that are off screen are checked as
        // well.
        for (int i = 0; i < chat.messageAdapter.getCount(); i++) {
            android.view.View row = chat.messageAdapter.getView(i, null, chat.messageList);
            if (texts(row).contains(text)) {
                return ((android.widget.TextView) row.findViewById(R.id.sentTV)).getCurrentTextColor();
            }
        }
        // Not finding the text is a test failure, reported with the text that was searched for.
        throw new AssertionError(text);
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly. Returns null
     * when none matches.
     */
    static android.widget.TextView find(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) view).getText()))) {
            return (android.widget.TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.TextView found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A single tap at the start of the text view (press, release, then the tap timeout). */
    static void tap(android.widget.TextView view) {
        long t = android.os.SystemClock.uptimeMillis();
        // Two pixels inside the padding hits the first characters, where the link text begins.
        float x = view.getTotalPaddingLeft() + 2, y = view.getTotalPaddingTop() + 2;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up come 50 ms apart at the same point, which reads as a single tap and not a
        // long press.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Runs the main looper for 500 ms so delayed click handling, such as the link handler and
        // its dialog, can run.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** A text-message push (type 10) from the user: the text travels as the payload m and as the display message. */
    static RemoteMessage push(Store.User from, String text, long mid) {
        // Both m and message carry the text. The test pushes fill in the same fields and the same
        // types that BaGcmListenerService reads for text messages.
        return new RemoteMessage.Builder("app").addData("type", "10").addData("fid", String.valueOf(from.id))
                .addData("fn", from.username).addData("m", text).addData("message", text).addData("mid", String.valueOf(mid)).build();
    }

    /** A new pair of users: [0] is the one who logs in, [1] wrote to [0]. */
    static Store.User[] pair(BackendServer server) {
        // The suffix comes from the clock, so each call makes users that no earlier test created.
        // Other helpers reuse it by dropping the prefix.
        long n = System.nanoTime() % 1000000;
        Store.User me = server.addUser("mia" + n, "mia" + n + "@example.com", "secret1", "F");
        Store.User him = server.addUser("omar" + n, "omar" + n + "@example.com", "secret1", "M");
        // Seeds one message from [1] to [0], so the mailbox always has a row and the chat a known
        // text.
        server.store.addMessage(him, me, "Hello from " + him.username);
        return new Store.User[] {me, him};
    }

    /** Logs in, opens the mailbox from the drawer and the first conversation in it. */
    static MessageDetailsActivity chatWith(Store.User[] pair) {
        return chatWith(pair, "Hello from " + pair[1].username);
    }

    /** The same, when the newest message of the conversation (shown in the mailbox) is another. */
    static MessageDetailsActivity chatWith(Store.User[] pair, String newest) {
        MainActivity main = loginAs(pair[0]);
        main.drawerFragment.selectItem(1);
        // Waits for the newest text because the mailbox row shows it. Callers that add later
        // messages must pass the last one.
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(main).contains(newest), 15000));
        MessageDetailsActivity chat = openConversation(main, pair[1].username);
        // The chat loads the other user asynchronously. A positive id means loading has finished
        // and sends can go out.
        assertTrue(AppTestSupport.waitUntil(() -> chat.otherUser != null && chat.otherUser.userId > 0, 15000));
        return chat;
    }

    static int count(BackendServer server, Store.User from, Store.User to) {
        int n = 0;
        // Server threads change the message list while it is read, so it is read under the store's
        // lock.
        synchronized (server.store) {
            for (Store.Message m : server.store.messages) {
                if (m.from == from.id && m.to == to.id) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * True when every message addressed to me is marked deleted by me. It is also true when there
     * are none, so the check only proves that none is left undeleted.
     */
    static boolean deletedBy(BackendServer server, Store.User me) {
        synchronized (server.store) {
            for (Store.Message m : server.store.messages) {
                if (m.to == me.id && !m.deletedByTo) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The position of the mailbox's row of the user. */
    static int rowOf(ListView list, String username) {
        // Counts from position 0 and maps the position to a child by subtracting the first visible
        // position. The user's row must be among the laid-out children.
        int row = 0;
        while (!texts(list.getChildAt(row - list.getFirstVisiblePosition())).contains(username)) {
            row++;
        }
        return row;
    }

    /** The texts of every row of the chat, as the user sees them scrolling through it. */
    static List<String> chatTexts(MessageDetailsActivity chat) {
        // Flattens the TextView texts of all rows in adapter order. indexOf on the result
        // therefore reflects the order of messages in the chat.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < chat.messageAdapter.getCount(); i++) {
            out.addAll(texts(chat.messageAdapter.getView(i, null, chat.messageList)));
        }
        return out;
    }

    /** Taps the mailbox's row of the user and builds the chat it opens. */
    static MessageDetailsActivity openConversation(MainActivity main, String username) {
        ListView list = main.findViewById(R.id.messages_list_view);
        int row = rowOf(list, username);
        // Passes the position and the adapter's item id, as a real tap would, so the list's click
        // listener starts the chat.
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getAdapter().getItemId(row));
        Activity next = AppTestSupport.follow(main, 5000);
        assertTrue(String.valueOf(next), next instanceof MessageDetailsActivity);
        return (MessageDetailsActivity) next;
    }

    static java.util.List<String> texts(android.view.View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Collects texts depth-first in child order. A view that is neither a TextView nor a
        // ViewGroup adds nothing, and so does null.
        if (view instanceof android.widget.TextView) {
            out.add(String.valueOf(((android.widget.TextView) view).getText()));
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The newest message the server stored from one user to another, or null. */
    static String lastText(BackendServer server, Store.User from, Store.User to) {
        // Keeps the last match in list order, so the result is the most recently stored message
        // from one user to the other. Returns null when there is none.
        String text = null;
        synchronized (server.store) {
            for (Store.Message m : server.store.messages) {
                if (m.from == from.id && m.to == to.id) {
                    text = m.text;
                }
            }
        }
        return text;
    }
}
