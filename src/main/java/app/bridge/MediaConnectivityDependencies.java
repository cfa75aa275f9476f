/*
 * Holds the database and its insert and update adapters in mutable public fields with no
 * constructor logic, so each field stays null until it is assigned from outside.
 */
package app.bridge;

import com.brireza.Database.AppDatabase_Impl;

/**
 * DAO of the DBMailboxConversation table (the mailbox rows), returned by AppDatabase.getUserDao().
 * AppDatabase_Impl sets the three fields before handing it out; WriteAction and the
 * LambdaWrapper/ClientPluginHandler blocks run its writes.
 */
public final class MediaConnectivityDependencies {
    public AppDatabase_Impl database;

    public EntityInsertAdapter insertAdapter;

    public UpdateAdapter updateAdapter;
}
