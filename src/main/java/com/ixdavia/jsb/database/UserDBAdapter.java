/*
 * Stores string key/value pairs in one SQLite table through SQLiteOpenHelper. open must run before
 * the data methods; it builds the helper and a writable database, which creates the table on first
 * use. Each data method checks db.isOpen(), ignores SQLException, prints a NullPointerException
 * such as the one raised when open never ran, and returns a neutral result: a null cursor, -1 or
 * false. The key column is not unique, so one key can appear in several rows.
 */
package com.ixdavia.jsb.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDBAdapter {

    public static final String KEY_ROWID = "_id";
    /**
     * 工作表 列
     */
    public static final String KEY_INFO_KEY = "info_key";
    public static final String KEY_INFO_VALUE = "info_value";

    private static final String DATABASE_NAME = "jishuibao_user.db";
    private static final String DATABASE_TABLE_INFO = "infomaiton";

    /**
     * Any raise of this number makes onUpgrade drop the table on the next open, and every stored
     * pair is lost.
     */
    private static final int DATABASE_VERSION = 13;

    /**
     * info_value is NOT NULL, so a null value makes insert return -1 and makes update return false
     * through the caught SQLException.
     */
    private static final String DATABASE_CREATE_INFO = "create table "
            + DATABASE_TABLE_INFO + " (" + KEY_ROWID
            + " integer primary key autoincrement, "
            + KEY_INFO_KEY + " text, "
            + KEY_INFO_VALUE + " text not null);";

    private Context mContext;
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;

    public UserDBAdapter(Context ctx) {
        this.mContext = ctx;
    }

    /**
     * getWritableDatabase runs DatabaseHelper.onCreate for a new file and onUpgrade when the
     * stored version is lower; a failure reaches the caller as SQLException.
     */
    public synchronized UserDBAdapter open() throws SQLException {
        DBHelper = new DatabaseHelper(mContext);
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public synchronized void close() {
        // Closes the database before the helper and also clears mContext; a call before open hits
        // null fields and ends in the printed NullPointerException.
        try {
            db.close();
            DBHelper.close();
            mContext = null;
        } catch (SQLException e) {
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private static final String[] STRINGS_QUERY_INFO = new String[]{KEY_ROWID,
            KEY_INFO_KEY, KEY_INFO_VALUE};

    /**
     * 按 key 查询记录
     */
    public synchronized Cursor getRecordInfo(String appName) {
        Cursor cs = null;
        // A distinct query filtered by key; it returns null when db is closed or on error. The
        // caller owns the cursor and must close it, as UserDBOperator.getInfoValue does.
        try {
            if (db.isOpen())
                cs = db.query(true, DATABASE_TABLE_INFO, STRINGS_QUERY_INFO,
                        KEY_INFO_KEY + " = ?", new String[]{String.valueOf(appName)}, null, null,
                        null, null);
        } catch (SQLException e) {
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return cs;
    }

    /**
     * 插入新记录
     *
     * @return 新记录的行 id，失败为 -1
     */
    public synchronized long insertRecordInfo(String key, String value) {
        // No check for an existing key, so inserting the same key twice leaves two rows, and
        // readers of getRecordInfo take whichever row comes first.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_INFO_KEY, key);
        initialValues.put(KEY_INFO_VALUE, value);
        long index = -1;
        try {
            if (db.isOpen())
                index =  db.insert(DATABASE_TABLE_INFO, DATABASE_TABLE_INFO, initialValues);
        } catch (SQLException e) {
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return index;
    }

    /**
     * 更新列
     */
    public synchronized boolean updateRecordInfo(String key, String value) {
        boolean index = false;
        ContentValues args = new ContentValues();
        args.put(KEY_INFO_VALUE, value);
        try {
            if (db.isOpen()) {
                // True only if at least one row matched the key, and every matching row is
                // changed. An absent key changes nothing and gives false, so callers must insert
                // when this reports false.
                if (db.update(DATABASE_TABLE_INFO, args, KEY_INFO_KEY + " = ?",
                        new String[]{String.valueOf(key)}) > 0) {
                    index = true;
                }
            }
        } catch (SQLException e) {
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return index;
    }

    /**
     * 删除全部表数据
     */
    public synchronized boolean deleteAllInfo() {
        boolean index = false;
        try {
            if (db.isOpen()) {
                // A null where clause deletes every row; an already empty table gives false.
                if (db.delete(DATABASE_TABLE_INFO, null, null) > 0) {
                    index = true;
                }
            }
        } catch (SQLException e) {
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return index;
    }

    /**
     * 删除某条记录
     */
    public synchronized boolean deleteRecordInfo(String appName) {
        boolean index = false;
        try {
            if (db.isOpen()) {
                // Removes every row with this key, duplicates included, and gives false when none
                // matched.
                if (db.delete(DATABASE_TABLE_INFO, KEY_INFO_KEY + " = ?",
                        new String[]{String.valueOf(appName)}) > 0) {
                    index = true;
                }
            }
        } catch (SQLException e) {
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return index;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE_INFO);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrades keep no data: the table is dropped and rebuilt through onCreate.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_INFO);
            onCreate(db);
        }
    }
}
