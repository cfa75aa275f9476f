/*
 * Drives the chat and share screens end to end against a BackendServer and checks what its Store
 * keeps: photos from the gallery and the camera, a GIF committed by a keyboard, recorded voice
 * notes, pushed media rows, and images shared into the app to one or several recipients. Each test
 * builds a pair of users through MessagingTest, acts on real views under Robolectric and polls
 * with waitUntil until the server or the UI catches up. The static helpers at the bottom create
 * files, replay picker and touch input and find rows, and several other test classes share them.
 */
package com.brireza;

import static com.brireza.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ListView;

import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.fragment.app.DialogFragment;

import app.bridge.MessageDetails;
import app.model.MessageType;

import com.brireza.CustomViews.AudioPlayerView;
import com.brireza.activities.MainActivity;
import com.brireza.activities.MessageDetailsActivity;
import com.brireza.activities.ShareActivity;
import com.brireza.activities.UserPhotosActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Random;

import backend.BackendServer;
import backend.Store;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Photos, GIFs and voice notes in the chat, uploaded to the S3 stand-in, and images shared into the app. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {

    /**
     * Runs after every test so that pending requests are finished and receivers unregistered
     * before the next test starts.
     */
    @After
    public void forgetReceivers() throws Exception {
        AppTestSupport.finishRequests();
        AppTestSupport.unregisterReceivers();
    }

    /**
     * Sends a gallery photo and then a camera photo, and checks the stored message, the full-size
     * and "tn/" thumbnail uploads, and that the receiver's tap opens both URLs in send order.
     */
    @Test
    public void galleryPhotoIsUploadedSentAndShownInTheOthersChat() throws Exception {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = MessagingTest.pair(server);
        MessageDetailsActivity chat = MessagingTest.chatWith(pair);

        // The picked file is a PNG, yet the stored path is expected to end in ".jpg", so the image
        // is re-encoded before upload.
        pickFromGallery(chat, image(chat, "beach", 300, 200, false));

        assertTrue(waitUntil(() -> lastMedia(server, pair[0], pair[1]) != null, 20000));
        Store.Message sent = lastMedia(server, pair[0], pair[1]);
        assertEquals(2, sent.type);
        // A media message's text is a JSON array with one object per file, and "p" holds the
        // stored path, which is prefixed with the sender's id.
        String path = new JSONArray(sent.text).getJSONObject(0).getString("p");
        assertTrue(path, path.startsWith(pair[0].id + "/") && path.endsWith(".jpg"));
        assertNotNull(server.store.get("chat", path));
        assertNotNull(server.store.get("chat", "tn/" + path));
        assertTrue(waitUntil(() -> shown(chat, MessageType.IMAGE_MSG, sent), 5000));
        // the camera: its picture comes back through the output URI the chat gave it
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppTestSupport.forgetFileProviderRoots();
        chat.cameraView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("Choose_picker_dialog")).requireView()
                .findViewById(R.id.media_picker_camera_holder).performClick();
        // Started activities are popped until one has neither a component nor a package, which is
        // the implicit capture intent; the chat's own and permission intents are skipped.
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        while (camera.getComponent() != null || camera.getPackage() != null) {   // the chat itself, permission requests
            camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        }
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // No camera runs, so the test writes a picture into the file the output URI names before
        // it hands back RESULT_OK.
        File shot = new File(chat.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        Files.write(shot.toPath(), Files.readAllBytes(new File(image(chat, "snap", 200, 300, false).getPath()).toPath()));
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // Waits on reference inequality: lastMedia returns a different object only once a newer
        // media message has been stored.
        assertTrue(waitUntil(() -> lastMedia(server, pair[0], pair[1]) != sent, 20000));
        String snap = new JSONArray(lastMedia(server, pair[0], pair[1]).text).getJSONObject(0).getString("p");
        assertNotNull(server.store.get("chat", "tn/" + snap));

        // The receiver logs in and opens the chat from the mailbox, so the rows come from the
        // server, not from the sender's local list.
        MessageDetailsActivity his = chatAs(pair[1], pair[0]);
        int row = mediaRow(his, MessageType.IMAGE_MSG);
        View view = rowView(his, row);
        android.widget.ImageView thumbnail = view.findViewById(R.id.photo1IV);
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
        assertTrue(waitUntil(() -> thumbnail.getDrawable() != null, 10000));
        his.messageList.performItemClick(view, row, row);
        Activity photos = AppTestSupport.follow(his, 5000);
        assertTrue(String.valueOf(photos), photos instanceof UserPhotosActivity);
        String prefix = his.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getString("image_url_prefix", null);
        // photoUrls joins the image_url_prefix preference with each stored path, in the order the
        // photos were sent.
        assertEquals(prefix + path, ((UserPhotosActivity) photos).photoUrls[0]);
        assertEquals(prefix + snap, ((UserPhotosActivity) photos).photoUrls[1]);
    }

    /**
     * A GIF committed through the message input's InputConnection, the way a keyboard sends rich
     * content, must be uploaded byte for byte and flagged as a GIF.
     */
    @Test
    public void keyboardGifIsUploadedAndSentAsGif() throws Exception {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = MessagingTest.pair(server);
        MessageDetailsActivity chat = MessagingTest.chatWith(pair);
        byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'};
        Uri content = Uri.parse("content://com.example.keyboard/gifs/funny");
        // The shadow content resolver serves these bytes for the keyboard's content URI, so the
        // app can open it like a real provider.
        shadowOf(chat.getContentResolver()).registerInputStreamSupplier(content, () -> new java.io.ByteArrayInputStream(gif));

        EditorInfo info = new EditorInfo();
        InputConnection connection = chat.messageInput.onCreateInputConnection(info);
        assertTrue(InputConnectionCompat.commitContent(connection, info, new InputContentInfoCompat(content,
                new ClipDescription("gif", new String[] {"image/gif"}), null), 0, null));

        assertTrue(waitUntil(() -> lastMedia(server, pair[0], pair[1]) != null, 20000));
        Store.Message sent = lastMedia(server, pair[0], pair[1]);
        assertTrue(sent.gif);
        String path = new JSONArray(sent.text).getJSONObject(0).getString("p");
        assertTrue(path, path.endsWith(".gif"));
        // Both the full file and the "tn/" copy must equal the original bytes, so a GIF is not
        // re-encoded or scaled on upload.
        assertArrayEquals(gif, server.store.get("chat", path));
        assertArrayEquals(gif, server.store.get("chat", "tn/" + path));
    }

    /**
     * Records a voice note, checks the upload and its metadata, then has the receiver play it.
     */
    @Test
    public void voiceNoteIsRecordedUploadedSentAndPlayedByTheOther() throws Exception {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = MessagingTest.pair(server);
        MessageDetailsActivity chat = MessagingTest.chatWith(pair);

        // The first tap only asks for RECORD_AUDIO with request code 5; the permission is granted
        // before record is called.
        chat.audioView.performClick();
        assertEquals(5, shadowOf(chat).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(chat).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        byte[] voice = record(chat, 2200);

        assertTrue(waitUntil(() -> lastMedia(server, pair[0], pair[1]) != null, 20000));
        Store.Message sent = lastMedia(server, pair[0], pair[1]);
        assertEquals(3, sent.type);
        JSONObject note = new JSONArray(sent.text).getJSONObject(0);
        assertTrue(note.getString("p").endsWith(".mp4"));
        // A name made of the sender id and only digits would be guessable, so that pattern is
        // rejected.
        assertFalse("no guessable timestamp name", note.getString("p").matches(pair[0].id + "/\\d+\\.mp4"));
        // "d" is the length in whole seconds; holding for 2200 ms must give at least 2.
        assertTrue(note.getString("d"), note.getInt("d") >= 2);
        assertArrayEquals(voice, server.store.get("chat", note.getString("p")));
        assertTrue(waitUntil(() -> shown(chat, MessageType.VOICE_MSG, sent), 5000));

        MessageDetailsActivity his = chatAs(pair[1], pair[0]);
        AudioPlayerView player = rowView(his, mediaRow(his, MessageType.VOICE_MSG)).findViewById(R.id.sentVoiceMsg);
        String url = his.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).getString("image_url_prefix", null)
                + note.getString("p");
        assertEquals(url, player.getFileName());
        // ShadowMediaPlayer looks up media info for the data source; registering this URL with d
        // times 1000 ms lets the player prepare and start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(note.getInt("d") * 1000, 0));
        player.playButton.performClick();
        assertTrue(waitUntil(() -> his.audioState.player != null && ((MediaPlayer) his.audioState.player).isPlaying(), 5000));
        assertTrue(player.isPlaying);
    }

    /**
     * Feeds media pushes into the messaging service while the chat is open and expects the rows to
     * appear and the messages to be marked read.
     */
    @Test
    public void photoAndVoicePushesAddTheirRowsToTheOpenChat() throws Exception {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = MessagingTest.pair(server);
        MessageDetailsActivity chat = MessagingTest.chatWith(pair);
        com.brireza.pushNotification.BaGcmListenerService service = Robolectric.setupService(com.brireza.pushNotification.BaGcmListenerService.class);

        // Push types 14 and 15 carry the image and the voice message; the JSON text is the same
        // shape the app uploads itself.
        Store.Message photo = server.store.addMessage(pair[1], pair[0], "[{\"id\":\"" + server.store.newId() + "\",\"p\":\"" + pair[1].id + "/1.jpg\"}]");
        photo.type = 2;
        service.onMessageReceived(push(pair[1], 14, photo));
        assertTrue(waitUntil(() -> mediaRow(chat, MessageType.IMAGE_MSG) >= 0, 5000));
        assertEquals(photo.id, ((MessageDetails) chat.conversation.visibleItems.get(mediaRow(chat, MessageType.IMAGE_MSG))).id);

        Store.Message voice = server.store.addMessage(pair[1], pair[0], "[{\"id\":\"" + server.store.newId() + "\",\"p\":\"" + pair[1].id + "/2.mp4\",\"d\":\"7\"}]");
        voice.type = 3;
        service.onMessageReceived(push(pair[1], 15, voice));
        assertTrue(waitUntil(() -> mediaRow(chat, MessageType.VOICE_MSG) >= 0, 5000));
        AudioPlayerView player = rowView(chat, mediaRow(chat, MessageType.VOICE_MSG)).findViewById(R.id.sentVoiceMsg);
        // The "d" value is sent as the string "7" and must show as the int duration 7.
        assertEquals(7, player.duration);
        assertTrue(waitUntil(() -> photo.read && voice.read, 10000));
    }

    /**
     * Builds the data payload the push service reads: type, sender id and name, message text and
     * message id, all as strings.
     */
    static com.google.firebase.messaging.RemoteMessage push(Store.User from, int type, Store.Message m) {
        return new com.google.firebase.messaging.RemoteMessage.Builder("app").addData("type", "" + type).addData("fid", "" + from.id)
                .addData("fn", from.username).addData("m", m.text).addData("mid", "" + m.id).build();
    }

    /**
     * Shares one image to one recipient, which opens that chat, then two images to two recipients,
     * which returns to MainActivity.
     */
    @Test
    public void sharedImageGoesToOneRecipientsChatOrToSeveral() throws Exception {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = MessagingTest.pair(server);
        // The earlier message makes this user a conversation partner, so they are listed as a
        // share recipient.
        Store.User third = server.addUser("lina" + pair[0].id, "lina" + pair[0].id + "@example.com", "secret1", "F");
        server.store.addMessage(pair[0], third, "Hi Lina");
        MessagingTest.loginAs(pair[0]);

        ShareActivity share = share(new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, image(org.robolectric.RuntimeEnvironment.getApplication(), "one", 120, 90, false)));
        pick(share, pair[1].username);
        share.sendButton.performClick();
        Activity next = AppTestSupport.follow(share, 20000);
        assertTrue(String.valueOf(next), next instanceof MessageDetailsActivity);
        assertEquals(pair[1].id, next.getIntent().getLongExtra("user_id", 0));
        Store.Message shared = lastMedia(server, pair[0], pair[1]);
        assertEquals(2, shared.type);
        MessageDetailsActivity chat = (MessageDetailsActivity) next;
        assertTrue(waitUntil(() -> shown(chat, MessageType.IMAGE_MSG, shared), 15000));

        ArrayList<Uri> two = new ArrayList<>();
        two.add(image(next, "a", 80, 60, false));
        two.add(image(next, "b", 60, 80, false));
        share = share(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, two));
        pick(share, pair[1].username);
        pick(share, third.username);
        share.sendButton.performClick();
        next = AppTestSupport.follow(share, 20000);
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        assertTrue(next.getIntent().getBooleanExtra("fromShare", false));
        Store.Message toHim = lastMedia(server, pair[0], pair[1]), toHer = lastMedia(server, pair[0], third);
        assertEquals(2, new JSONArray(toHim.text).length());
        // Both recipients get the same stored path for the second image, so a shared file is
        // uploaded once and reused per recipient.
        assertEquals(new JSONArray(toHim.text).getJSONObject(1).getString("p"), new JSONArray(toHer.text).getJSONObject(1).getString("p"));
    }

    /**
     * A user with no conversations sees the no-recipients dialog; with eleven conversations at
     * most ten can be picked, and tapping send with none picked stores nothing.
     */
    @Test
    public void shareWithoutContactsExplainsAndPicksAtMostTenRecipients() throws Exception {
        BackendServer server = AppTestSupport.server();
        // The nanoTime suffix keeps user names and addresses unique across runs against the same
        // server.
        long n = System.nanoTime() % 1000000;
        Store.User me = server.addUser("noor" + n, "noor" + n + "@example.com", "secret1", "F");
        MessagingTest.loginAs(me);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, image(org.robolectric.RuntimeEnvironment.getApplication(), "alone", 50, 50, false));
        ShareActivity alone = Robolectric.buildActivity(ShareActivity.class, send).setup().get();
        String none = alone.getString(R.string.label_no_recipients_title) + "\n" + alone.getString(R.string.label_no_recipients);
        // The dialog text is expected as title and message joined by a newline.
        assertTrue(waitUntil(() -> AppTestSupport.dialogTexts().contains(none), 15000));

        for (int i = 0; i < 11; i++) {
            server.store.addMessage(server.addUser("sami" + n + "x" + i, "sami" + n + "x" + i + "@example.com", "secret1", "M"), me, "Hi " + i);
        }
        ShareActivity share = share(send);
        assertTrue(waitUntil(() -> share.recipientAdapter.getItemCount() == 11, 5000));
        // Send is tapped before any recipient is picked.
        share.sendButton.performClick();
        for (int i = 0; i < 11; i++) {
            pick(share, "sami" + n + "x" + i);
        }
        // Eleven taps leave ten selected, so the eleventh pick is refused.
        assertEquals(10, share.selectedRecipients.size());
        // The condition is never true, so this only waits 500 ms to give a wrongly sent message
        // time to arrive; the result is ignored.
        waitUntil(() -> false, 500);
        // The store is locked while iterating because server threads can add messages at the same
        // time.
        synchronized (server.store) {
            for (Store.Message m : server.store.messages) {
                assertFalse(m.from == me.id);
            }
        }
    }

    /**
     * Checks partial and total upload failures, a send the server refuses, and voice notes that
     * are too short or cancelled.
     */
    @Test
    public void failedUploadsSendWhatArrivedOrMarkTheRowAndRejectedSendsDropIt() throws Exception {
        BackendServer server = AppTestSupport.server();
        Store.User[] pair = MessagingTest.pair(server);
        MessageDetailsActivity chat = MessagingTest.chatWith(pair);
        try {
            // the full size of the noisy picture is over the store's limit: only the small one is sent
            server.store.maxUploadBytes = 400000;
            // The noisy 900 by 900 picture has 810000 random pixels and barely compresses, while
            // the plain 60 by 40 one is tiny, so only one file passes the 400000 byte limit.
            pickFromGallery(chat, image(chat, "small", 60, 40, false), image(chat, "noisy", 900, 900, true));
            assertTrue(waitUntil(() -> lastMedia(server, pair[0], pair[1]) != null, 30000));
            Store.Message partial = lastMedia(server, pair[0], pair[1]);
            assertEquals(1, new JSONArray(partial.text).length());
            assertTrue(waitUntil(() -> shown(chat, MessageType.IMAGE_MSG, partial), 5000));

            // nothing arrives: the row stays, marked failed, and nothing is sent
            server.store.maxUploadBytes = 1;
            pickFromGallery(chat, image(chat, "lost", 60, 40, false));
            assertTrue(waitUntil(() -> failedRow(chat), 20000));
            // The count stays at 1, the partial message above, so the failed row sent nothing.
            assertEquals(1, MessagingTest.count(server, pair[0], pair[1]));
        } finally {
            // Put back inside finally so later steps and tests see the limit at 0 even when an
            // assertion fails.
            server.store.maxUploadBytes = 0;
        }

        // the server refuses the message: the photo row is removed and its reason shown
        pair[1].filter.type = 1;
        int rows = chat.conversation.allMessages.size();
        pickFromGallery(chat, image(chat, "refused", 60, 40, false));
        assertTrue(waitUntil(() -> AppTestSupport.dialogTexts().contains(pair[1].username + " only accepts messages from VIP members."), 20000));
        // The number of rows is unchanged, so the refused photo's row was removed.
        assertEquals(rows, chat.conversation.allMessages.size());

        // a voice note shorter than two seconds is dropped
        pair[1].filter.type = 0;
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        rows = chat.conversation.allMessages.size();
        record(chat, 300);
        // Waits 1.5 s so that a short note wrongly sent would have time to add a row.
        waitUntil(() -> false, 1500);
        assertEquals(rows, chat.conversation.allMessages.size());

        // and one slid away to the left is dropped, however long it was held
        touch(chat.audioView, MotionEvent.ACTION_DOWN, 100f);
        waitUntil(() -> false, 2100);
        touch(chat.audioView, MotionEvent.ACTION_MOVE, -400f);
        touch(chat.audioView, MotionEvent.ACTION_UP, -400f);
        waitUntil(() -> false, 1500);
        assertEquals(rows, chat.conversation.allMessages.size());
        // Still one message on the server, so none of the voice attempts reached it.
        assertEquals(1, MessagingTest.count(server, pair[0], pair[1]));
    }

    // ---------------------------------------------------------------- helpers

    /** Writes a PNG picture (plain, or noise that compresses badly) and returns its file URI. */
    static Uri image(Context context, String name, int width, int height, boolean noise) throws Exception {
        // Noise pixels OR full alpha with 24 random bits, so they are opaque; Random is seeded
        // with the width, so the same size gives the same picture.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Random random = new Random(width);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, noise ? 0xFF000000 | random.nextInt(0xFFFFFF) : 0xFF3366CC);
            }
        }
        File file = new File(context.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so noise stays large on disk while a single-colour fill shrinks to
            // almost nothing.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Add-photo button, gallery in the picker sheet, and the system photo picker's answer. */
    static void pickFromGallery(MessageDetailsActivity chat, Uri... uris) {
        // Opens the picker sheet; idling the main looper lets the dialog fragment attach before it
        // is looked up by tag.
        chat.cameraView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("Choose_picker_dialog");
        sheet.requireView().findViewById(R.id.media_picker_gallery_holder).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        Intent data = new Intent();
        // The first URI starts the ClipData and each further one is added as an item, so at least
        // one URI must be passed.
        data.setClipData(android.content.ClipData.newRawUri("", uris[0]));
        for (int i = 1; i < uris.length; i++) {
            data.getClipData().addItem(new android.content.ClipData.Item(uris[i]));
        }
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, data);
    }

    /** Holds the record button for the given time (the file the recorder writes is the test's), then lets go. */
    static byte[] record(MessageDetailsActivity chat, long millis) throws Exception {
        // The cancel arrow is visible only while recording, which this method checks before,
        // during and after the hold.
        View arrow = chat.findViewById(R.id.record_cancel_arrow);
        assertFalse(arrow.isShown());
        touch(chat.audioView, MotionEvent.ACTION_DOWN, 100f);
        // Recording is asynchronous; waiting on isRecording makes sure the recorder has started
        // before its file is overwritten.
        assertTrue(waitUntil(() -> chat.audioRecorder != null && chat.audioRecorder.isRecording.get(), 5000));
        assertTrue(arrow.isShown());
        byte[] voice = ("voice note " + System.nanoTime()).getBytes();
        // The test's bytes are written to the recorder's output path so the uploaded file can be
        // compared exactly; they are returned for that check.
        Files.write(new File(app.media2.AudioRecorder.recordingTag).toPath(), voice);
        // The hold time decides the note length, which the upload path checks against its minimum.
        waitUntil(() -> false, millis);
        touch(chat.audioView, MotionEvent.ACTION_UP, 100f);
        assertFalse(arrow.isShown());
        return voice;
    }

    static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Builds an event at x with y fixed at 100, down time equal to event time; it is recycled
        // after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 100f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static ShareActivity share(Intent intent) {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // Waits until the recipient list has loaded at least two rows, which every share test here
        // needs.
        assertTrue(waitUntil(() -> share.recipientAdapter.getItemCount() >= 2, 15000));
        return share;
    }

    /** Taps the recipient row with the user name. */
    static void pick(ShareActivity share, String username) {
        for (int i = 0; i < share.recipients.size(); i++) {
            if (username.equals(((app.model.PhotoItem) share.recipients.get(i)).username)) {
                // Scrolling and idling lay out the row, because findViewHolderForAdapterPosition
                // finds only laid-out rows.
                share.recipientList.scrollToPosition(i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                share.recipientList.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        // Fails the test when no recipient row has that user name.
        throw new AssertionError("no row for " + username);
    }

    /** Logs in as who and opens the chat with the other user from the mailbox. */
    static MessageDetailsActivity chatAs(Store.User who, Store.User with) {
        MainActivity main = MessagingTest.loginAs(who);
        // Drawer item 1 is the mailbox, where the other user must appear before the conversation
        // is opened.
        main.drawerFragment.selectItem(1);
        assertTrue(waitUntil(() -> AppTestSupport.visibleTexts(main).contains(with.username), 15000));
        MessageDetailsActivity chat = MessagingTest.openConversation(main, with.username);
        // Waits until the chat has loaded the other user's profile with a positive id.
        assertTrue(waitUntil(() -> chat.otherUser != null && chat.otherUser.userId > 0, 15000));
        return chat;
    }

    /** Index in the chat's rows of the last message of the type, or -1. */
    static int mediaRow(MessageDetailsActivity chat, MessageType type) {
        // Scans from the end, so the newest row of the type wins.
        for (int i = chat.conversation.visibleItems.size() - 1; i >= 0; i--) {
            if (MessageType.getType(((MessageDetails) chat.conversation.visibleItems.get(i)).messageType) == type) {
                return i;
            }
        }
        return -1;
    }

    static View rowView(MessageDetailsActivity chat, int row) {
        ListView list = chat.messageList;
        // Selecting the row and idling lays it out; its child index is the row minus the first
        // visible position.
        list.setSelection(row);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.getChildAt(row - list.getFirstVisiblePosition());
    }

    /** Whether the chat's last row of the type is the message the server stored. */
    static boolean shown(MessageDetailsActivity chat, MessageType type, Store.Message sent) {
        int row = mediaRow(chat, type);
        return row >= 0 && ((MessageDetails) chat.conversation.visibleItems.get(row)).id == sent.id;
    }

    static boolean failedRow(MessageDetailsActivity chat) {
        int row = mediaRow(chat, MessageType.IMAGE_MSG);
        // A failed row needs both the ERROR_FAILED status and a visible failed label.
        return row >= 0 && ((MessageDetails) chat.conversation.visibleItems.get(row)).status == app.model.MessageStatus.ERROR_FAILED
                && rowView(chat, row).findViewById(R.id.failedTV).getVisibility() == View.VISIBLE;
    }

    /** The newest media message the server stored from one user to another, or null. */
    static Store.Message lastMedia(BackendServer server, Store.User from, Store.User to) {
        Store.Message found = null;
        synchronized (server.store) {
            for (Store.Message m : server.store.messages) {
                // Messages of type 1 are skipped and any other type counts; the last match in
                // store order is returned.
                if (m.from == from.id && m.to == to.id && m.type != 1) {
                    found = m;
                }
            }
        }
        return found;
    }
}
