/*
 * Process-wide access point to UserDBAdapter's key/value table. One lazily created instance keeps
 * the open flag, while the adapter lives in a static field set by DBOpen and cleared by DBClose.
 * Every data method returns null, -1 or false while no adapter is held. All public instance
 * methods are synchronized on the singleton.
 */
package com.ixdavia.jsb.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

public class UserDBOperator {

    public static final int bufferSize = 63 * 1024;

    private static UserDBAdapter dba;
    private static volatile UserDBOperator db;

    private boolean isOpen = false;

    private UserDBOperator() {
    }

    public static UserDBOperator getInstance() {
        if (db == null) {
            synchronized (UserDBOperator.class) {
                if (db == null) {
                    db = new UserDBOperator();
                }
            }
        }
        return db;
    }

    /**
     * If open throws SQLException, the adapter is dropped and the flag cleared, so later calls see
     * a closed store rather than one left half-opened.
     */
    public synchronized void DBOpen(Context context) {
        dba = new UserDBAdapter(context);
        try {
            dba.open();
            isOpen = true;
        } catch (SQLException ex) {
            ex.printStackTrace();
            dba = null;
            isOpen = false;
        }
    }

    public synchronized void  DBClose() {
        if (dba != null) {
            dba.close();
            dba = null;
            isOpen = false;
        }
    }

    // 是否已打开
    public synchronized boolean isDBOpen() {
        return isOpen;
    }

    /**
     * 按 key 获取值
     */
    public synchronized String getInfoValue(String key) {
        // Reads only the first matching row's value and closes the cursor here; null stands for no
        // adapter, no matching row or a failed query.
        String value = null;
        Cursor cursor = null;
        if (dba != null) {
            try {
                cursor = dba.getRecordInfo(key);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    value = cursor.getString(cursor.getColumnIndex(UserDBAdapter.KEY_INFO_VALUE));
                }
                cursor.close();
            }
        }
        return value;
    }

    public synchronized long insertInfo(String key, String value) {
        return dba == null ? -1 : dba.insertRecordInfo(key, value);
    }

    /**
     * Never inserts: returns false both for a key with no row and for a closed store.
     */
    public synchronized boolean updateInfo(String key, String value) {
        return dba == null ? false : dba.updateRecordInfo(key, value);
    }

    public synchronized boolean deleteAllInfo() {
        return dba == null ? false : dba.deleteAllInfo();
    }

    public synchronized boolean deleteInfo(String key) {
        return dba == null ? false : dba.deleteRecordInfo(key);
    }

}
