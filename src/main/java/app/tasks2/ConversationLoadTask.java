/*
 * Loads the user row and the conversation stored for the id in userId, fills in each message's
 * stored media, and then runs a callback on the main thread. doInBackground does all the reading,
 * and it hands its results to the CaptureHost callback only when both lookups return something.
 * The conversation and its messages are changed in place after they are stored on the callback, so
 * the callback sees the attached media. Any database failure is rethrown, which ends the task
 * before the callback runs.
 */
package app.tasks2;

import app.heartbeat.DatabaseQuery;

import app.callbacks.CaptureHost;

import app.bridge.AudioPlaybackState;
import app.bridge.CacheHolder;
import app.bridge.ChatConversation;
import app.bridge.ChatConversationQuery;
import app.bridge.LoginRequestParams;
import app.bridge.MediaCacheService;
import app.bridge.MessageDetails;
import app.bridge.RecordingDao;
import app.bridge.User;
import app.bridge.VideoMessage;
import app.bridge.VoiceMessage;

import app.model.MessageType;

import androidx.room.util.DBUtil;

import android.content.Context;
import android.os.AsyncTask;

import com.brireza.Database.AppDatabase;
import com.brireza.Database.AppDatabase_Impl;
import com.facebook.appevents.g_2;
import com.facebook.appevents.j;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * userId, context and callback must be set before executing. onPostExecute calls
 * callback.run() without a null check.
 */
public final class ConversationLoadTask extends AsyncTask {
    /**
     * Passed to rebuildVisibleItems together with the conversation's own isAllMessagesShown flag.
     */
    public boolean loadFull;
    public CaptureHost callback;
    public Context context;
    public long userId;

    /**
     * Runs on an AsyncTask worker thread, and each database call below blocks that thread until it
     * returns.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        Object[] voids = params; // execute() with no argument passes an empty Object[]
        long chatId = this.userId;
        Context context = this.context;
        try {
            AppDatabase database = AppDatabase.getDatabase(context);
            LoginRequestParams messageDao = database.getMessageDao();
            // getClass() is called only for its side effect: it throws NullPointerException if the
            // DAO is null, before any query object is built.
            messageDao.getClass();
            DatabaseQuery query = new DatabaseQuery(chatId, 14);
            // Room's DBUtil.performBlocking runs the query on the DAO's database. The flags ask
            // for a read-only call outside a transaction, and the result is cast to User.
            User user = (User) DBUtil.performBlocking((AppDatabase_Impl) messageDao.database, true, false, query);
            RecordingDao recordingDao = database.getRecordingDao();
            recordingDao.getClass();
            ChatConversationQuery messagesQuery = new ChatConversationQuery(recordingDao, chatId);
            // Unlike the user lookup, this read-only call runs inside a transaction because the
            // second flag is true.
            ChatConversation conversation = (ChatConversation) DBUtil.performBlocking((AppDatabase_Impl) recordingDao.database, true, true, messagesQuery);
            // If the conversation or the user is missing, callback is not updated but still
            // runs. A conversation may be returned even when the user is null.
            if (conversation != null && user != null) {
                CaptureHost host = this.callback;
                // The callback gets the same objects that the loop below changes, so media
                // attached later is visible through host.conversation.
                host.user = user;
                host.conversation = conversation;
                conversation.rebuildVisibleItems(context, this.loadFull, conversation.conversationState.isAllMessagesShown);
                // Attaches the stored media of each message by its type.
                ArrayList messages = (ArrayList) conversation.allMessages;
                // Each message is matched against the three media types, and messages of any other
                // type are left as loaded.
                Iterator iterator = messages.iterator();
                while (iterator.hasNext()) {
                    MessageDetails msg = (MessageDetails) iterator.next();
                    if (msg.messageType == MessageType.IMAGE_MSG.getValue()) {
                        CacheHolder mailboxConversationDao = database.getMailboxConversationDao();
                        long id = msg.id;
                        mailboxConversationDao.getClass();
                        DatabaseQuery query2 = new DatabaseQuery(id, 9);
                        List result = (List) DBUtil.performBlocking((AppDatabase_Impl) mailboxConversationDao.database, true, false, query2);
                        // Image messages get a List of records, while voice and video messages
                        // below each get a single object.
                        msg.attachments = result;
                    } else if (msg.messageType == MessageType.VOICE_MSG.getValue()) {
                        g_2.w0("new_recording_msg_3_" + msg.id, "log_new_Recording");
                        // Voice records are read through the DAO returned by getVideoDao.
                        MediaCacheService videoDao = database.getVideoDao();
                        long id2 = msg.id;
                        videoDao.getClass();
                        DatabaseQuery query3 = new DatabaseQuery(id2, 10);
                        VoiceMessage voice = (VoiceMessage) DBUtil.performBlocking((AppDatabase_Impl) videoDao.database, true, false, query3);
                        msg.voiceMessage = voice;
                    } else if (msg.messageType == MessageType.VIDEO_MSG.getValue()) {
                        // Video records are read through the DAO returned by getPhotoDao.
                        AudioPlaybackState photoDao = database.getPhotoDao();
                        long id3 = msg.id;
                        photoDao.getClass();
                        DatabaseQuery query4 = new DatabaseQuery(id3, 17);
                        VideoMessage videoMsg = (VideoMessage) DBUtil.performBlocking((AppDatabase_Impl) photoDao.database, true, false, query4);
                        msg.videoMessage = videoMsg;
                    }
                }
            }
            // Returned even when the user was missing. It only reaches onPostExecute, which casts
            // it and passes it to super.
            return conversation;
        } catch (Exception ex) {
            // On any failure the message is logged, j.M is called with the context and the
            // db_crash key, and the same exception is rethrown, so onPostExecute and the callback
            // never run.
            FirebaseCrashlytics.getInstance().log("setting db_crash to true");
            j.M(context, null, "db_crash", true);
            throw ex;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute((ChatConversation) result);
        this.callback.run();
    }
}
