package com.brireza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;

import backend.BackendServer;
import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The mailbox and the chat: from MainActivity's drawer to a conversation, sending and deleting. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    /** Logs the user in through SplashActivity with stored credentials and returns the MainActivity it opens. */
    static MainActivity loginAs(Store.User u) {
        RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).edit()
                .putString("userEmail", u.email).putString("userPassword", u.password).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity next = AppTestSupport.follow(splash, 15000);
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        return (MainActivity) next;
    }

    @Test
    public void mailboxFromTheDrawerOpensTheChatAndSendsAText() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = pair(server);
        Store.User me = pair[0], him = pair[1];
        String hello = "Hello from " + him.username;

        MainActivity main = loginAs(me);
        main.drawerFragment.selectItem(1);

        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(main).contains(hello), 15000));
        assertTrue(AppTestSupport.visibleTexts(main).contains(him.username));
        MessageDetailsActivity chat = openConversation(main, him.username);
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(chat).contains(hello), 15000));

        chat.messageInput.setText("Hi Omar");
        chat.sendView.performClick();

        assertTrue(AppTestSupport.waitUntil(() -> lastText(server, me, him) != null, 15000));
        assertEquals("Hi Omar", lastText(server, me, him));
        assertTrue(AppTestSupport.visibleTexts(chat).contains("Hi Omar"));
    }

    @Test
    public void blankTextIsNotSentAndOnlyOneSendRunsAtATime() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = pair(server);
        MessageDetailsActivity chat = chatWith(pair);

        chat.messageInput.setText("   ");
        assertFalse(chat.sendView.isEnabled());
        chat.sendView.performClick();
        chat.messageInput.setText("first");
        chat.sendView.performClick();
        chat.messageInput.setText("second");
        chat.sendView.performClick();

        assertTrue(AppTestSupport.waitUntil(() -> !chat.sendingInProgress, 15000));
        assertEquals(1, count(server, pair[0], pair[1]));
        assertEquals("first", lastText(server, pair[0], pair[1]));
    }

    @Test
    public void refusedSendsShowTheServersReason() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = pair(server);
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

        pair[1].filter.type = 1;
        chat.messageInput.setText("Hi again");
        chat.sendView.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.dialogTexts().contains(
                pair[1].username + " only accepts messages from VIP members."), 15000));
        assertEquals(0, count(server, pair[0], pair[1]));
    }

    @Test
    public void blockedByTheOtherShowsTheFatalBannerAndDeleteRemovesTheChat() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = pair(server);
        Store.link(server.store.blocks, pair[1].id, pair[0].id);
        MessageDetailsActivity chat = chatWith(pair);
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(chat)
                .contains("You cannot send messages to this member."), 15000));

        shadowOf(chat).clickMenuItem(R.id.action_chat_delete);
        ShadowDialog.getLatestDialog().findViewById(2131362781).performClick();

        assertTrue(AppTestSupport.waitUntil(() -> deletedBy(server, pair[0]), 15000));
    }

    @Test
    public void pushUpdatesTheOpenMailboxInTheForegroundAndNotifiesInTheBackground() {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = pair(server);
        MainActivity main = loginAs(pair[0]);
        main.drawerFragment.selectItem(1);
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(main).contains("Hello from " + pair[1].username), 15000));
        BaGcmListenerService service = Robolectric.setupService(BaGcmListenerService.class);
        NotificationManager notifications = main.getSystemService(NotificationManager.class);

        service.onMessageReceived(push(pair[1], "Are you there?", 1));
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(main).contains("Are you there?"), 5000));
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            assertFalse("Are you there?".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))));
        }

        shadowOf(main.getSystemService(ActivityManager.class)).setProcesses(new ArrayList<>());
        service.onMessageReceived(push(pair[1], "Still there?", 2));
        Notification shown = shadowOf(notifications).getNotification("10", 10);
        assertEquals("Still there?", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(String.valueOf(pair[1].id), tap.getStringExtra("fromID"));
    }

    /** A text-message push (type 10) from the user. */
    static RemoteMessage push(Store.User from, String text, long mid) {
        return new RemoteMessage.Builder("app").addData("type", "10").addData("fid", String.valueOf(from.id))
                .addData("fn", from.username).addData("m", text).addData("mid", String.valueOf(mid)).build();
    }

    /** A new pair of users: [0] is the one who logs in, [1] wrote to [0]. */
    static Store.User[] pair(BackendServer server) {
        long n = System.nanoTime() % 1000000;
        Store.User me = server.addUser("mia" + n, "mia" + n + "@example.com", "secret1", "F");
        Store.User him = server.addUser("omar" + n, "omar" + n + "@example.com", "secret1", "M");
        server.store.addMessage(him, me, "Hello from " + him.username);
        return new Store.User[] {me, him};
    }

    /** Logs in, opens the mailbox from the drawer and the first conversation in it. */
    static MessageDetailsActivity chatWith(Store.User[] pair) {
        MainActivity main = loginAs(pair[0]);
        main.drawerFragment.selectItem(1);
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(main).contains("Hello from " + pair[1].username), 15000));
        MessageDetailsActivity chat = openConversation(main, pair[1].username);
        assertTrue(AppTestSupport.waitUntil(() -> chat.otherUser != null && chat.otherUser.userId > 0, 15000));
        return chat;
    }

    static int count(BackendServer server, Store.User from, Store.User to) {
        int n = 0;
        synchronized (server.store) {
            for (Store.Message m : server.store.messages) {
                if (m.from == from.id && m.to == to.id) {
                    n++;
                }
            }
        }
        return n;
    }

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

    /** Taps the mailbox's row of the user and builds the chat it opens. */
    static MessageDetailsActivity openConversation(MainActivity main, String username) {
        ListView list = main.findViewById(R.id.messages_list_view);
        int row = 0;
        while (!texts(list.getChildAt(row - list.getFirstVisiblePosition())).contains(username)) {
            row++;
        }
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getAdapter().getItemId(row));
        Activity next = AppTestSupport.follow(main, 5000);
        assertTrue(String.valueOf(next), next instanceof MessageDetailsActivity);
        return (MessageDetailsActivity) next;
    }

    static java.util.List<String> texts(android.view.View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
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
