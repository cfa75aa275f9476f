/*
 * Concrete Room database that supplies the open delegate, an invalidation tracker over eight
 * tables, empty auto-migration and spec sets, and lazily built DAOs. Each DAO getter uses
 * double-checked locking on this instance with a volatile field, so concurrent first calls create
 * a single DAO and later calls skip the lock. Some DAOs are made by a constructor that takes the
 * database. Others are created empty and then wired with the database and insert or update
 * adapters before being published to their field.
 */
package com.brireza.Database;

import app.bridge.AppDatabaseCallback;
import app.bridge.AudioPlaybackState;
import app.bridge.CacheHolder;
import app.bridge.CallbackBridge;
import app.bridge.ConversationDao;
import app.bridge.EntityInsertAdapter;
import app.bridge.LoginRequestParams;
import app.bridge.MediaCacheService;
import app.bridge.MediaConnectivityDependencies;
import app.bridge.RecordingDao;
import app.bridge.UpdateAdapter;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Every DAO field is volatile, so a DAO assigned inside a synchronized block is visible to
     * threads that read the field on the unlocked fast path of its getter.
     */
    public volatile ConversationDao conversationDao;

    public volatile RecordingDao recordingDao;

    public volatile CacheHolder mailboxConversationDao;

    public volatile CallbackBridge mailboxUserDao;

    public volatile MediaConnectivityDependencies userDao;

    public volatile MediaCacheService videoDao;

    public volatile LoginRequestParams messageDao;

    public volatile AudioPlaybackState photoDao;

    @Override
    public final RoomOpenDelegate createOpenDelegate() {
        // A fresh delegate is bound to this database, which lets it call back into onOpenInternal
        // when a connection opens.
        final RoomOpenDelegate _openDelegate = new AppDatabaseCallback(this);
        return _openDelegate;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables and no views, so both maps are empty and the tracker watches
        // only the eight named tables.
        final HashMap _shadowTablesMap = new HashMap(0);
        final HashMap _viewTables = new HashMap(0);
        // The same eight names are passed to clearAllTables. A table added to only one of the two
        // lists would be tracked but not cleared, or cleared without its observers hearing of it.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DBUser","DBConversation","DBMessageDetails","DBPhoto","DBMailboxUser","DBMailboxConversation","DBRecording","DBVideo");
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Every DAO class is registered with an empty list, so none of them asks the builder for a
        // type converter instance.
        final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(LoginRequestParams.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(ConversationDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(RecordingDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(CacheHolder.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(CallbackBridge.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(MediaConnectivityDependencies.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(MediaCacheService.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(AudioPlaybackState.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // With no auto-migrations, a version change has no migration path and falls back to the
        // destructive recreation enabled in getDatabase.
        final List<Migration> _autoMigrations = new ArrayList<>();
        return _autoMigrations;
    }

    @Override
    public final void clearAllTables() {
        // Empties all eight tables in one call and leaves their schemas in place.
        super.performClear(false, "DBUser", "DBConversation", "DBMessageDetails", "DBPhoto", "DBMailboxUser", "DBMailboxConversation", "DBRecording", "DBVideo");
    }

    /**
     * Called by the open delegate (AppDatabaseCallback.onOpen) for every opened connection: starts
     * the invalidation tracking of the eight tables.
     */
    public final void onOpenInternal(SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }

    @Override
    public final ConversationDao getConversationDao() {
        // Fast path: once the DAO exists, it is returned without taking the lock.
        if (conversationDao != null) {
            return conversationDao;
        } else {
            // Two threads that both saw null enter here in turn. The second finds the field
            // already set by the first and returns it, so exactly one ConversationDao is created.
            synchronized(this) {
                if(conversationDao == null) {
                    conversationDao = new ConversationDao(this);
                }
                return conversationDao;
            }
        }
    }

    @Override
    public final MediaConnectivityDependencies getUserDao() {
        if (userDao != null) {
            return userDao;
        } else {
            synchronized(this) {
                if(userDao == null) {
                    // The DAO is fully wired in a local variable before being assigned to userDao.
                    // A thread on the fast path therefore never sees it without its database or
                    // adapters.
                    final MediaConnectivityDependencies dao = new MediaConnectivityDependencies();
                    dao.database = this;
                    dao.insertAdapter = new EntityInsertAdapter(2);
                    // Only this getter and getRecordingDao attach an update adapter.
                    // getMailboxUserDao and getMailboxConversationDao set only an insert adapter.
                    dao.updateAdapter = new UpdateAdapter(0);
                    userDao = dao;
                }
                return userDao;
            }
        }
    }

    @Override
    public final CallbackBridge getMailboxUserDao() {
        if (mailboxUserDao != null) {
            return mailboxUserDao;
        } else {
            synchronized(this) {
                if(mailboxUserDao == null) {
                    // Unlike getUserDao, this DAO gets an insert adapter but no update adapter.
                    final CallbackBridge dao = new CallbackBridge();
                    dao.database = this;
                    dao.insertAdapter = new EntityInsertAdapter(3);
                    mailboxUserDao = dao;
                }
                return mailboxUserDao;
            }
        }
    }

    @Override
    public final RecordingDao getRecordingDao() {
        if (recordingDao != null) {
            return recordingDao;
        } else {
            synchronized(this) {
                if(recordingDao == null) {
                    final RecordingDao dao = new RecordingDao();
                    dao.database = this;
                    dao.insertAdapter = new EntityInsertAdapter(4);
                    dao.updateAdapter = new UpdateAdapter(1);
                    recordingDao = dao;
                }
                return recordingDao;
            }
        }
    }

    @Override
    public final CacheHolder getMailboxConversationDao() {
        if (mailboxConversationDao != null) {
            return mailboxConversationDao;
        } else {
            synchronized(this) {
                if(mailboxConversationDao == null) {
                    final CacheHolder dao = new CacheHolder();
                    dao.database = this;
                    dao.insertAdapter = new EntityInsertAdapter(5);
                    mailboxConversationDao = dao;
                }
                return mailboxConversationDao;
            }
        }
    }

    @Override
    public final MediaCacheService getVideoDao() {
        if (videoDao != null) {
            return videoDao;
        } else {
            synchronized(this) {
                if(videoDao == null) {
                    // Built through a constructor that takes this database, like the
                    // ConversationDao, LoginRequestParams and AudioPlaybackState DAOs, rather than
                    // by field wiring.
                    videoDao = new MediaCacheService(this);
                }
                return videoDao;
            }
        }
    }

    @Override
    public final LoginRequestParams getMessageDao() {
        if (messageDao != null) {
            return messageDao;
        } else {
            synchronized(this) {
                if(messageDao == null) {
                    messageDao = new LoginRequestParams(this);
                }
                return messageDao;
            }
        }
    }

    @Override
    public final AudioPlaybackState getPhotoDao() {
        if (photoDao != null) {
            return photoDao;
        } else {
            synchronized(this) {
                if(photoDao == null) {
                    photoDao = new AudioPlaybackState(this);
                }
                return photoDao;
            }
        }
    }
}
