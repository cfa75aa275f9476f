/*
 * Takes a list of mailbox conversations, collects the user of each one, and then runs two writes
 * on background threads. The first write sends the conversations through the user DAO, and the
 * second sends the collected users through the mailbox-user DAO. Each write is its own blocking
 * Room transaction. When deleteOld is set, two ClientPluginHandler operations run first on those
 * same two databases. Nothing is reported back, since onPostExecute does nothing.
 */
package app.tasks2;

import app.heartbeat.LambdaWrapper;

import app.net.plugins.ClientPluginHandler;

import app.bridge.CallbackBridge;
import app.bridge.MailboxConversation;
import app.bridge.MediaConnectivityDependencies;

import androidx.room.util.DBUtil;

import android.content.Context;
import android.os.AsyncTask;

import com.brireza.Database.AppDatabase;
import com.brireza.Database.AppDatabase_Impl;

import java.util.ArrayList;
import java.util.Iterator;

public final class MessageDeleteTask extends AsyncTask {
    /**
     * When true, the two ClientPluginHandler steps run before the list is written.
     */
    public boolean deleteOld;
    public Context context;

    @Override
    public final Object doInBackground(Object[] params) {
        // params must be an ArrayList[], and only its first list is used.
        ArrayList conversations = ((ArrayList[]) params)[0];
        AppDatabase database = AppDatabase.getDatabase(this.context);
        ArrayList users = new ArrayList();
        Iterator iterator = conversations.iterator();
        while (iterator.hasNext()) {
            MailboxConversation conv = (MailboxConversation) iterator.next();
            // users lines up with conversations by index and keeps a null wherever a conversation
            // has no user.
            users.add(conv.user);
        }
        if (this.deleteOld) {
            MediaConnectivityDependencies userDao = database.getUserDao();
            DBUtil.performBlocking((AppDatabase_Impl) userDao.database, false, true, 
                new ClientPluginHandler(8));
            CallbackBridge mailboxUserDao = database.getMailboxUserDao();
            DBUtil.performBlocking((AppDatabase_Impl) mailboxUserDao.database, false, true, 
                new ClientPluginHandler(9));
        }
        MediaConnectivityDependencies userDaoCopy = database.getUserDao();
        userDaoCopy.getClass();
        // Because the two writes commit separately, a failure in the second one leaves the first
        // one in place.
        LambdaWrapper wrapper = new LambdaWrapper(4, userDaoCopy, conversations);
        DBUtil.performBlocking((AppDatabase_Impl) userDaoCopy.database, false, true, wrapper);
        CallbackBridge mailboxUserDaoCopy = database.getMailboxUserDao();
        mailboxUserDaoCopy.getClass();
        LambdaWrapper wrapper2 = new LambdaWrapper(5, mailboxUserDaoCopy, users);
        DBUtil.performBlocking((AppDatabase_Impl) mailboxUserDaoCopy.database, false, true, wrapper2);
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        Void v = (Void) result;
    }
}
