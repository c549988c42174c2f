/*
 * Room database for lock_table, opened through RoomOpenHelper. Its delegate creates the table and
 * the master row on first creation, drops the table on destructive migration, and on every open
 * stores the database and starts invalidation tracking, forwarding each event to the registered
 * callbacks. clearAllTables empties the table in a transaction and then compacts the file. lockDao
 * creates the DAO on first use and returns the same instance after that.
 */
package com.zenritec.data.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of LockDatabase (version 1): one table, lock_table, with the columns that
 * LockDao_Impl's statements read and write.
 */
public final class LockDatabase_Impl extends LockDatabase {
  /**
   * Written into room_master_table and passed to RoomOpenHelper as both identity hashes; an
   * existing database with a different stored hash fails to open.
   */
  private static final String IDENTITY_HASH = "5d1c2f0a7b3e4c6d8e9f1a2b3c4d5e6f";

  private volatile LockDao _lockDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Version 1. A database file with a different version needs a migration or a destructive
    // recreate through dropAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `lock_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `credentialName` TEXT NOT NULL, `broadcastId` TEXT NOT NULL, `badgeNo` TEXT NOT NULL, `credentialType` INTEGER NOT NULL, `doorName` TEXT NOT NULL, `enableToggleMode` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `isEnableUnlockWhenNear` INTEGER NOT NULL, `isEnableAutoUnlockWhenClose` INTEGER NOT NULL, `rssiThreshold` INTEGER NOT NULL, `batteryHealth` INTEGER NOT NULL, `firmwareVersion` TEXT, `color` TEXT NOT NULL, `lastUpdated` INTEGER NOT NULL)");
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        // INSERT OR REPLACE with a fixed id keeps a single master row holding the hash.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The table is dropped before the callbacks hear about the destructive migration.
        db.execSQL("DROP TABLE IF EXISTS `lock_table`");
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is assigned before the tracker is initialised on the same connection.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Reports the schema as valid without querying db, so opening depends on the identity hash
        // check alone.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // A null config.name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Only lock_table is tracked, with no shadow tables and no views.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "lock_table");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `lock_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint runs after the transaction has ended, whether the delete succeeded or
      // not.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room checks that the converters LockDao_Impl declares have been supplied.
    _typeConvertersMap.put(LockDao.class, LockDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so both this set and the list below are empty.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public LockDao lockDao() {
    // Double-checked locking: the volatile field lets other threads see a fully built DAO without
    // locking, and the synchronized block creates at most one.
    if (_lockDao != null) {
      return _lockDao;
    }
    synchronized (this) {
      if (_lockDao == null) {
        _lockDao = new LockDao_Impl(this);
      }
      return _lockDao;
    }
  }
}
