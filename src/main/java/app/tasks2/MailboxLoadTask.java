/*
 * Runs one of four background jobs picked by taskType and finishes each of them on the main
 * thread. Mode 0 deletes a conversation's stored data through eight DAOs and then runs a Runnable.
 * Mode 1 reads every mailbox conversation with its user into a caller's ArrayList and then runs a
 * MessagesUpdateRunnable. The other two modes decode an activity's cameraImageUri through Glide
 * into its pendingBitmap; afterwards MessageDetailsActivity sends the image, or PhotosEditActivity
 * runs face detection on it. target and argument are cast differently in each mode, so the objects
 * stored in them must match taskType.
 */
package app.tasks2;

import app.heartbeat.DatabaseQuery;
import app.heartbeat.LambdaDispatcher;

import app.brireza.base.BaseActivity;

import app.bridge.AudioPlaybackState;
import app.bridge.CacheHolder;
import app.bridge.CallbackBridge;
import app.bridge.ConversationBundle;
import app.bridge.ConversationDao;
import app.bridge.LoginRequestParams;
import app.bridge.MailboxConversation;
import app.bridge.MailboxUser;
import app.bridge.MediaCacheService;
import app.bridge.MediaConnectivityDependencies;
import app.bridge.RecordingDao;

import app.search.MessagesUpdateRunnable;

import androidx.room.util.DBUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;

import com.brireza.Database.AppDatabase;
import com.brireza.Database.AppDatabase_Impl;
import com.brireza.activities.MessageDetailsActivity;
import com.brireza.activities.PhotosEditActivity;
import com.facebook.appevents.g_2;
import com.facebook.appevents.j;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public final class MailboxLoadTask extends AsyncTask {
    /**
     * Drives the switch in both doInBackground and onPostExecute. The values 0, 1 and 2 have their
     * own branches, and every other value, negatives included, takes the PhotosEditActivity
     * branch.
     */
    public final int taskType;
    /**
     * Holds the Runnable run after a delete, the ArrayList that receives loaded conversations, or
     * the activity whose cameraImageUri is read and whose pendingBitmap is set.
     */
    public Object target;
    /**
     * Holds the Context for a delete, the MessagesUpdateRunnable run after a mailbox load, or the
     * activity passed to Glide.with.
     */
    public Object argument;

    /**
     * Leaves target and argument null. For a mailbox load the caller has to set target to an
     * ArrayList before execute, or addAll fails as soon as at least one conversation is loaded.
     */
    public MailboxLoadTask() {
        this.taskType = 1;
    }

    /**
     * When index is 2, both activities are cast to MessageDetailsActivity. For any index other
     * than 0, 1 or 2 they are cast to PhotosEditActivity; for example, index 3 takes the
     * photo-edit branch.
     */
    public MailboxLoadTask(BaseActivity activity, BaseActivity context, int index) {
        taskType = index;
        this.target = activity;
        this.argument = context;
    }

    public MailboxLoadTask(Context context, Runnable cb) {
        taskType = 0;
        this.argument = context;
        this.target = cb;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.taskType) {
            case 0:
                // Removes a conversation and everything stored for it.
                long value = (Long) params[0]; // execute(long) boxes the id into an Object[]
                Context context = (Context) this.argument;
                AppDatabase appDatabase = AppDatabase.getDatabase(context);
                CacheHolder mailboxConversationDao = appDatabase.getMailboxConversationDao();
                mailboxConversationDao.getClass();
                // All eight deletes use the same id. Each runs as its own writable transaction
                // (flags false, true), and nothing here catches a failure, so deletes that ran
                // before a failing one stay committed.
                DatabaseQuery query = new DatabaseQuery(value, 8);
                DBUtil.performBlocking((AppDatabase_Impl) mailboxConversationDao.database, false, true, query);
                MediaCacheService videoDao = appDatabase.getVideoDao();
                videoDao.getClass();
                DatabaseQuery query2 = new DatabaseQuery(value, 11);
                DBUtil.performBlocking((AppDatabase_Impl) videoDao.database, false, true, query2);
                AudioPlaybackState photoDao = appDatabase.getPhotoDao();
                photoDao.getClass();
                DatabaseQuery query3 = new DatabaseQuery(value, 15);
                DBUtil.performBlocking((AppDatabase_Impl) photoDao.database, false, true, query3);
                RecordingDao recordingDao = appDatabase.getRecordingDao();
                recordingDao.getClass();
                DatabaseQuery query4 = new DatabaseQuery(value, 6);
                DBUtil.performBlocking((AppDatabase_Impl) recordingDao.database, false, true, query4);
                ConversationDao conversationDao = appDatabase.getConversationDao();
                conversationDao.getClass();
                DatabaseQuery query5 = new DatabaseQuery(value, 1);
                DBUtil.performBlocking((AppDatabase_Impl) conversationDao.database, false, true, query5);
                LoginRequestParams messageDao = appDatabase.getMessageDao();
                messageDao.getClass();
                DatabaseQuery query6 = new DatabaseQuery(value, 13);
                DBUtil.performBlocking((AppDatabase_Impl) messageDao.database, false, true, query6);
                CallbackBridge mailboxUserDao = appDatabase.getMailboxUserDao();
                mailboxUserDao.getClass();
                DatabaseQuery query7 = new DatabaseQuery(value, 4);
                DBUtil.performBlocking((AppDatabase_Impl) mailboxUserDao.database, false, true, query7);
                MediaConnectivityDependencies userDao = appDatabase.getUserDao();
                userDao.getClass();
                DatabaseQuery query8 = new DatabaseQuery(value, 3);
                DBUtil.performBlocking((AppDatabase_Impl) userDao.database, false, true, query8);
                return null;
            case 1:
                // params must really be a Context[] for this cast to succeed. Its first element
                // opens the database and is also used for error reporting.
                Context[] contexts = (Context[]) params;
                try {
                    AppDatabase appDatabase2 = AppDatabase.getDatabase(contexts[0]);
                    ArrayList conversations = 
                        new ArrayList();
                    CallbackBridge mailboxUserDao2 = appDatabase2.getMailboxUserDao();
                    mailboxUserDao2.getClass();
                    LambdaDispatcher dispatcher = new LambdaDispatcher(mailboxUserDao2, 7);
                    // A read-only call inside a transaction. Each element is a ConversationBundle
                    // that pairs a conversation with its user.
                    List items = (List) DBUtil.performBlocking((AppDatabase_Impl) mailboxUserDao2.database, true, true, dispatcher);
                    Iterator iterator = items.iterator();
                    while (iterator.hasNext()) {
                        ConversationBundle bundle = (ConversationBundle) iterator.next();
                        MailboxUser user = bundle.item;
                        // Bundles without a user are dropped and reported to Crashlytics as a
                        // NullPointerException, so the list can end up shorter than the query
                        // result.
                        if (user != null) {
                            MailboxConversation conversation = bundle.conversation;
                            conversation.user = user;
                            conversations.add(conversation);
                        } else {
                            FirebaseCrashlytics.getInstance().log("GetMailboxTask.doInBackground");
                            FirebaseCrashlytics.getInstance().recordException(new NullPointerException());
                        }
                    }
                    // Appends rather than replaces, so entries already in target stay. target is
                    // not touched when every bundle was dropped.
                    if (conversations.size() > 0) {
                        ((ArrayList) this.target).addAll(conversations);
                    }
                    return null;
                } catch (Exception ex) {
                    // Failure handling here is the same as in the conversation load: the message
                    // is logged, j.M is called with db_crash, and the exception is rethrown.
                    Context context2 = contexts[0];
                    FirebaseCrashlytics.getInstance().log("setting db_crash to true");
                    j.M(context2, null, "db_crash", true);
                    throw ex;
                }
            case 2:
                Object[] voids = params; // execute() with no argument passes an empty Object[]
                MessageDetailsActivity detailsActivity = (MessageDetailsActivity) this.target;
                // Looper.prepare throws if the thread already has a Looper, so it is called only
                // when this pool thread has none. A Looper prepared here stays with the thread for
                // later tasks.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                try {
                    MessageDetailsActivity detailsActivity2 = (MessageDetailsActivity) this.argument;
                    RequestBuilder<Bitmap> request = Glide.with(detailsActivity2)
                        .asBitmap();
                    request = request.load(detailsActivity.cameraImageUri);
                    // submit(960, 960).get() blocks this thread until Glide has produced the
                    // bitmap for a 960 by 960 target.
                    detailsActivity.pendingBitmap = (Bitmap) request.submit(960, 960).get();
                } catch (ExecutionException ex2) {
                    // After either failure pendingBitmap is not assigned, so onPostExecute sends
                    // whatever value the field already held, if any.
                    g_2.F("logCameraException", ex2);
                } catch (InterruptedException ex3) {
                    g_2.F("cameraException2", ex3);
                }
                return null;
            default:
                Object[] voids2 = params; // execute() with no argument passes an empty Object[]
                PhotosEditActivity editActivity = (PhotosEditActivity) this.target;
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                try {
                    PhotosEditActivity activityRef = (PhotosEditActivity) this.argument;
                    RequestBuilder<Bitmap> request2 = Glide.with(activityRef)
                        .asBitmap();
                    request2 = request2.load(editActivity.cameraImageUri);
                    // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so this branch asks for
                    // the image at its original size instead of 960 by 960.
                    editActivity.pendingBitmap = (Bitmap) request2.submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                } catch (ExecutionException ex4) {
                    g_2.F("logCameraException", ex4);
                    // The progress dialog is hidden here because onPostExecute for this branch
                    // never hides it.
                    editActivity.hideProgressDialog();
                } catch (InterruptedException ex5) {
                    g_2.F("cameraException2", ex5);
                    editActivity.hideProgressDialog();
                }
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (this.taskType) {
            case 0:
                Void v = (Void) result;
                Runnable runnable = (Runnable) this.target;
                // A null Runnable is allowed; the delete has already happened by this point.
                if (runnable != null) {
                    runnable.run();
                }
                return;
            case 1:
                Void v2 = (Void) result;
                // After a mailbox load the follow-up comes from argument, because target holds the
                // list.
                MessagesUpdateRunnable runnable2 = (MessagesUpdateRunnable) this.argument;
                if (runnable2 != null) {
                    runnable2.run();
                }
                return;
            case 2:
                Void v3 = (Void) result;
                MessageDetailsActivity detailsActivity = (MessageDetailsActivity) this.target;
                // The dialog is hidden first, whether or not a bitmap was loaded. sendImages then
                // gets a one-element array.
                detailsActivity.hideProgressDialog();
                Bitmap bitmap = detailsActivity.pendingBitmap;
                if (bitmap != null) {
                    detailsActivity.sendImages(new Bitmap[]{bitmap});
                }
                return;
            default:
                Void v4 = (Void) result;
                PhotosEditActivity editActivity = (PhotosEditActivity) this.target;
                Bitmap bitmap2 = editActivity.pendingBitmap;
                // Face detection runs only when a bitmap is present. Otherwise nothing further
                // happens.
                if (bitmap2 != null) {
                    PhotosEditActivity.detectFaces(editActivity, bitmap2);
                    return;
                }
                return;
        }
    }
}
