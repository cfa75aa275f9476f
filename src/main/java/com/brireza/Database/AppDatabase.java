/*
 * Declares the Room database stored in the file "buzz-db" and its eight abstract DAO accessors,
 * whose bodies a subclass supplies. getDatabase builds the database on the first call, while
 * instance is null, and returns that stored object on every later call.
 */
package com.brireza.Database;

import app.bridge.AudioPlaybackState;
import app.bridge.CacheHolder;
import app.bridge.CallbackBridge;
import app.bridge.ConversationDao;
import app.bridge.LoginRequestParams;
import app.bridge.MediaCacheService;
import app.bridge.MediaConnectivityDependencies;
import app.bridge.RecordingDao;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Main database class exposing the DAOs.
 */
public abstract class AppDatabase extends RoomDatabase {
    public static AppDatabase instance;

    /**
     * The context is used only while instance is null. Later calls return the stored database
     * whichever context they pass, so the first caller's context is the one the builder keeps.
     */
    public static AppDatabase getDatabase(Context context) {
        if (instance == null) {
            RoomDatabase.Builder<AppDatabase> databaseBuilder = Room.databaseBuilder(context, AppDatabase.class, "buzz-db");
            // Main-thread queries stay disallowed (the builder's default); a schema change recreates the tables.
            databaseBuilder.fallbackToDestructiveMigration(true);
            instance = databaseBuilder.build();
        }
        return instance;
    }

    /**
     * The accessor names and return types stand as declared: for example getPhotoDao returns
     * AudioPlaybackState, and getMessageDao returns LoginRequestParams.
     */
    public abstract AudioPlaybackState getPhotoDao();

    public abstract ConversationDao getConversationDao();

    public abstract MediaConnectivityDependencies getUserDao();

    public abstract CallbackBridge getMailboxUserDao();

    public abstract RecordingDao getRecordingDao();

    public abstract CacheHolder getMailboxConversationDao();

    public abstract MediaCacheService getVideoDao();

    public abstract LoginRequestParams getMessageDao();
}
