/*
 * Persists analytics events in a local SQLite table of id and info text columns, one row per
 * stored event. The database is opened in the constructor. Each of storeEvent, deleteEvent and
 * peekEvents reopens it if it is closed or was never opened, so calls can continue after close.
 * Open failures are swallowed and leave the handle null; writes then do nothing and reads return
 * an empty list.
 */
package com.selnofen.analytics.v3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsStore {
    private static final String TAG = AnalyticsStore.class.getSimpleName();
    private static final boolean LOG_ON = false;

    private SQLiteDatabase mSQLiteDatabase;
    private SQLiteOpenHelper mDbHelper;

    private static final String DATABASE_NAME = "galmevel_analytics.db";
    private static final String TABLE_NAME = "analytics_v3";
    private static final String EVENT_ID = "event_id";
    private static final String EVENT_INFO = "event_info";

    private static final String CREAT_TABLE =
            "create table " + TABLE_NAME + " (_id integer primary key autoincrement, " +
                    EVENT_ID + " text not null, " +
                    EVENT_INFO + " text not null" + ");";

    public AnalyticsStore(Context ctx) {
        mDbHelper = new AnalyticsDatabaseHelper(ctx.getApplicationContext());
        // The field is still null here, so the constructor always attempts to open.
        if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {
            open();
        }
    }

    public synchronized SQLiteDatabase open() {
        try {
            // Any exception is swallowed, and the previous handle, possibly null, is returned.
            mSQLiteDatabase = mDbHelper.getWritableDatabase();
        } catch (Exception exception) {
        }
        return mSQLiteDatabase;
    }

    private class AnalyticsDatabaseHelper extends SQLiteOpenHelper {
        AnalyticsDatabaseHelper(Context context) {
            // Schema version 1 with an empty onUpgrade. onCreate runs only for a new database, so
            // a changed CREAT_TABLE reaches existing installs only with a version bump and upgrade
            // code.
            super(context, DATABASE_NAME, null, 1);
        }

        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREAT_TABLE);
        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public void storeEvent(Event e) {
        ContentValues cv = new ContentValues();
        cv.put(EVENT_ID, e.id);
        cv.put(EVENT_INFO, e.info);
        // If reopening fails, the event is dropped without any error.
        if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {
            open();
        }
        if (mSQLiteDatabase != null && mSQLiteDatabase.isOpen()) {
            mSQLiteDatabase.insert(TABLE_NAME, null, cv);
        }
    }

    public void deleteEvent(Event e) {
        if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {
            open();
        }
        try {
            // Removes every row with this event_id, so duplicates stored under one id are deleted
            // together.
            mSQLiteDatabase.delete(TABLE_NAME, EVENT_ID + " = ?", new String[]{e.id});
        } catch (SQLiteException sqlE) {
        } catch (Exception ex) {
        }
    }

    public List<Event> peekEvents(int num) {
        List<Event> events = new ArrayList<Event>();
        Cursor c = null;
        try {
            if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {
                open();
            }
            if (mSQLiteDatabase != null && mSQLiteDatabase.isOpen()) {
                // Takes up to num rows with no ORDER BY: num 20 returns at most 20 events, and num
                // 0 returns none. Rows stay in the table until deleteEvent removes them.
                c = mSQLiteDatabase.rawQuery("select * from " + TABLE_NAME + " limit 0," + num, null);
                if (c != null) {
                    while (c.moveToNext()) {
                        Event event = new Event();
                        event.id = c.getString(c.getColumnIndex(EVENT_ID));
                        event.info = c.getString(c.getColumnIndex(EVENT_INFO));
                        // Marks the event as read back from the database.
                        event.stored = true;
                        events.add(event);
                    }
                    c.close();
                }
            }
        } catch (Exception e) {
        } finally {
            if (c != null)
                c.close();
        }
        return events;
    }

    public void close() {
        mSQLiteDatabase.close();
        mSQLiteDatabase = null;
    }
}
