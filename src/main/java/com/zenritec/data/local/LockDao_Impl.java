/*
 * Room data-access object for the `lock_table` SQLite table, implementing `LockDao` on top of one
 * shared `RoomDatabase`. Writes go through helpers built once in the constructor: an insert
 * adapter, an update adapter and two reusable delete statements. `insert`, `update` and
 * `deleteAll` run as suspending transactions through `CoroutinesRoom.execute`. `delete` is a
 * blocking call that opens its own transaction. The three list queries and `getLockById` return
 * `Flow`s that re-run their SELECT whenever `lock_table` is invalidated. `getLockByBroadcastId` is
 * a one-shot suspending read. Every read maps cursor rows back into `LockEntity` with the same
 * fifteen-column layout that the writers bind.
 */
package com.zenritec.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * `unchecked` and `deprecation` warnings are suppressed for the whole class. It holds no mutable
 * state beyond the final fields set in the constructor, so one instance can serve every caller of
 * the same database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LockDao_Impl implements LockDao {
  // The single database every statement, transaction and flow in this class uses; table
  // invalidation for the flows is tracked against it.
  private final RoomDatabase __db;

  // Built once and reused for every insert; it compiles the INSERT text from `createQuery` and
  // fills its fifteen parameters through `bind`.
  private final EntityInsertionAdapter<LockEntity> __insertionAdapterOfLockEntity;

  // Built once and reused for every update; its statement has sixteen parameters, the last being
  // the id in the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<LockEntity> __updateAdapterOfLockEntity;

  // A shared compiled statement for deleting one row by id; callers must `acquire` it, bind,
  // execute and then `release` it so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // A shared compiled statement with no parameters that empties the whole table, following the
  // same acquire/release discipline as the single-row delete.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only constructs helper objects; the SQL in each `createQuery` is compiled lazily by Room when
  // a helper is first used, so a malformed query would surface on first use rather than here.
  public LockDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLockEntity = new EntityInsertionAdapter<LockEntity>(__db) {
      @Override
      protected String createQuery() {
        // `INSERT OR REPLACE` means a new row that conflicts on a unique or primary key removes
        // the existing row and takes its place instead of failing. `nullif(?, 0)` turns a bound id
        // of 0 into NULL. Where `id` is an integer primary key, a fresh entity left at id 0
        // therefore gets a database-chosen key rather than overwriting a row with id 0.
        return "INSERT OR REPLACE INTO `lock_table` (`id`,`credentialName`,`broadcastId`,`badgeNo`,`credentialType`,`doorName`,`enableToggleMode`,`isFavorite`,`isEnableUnlockWhenNear`,`isEnableAutoUnlockWhenClose`,`rssiThreshold`,`batteryHealth`,`firmwareVersion`,`color`,`lastUpdated`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, LockEntity value) {
        // Parameter positions follow the column list above exactly, 1 for `id` through 15 for
        // `lastUpdated`; reordering either side would silently store values in the wrong columns.
        stmt.bindLong(1, value.getId());
        // Each nullable String column binds SQL NULL when the getter returns null, because
        // `bindString` does not take null here; the same pattern repeats for broadcastId, badgeNo,
        // doorName, firmwareVersion and color.
        if (value.getCredentialName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCredentialName());
        }
        if (value.getBroadcastId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBroadcastId());
        }
        if (value.getBadgeNo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBadgeNo());
        }
        // `credentialType` is a primitive int and is widened to long for binding, so it is never
        // null and always stored as an integer.
        stmt.bindLong(5, value.getCredentialType());
        if (value.getDoorName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDoorName());
        }
        // SQLite has no boolean type, so each flag is stored as 1 for true or 0 for false; these
        // four columns therefore only ever hold 0 or 1 when written by this DAO.
        final int _tmp = value.getEnableToggleMode() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1 = value.isFavorite() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2 = value.isEnableUnlockWhenNear() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        final int _tmp_3 = value.isEnableAutoUnlockWhenClose() ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
        // RSSI threshold and battery health are plain ints stored as integers, with no range check
        // here; a negative threshold such as -70 is stored as -70.
        stmt.bindLong(11, value.getRssiThreshold());
        stmt.bindLong(12, value.getBatteryHealth());
        if (value.getFirmwareVersion() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFirmwareVersion());
        }
        if (value.getColor() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getColor());
        }
        // `lastUpdated` is a long written as is, so the full 64-bit range survives the round trip
        // through `getLong` on read.
        stmt.bindLong(15, value.getLastUpdated());
      }
    };
    this.__updateAdapterOfLockEntity = new EntityDeletionOrUpdateAdapter<LockEntity>(__db) {
      @Override
      protected String createQuery() {
        // `UPDATE OR ABORT` rolls back just this statement on a constraint conflict and raises an
        // error. The WHERE clause matches on the entity's own id, so a row whose id is not in the
        // table is left untouched, changes zero rows and raises no error.
        return "UPDATE OR ABORT `lock_table` SET `id` = ?,`credentialName` = ?,`broadcastId` = ?,`badgeNo` = ?,`credentialType` = ?,`doorName` = ?,`enableToggleMode` = ?,`isFavorite` = ?,`isEnableUnlockWhenNear` = ?,`isEnableAutoUnlockWhenClose` = ?,`rssiThreshold` = ?,`batteryHealth` = ?,`firmwareVersion` = ?,`color` = ?,`lastUpdated` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, LockEntity value) {
        // Parameters 1 to 15 mirror the insert binding, so the two adapters stay in step column
        // for column; a new column must be added to both.
        stmt.bindLong(1, value.getId());
        if (value.getCredentialName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCredentialName());
        }
        if (value.getBroadcastId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBroadcastId());
        }
        if (value.getBadgeNo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBadgeNo());
        }
        stmt.bindLong(5, value.getCredentialType());
        if (value.getDoorName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDoorName());
        }
        final int _tmp = value.getEnableToggleMode() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1 = value.isFavorite() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final int _tmp_2 = value.isEnableUnlockWhenNear() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        final int _tmp_3 = value.isEnableAutoUnlockWhenClose() ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
        stmt.bindLong(11, value.getRssiThreshold());
        stmt.bindLong(12, value.getBatteryHealth());
        if (value.getFirmwareVersion() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFirmwareVersion());
        }
        if (value.getColor() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getColor());
        }
        stmt.bindLong(15, value.getLastUpdated());
        // The 16th parameter feeds `WHERE id = ?` with the same id as parameter 1. The id is
        // therefore set to itself, and this update can't move a row to a new key.
        stmt.bindLong(16, value.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A plain DELETE with one id parameter; deleting an id that is absent changes zero rows
        // and is not an error.
        final String _query = "Delete FROM lock_table where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of `lock_table` is removed.
        final String _query = "DELETE FROM lock_table";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final LockEntity lockEntity, final Continuation<? super Unit> $completion) {
    // The `true` argument asks Room to run the callable as a transaction, off the caller's thread,
    // and to suspend until it finishes; the value returned is what the `Continuation` resumes
    // with.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter compiles or reuses its INSERT, binds the entity and executes it; the
          // generated row id it produces is not returned to the caller.
          __insertionAdapterOfLockEntity.insert(lockEntity);
          // Marking success only after the insert returns means an exception skips this line, so
          // `endTransaction` below rolls the insert back instead of committing it.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Always reached, on success or failure, so the transaction opened above is closed and
          // commits only if it was marked successful.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final LockEntity lockEntity, final Continuation<? super Unit> $completion) {
    // Same transactional shape as `insert`, so a failing update leaves the table as it was.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // `handle` binds the entity into the UPDATE and executes it; the number of rows affected
          // is ignored, so an update for a missing id finishes normally.
          __updateAdapterOfLockEntity.handle(lockEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Unlike the other writers this is a blocking, non-suspending call. Room refuses database work
  // on the main thread unless the database allows it, so callers must run it on a background
  // thread.
  @Override
  public void delete(final long id) {
    // Room's check that this blocking call is not made from a coroutine that inherited a
    // suspending transaction without holding its connection, which would otherwise risk deadlock.
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled DELETE; while another thread holds it, Room hands out a separate
    // statement instead of sharing one mid-use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // The id is bound before the transaction starts; parameter index 1 is the only `?` in the
    // DELETE.
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // Runs the DELETE; the count of removed rows, 0 or 1 for a unique id, is discarded.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Released in an outer `finally` so the shared statement is returned even if the transaction
      // throws; skipping this would stop later deletes from reusing it.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    // Suspending counterpart of the blocking delete that empties the table inside one transaction,
    // so either all rows go or none do.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired inside the callable, on the thread Room runs it on, and released in the outer
        // `finally` below after the transaction ends.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<LockEntity>> getAllLocks() {
    // `SELECT *` with no ORDER BY, so the order of the emitted list is whatever SQLite returns and
    // callers should not rely on it.
    final String _sql = "SELECT * FROM lock_table";
    // The query is acquired once when the flow is built, with 0 bound arguments, and is reused for
    // every re-query the flow performs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells Room which table's invalidation should re-run the callable. Any
    // committed write to `lock_table`, including the inserts, updates and deletes in this class,
    // makes the flow emit a fresh list. `false` means the read is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"lock_table"}, new Callable<List<LockEntity>>() {
      @Override
      public List<LockEntity> call() throws Exception {
        // Runs the SELECT on the database; the null argument means no cancellation signal is
        // attached to this cursor query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once per query rather than per row; a missing column
          // makes this throw before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCredentialName = CursorUtil.getColumnIndexOrThrow(_cursor, "credentialName");
          final int _cursorIndexOfBroadcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcastId");
          final int _cursorIndexOfBadgeNo = CursorUtil.getColumnIndexOrThrow(_cursor, "badgeNo");
          final int _cursorIndexOfCredentialType = CursorUtil.getColumnIndexOrThrow(_cursor, "credentialType");
          final int _cursorIndexOfDoorName = CursorUtil.getColumnIndexOrThrow(_cursor, "doorName");
          final int _cursorIndexOfEnableToggleMode = CursorUtil.getColumnIndexOrThrow(_cursor, "enableToggleMode");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfIsEnableUnlockWhenNear = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnableUnlockWhenNear");
          final int _cursorIndexOfIsEnableAutoUnlockWhenClose = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnableAutoUnlockWhenClose");
          final int _cursorIndexOfRssiThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "rssiThreshold");
          final int _cursorIndexOfBatteryHealth = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryHealth");
          final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareVersion");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
          // Sized to the cursor's row count so the list needn't grow while rows are added; an
          // empty table yields capacity 0 and an empty, non-null list.
          final List<LockEntity> _result = new ArrayList<LockEntity>(_cursor.getCount());
          // `moveToNext` starts before the first row, so each row is visited exactly once and the
          // loop body never runs for zero rows.
          while (_cursor.moveToNext()) {
            final LockEntity _item;
            final long _tmpId;
            // `id` and the other numeric columns are read without a null check, so a NULL stored
            // there would come back as 0.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpCredentialName;
            // Each nullable text column is checked for NULL first so the entity receives null
            // rather than a string read from a NULL cell.
            if (_cursor.isNull(_cursorIndexOfCredentialName)) {
              _tmpCredentialName = null;
            } else {
              _tmpCredentialName = _cursor.getString(_cursorIndexOfCredentialName);
            }
            final String _tmpBroadcastId;
            if (_cursor.isNull(_cursorIndexOfBroadcastId)) {
              _tmpBroadcastId = null;
            } else {
              _tmpBroadcastId = _cursor.getString(_cursorIndexOfBroadcastId);
            }
            final String _tmpBadgeNo;
            if (_cursor.isNull(_cursorIndexOfBadgeNo)) {
              _tmpBadgeNo = null;
            } else {
              _tmpBadgeNo = _cursor.getString(_cursorIndexOfBadgeNo);
            }
            final int _tmpCredentialType;
            // Read as int, matching the int that `bind` wrote for `credentialType`.
            _tmpCredentialType = _cursor.getInt(_cursorIndexOfCredentialType);
            final String _tmpDoorName;
            if (_cursor.isNull(_cursorIndexOfDoorName)) {
              _tmpDoorName = null;
            } else {
              _tmpDoorName = _cursor.getString(_cursorIndexOfDoorName);
            }
            final boolean _tmpEnableToggleMode;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnableToggleMode);
            // Any non-zero value maps to true, so a stored 1 reads true and 0 reads false; this
            // inverts the 1/0 encoding used when binding.
            _tmpEnableToggleMode = _tmp != 0;
            final boolean _tmpIsFavorite;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_1 != 0;
            final boolean _tmpIsEnableUnlockWhenNear;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsEnableUnlockWhenNear);
            _tmpIsEnableUnlockWhenNear = _tmp_2 != 0;
            final boolean _tmpIsEnableAutoUnlockWhenClose;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsEnableAutoUnlockWhenClose);
            _tmpIsEnableAutoUnlockWhenClose = _tmp_3 != 0;
            final int _tmpRssiThreshold;
            _tmpRssiThreshold = _cursor.getInt(_cursorIndexOfRssiThreshold);
            final int _tmpBatteryHealth;
            _tmpBatteryHealth = _cursor.getInt(_cursorIndexOfBatteryHealth);
            final String _tmpFirmwareVersion;
            if (_cursor.isNull(_cursorIndexOfFirmwareVersion)) {
              _tmpFirmwareVersion = null;
            } else {
              _tmpFirmwareVersion = _cursor.getString(_cursorIndexOfFirmwareVersion);
            }
            final String _tmpColor;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor);
            }
            final long _tmpLastUpdated;
            _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
            // Constructor arguments are passed in table column order; this must match
            // `LockEntity`'s constructor parameter order or fields would be swapped.
            _item = new LockEntity(_tmpId,_tmpCredentialName,_tmpBroadcastId,_tmpBadgeNo,_tmpCredentialType,_tmpDoorName,_tmpEnableToggleMode,_tmpIsFavorite,_tmpIsEnableUnlockWhenNear,_tmpIsEnableAutoUnlockWhenClose,_tmpRssiThreshold,_tmpBatteryHealth,_tmpFirmwareVersion,_tmpColor,_tmpLastUpdated);
            _result.add(_item);
          }
          // A list is returned even when nothing matched, so subscribers get an empty list for an
          // empty table, never null.
          return _result;
        } finally {
          // Closed in `finally` on every run, so each re-query of the flow frees its cursor even
          // if building an entity throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object can't be released after each `call` because the flow re-runs `call` on
        // every table change. It is released here instead, once the callable itself is
        // garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  public Flow<LockEntity> getLockById(final long id) {
    // The flow re-emits on any change to `lock_table`, not only to the row with this id, so
    // subscribers can see repeated equal values.
    final String _sql = "SELECT * FROM lock_table WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, at flow creation, so every re-query of this flow looks up the same id.
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"lock_table"}, new Callable<LockEntity>() {
      @Override
      public LockEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCredentialName = CursorUtil.getColumnIndexOrThrow(_cursor, "credentialName");
          final int _cursorIndexOfBroadcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcastId");
          final int _cursorIndexOfBadgeNo = CursorUtil.getColumnIndexOrThrow(_cursor, "badgeNo");
          final int _cursorIndexOfCredentialType = CursorUtil.getColumnIndexOrThrow(_cursor, "credentialType");
          final int _cursorIndexOfDoorName = CursorUtil.getColumnIndexOrThrow(_cursor, "doorName");
          final int _cursorIndexOfEnableToggleMode = CursorUtil.getColumnIndexOrThrow(_cursor, "enableToggleMode");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfIsEnableUnlockWhenNear = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnableUnlockWhenNear");
          final int _cursorIndexOfIsEnableAutoUnlockWhenClose = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnableAutoUnlockWhenClose");
          final int _cursorIndexOfRssiThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "rssiThreshold");
          final int _cursorIndexOfBatteryHealth = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryHealth");
          final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareVersion");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
          final LockEntity _result;
          // Only the first row is read; if several rows matched, the rest would be ignored.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpCredentialName;
            if (_cursor.isNull(_cursorIndexOfCredentialName)) {
              _tmpCredentialName = null;
            } else {
              _tmpCredentialName = _cursor.getString(_cursorIndexOfCredentialName);
            }
            final String _tmpBroadcastId;
            if (_cursor.isNull(_cursorIndexOfBroadcastId)) {
              _tmpBroadcastId = null;
            } else {
              _tmpBroadcastId = _cursor.getString(_cursorIndexOfBroadcastId);
            }
            final String _tmpBadgeNo;
            if (_cursor.isNull(_cursorIndexOfBadgeNo)) {
              _tmpBadgeNo = null;
            } else {
              _tmpBadgeNo = _cursor.getString(_cursorIndexOfBadgeNo);
            }
            final int _tmpCredentialType;
            _tmpCredentialType = _cursor.getInt(_cursorIndexOfCredentialType);
            final String _tmpDoorName;
            if (_cursor.isNull(_cursorIndexOfDoorName)) {
              _tmpDoorName = null;
            } else {
              _tmpDoorName = _cursor.getString(_cursorIndexOfDoorName);
            }
            final boolean _tmpEnableToggleMode;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnableToggleMode);
            _tmpEnableToggleMode = _tmp != 0;
            final boolean _tmpIsFavorite;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_1 != 0;
            final boolean _tmpIsEnableUnlockWhenNear;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsEnableUnlockWhenNear);
            _tmpIsEnableUnlockWhenNear = _tmp_2 != 0;
            final boolean _tmpIsEnableAutoUnlockWhenClose;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsEnableAutoUnlockWhenClose);
            _tmpIsEnableAutoUnlockWhenClose = _tmp_3 != 0;
            final int _tmpRssiThreshold;
            _tmpRssiThreshold = _cursor.getInt(_cursorIndexOfRssiThreshold);
            final int _tmpBatteryHealth;
            _tmpBatteryHealth = _cursor.getInt(_cursorIndexOfBatteryHealth);
            final String _tmpFirmwareVersion;
            if (_cursor.isNull(_cursorIndexOfFirmwareVersion)) {
              _tmpFirmwareVersion = null;
            } else {
              _tmpFirmwareVersion = _cursor.getString(_cursorIndexOfFirmwareVersion);
            }
            final String _tmpColor;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor);
            }
            final long _tmpLastUpdated;
            _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
            _result = new LockEntity(_tmpId,_tmpCredentialName,_tmpBroadcastId,_tmpBadgeNo,_tmpCredentialType,_tmpDoorName,_tmpEnableToggleMode,_tmpIsFavorite,_tmpIsEnableUnlockWhenNear,_tmpIsEnableAutoUnlockWhenClose,_tmpRssiThreshold,_tmpBatteryHealth,_tmpFirmwareVersion,_tmpColor,_tmpLastUpdated);
          } else {
            // No matching row emits null, for example after the row is deleted, so collectors must
            // handle a null entity even though the type is declared `Flow<LockEntity>`.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the callable is garbage-collected, for the same re-query reason as in
        // `getAllLocks`.
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<LockEntity>> getFavoriteLocks() {
    // Matches rows whose `isFavorite` is exactly 1. Since the adapters write only 0 or 1, these
    // are exactly the rows that read back as favorite. The flow re-emits on any change to the
    // table, including changes to locks that are not favorites.
    final String _sql = "SELECT * FROM lock_table WHERE isFavorite = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"lock_table"}, new Callable<List<LockEntity>>() {
      @Override
      public List<LockEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCredentialName = CursorUtil.getColumnIndexOrThrow(_cursor, "credentialName");
          final int _cursorIndexOfBroadcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcastId");
          final int _cursorIndexOfBadgeNo = CursorUtil.getColumnIndexOrThrow(_cursor, "badgeNo");
          final int _cursorIndexOfCredentialType = CursorUtil.getColumnIndexOrThrow(_cursor, "credentialType");
          final int _cursorIndexOfDoorName = CursorUtil.getColumnIndexOrThrow(_cursor, "doorName");
          final int _cursorIndexOfEnableToggleMode = CursorUtil.getColumnIndexOrThrow(_cursor, "enableToggleMode");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfIsEnableUnlockWhenNear = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnableUnlockWhenNear");
          final int _cursorIndexOfIsEnableAutoUnlockWhenClose = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnableAutoUnlockWhenClose");
          final int _cursorIndexOfRssiThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "rssiThreshold");
          final int _cursorIndexOfBatteryHealth = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryHealth");
          final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareVersion");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
          // The list may be empty when no lock is marked favorite; it is still emitted as an
          // empty, non-null list.
          final List<LockEntity> _result = new ArrayList<LockEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LockEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpCredentialName;
            if (_cursor.isNull(_cursorIndexOfCredentialName)) {
              _tmpCredentialName = null;
            } else {
              _tmpCredentialName = _cursor.getString(_cursorIndexOfCredentialName);
            }
            final String _tmpBroadcastId;
            if (_cursor.isNull(_cursorIndexOfBroadcastId)) {
              _tmpBroadcastId = null;
            } else {
              _tmpBroadcastId = _cursor.getString(_cursorIndexOfBroadcastId);
            }
            final String _tmpBadgeNo;
            if (_cursor.isNull(_cursorIndexOfBadgeNo)) {
              _tmpBadgeNo = null;
            } else {
              _tmpBadgeNo = _cursor.getString(_cursorIndexOfBadgeNo);
            }
            final int _tmpCredentialType;
            _tmpCredentialType = _cursor.getInt(_cursorIndexOfCredentialType);
            final String _tmpDoorName;
            if (_cursor.isNull(_cursorIndexOfDoorName)) {
              _tmpDoorName = null;
            } else {
              _tmpDoorName = _cursor.getString(_cursorIndexOfDoorName);
            }
            final boolean _tmpEnableToggleMode;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnableToggleMode);
            _tmpEnableToggleMode = _tmp != 0;
            final boolean _tmpIsFavorite;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
            // Every entity in this result has `isFavorite` stored as 1, so this always maps to
            // true here.
            _tmpIsFavorite = _tmp_1 != 0;
            final boolean _tmpIsEnableUnlockWhenNear;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsEnableUnlockWhenNear);
            _tmpIsEnableUnlockWhenNear = _tmp_2 != 0;
            final boolean _tmpIsEnableAutoUnlockWhenClose;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsEnableAutoUnlockWhenClose);
            _tmpIsEnableAutoUnlockWhenClose = _tmp_3 != 0;
            final int _tmpRssiThreshold;
            _tmpRssiThreshold = _cursor.getInt(_cursorIndexOfRssiThreshold);
            final int _tmpBatteryHealth;
            _tmpBatteryHealth = _cursor.getInt(_cursorIndexOfBatteryHealth);
            final String _tmpFirmwareVersion;
            if (_cursor.isNull(_cursorIndexOfFirmwareVersion)) {
              _tmpFirmwareVersion = null;
            } else {
              _tmpFirmwareVersion = _cursor.getString(_cursorIndexOfFirmwareVersion);
            }
            final String _tmpColor;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor);
            }
            final long _tmpLastUpdated;
            _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
            _item = new LockEntity(_tmpId,_tmpCredentialName,_tmpBroadcastId,_tmpBadgeNo,_tmpCredentialType,_tmpDoorName,_tmpEnableToggleMode,_tmpIsFavorite,_tmpIsEnableUnlockWhenNear,_tmpIsEnableAutoUnlockWhenClose,_tmpRssiThreshold,_tmpBatteryHealth,_tmpFirmwareVersion,_tmpColor,_tmpLastUpdated);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<LockEntity>> getLocksForAutoUnlock() {
    // Filters on `isEnableAutoUnlockWhenClose = 1` only; `isEnableUnlockWhenNear` plays no part in
    // selecting rows, though it is still read into each entity.
    final String _sql = "SELECT * FROM lock_table WHERE isEnableAutoUnlockWhenClose = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"lock_table"}, new Callable<List<LockEntity>>() {
      @Override
      public List<LockEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCredentialName = CursorUtil.getColumnIndexOrThrow(_cursor, "credentialName");
          final int _cursorIndexOfBroadcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcastId");
          final int _cursorIndexOfBadgeNo = CursorUtil.getColumnIndexOrThrow(_cursor, "badgeNo");
          final int _cursorIndexOfCredentialType = CursorUtil.getColumnIndexOrThrow(_cursor, "credentialType");
          final int _cursorIndexOfDoorName = CursorUtil.getColumnIndexOrThrow(_cursor, "doorName");
          final int _cursorIndexOfEnableToggleMode = CursorUtil.getColumnIndexOrThrow(_cursor, "enableToggleMode");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfIsEnableUnlockWhenNear = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnableUnlockWhenNear");
          final int _cursorIndexOfIsEnableAutoUnlockWhenClose = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnableAutoUnlockWhenClose");
          final int _cursorIndexOfRssiThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "rssiThreshold");
          final int _cursorIndexOfBatteryHealth = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryHealth");
          final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareVersion");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
          final List<LockEntity> _result = new ArrayList<LockEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LockEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpCredentialName;
            if (_cursor.isNull(_cursorIndexOfCredentialName)) {
              _tmpCredentialName = null;
            } else {
              _tmpCredentialName = _cursor.getString(_cursorIndexOfCredentialName);
            }
            final String _tmpBroadcastId;
            if (_cursor.isNull(_cursorIndexOfBroadcastId)) {
              _tmpBroadcastId = null;
            } else {
              _tmpBroadcastId = _cursor.getString(_cursorIndexOfBroadcastId);
            }
            final String _tmpBadgeNo;
            if (_cursor.isNull(_cursorIndexOfBadgeNo)) {
              _tmpBadgeNo = null;
            } else {
              _tmpBadgeNo = _cursor.getString(_cursorIndexOfBadgeNo);
            }
            final int _tmpCredentialType;
            _tmpCredentialType = _cursor.getInt(_cursorIndexOfCredentialType);
            final String _tmpDoorName;
            if (_cursor.isNull(_cursorIndexOfDoorName)) {
              _tmpDoorName = null;
            } else {
              _tmpDoorName = _cursor.getString(_cursorIndexOfDoorName);
            }
            final boolean _tmpEnableToggleMode;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnableToggleMode);
            _tmpEnableToggleMode = _tmp != 0;
            final boolean _tmpIsFavorite;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_1 != 0;
            final boolean _tmpIsEnableUnlockWhenNear;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsEnableUnlockWhenNear);
            _tmpIsEnableUnlockWhenNear = _tmp_2 != 0;
            final boolean _tmpIsEnableAutoUnlockWhenClose;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsEnableAutoUnlockWhenClose);
            // For rows selected by this query the stored value is 1, so this flag always comes
            // back true in this list.
            _tmpIsEnableAutoUnlockWhenClose = _tmp_3 != 0;
            final int _tmpRssiThreshold;
            _tmpRssiThreshold = _cursor.getInt(_cursorIndexOfRssiThreshold);
            final int _tmpBatteryHealth;
            _tmpBatteryHealth = _cursor.getInt(_cursorIndexOfBatteryHealth);
            final String _tmpFirmwareVersion;
            if (_cursor.isNull(_cursorIndexOfFirmwareVersion)) {
              _tmpFirmwareVersion = null;
            } else {
              _tmpFirmwareVersion = _cursor.getString(_cursorIndexOfFirmwareVersion);
            }
            final String _tmpColor;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor);
            }
            final long _tmpLastUpdated;
            _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
            _item = new LockEntity(_tmpId,_tmpCredentialName,_tmpBroadcastId,_tmpBadgeNo,_tmpCredentialType,_tmpDoorName,_tmpEnableToggleMode,_tmpIsFavorite,_tmpIsEnableUnlockWhenNear,_tmpIsEnableAutoUnlockWhenClose,_tmpRssiThreshold,_tmpBatteryHealth,_tmpFirmwareVersion,_tmpColor,_tmpLastUpdated);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getLockByBroadcastId(final String broadcastId,
      final Continuation<? super LockEntity> $completion) {
    // A one-shot suspending read rather than a flow, so it reflects the table only at the moment
    // it runs and won't update afterwards.
    final String _sql = "SELECT * FROM lock_table WHERE broadcastId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds SQL NULL. In SQL, `broadcastId = NULL` is never true, so passing null
    // always yields a null result, even for rows whose broadcastId is NULL.
    if (broadcastId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, broadcastId);
    }
    // The signal is handed to `CoroutinesRoom.execute` along with the callable, so this read is
    // tied to the calling coroutine.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // `false` means no transaction is opened for this single SELECT; the coroutine suspends until
    // the callable returns the entity or null.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LockEntity>() {
      @Override
      public LockEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCredentialName = CursorUtil.getColumnIndexOrThrow(_cursor, "credentialName");
          final int _cursorIndexOfBroadcastId = CursorUtil.getColumnIndexOrThrow(_cursor, "broadcastId");
          final int _cursorIndexOfBadgeNo = CursorUtil.getColumnIndexOrThrow(_cursor, "badgeNo");
          final int _cursorIndexOfCredentialType = CursorUtil.getColumnIndexOrThrow(_cursor, "credentialType");
          final int _cursorIndexOfDoorName = CursorUtil.getColumnIndexOrThrow(_cursor, "doorName");
          final int _cursorIndexOfEnableToggleMode = CursorUtil.getColumnIndexOrThrow(_cursor, "enableToggleMode");
          final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
          final int _cursorIndexOfIsEnableUnlockWhenNear = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnableUnlockWhenNear");
          final int _cursorIndexOfIsEnableAutoUnlockWhenClose = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnableAutoUnlockWhenClose");
          final int _cursorIndexOfRssiThreshold = CursorUtil.getColumnIndexOrThrow(_cursor, "rssiThreshold");
          final int _cursorIndexOfBatteryHealth = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryHealth");
          final int _cursorIndexOfFirmwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareVersion");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
          final LockEntity _result;
          // With no ORDER BY, if several rows share a broadcastId the row chosen here is whichever
          // SQLite returns first.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpCredentialName;
            if (_cursor.isNull(_cursorIndexOfCredentialName)) {
              _tmpCredentialName = null;
            } else {
              _tmpCredentialName = _cursor.getString(_cursorIndexOfCredentialName);
            }
            final String _tmpBroadcastId;
            if (_cursor.isNull(_cursorIndexOfBroadcastId)) {
              _tmpBroadcastId = null;
            } else {
              _tmpBroadcastId = _cursor.getString(_cursorIndexOfBroadcastId);
            }
            final String _tmpBadgeNo;
            if (_cursor.isNull(_cursorIndexOfBadgeNo)) {
              _tmpBadgeNo = null;
            } else {
              _tmpBadgeNo = _cursor.getString(_cursorIndexOfBadgeNo);
            }
            final int _tmpCredentialType;
            _tmpCredentialType = _cursor.getInt(_cursorIndexOfCredentialType);
            final String _tmpDoorName;
            if (_cursor.isNull(_cursorIndexOfDoorName)) {
              _tmpDoorName = null;
            } else {
              _tmpDoorName = _cursor.getString(_cursorIndexOfDoorName);
            }
            final boolean _tmpEnableToggleMode;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnableToggleMode);
            _tmpEnableToggleMode = _tmp != 0;
            final boolean _tmpIsFavorite;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
            _tmpIsFavorite = _tmp_1 != 0;
            final boolean _tmpIsEnableUnlockWhenNear;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsEnableUnlockWhenNear);
            _tmpIsEnableUnlockWhenNear = _tmp_2 != 0;
            final boolean _tmpIsEnableAutoUnlockWhenClose;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsEnableAutoUnlockWhenClose);
            _tmpIsEnableAutoUnlockWhenClose = _tmp_3 != 0;
            final int _tmpRssiThreshold;
            _tmpRssiThreshold = _cursor.getInt(_cursorIndexOfRssiThreshold);
            final int _tmpBatteryHealth;
            _tmpBatteryHealth = _cursor.getInt(_cursorIndexOfBatteryHealth);
            final String _tmpFirmwareVersion;
            if (_cursor.isNull(_cursorIndexOfFirmwareVersion)) {
              _tmpFirmwareVersion = null;
            } else {
              _tmpFirmwareVersion = _cursor.getString(_cursorIndexOfFirmwareVersion);
            }
            final String _tmpColor;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor);
            }
            final long _tmpLastUpdated;
            _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
            _result = new LockEntity(_tmpId,_tmpCredentialName,_tmpBroadcastId,_tmpBadgeNo,_tmpCredentialType,_tmpDoorName,_tmpEnableToggleMode,_tmpIsFavorite,_tmpIsEnableUnlockWhenNear,_tmpIsEnableAutoUnlockWhenClose,_tmpRssiThreshold,_tmpBatteryHealth,_tmpFirmwareVersion,_tmpColor,_tmpLastUpdated);
          } else {
            // Resolves the suspending call with null when no row has this broadcastId.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Released here, not in a `finalize` as the flows do, because this query runs only once;
          // returning it to Room's pool lets later queries reuse the object.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns an empty list because every column maps directly to a long, int, boolean or String, so
  // the database needs no type converters for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
