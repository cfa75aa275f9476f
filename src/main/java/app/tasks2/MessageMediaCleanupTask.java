/*
 * Runs one of six database jobs, chosen by taskType, on a background thread and reports nothing
 * back. Four jobs write a single conversation, message or user taken from the first execute
 * argument. The message job also writes the media record that matches the message type. The other
 * two jobs take no arguments: one trims stored conversations and removes their data, and the other
 * removes old image, voice and video messages. Each write runs in its own blocking Room
 * transaction, so earlier writes stay committed when a later one fails.
 */
package app.tasks2;

import app.ads.AppUtils;

import app.bridge.AudioPlaybackState;
import app.bridge.CacheHolder;
import app.bridge.CallbackBridge;
import app.bridge.ConversationDao;
import app.bridge.ExcessConversationsQuery;
import app.bridge.ExpiredMediaQuery;
import app.bridge.LoginRequestParams;
import app.bridge.MailboxConversation;
import app.bridge.MailboxUser;
import app.bridge.MediaCacheService;
import app.bridge.MediaConnectivityDependencies;
import app.bridge.MessageDetails;
import app.bridge.RecordingDao;
import app.bridge.SwitchingCallback;
import app.bridge.User;
import app.bridge.VideoMessage;
import app.bridge.VoiceMessage;
import app.bridge.WriteAction;

import app.heartbeat.DatabaseQuery;
import app.heartbeat.LambdaWrapper;

import app.net.plugins.ClientPluginHandler;

import app.model.MessageType;

import app.rows.ConversationIdEntry;
import app.rows.MessageIdEntry;

import androidx.room.util.DBUtil;

import android.content.Context;
import android.os.AsyncTask;

import com.brireza.Database.AppDatabase;
import com.brireza.Database.AppDatabase_Impl;
import com.facebook.appevents.j;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class MessageMediaCleanupTask extends AsyncTask {
    /**
     * Selects the branch in both callbacks. 0 writes a conversation and its user, 1 writes a
     * message and its media, 2 trims conversations, 3 removes expired media, 4 writes a user, and
     * any other value writes only a conversation.
     */
    public final int taskType;
    /**
     * Every branch opens the database from this field. With the int constructor it therefore has
     * to be assigned before execute, or getDatabase receives null.
     */
    public Context context;

    public MessageMediaCleanupTask(int taskType) {
        this.taskType = taskType;
    }

    /**
     * Always selects mode 4, the single-user write; any other mode needs the int constructor.
     */
    public MessageMediaCleanupTask(Context context) {
        this.taskType = 4;
        this.context = context;
    }

    /**
     * No branch catches exceptions, so a failing database call ends the task and onPostExecute is
     * skipped.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.taskType) {
            case 0: {
                // params must be a MailboxConversation[], and only the first element is used, here
                // and in the default branch alike.
                MailboxConversation[] arr = (MailboxConversation[]) params;
                AppDatabase database = AppDatabase.getDatabase(this.context);
                MailboxConversation conv1 = arr[0];
                MediaConnectivityDependencies userDao = database.getUserDao();
                userDao.getClass();
                // Mode 0 passes 1 to WriteAction where the default branch passes 0. Only mode 0
                // follows this with a write of conv1.user.
                WriteAction action = new WriteAction(userDao, conv1, 1);
                DBUtil.performBlocking((AppDatabase_Impl) userDao.database, false, true, action);
                CallbackBridge mailboxUserDao = database.getMailboxUserDao();
                MailboxUser user = conv1.user;
                mailboxUserDao.getClass();
                LambdaWrapper wrapper = new LambdaWrapper(6, mailboxUserDao, user);
                DBUtil.performBlocking((AppDatabase_Impl) mailboxUserDao.database, false, true, wrapper);
                return null;
            }
            case 1: {
                MessageDetails[] msgs = (MessageDetails[]) params;
                AppDatabase database = AppDatabase.getDatabase(this.context);
                MessageDetails msg = msgs[0];
                RecordingDao recordingDao = database.getRecordingDao();
                recordingDao.getClass();
                LambdaWrapper wrapper = new LambdaWrapper(9, recordingDao, msg);
                // The message itself is written first. Its media follows in a separate transaction
                // picked by type, and messages of other types stop here.
                DBUtil.performBlocking((AppDatabase_Impl) recordingDao.database, false, true, wrapper);
                // MessageType.getType is called again for each comparison on the same value. A
                // type that matches none of the three leaves the media untouched.
                if (MessageType.getType(msg.messageType) == MessageType.IMAGE_MSG) {
                    CacheHolder mailboxConversationDao = database.getMailboxConversationDao();
                    // The whole attachments list is passed as one value, whereas the voice and
                    // video branches each pass a single object.
                    List value = msg.attachments;
                    mailboxConversationDao.getClass();
                    LambdaWrapper wrapper2 = new LambdaWrapper(11, mailboxConversationDao, value);
                    DBUtil.performBlocking((AppDatabase_Impl) mailboxConversationDao.database, false, true, wrapper2);
                } else if (MessageType.getType(msg.messageType) == MessageType.VOICE_MSG) {
                    MediaCacheService videoDao = database.getVideoDao();
                    VoiceMessage voiceMsg = msg.voiceMessage;
                    videoDao.getClass();
                    LambdaWrapper wrapper2 = new LambdaWrapper(12, videoDao, voiceMsg);
                    DBUtil.performBlocking((AppDatabase_Impl) videoDao.database, false, true, wrapper2);
                } else if (MessageType.getType(msg.messageType) == MessageType.VIDEO_MSG) {
                    AudioPlaybackState photoDao = database.getPhotoDao();
                    VideoMessage videoMsg = msg.videoMessage;
                    photoDao.getClass();
                    LambdaWrapper wrapper2 = new LambdaWrapper(13, photoDao, videoMsg);
                    DBUtil.performBlocking((AppDatabase_Impl) photoDao.database, false, true, wrapper2);
                }
                return null;
            }
            case 2: {
                // Trims stored conversations down to 100, deleting the surplus ones with their data.
                Object[] voids = params; // execute() with no argument passes an empty Object[]
                Context context = this.context;
                AppDatabase database = AppDatabase.getDatabase(context);
                ConversationDao conversationDao = database.getConversationDao();
                ClientPluginHandler handler = 
                    new ClientPluginHandler(7);
                // The count is read without a transaction and then unboxed, so a null result would
                // throw NullPointerException here.
                int i = ((Integer) DBUtil.performBlocking((AppDatabase_Impl) conversationDao.database, true, false, handler)).intValue();
                // A count of exactly 100 or fewer leaves everything in place. Example: 130 stored
                // gives remaining 30, so ExcessConversationsQuery is built with 30.
                if (i > 100) {
                    RecordingDao recordingDao2 = database.getRecordingDao();
                    int remaining = i - 100;
                    recordingDao2.getClass();
                    ExcessConversationsQuery queryRemaining = new ExcessConversationsQuery(remaining);
                    List items = (List) DBUtil.performBlocking((AppDatabase_Impl) recordingDao2.database, true, false, queryRemaining);
                    Iterator iterator = items.iterator();
                    while (iterator.hasNext()) {
                        ConversationIdEntry entity = (ConversationIdEntry) iterator.next();
                        long l = entity.id;
                        CacheHolder mailboxConversationDao2 = database.getMailboxConversationDao();
                        mailboxConversationDao2.getClass();
                        // For each conversation id, runs the same first six DatabaseQuery steps,
                        // in the same order, as MailboxLoadTask's single-conversation delete. The
                        // mailbox-user and user steps are not run here.
                        DatabaseQuery q = new DatabaseQuery(l, 8);
                        DBUtil.performBlocking((AppDatabase_Impl) mailboxConversationDao2.database, false, true, q);
                        MediaCacheService videoDaoRef = database.getVideoDao();
                        videoDaoRef.getClass();
                        DatabaseQuery videoQuery = new DatabaseQuery(l, 11);
                        DBUtil.performBlocking((AppDatabase_Impl) videoDaoRef.database, false, true, videoQuery);
                        AudioPlaybackState photoDaoRef = database.getPhotoDao();
                        photoDaoRef.getClass();
                        DatabaseQuery photoQuery = new DatabaseQuery(l, 15);
                        DBUtil.performBlocking((AppDatabase_Impl) photoDaoRef.database, false, true, photoQuery);
                        RecordingDao recordingDaoRef = database.getRecordingDao();
                        recordingDaoRef.getClass();
                        DatabaseQuery recQuery = new DatabaseQuery(l, 6);
                        DBUtil.performBlocking((AppDatabase_Impl) recordingDaoRef.database, false, true, recQuery);
                        ConversationDao convDaoRef = database.getConversationDao();
                        convDaoRef.getClass();
                        DatabaseQuery convQuery = new DatabaseQuery(l, 1);
                        DBUtil.performBlocking((AppDatabase_Impl) convDaoRef.database, false, true, convQuery);
                        LoginRequestParams messageDaoRef = database.getMessageDao();
                        messageDaoRef.getClass();
                        DatabaseQuery messageQuery = new DatabaseQuery(l, 13);
                        DBUtil.performBlocking((AppDatabase_Impl) messageDaoRef.database, false, true, messageQuery);
                    }
                    // Checked only after all surplus deletes have finished. The event text carries
                    // the total from before trimming and remaining, the computed surplus, not the
                    // number of ids actually returned.
                    if (j.F0(context, "conv_logging", true)) {
                        AppUtils.logAnalyticsEvent(context, "totalConversationCount " + i + " deletedConvresations " + remaining);
                    }
                }
                return null;
            }
            case 3: {
                // Deletes media messages older than the configured number of days.
                Object[] voids = params; // execute() with no argument passes an empty Object[]
                Context context3 = this.context;
                AppDatabase database = AppDatabase.getDatabase(context3);
                // Only a positive expiry runs the cleanup; zero or a negative value leaves all
                // media in place.
                int expiry = j.G0(context3, -1, "expiry");
                if (expiry > 0) {
                    int imageType = MessageType.IMAGE_MSG.getValue();
                    int voiceType = MessageType.VOICE_MSG.getValue();
                    int videoType = MessageType.VIDEO_MSG.getValue();
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(new Date());
                    // Field 5 is Calendar.DATE, so the cutoff moves back by expiry calendar days
                    // at the same time of day. For example, expiry 7 gives exactly one week before
                    // now.
                    cal.add(5, expiry * -1);
                    Date d = cal.getTime();
                    RecordingDao recordingDao3 = database.getRecordingDao();
                    recordingDao3.getClass();
                    // The three media type values and the cutoff go into one read-only query
                    // outside a transaction. A null result is tolerated below.
                    ExpiredMediaQuery expiredQuery = new ExpiredMediaQuery(imageType, voiceType, videoType, d);
                    List expired = (List) DBUtil.performBlocking((AppDatabase_Impl) recordingDao3.database, true, false, expiredQuery);
                    if (expired != null) {
                        Iterator iterator2 = expired.iterator();
                        while (iterator2.hasNext()) {
                            MessageIdEntry item = (MessageIdEntry) iterator2.next();
                            long l = item.id;
                            CacheHolder mailboxConversationDao3 = database.getMailboxConversationDao();
                            mailboxConversationDao3.getClass();
                            // Each expired message id runs four deletes, and each commits on its
                            // own. The recording-DAO step comes last, and the selector numbers
                            // differ from the per-conversation ones in mode 2.
                            DatabaseQuery q2 = new DatabaseQuery(l, 7);
                            DBUtil.performBlocking((AppDatabase_Impl) mailboxConversationDao3.database, false, true, q2);
                            MediaCacheService videoDao2 = database.getVideoDao();
                            videoDao2.getClass();
                            DatabaseQuery videoQuery2 = new DatabaseQuery(l, 12);
                            DBUtil.performBlocking((AppDatabase_Impl) videoDao2.database, false, true, videoQuery2);
                            AudioPlaybackState photoDao2 = database.getPhotoDao();
                            photoDao2.getClass();
                            DatabaseQuery photoQuery2 = new DatabaseQuery(l, 16);
                            DBUtil.performBlocking((AppDatabase_Impl) photoDao2.database, false, true, photoQuery2);
                            RecordingDao recordingDao4 = database.getRecordingDao();
                            recordingDao4.getClass();
                            DatabaseQuery recQuery2 = new DatabaseQuery(l, 5);
                            DBUtil.performBlocking((AppDatabase_Impl) recordingDao4.database, false, true, recQuery2);
                        }
                    }
                }
                return null;
            }
            case 4: {
                User[] users = (User[]) params;
                // params must be a User[], and only the first user is written, through the message
                // DAO in a single transaction.
                LoginRequestParams messageDao2 = AppDatabase.getDatabase(this.context).getMessageDao();
                User user2 = users[0];
                messageDao2.getClass();
                SwitchingCallback callback = new SwitchingCallback(messageDao2, user2, 1);
                DBUtil.performBlocking((AppDatabase_Impl) messageDao2.database, false, true, callback);
                return null;
            }
            default: {
                // Any taskType outside 0 to 4, negatives included, lands here. This branch writes
                // only the conversation, not its user.
                MailboxConversation[] arr2 = (MailboxConversation[]) params;
                AppDatabase database = AppDatabase.getDatabase(this.context);
                MailboxConversation conv2 = arr2[0];
                MediaConnectivityDependencies userDao2 = database.getUserDao();
                userDao2.getClass();
                WriteAction action2 = new WriteAction(userDao2, conv2, 0);
                DBUtil.performBlocking((AppDatabase_Impl) userDao2.database, false, true, action2);
                return null;
            }
        }
    }

    /**
     * Every branch only casts the null result to Void; none of them notifies anything, so this
     * task does not signal completion.
     */
    @Override
    public final void onPostExecute(Object result) {
        switch (this.taskType) {
            case 0: {
                Void param = (Void) result;
                return;
            }
            case 1: {
                Void v = (Void) result;
                return;
            }
            case 2: {
                Void v2 = (Void) result;
                return;
            }
            case 3: {
                Void v3 = (Void) result;
                return;
            }
            case 4: {
                Void v4 = (Void) result;
                return;
            }
            default: {
                Void v5 = (Void) result;
                return;
            }
        }
    }
}
