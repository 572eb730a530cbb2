/*
 * Wraps one SQLite database on Android, opened through a nested SQLiteOpenHelper, and gives
 * synchronized read and write helpers for several tables: a channel/video table with favourite and
 * play-time columns, a reservation table, a search-history table, a download-task table and a
 * per-show episode table. Callers build the adapter with a Context, call open() to get the
 * writable handle kept in db, use the query and update methods, then call close(). Most methods
 * check db.isOpen() and return a neutral value (null cursor, false, -1, 0 or an empty list) when
 * it is closed. Methods that return a Cursor leave closing it to the caller. Schema creation and
 * version migration, including copying rows from a legacy channels table and rebuilding the
 * download table, happen in the helper's onCreate and onUpgrade.
 */
package com.ixdavia.jsb.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.ixdavia.jsb.downloadcenter.DownloadHelper;
import com.ixdavia.jsb.downloadcenter.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Nearly every method that touches db is synchronized on this instance, so calls through one
 * adapter run one at a time. Each instance builds its own helper and connection in open().
 */
public class DBAdapter {

	private static final boolean SHOW_LOGS = false;

	private static final String TAG = "DBAdapter";

	public static final String TAG_DOWNLOAD = "downloadcenter";

	private static final String DATABASE_NAME = "libGalmevel_fee.db";
	private static final String DATABASE_TABLE_CNL = "channels";
	private static final String DATABASE_TABLE_CNL_SELNOFEN = "channels_selnofen";
	private static final String DATABASE_TABLE_RESERVE = "reserve";
	private static final String DATABASE_TABLE_RESERVE_SELNOFEN = "reserve_selnofen";
	private static final String DATABASE_TABLE_INFO = "infomaiton";
	private static final String DATABASE_TABLE_SEARCH_HISTORY = "search_history";
	private static final String DATABASE_TABLE_SEARCH_HISTORY_SELNOFEN = "search_history_selnofen";
	private static final String DATABASE_TABLE_EPG = "epginfo";

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion.
	 * onUpgrade has dedicated download-table branches only for oldVersion 15 and 16.
	 */
	private static final int DATABASE_VERSION = 17;


	public static final String KEY_ROWID = "_id";

	/**
	 * Written by clearRecentlyCNL. Any value not above 0 hides a row from the recently-played
	 * queries, which filter on play time > 0.
	 */
	public static final int DV_KEY_CNL_PLAY_TIME = -1;

	public static final String KEY_CP_BVERSION = "cp_bversion";
	public static final String KEY_CP_SVERSION = "cp_sversion";
	public static final String KEY_CP_LOADING_VERSION = "cp_loading_version";
	public static final String KEY_CP_VERSION = "cp_version";

	public static final int EPG_SAVEMAXCOUNT = 10;
	public static final String KEY_EPG_CHANNELID = "epg_cnl_id";

	public static final String KEY_VIDEO_NAME = "video_name";
	public static final String KEY_CATEGORY_FAV_CREATETIME = "category_fav_createtime";
	public static final String KEY_CATEGORY_ID = "categoryid";
	public static final String KEY_CATEGORY_IMAGE_URL = "category_image_url";
	public static final String KEY_CATEGORY_NAME = "categoryname";

	public static final String KEY_SEARCH_TIME = "time";
	public static final String KEY_SEARCH_KEYWORD = "keyword";

	public static final String TABLENAME_DOWNLOAD = "downloadcenter";
	public static final String SIGN_DOWNLOAD = "sign";

	public static final String SHOWID_DOWNLOAD = "showid";
	public static final String FILENAME_DOWNLOAD = "filename";
	public static final String FILENUM_DOWNLOAD = "filenum";
	public static final String FILEURL_DOWNLOAD = "fileurl";
	public static final String IMGURL_DOWNLOAD = "imageurl";
	public static final String FUFFIX_DOWNLOAD = "fuffix";
	public static final String ENCODE_DOWNLOAD = "encode";

	public static final String FILESIZE_DOWNLOAD = "filesize";
	public static final String SAVETIME_DOWNLOAD = "savetime";
	public static final String STATUS_DOWNLOAD = "status";
	public static final String ISRECORDFILESIZE_DOWNLOAD = "isrecordfilesize";
	public static final String ERRORSTATUS_DOWNLOAD = "errstatus";
	public static final String ISDOWNLOAD = "isdownload";
	public static final String SDCARDPATH = "sdcardpath";

	private static final String KEY_ALLTIME = "key_alltime";


	public static final String KEY_CNL_VIDEOID = "videoId";
	public static final String KEY_CNL_VIDEONAME = "videoName";
	public static final String KEY_CNL_CREATETIME = "createTime";
	public static final String KEY_CNL_COLUMNTYPE = "columnType";
	public static final String KEY_CNL_VIDEOTYPE = "videoType";
	public static final String KEY_CNL_SCORE = "score";
	public static final String KEY_CNL_SHAREURL = "shareUrl";
	public static final String KEY_CNL_PLAYTYPE = "playType";
	public static final String KEY_CNL_IMAGE = "image";
	public static final String KEY_CNL_CPID = "cpId";
	public static final String KEY_CNL_IMAGESOURCE = "imageSource";
	public static final String KEY_CNL_DIRECTOR = "director";
	public static final String KEY_CNL_ACTOR = "actor";
	public static final String KEY_CNL_TPID = "tpId";
	public static final String KEY_CNL_IMAGETV = "imageTv";
	public static final String KEY_CNL_SHOWID = "showId";
	public static final String KEY_CNL_DURATION = "duration";
	public static final String KEY_CNL_SHOWNAME = "showName";
	public static final String KEY_CNL_CONTENTPICTRUES = "contentPictrues";

	public static final String KEY_CNL_FLAG_FAV = "cnl_flag_fav";
	/**
	 * Sentinel for "no favourite". updateRecordCNLsByFav resets rows to it, and the favourite
	 * count in updateRecordCNL_Fav_NewValue counts rows above it. isFavChannel and getFAVCNLs test
	 * flag > 0, so a flag of 0 also reads as not favourite there.
	 */
	public static final int DV_KEY_CNL_FLAG_FAV = -1;
	public static final String KEY_CNL_FAV_CREATETIME = "fav_createtime";
	public static final String KEY_CNL_PLAY_TIME = "cnl_play_time";

	public static final String KEY_TAGS_ID = "tag_id";
	public static final String KEY_TAGS_NAME = "tag_name";
	public static final String KEY_CNL_TAGS_VID = "vid";
	public static final String KEY_CNL_TAGS_TID = "tag_id";

	public static final String KEY_CLOUDRECORD_ID = "cloudrecord_id";
	public static final String KEY_RECORD_PLAYURL = "playurl";
	public static final String KEY_RECORD_DURATION = "recordduration";
	public static final String KEY_RECORD_STATE = "recordstate";

	public static final String KEY_SIGN_NAME = "sign_name";
	public static final String KEY_SIGN_DURATION = "sign_duration";
	public static final String KEY_SIGN_VID = "sign_vid";
	public static final String KEY_SIGN_SIGN = "sign_sign";
	public static final String KEY_SIGN_UID = "sign_uid";

	public static final String KEY_EPG_DATE = "epg_date";
	public static final String KEY_EPG_DAY = "epg_day";
	public static final String KEY_EPG_NAME = "epg_name";
	public static final String KEY_EPG_SAVEFILE = "epg_savefile";
	public static final String KEY_EPG_TEXT = "epg_text";
	public static final String KEY_EPG_DATE_LONG = "epg_date_long";

	public static final String KEY_URLS_SHARE_IMAGE = "url_share_image";
	public static final String KEY_URLS_LEVEL_ZERO = "url_level_zero";
	public static final String KEY_URLS_LEVEL_ONE = "url_level_one";
	public static final String KEY_URLS_LEVEL_TWO = "url_level_two";
	public static final String KEY_URLS_CHANNEL_ID = "url_cnl_id";

	public static final String KEY_VIDEO_ID = "video_id";
	public static final String KEY_STARTTIME = "starttime";
	public static final String KEY_ENDTIME = "endtime";
	public static final String KEY_CREATETIME = "createtime";
	public static final String KEY_COLUMN_ID = "columnid";
	public static final String KEY_COLUMN_NAME = "columnname";

	public static final String KEY_INFO_KEY = "info_key";
	public static final String KEY_INFO_VALUE = "info_value";

	private static final String KEY_SHOWID = "key_showid";
	private static final String KEY_SHOWNAME = "key_showname";

	private static final String WATCHTHEEPISODES = "watchtheepisodes";

	/**
	 * IF NOT EXISTS, together with the tabIsExist guard in onCreate, lets onUpgrade call onCreate
	 * on a database that already has this table. SQLite gives the "long" columns NUMERIC affinity,
	 * because the type name contains none of INT, CHAR, TEXT, BLOB, REAL, FLOA or DOUB.
	 */
	private static final String DATABASE_CREATE_CNL = "create table IF NOT EXISTS "
			+ "channels_selnofen"
			+ " ("
			+ KEY_ROWID
			+ " integer primary key autoincrement, "
			+ KEY_CNL_VIDEOID
			+ " integer, "
			+ KEY_CNL_VIDEONAME
			+ " text, "
			+ KEY_CNL_CREATETIME
			+ " integer, "
			+ KEY_CNL_COLUMNTYPE
			+ " text, "
			+ KEY_CNL_VIDEOTYPE
			+ " integer, "
			+ KEY_CNL_SCORE
			+ " text, "
			+ KEY_CNL_SHAREURL
			+ " text, "
			+ KEY_CNL_PLAYTYPE
			+ " integer, "
			+ KEY_CNL_IMAGE
			+ " text, "
			+ KEY_CNL_CPID
			+ " integer, "
			+ KEY_CNL_IMAGESOURCE
			+ " text, "
			+ KEY_CNL_FLAG_FAV
			+ " integer , "
			+ KEY_CNL_FAV_CREATETIME
			+ " long, "
			+ KEY_CNL_DIRECTOR
			+ " text , "
			+ KEY_CNL_PLAY_TIME
			+ " long, "
			+ KEY_CNL_ACTOR
			+ " text, "
			+ KEY_CNL_TPID
			+ " text, "
			+ KEY_CNL_IMAGETV
			+ " text, "
			+ KEY_CNL_SHOWID
			+ " text, " + KEY_CNL_DURATION + " text, " + KEY_CNL_SHOWNAME
			+ " text, " + KEY_CNL_CONTENTPICTRUES + " text" + " );";

	/**
	 * Has no IF NOT EXISTS, so onCreate runs it only after tabIsExist reports the table missing.
	 * No key constraint exists; deleteReserve and isReserved identify a row by the pair video_id
	 * and starttime.
	 */
	private static final String DATABASE_CREATE_RESERVE = "create table "
			+ DATABASE_TABLE_RESERVE_SELNOFEN + " (" + KEY_VIDEO_ID
			+ " integer not null, " + KEY_VIDEO_NAME + " text, "
			+ KEY_CNL_PLAYTYPE + " integer, " + KEY_EPG_NAME + " text, "
			+ KEY_COLUMN_ID + " integer, " + KEY_COLUMN_NAME + " text, "
			+ KEY_STARTTIME + " long, " + KEY_ENDTIME + " long, "
			+ KEY_CREATETIME + " long );";

	/**
	 * Rows get an autoincrement _id. The keyword column is not unique, so duplicate keywords can
	 * be stored.
	 */
	public static final String DATABASE_CREATE_SEARCH_HISTORY = "create table "
			+ DATABASE_TABLE_SEARCH_HISTORY_SELNOFEN + " (" + KEY_ROWID
			+ " integer primary key autoincrement, " + KEY_SEARCH_TIME
			+ " long, " + KEY_SEARCH_KEYWORD + " text );";

	/**
	 * sign is the primary key, but because it is declared LONG rather than INTEGER it is not a
	 * rowid alias. upgradeTables reuses this statement to recreate the table after renaming it, so
	 * its column list decides which columns a migration copy can fill.
	 */
	public static final String DOWNLOADCENTER_DATA = "CREATE TABLE IF NOT EXISTS "
			+ TABLENAME_DOWNLOAD
			+ "("
			+ SIGN_DOWNLOAD
			+ " LONG PRIMARY KEY,"
			+ SHOWID_DOWNLOAD
			+ " INT,"
			+ FILENAME_DOWNLOAD
			+ " VARCHAR, "
			+ FILENUM_DOWNLOAD
			+ " VARCHAR,"
			+ FILEURL_DOWNLOAD
			+ " VARCHAR,"
			+ IMGURL_DOWNLOAD
			+ " VARCHAR,"
			+ FUFFIX_DOWNLOAD
			+ " VARCHAR,"
			+ ENCODE_DOWNLOAD
			+ " VARCHAR,"
			+ FILESIZE_DOWNLOAD
			+ " LONG,"
			+ SAVETIME_DOWNLOAD
			+ " LONG,"
			+ STATUS_DOWNLOAD
			+ " INT,"
			+ ISRECORDFILESIZE_DOWNLOAD
			+ " INT,"
			+ ERRORSTATUS_DOWNLOAD
			+ " INT,"
			+ ISDOWNLOAD
			+ " INT,"
			+ SDCARDPATH + " VARCHAR)";


	/**
	 * Readers match rows on key_showid and use only the first row found, so each show effectively
	 * has one row. Like the reserve table, this statement depends on the tabIsExist guard in
	 * onCreate.
	 */
	private static final String DATABASE_CREATE_WATCHTHEEPISODES = "create table "
			+ WATCHTHEEPISODES
			+ " ("
			+ KEY_SHOWID
			+ " integer not null, "
			+ KEY_SHOWNAME
			+ " text, "
			+ KEY_CNL_VIDEOID
			+ " integer, "
			+ KEY_CNL_VIDEONAME
			+ " text, "
			+ KEY_COLUMN_ID
			+ " integer, "
			+ KEY_ALLTIME
			+ " long"
					+ " );";

	/**
	 * Projection for getAllReserved. Callers reading the cursor by position get the columns in
	 * this order.
	 */
	private static final String[] STRINGS_QUERY_RESERVE = { KEY_VIDEO_ID,
			KEY_VIDEO_NAME, KEY_CNL_PLAYTYPE, KEY_EPG_NAME, KEY_COLUMN_ID,
			KEY_COLUMN_NAME, KEY_STARTTIME, KEY_ENDTIME, KEY_CREATETIME };
	/**
	 * Projection for the channel queries. Its order differs from the CREATE statement (duration
	 * comes before tpId here), so code that reads by position must follow this array, not the
	 * table definition.
	 */
	private static final String[] STRINGS_QUERY_CNL = { KEY_ROWID,
			KEY_CNL_VIDEOID, KEY_CNL_VIDEONAME, KEY_CNL_CREATETIME,
			KEY_CNL_COLUMNTYPE, KEY_CNL_VIDEOTYPE, KEY_CNL_SCORE,
			KEY_CNL_SHAREURL, KEY_CNL_PLAYTYPE, KEY_CNL_IMAGE, KEY_CNL_CPID,
			KEY_CNL_IMAGESOURCE, KEY_CNL_FLAG_FAV, KEY_CNL_FAV_CREATETIME,
			KEY_CNL_DIRECTOR, KEY_CNL_PLAY_TIME, KEY_CNL_ACTOR,
			KEY_CNL_DURATION, KEY_CNL_TPID, KEY_CNL_SHOWID, KEY_CNL_IMAGETV,
			KEY_CNL_SHOWNAME, KEY_CNL_CONTENTPICTRUES };

	private static final String[] STRINGS_QUERY_INFO = { KEY_ROWID,
			KEY_INFO_KEY, KEY_INFO_VALUE };
	/**
	 * Both stay null until open() runs. Many methods call db.isOpen() without a null check, so
	 * open() must be called first.
	 */
	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	private Context mContext;

	public DBAdapter(Context ctx) {
		mContext = ctx;
	}

	/**
	 * Builds a new helper on each call. getWritableDatabase creates or upgrades the file through
	 * onCreate/onUpgrade when needed. Any exception is swallowed, leaving db unchanged (null on a
	 * first call), and this is returned anyway so a caller can chain new DBAdapter(ctx).open().
	 */
	public synchronized DBAdapter open() {
		DBHelper = new DatabaseHelper(mContext);
		try {
			db = DBHelper.getWritableDatabase();
		} catch (Exception e) {

		}
		return this;
	}

	public DatabaseHelper getDBHelper() {
		return DBHelper;
	}

	/**
	 * Clearing mContext means getScanFileDirFlag and getMyGalmevelVersion need a context they no
	 * longer have, and a later open() builds the helper with a null context.
	 */
	public synchronized void close() {
		if (db != null) {
			db.close();
		}
		if (DBHelper != null) {
			DBHelper.close();
		}
		mContext = null;
	}

	/**
	 * Returns true only when at least one row matched. The where clause concatenates the numbers,
	 * so startTime 1000 and video_id 7 give "starttime = 1000 and video_id = 7". When db is null
	 * or closed it returns false.
	 */
	public synchronized boolean deleteReserve(int video_id, long startTime) {
		boolean index = false;
		if (db != null && db.isOpen()) {
			if (db.delete(DATABASE_TABLE_RESERVE_SELNOFEN, "starttime = "
					+ startTime + " and video_id = " + video_id, null) > 0) {
				index = true;
			} else {
				index = false;
			}
		}
		return index;
	}

	/**
	 * Newest start time first. Returns null when db is null or closed.
	 */
	public synchronized Cursor getAllReserved() {
		Cursor cur = null;
		if (db != null && db.isOpen()) {
			cur = db.query(DATABASE_TABLE_RESERVE_SELNOFEN,
					STRINGS_QUERY_RESERVE, null, null, null, null, KEY_STARTTIME
							+ " DESC");
		}
		return cur;
	}

	/**
	 * A failed query is caught and treated as "not reserved". The cursor is closed here, so
	 * nothing leaks to the caller.
	 */
	public synchronized boolean isReserved(int video_id, long startTime) {
		Cursor cur = null;
		boolean isReserved;
		String selection = "starttime = " + startTime + " and video_id = "
				+ video_id;
		if (db != null && db.isOpen()) {
			try {
				cur = db.query(DATABASE_TABLE_RESERVE_SELNOFEN, null,
						selection, null, null, null, null);
			} catch (Exception e) {
			}
		}
		if (null != cur && cur.getCount() > 0 && cur.moveToFirst()) {
			isReserved = true;
		} else {
			isReserved = false;
		}
		if (null != cur) {
			cur.close();
		}
		return isReserved;
	}

	/**
	 * True if any row was deleted, so an empty table gives false.
	 */
	public synchronized boolean deleteAllCNL() {
		boolean index = false;
		if (db.isOpen()) {
			if (db.delete(DATABASE_TABLE_CNL_SELNOFEN, null, null) > 0) {
				index = true;
			} else {
				index = false;
			}
		}
		return index;
	}

	public synchronized boolean deleteRecordCNL(int cnl_id) {
		boolean index = false;
		if (db.isOpen()) {
			if (db.delete(DATABASE_TABLE_CNL_SELNOFEN, KEY_CNL_VIDEOID
					+ " = " + cnl_id, null) > 0) {
				index = true;
			} else {
				index = false;
			}
		}
		return index;
	}

	/**
	 * Returns -1 unless the EPG table holds more than EPG_SAVEMAXCOUNT distinct channel ids. With,
	 * say, 11 distinct ids where the first is channelId 5 and the second is 8, the loop skips 5
	 * and returns 8. Because the ids are distinct, at most one row equals channelId, so the loop
	 * always stops by the second row. If the table does not exist, rawQuery throws, the exception
	 * is caught and -1 is returned.
	 */
	public synchronized int checkEpgCount(int channelId) {
		int id = -1;

		if (db.isOpen()) {
			Cursor c = null;
			try {
				c = db.rawQuery("select distinct " + KEY_EPG_CHANNELID
						+ " from " + DATABASE_TABLE_EPG, null);
				if (c != null && c.getCount() > EPG_SAVEMAXCOUNT) {
					// Find the first stored channel other than the given one
					while (c.moveToNext()) {
						id = c.getInt(c.getColumnIndex(KEY_EPG_CHANNELID));
						if (id != channelId) {
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null)
					c.close();
			}
		}
		return id;
	}

	/**
	 * Returns null when db is closed or the query throws before the list is created. Otherwise it
	 * returns the distinct channel ids seen, which may be an empty list.
	 */
	public synchronized ArrayList<Integer> getAllEpgInfoId() {
		ArrayList<Integer> ids = null;
		if (db.isOpen()) {
			Cursor c = null;
			try {
				c = db.rawQuery("select distinct "
						+ DBAdapter.KEY_EPG_CHANNELID + " from "
						+ DATABASE_TABLE_EPG, null);

				if (c != null) {
					int id;
					ids = new ArrayList<Integer>();
					while (c.moveToNext()) {
						id = c.getInt(c.getColumnIndex(KEY_EPG_CHANNELID));
						ids.add(id);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null)
					c.close();
			}

		}
		return ids;
	}

	/**
	 * Returns null when db is closed or the query raises SQLException. The caller closes the
	 * cursor.
	 */
	public synchronized Cursor getCNLRecordsByCP(int cpid) {
		Cursor cursor = null;
		try {
			if (db.isOpen()) {
				cursor = db.query(DATABASE_TABLE_CNL_SELNOFEN,
						STRINGS_QUERY_CNL, KEY_CNL_CPID + " = " + cpid, null,
						null, null, KEY_CNL_CPID);
			}
		} catch (SQLException e) {

		}
		return cursor;
	}

	/**
	 * Distinct query on videoId. It may hold several rows if duplicates with different values
	 * exist, and it is null on error or when db is unavailable.
	 */
	public synchronized Cursor getRecordCNL(int cnl_id) {
		Cursor cursor = null;
		try {
			if (db != null && db.isOpen()) {
				cursor = db.query(true, DATABASE_TABLE_CNL_SELNOFEN,
						STRINGS_QUERY_CNL, KEY_CNL_VIDEOID + " = " + cnl_id,
						null, null, null, null, null);
			}
		} catch (SQLException e) {

		}
		return cursor;
	}

	/**
	 * The limit string " 0 , n" is SQLite's offset,count form: skip 0 rows and take n, so
	 * record_count 5 yields at most the five most recently played rows. A record_count of 0 or
	 * below removes the limit. Rows reset to -1 by clearRecentlyCNL are excluded by the play time
	 * > 0 filter.
	 */
	public synchronized Cursor getRecordCNLByPlayTime(int record_count) {
		Cursor cursor = null;
		try {
			if (db != null && db.isOpen()) {
				if (record_count > 0) {
					cursor = db.query(true, DATABASE_TABLE_CNL_SELNOFEN,
							STRINGS_QUERY_CNL, KEY_CNL_PLAY_TIME + " > 0 ",
							null, null, null, KEY_CNL_PLAY_TIME + " DESC ", " 0 , "
									+ record_count);
				} else {
					cursor = db.query(true, DATABASE_TABLE_CNL_SELNOFEN,
							STRINGS_QUERY_CNL, KEY_CNL_PLAY_TIME + " > 0 ",
							null, null, null, KEY_CNL_PLAY_TIME + " DESC ", null);
				}
			}
		} catch (SQLException e) {

		}
		return cursor;
	}

	/**
	 * Narrows the lookup to rows matching both videoId and cpId.
	 */
	public synchronized Cursor getRecordCNL(int cnl_id, int cp_id) {
		Cursor cursor = null;
		try {
			if (db != null && db.isOpen()) {
				cursor = db.query(true, DATABASE_TABLE_CNL_SELNOFEN,
						STRINGS_QUERY_CNL, KEY_CNL_VIDEOID + " = " + cnl_id
								+ " and " + KEY_CNL_CPID + " = " + cp_id, null,
						null, null, null, null);
			}
		} catch (SQLException e) {

		}
		return cursor;
	}

	/**
	 * Favourites are rows whose flag is above 0, with the newest favourite creation time first.
	 */
	public synchronized Cursor getFAVCNLs() {
		Cursor cursor = null;
		try {
			if (db != null && db.isOpen()) {
				cursor = db.query(true, DATABASE_TABLE_CNL_SELNOFEN,
						STRINGS_QUERY_CNL, KEY_CNL_FLAG_FAV + " > 0 ", null, null, null,
						KEY_CNL_FAV_CREATETIME + " desc", null);

			}
		} catch (SQLException e) {

		}
		return cursor;
	}

	/**
	 * Sets the play time on every row with this videoId and returns true if any row changed.
	 * Exceptions are caught, so a database error returns false unless the update had already
	 * succeeded.
	 */
	public synchronized boolean updateCNL_PlayTime(int cnl_id, long time) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CNL_PLAY_TIME, time);
		boolean index = false;
		try {
			if (db != null && db.isOpen()) {
				if (db.update(DATABASE_TABLE_CNL_SELNOFEN, initialValues,
						KEY_CNL_VIDEOID + " = " + cnl_id, null) > 0) {
					index = true;
				} else {
					index = false;
				}
				if (index) {

					Cursor c = db.query(DATABASE_TABLE_CNL_SELNOFEN,
							STRINGS_QUERY_CNL,
							KEY_CNL_PLAY_TIME + " > 0",
							null,
							null,
							null,
							KEY_CNL_PLAY_TIME + " ASC ");
					if (null != c) {
						if (c.getCount() > 10) {

						}
					}
					if (null != c) {
						c.close();
					}
				}
			}
		} catch (Exception e) {

		}
		return index;
	}

	/**
	 * Putting videoId equal to the value in the where clause leaves it unchanged. Only the
	 * favourite flag is written, exactly as passed.
	 */
	public synchronized boolean updateRecordCNL(int cnl_id, int fav) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CNL_VIDEOID, cnl_id);
		initialValues.put(KEY_CNL_FLAG_FAV, fav);

		boolean index = false;
		if (db.isOpen()) {
			if (db.update(DATABASE_TABLE_CNL_SELNOFEN, initialValues,
					KEY_CNL_VIDEOID + " = " + cnl_id, null) > 0) {
				index = true;
			} else {
				index = false;
			}
		}
		return index;
	}

	/**
	 * The count subquery is evaluated inside the UPDATE. With 3 rows whose flag is above -1, the
	 * target gets flag 4. That count includes the target row itself when its flag is already 0 or
	 * more.
	 */
	public synchronized boolean updateRecordCNL_Fav_NewValue(int cnl_id,
			long createTime) {
		// The new favourite flag is one more than the current number of favourites
		String sql_getFavCnlCount = " ( select count(*) from "
				+ DATABASE_TABLE_CNL_SELNOFEN + " where " + KEY_CNL_FLAG_FAV
				+ " > " + DV_KEY_CNL_FLAG_FAV + " ) ";

		// Starts true and is cleared only by an exception, so the method also returns true when db
		// is not open or when no row has this videoId.
		boolean index = true;
		if (db.isOpen()) {
			String sql = "update " + DATABASE_TABLE_CNL_SELNOFEN + " set "
					+ KEY_CNL_FLAG_FAV + " = " + sql_getFavCnlCount
					+ " + 1 ," + KEY_CNL_FAV_CREATETIME + " = " + createTime
					+ " where " + KEY_CNL_VIDEOID + " = " + cnl_id;
			try {
				db.execSQL(sql);
			} catch (SQLException e) {
				index = false;
			} catch (Exception e) {
				index = false;
				e.printStackTrace();
			}

		}
		return index;
	}

	/**
	 * Reads the flag from the first matching row. Only a flag above 0 counts as favourite; 0, -1
	 * or no row at all give false.
	 */
	public synchronized boolean isFavChannel(int cnl_id) {
		Cursor c = null;
		boolean ret = false;
		if (db.isOpen()) {
			try {
				String[] column = { KEY_CNL_FLAG_FAV };
				String selection = KEY_CNL_VIDEOID + " = " + cnl_id;
				c = db.query(DATABASE_TABLE_CNL_SELNOFEN, column, selection,
						null, null, null, null);
				if (null != c && c.getCount() > 0) {
					if (c.moveToFirst()) {
						int flag = c.getInt(0);
						if (flag > 0) {
							ret = true;
						}
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null)
					c.close();
			}
		}

		return ret;
	}

	/**
	 * Writes flag 0 and creation time 0, which isFavChannel and getFAVCNLs treat as not favourite.
	 * updateRecordCNLsByFav uses -1 instead.
	 */
	public synchronized boolean deleteFavChannel(int cnl_id) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CNL_VIDEOID, cnl_id);
		initialValues.put(KEY_CNL_FLAG_FAV, 0);
		initialValues.put(KEY_CNL_FAV_CREATETIME, 0);

		boolean index = false;
		if (db.isOpen()) {
			if (db.update(DATABASE_TABLE_CNL_SELNOFEN, initialValues,
					KEY_CNL_VIDEOID + " = " + cnl_id, null) > 0) {
				index = true;
			} else {
				index = false;
			}
		}
		return index;
	}

	/**
	 * Moves every played row back to the sentinel -1, which removes it from getRecordCNLByPlayTime
	 * and leaves the row's other columns intact.
	 */
	public synchronized boolean clearRecentlyCNL() {
		boolean index = false;
		if (db.isOpen()) {
			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_CNL_PLAY_TIME, DV_KEY_CNL_PLAY_TIME);
			if (db.update(DATABASE_TABLE_CNL_SELNOFEN, initialValues,
					KEY_CNL_PLAY_TIME + " > 0 ", null) > 0) {
				index = true;
			} else {
				index = false;
			}
		}
		return index;
	}

	/**
	 * The update writes videoId back to its own value, so the result is true only when some row
	 * has both this videoId and this cpId.
	 */
	public synchronized boolean updateRecordCNLOrder(int cnl_id, int cp_id,
			int channel_order) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CNL_VIDEOID, cnl_id);
		boolean index = false;
		if (db.isOpen()) {
			if (db.update(DATABASE_TABLE_CNL_SELNOFEN, initialValues,
					KEY_CNL_VIDEOID + " = " + cnl_id + " and " + KEY_CNL_CPID
							+ " = " + cp_id, null) > 0) {
				index = true;
			} else {
				index = false;
			}
		}
		return index;
	}

	/**
	 * Deletes every reservation row and reports nothing back.
	 */
	public synchronized void deleteAllReservation() {
		if (db.isOpen()) {
			db.delete(DATABASE_TABLE_RESERVE_SELNOFEN, null, null);
		}
	}

	public synchronized boolean resetRecordCNLOrder() {
		ContentValues initialValues = new ContentValues();
		boolean index = false;
		if (db.isOpen() && initialValues.size() > 0) {
			if (db.update(DATABASE_TABLE_CNL_SELNOFEN, initialValues, null,
					null) > 0) {
				index = true;
			} else {
				index = false;
			}
		}
		return index;
	}

	/**
	 * Clears all favourites at once. The condition "> -1" also matches rows already at 0, so they
	 * too end at -1 with creation time 0.
	 */
	public synchronized boolean updateRecordCNLsByFav() {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CNL_FLAG_FAV, DV_KEY_CNL_FLAG_FAV);
		initialValues.put(KEY_CNL_FAV_CREATETIME, 0);

		boolean index = false;
		if (db.isOpen()) {
			if (db.update(DATABASE_TABLE_CNL_SELNOFEN, initialValues,
					KEY_CNL_FLAG_FAV + " > " + DV_KEY_CNL_FLAG_FAV + " ", null) > 0) {
				index = true;
			} else {
				index = false;
			}
		}
		return index;
	}

	/**
	 * Reads a boolean flag from a private preferences file and yields false when the key is
	 * absent. It needs mContext, so it must not run after close().
	 */
	private synchronized boolean getMyGalmevelDataChanged() {
		SharedPreferences sp = mContext.getSharedPreferences(
				"com.selnofen.Solutiontax", Context.MODE_PRIVATE);
		return sp.contains("mydopoolchanged") ? sp.getBoolean(
				"mydopoolchanged", false) : false;
	}
	
	/**
	 * Not synchronized. It defaults to false when the key is missing and also needs mContext to be
	 * set.
	 */
	public boolean getScanFileDirFlag(){
		SharedPreferences preferences = mContext.getSharedPreferences("dlcact",
				Context.MODE_PRIVATE);
		boolean flag = preferences.getBoolean("flagdlcact", false);
		return flag;
	}

	/**
	 * Adds one when the preference flag is set: version 12 becomes 13 if the flag is true and
	 * stays 12 otherwise.
	 */
	protected synchronized long getMyGalmevelVersion(long version) {
		long localverison = version;

		boolean isChanged = getMyGalmevelDataChanged();
		if (isChanged) {
			localverison += 1;
		}

		return localverison;
	}

	/**
	 * Returns the new row id, or -1 when db is closed or SQLiteDatabase.insert reports failure.
	 * Duplicates are accepted; isKeywordSaved can be checked first.
	 */
	public synchronized long insertSearchKeyword(long time, String word) {
		long ret = -1;

		ContentValues cv = new ContentValues();
		cv.put(KEY_SEARCH_TIME, time);
		cv.put(KEY_SEARCH_KEYWORD, word);

		if (db.isOpen()) {
			ret = db.insert(DATABASE_TABLE_SEARCH_HISTORY_SELNOFEN, null, cv);
		}
		return ret;
	}

	/**
	 * The keyword is bound as an argument rather than concatenated. String.valueOf turns a null
	 * word into the text "null", which is what gets matched. Errors are swallowed and report
	 * false.
	 */
	public synchronized boolean isKeywordSaved(String word) {
		boolean saved = false;
		Cursor cursor = null;
		try {
			String selection = KEY_SEARCH_KEYWORD + " = ?";
			if (db.isOpen()) {
				cursor = db.query(DATABASE_TABLE_SEARCH_HISTORY_SELNOFEN,
						null, selection, new String[] { String.valueOf(word) }, null, null, null);
			}
			if (null != cursor && cursor.getCount() > 0) {
				saved = true;
			}
			if (null != cursor) {
				cursor.close();
			}
		} catch (Exception e) {
		}
		return saved;
	}

	/**
	 * All history rows, newest first. Returns null when db is closed.
	 */
	public synchronized Cursor queryKeywordsByTimeDesc() {
		Cursor cursor = null;
		if (db.isOpen()) {
			cursor = db.query(DATABASE_TABLE_SEARCH_HISTORY_SELNOFEN, null,
					null, null, null, null, KEY_SEARCH_TIME + " DESC");
		}
		return cursor;
	}

	/**
	 * Returns the number of deleted rows, or 0 when db is closed or the delete throws.
	 */
	public synchronized int deleteAllKeywords() {
		int count = 0;
		try {
			if (db.isOpen()) {
				count = db.delete(DATABASE_TABLE_SEARCH_HISTORY_SELNOFEN,
						null, null);
			}
		} catch (Exception e) {

		}
		return count;
	}

	/**
	 * Deletes every row holding this exact keyword, so duplicates go together. The return is the
	 * count removed.
	 */
	public synchronized int deleteKeyword(String keyword) {
		int count = 0;
		try {
			if (db.isOpen()) {
				count = db.delete(DATABASE_TABLE_SEARCH_HISTORY_SELNOFEN,
						KEY_SEARCH_KEYWORD + " = ?", new String[] { String.valueOf(keyword) });
			}
		} catch (Exception e) {
		}
		return count;
	}

	/**
	 * Looks the info table up in the schema table. SQLite matches that name case-insensitively, so
	 * "Sqlite_master" works. Any error returns false.
	 */
	public synchronized boolean tableIsExist() {
		boolean result = false;
		try {
			String sql = "select count(*) as c from Sqlite_master where type ='table' and name ='"
					+ DATABASE_TABLE_INFO + "' ";
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		} catch (Exception e) {

		}
		return result;
	}


	/**
	 * After the drop, getRecordInfo's query raises SQLException, which it catches, returning null.
	 */
	public synchronized void deleteUserTable() {
		String sql = "DROP TABLE IF EXISTS " + DATABASE_TABLE_INFO;
		db.execSQL(sql);
	}

	/**
	 * Distinct lookup by info_key with the key bound as an argument. Returns null when db is
	 * closed or the table is missing.
	 */
	public synchronized Cursor getRecordInfo(String key) {
		Cursor cursor = null;
		try {
			if (db.isOpen()) {
				cursor = db
						.query(true, DATABASE_TABLE_INFO, STRINGS_QUERY_INFO,
								KEY_INFO_KEY + " = ?", new String[] { String.valueOf(key) }, null,
								null, null, null);
			}
		} catch (SQLException e) {
		}
		return cursor;
	}

	
	/**
	 * Inserts only when no row has this sign. An existing task is left untouched and -1 is
	 * returned. filesize always starts at 0 and is filled in later through updateFileSize.
	 * Otherwise the result is the row id from insert, or -1 if the insert fails.
	 */
	public synchronized long insertDownTask(int sign, int showId, String fileName,
			String fileNum, String fileUrl, String imgUrl, String fuffix,
			String encode, long saveTime, int status, int isRecordFileSize,
			int mIsDownloadFail, int mIsDownload, String sdcardPath) {
		
		long flag = -1;
		if (db.isOpen()) {
			Cursor cursor = db.query(TABLENAME_DOWNLOAD, null,
					"sign = ?", new String[] { "" + sign }, null, null, null);
			if (!cursor.moveToNext()){
				ContentValues cv = new ContentValues();
				cv.put(SIGN_DOWNLOAD, sign);
				cv.put(SHOWID_DOWNLOAD, showId);
				cv.put(FILENAME_DOWNLOAD, fileName);
				cv.put(FILENUM_DOWNLOAD, fileNum);
				cv.put(FILEURL_DOWNLOAD, fileUrl);
				cv.put(IMGURL_DOWNLOAD, imgUrl);
				cv.put(FUFFIX_DOWNLOAD, fuffix);
				cv.put(ENCODE_DOWNLOAD, encode);
				cv.put(FILESIZE_DOWNLOAD, 0);
				cv.put(SAVETIME_DOWNLOAD, saveTime);
				cv.put(STATUS_DOWNLOAD, status);
				cv.put(ERRORSTATUS_DOWNLOAD, mIsDownloadFail);
				cv.put(ISRECORDFILESIZE_DOWNLOAD, isRecordFileSize);
				cv.put(ISDOWNLOAD, mIsDownload);
				cv.put(SDCARDPATH, sdcardPath);
					
				flag = db.insert(TABLENAME_DOWNLOAD, null, cv);
			}
			if(cursor !=null){
				cursor.close();
			}
		}
		return flag;
	}
	
	/**
	 * Updates only an existing row, found by the same sign lookup, and returns true in that case.
	 * A missing sign returns false without inserting.
	 */
	public synchronized boolean updateFileSize(int sign,long fileSize,int isRecordFileSize){
		if(db.isOpen()){
			Cursor cursor = db.query(TABLENAME_DOWNLOAD, null, "sign = ?",new String[]{""+sign}, null, null, null);
			if(cursor.moveToNext()){
				db.execSQL("UPDATE " + TABLENAME_DOWNLOAD +" SET filesize =? ,isrecordfilesize = ? WHERE sign =?", new Object[]{fileSize,isRecordFileSize,sign});
				if(cursor !=null){
					cursor.close();
				}
				return true;
			}
			cursor.close();
		}
		return false;
	}
	
	/**
	 * Same pattern as updateFileSize, but only the status column is written.
	 */
	public synchronized boolean upDateFileStatus(int sign,int status){
		if(db.isOpen()){
			Cursor cursor = db.query(TABLENAME_DOWNLOAD, null, "sign = ?",new String[]{""+sign}, null, null, null);
			if(cursor.moveToNext()){
				db.execSQL("UPDATE " + TABLENAME_DOWNLOAD +" SET status = ? WHERE sign =?", new Object[]{status,sign});
				if(cursor !=null){
					cursor.close();
				}
				return true;
			}
			cursor.close();
		}
		return false;
	}
	
	/**
	 * The argument is matched against the sign column. Returns -1 when no task has that sign or db
	 * is closed.
	 */
	public synchronized int getFileStatus(int videoId){
		int status = -1;
		if(db.isOpen()){
			Cursor cursor = db.query(TABLENAME_DOWNLOAD, null, "sign = ?",new String[]{""+videoId}, null, null, null);
			if(cursor.moveToNext()){
				status = cursor.getInt(cursor.getColumnIndex(STATUS_DOWNLOAD));
			}
			if(cursor !=null){
				cursor.close();
			}
		}
		return status;
	}
	
	/**
	 * Reads the isdownload column of the task with this sign, or -1 when there is none.
	 */
	public synchronized int getFileIsDownload(int videoId){
		int status = -1;
		if(db.isOpen()){
			Cursor cursor = db.query(TABLENAME_DOWNLOAD, null, "sign = ?",new String[]{""+videoId}, null, null, null);
			if(cursor.moveToNext()){
				status = cursor.getInt(cursor.getColumnIndex(ISDOWNLOAD));
			}
			if(cursor !=null){
				cursor.close();
			}
		}
		return status;
	}
	
	/**
	 * Returns [fuffix, encode, fileUrl] in that order, or an empty list when no task matches or db
	 * is unavailable. Callers index the list by position.
	 */
	public synchronized List<String> getFileEncode(int videoId) {
		List<String> strings = new ArrayList<String>();
		if (db != null && db.isOpen()) {
			Cursor cursor = db.query(TABLENAME_DOWNLOAD, null, "sign = ?",new String[] { "" + videoId }, null, null, null);
			if (cursor.moveToNext()) {
				String fuffix = cursor.getString(cursor.getColumnIndex(FUFFIX_DOWNLOAD));
				String encode = cursor.getString(cursor.getColumnIndex(ENCODE_DOWNLOAD));
				String fileUrl = cursor.getString(cursor.getColumnIndex(FILEURL_DOWNLOAD));
				strings.add(fuffix);
				strings.add(encode);
				strings.add(fileUrl);
			}
			if(cursor !=null){
				cursor.close();
			}
		}
		return strings;
	}
	
	/**
	 * Writes errstatus for an existing task only. It returns true when the row existed.
	 */
	public synchronized boolean upDateFileErrorStatus(int sign,int status){
		if(db != null && db.isOpen()){
			Cursor cursor = db.query(TABLENAME_DOWNLOAD, null, "sign = ?",new String[]{""+sign}, null, null, null);
			if(cursor.moveToNext()){
				db.execSQL("UPDATE " + TABLENAME_DOWNLOAD +" SET errstatus = ? WHERE sign =?", new Object[]{status,sign});
				cursor.close();
				return true;
			}
			if(cursor !=null){
				cursor.close();
			}
		}
		return false;
	}
	
	/**
	 * Oldest task first by savetime. Columns are read by name, so this does not depend on the
	 * table's column order. An empty table or an unavailable db gives an empty list, never null.
	 */
	public synchronized ArrayList<DownloadInfo> getDownTask(){
		ArrayList<DownloadInfo> downloadTasks = new ArrayList<DownloadInfo>();
		if (db != null && db.isOpen()) {
			Cursor cursor = db.rawQuery("SELECT * FROM "+ TABLENAME_DOWNLOAD +" ORDER BY "+SAVETIME_DOWNLOAD+" ASC ", null);
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					int sign = cursor.getInt(cursor.getColumnIndex(SIGN_DOWNLOAD));
					int showId = cursor.getInt(cursor.getColumnIndex(SHOWID_DOWNLOAD));
					String fileName = cursor.getString(cursor.getColumnIndex(FILENAME_DOWNLOAD));
					String fileUrl = cursor.getString(cursor.getColumnIndex(FILEURL_DOWNLOAD));
					String fileNum = cursor.getString(cursor.getColumnIndex(FILENUM_DOWNLOAD));
					String imageUrl = cursor.getString(cursor.getColumnIndex(IMGURL_DOWNLOAD));
					String fuffix = cursor.getString(cursor.getColumnIndex(FUFFIX_DOWNLOAD));
					String encode = cursor.getString(cursor.getColumnIndex(ENCODE_DOWNLOAD));
					long fileSize = cursor.getLong(cursor.getColumnIndex(FILESIZE_DOWNLOAD));
					int status = cursor.getInt(cursor.getColumnIndex(STATUS_DOWNLOAD));
					int isRecordFileSize = cursor.getInt(cursor.getColumnIndex(ISRECORDFILESIZE_DOWNLOAD));
					long startDlTime = cursor.getLong(cursor.getColumnIndex(SAVETIME_DOWNLOAD));
					int downloadFail = cursor.getInt(cursor.getColumnIndex(ERRORSTATUS_DOWNLOAD));
					int isDownload = cursor.getInt(cursor.getColumnIndex(ISDOWNLOAD));
					String sdcardPath = cursor.getString(cursor.getColumnIndex(SDCARDPATH));
					
					DownloadInfo task = new DownloadInfo(sign, showId, fileName, fileNum,fileUrl, imageUrl, fuffix, encode, 0, fileSize, status, isRecordFileSize, startDlTime, downloadFail, isDownload, sdcardPath);
					
					
					downloadTasks.add(task);
				}
			}
			if(cursor !=null){
				cursor.close();
			}
		}
		return downloadTasks;
	}
	

	
	
	/**
	 * Deletes the task only after confirming it exists, so a missing sign is a quiet no-op.
	 */
	public synchronized void deleteTaskList(int sign){
		if(db != null && db.isOpen()){
			Cursor cursor = db.query(TABLENAME_DOWNLOAD, null, "sign = ?", new String[]{""+sign}, null, null, null);
			if(cursor.moveToNext()){
				db.delete(TABLENAME_DOWNLOAD, "sign=?", new String[]{""+sign});
			}
			if(cursor !=null){
				cursor.close();
			}
		}
	}
	
	/**
	 * TAG_DOWNLOAD holds the same text as TABLENAME_DOWNLOAD, so this empties the download table
	 * while keeping its schema.
	 */
	public synchronized void clearTaskList(){
		if(db != null && db.isOpen()){
			db.execSQL("DELETE FROM " +  DBAdapter.TAG_DOWNLOAD);
		}
	}
	
	/**
	 * Drops the table without IF EXISTS, so a second call raises SQLException. Download methods
	 * fail until DOWNLOADCENTER_DATA is run again.
	 */
	public synchronized void removeTaskList(){
		if(db != null && db.isOpen()){
			db.execSQL("DROP TABLE " + TAG_DOWNLOAD);
		}
	}
	
	/**
	 * Returns the videoName of the first row for this show, or an empty string when there is none.
	 */
	public synchronized String getVarietyStatus(int showId){
		String videoName = "";
		if(db != null && db.isOpen()){
			Cursor cursor = db.query(WATCHTHEEPISODES, null, "key_showid = ?", new String[]{""+showId}, null, null, null);
			if(cursor.moveToNext()){
				videoName = cursor.getString(cursor.getColumnIndex(KEY_CNL_VIDEONAME));
			}
			cursor.close();
		}
		return videoName;
	}
	
	/**
	 * Returns the columnid of the first row for this show, or -1 when there is none.
	 */
	public synchronized int getEpisodeStatus(int showId){
		int number = -1;
		if(db != null && db.isOpen()){
			Cursor cursor = db.query(WATCHTHEEPISODES, null, "key_showid = ?", new String[]{""+showId}, null, null, null);
			if(cursor.moveToNext()){
				number = cursor.getInt(cursor.getColumnIndex(KEY_COLUMN_ID));
			}
			cursor.close();
		}
		return number;
	}
	
	/**
	 * Returns 0 when the show has no row. Both branches close the cursor.
	 */
	public synchronized int getEpisodeVideoId(int showId){
		int videoId = 0;
		if(db != null && db.isOpen()){
			Cursor cursor = db.query(WATCHTHEEPISODES, null, "key_showid = ?", new String[]{""+showId}, null, null, null);
			if(cursor.moveToNext()){
				videoId = cursor.getInt(cursor.getColumnIndex(KEY_CNL_VIDEOID));
				cursor.close();
			}else{
				cursor.close();
			}
		}
		return videoId;
	}
	
	/**
	 * Returns 0 when the show has no row or db is unavailable.
	 */
	public synchronized long getEpisodeTime(int showId){
		long episodeStatus = 0;
		if(db != null && db.isOpen()){
			Cursor cursor = db.query(WATCHTHEEPISODES, null, "key_showid = ?", new String[]{""+showId}, null, null, null);
			if(cursor.moveToNext()){
				episodeStatus = cursor.getInt(cursor.getColumnIndex(KEY_ALLTIME));
			}
			cursor.close();
		}
		return episodeStatus;
	}
	
	/**
	 * Only updates an existing row; it never inserts one. Returns true only when the show's row
	 * was found.
	 */
	public synchronized boolean upDateEpisodeTime(int showId, long time){
		if(db != null && db.isOpen()){
			Cursor cursor = db.query(WATCHTHEEPISODES, null, "key_showid = ?", new String[]{""+showId}, null, null, null);
			if(cursor.moveToNext()){
				db.execSQL("UPDATE " + WATCHTHEEPISODES +" SET key_alltime = ? WHERE key_showid =?", new Object[]{time,showId});
				cursor.close();
				return true;
			}else{
				cursor.close();
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Not synchronized. The table counts as existing whenever the SELECT compiles: a missing table
	 * makes rawQuery throw, which is caught and gives false. The rows themselves are never read.
	 */
	public boolean tabIsExist(String tabName){
        boolean result = false;
        if(tabName == null){
            return false;
        }
        try {
            String sql = String.format("select * from %s", tabName);
            Cursor cursor = db.rawQuery(sql, null);
            if(cursor != null) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

	/**
	 * Keeps its own context so onUpgrade can delete a separate database file. Being static, it
	 * cannot reach the adapter's db, which is why it has its own tabIsExist.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		private Context mContext;

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);

			mContext = context;
		}

		/**
		 * Each CREATE is guarded by an existence check, so calling this again from onUpgrade does
		 * not fail on tables whose statement lacks IF NOT EXISTS. The info and EPG tables are not
		 * created here.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {

			if (!tabIsExist(db, DATABASE_TABLE_CNL_SELNOFEN)) {
				db.execSQL(DATABASE_CREATE_CNL);
			}
			
			if (!tabIsExist(db, DATABASE_TABLE_RESERVE_SELNOFEN)) {
				db.execSQL(DATABASE_CREATE_RESERVE);
			}
			
			if (!tabIsExist(db, DATABASE_TABLE_SEARCH_HISTORY_SELNOFEN)) {
				db.execSQL(DATABASE_CREATE_SEARCH_HISTORY);
			}
			
			if (!tabIsExist(db, TABLENAME_DOWNLOAD)) {
				db.execSQL(DOWNLOADCENTER_DATA);
			}
			
			if (!tabIsExist(db, WATCHTHEEPISODES)) {
				db.execSQL(DATABASE_CREATE_WATCHTHEEPISODES);
			}
			
		}

		/**
		 * Order matters. New tables are made first so migrated rows have a destination, then a
		 * separate "data.db" file is deleted, then legacy channel rows are copied. The
		 * version-specific download rebuilds follow, and the legacy tables are dropped last
		 * because the copy reads from them.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			onCreate(db);
			mContext.deleteDatabase("data.db");
			// Copy rows from the legacy channels table into the new one
			if (tabIsExist(db, DATABASE_TABLE_CNL)) {
				// SQLiteOpenHelper calls onDowngrade rather than onUpgrade for downgrades, so this
				// test holds here.
				if (oldVersion < newVersion) {
					Cursor c_channels = db.query(DATABASE_TABLE_CNL, null, null, null,
							null, null, null);

					if (c_channels != null) {
						if (c_channels.moveToFirst()) {
							while (!c_channels.isAfterLast()) {
								ContentValues initialValues = new ContentValues();
								// Maps each legacy column to its new name by reading it by name.
								// The legacy image URL feeds both the image column and
								// contentPictrues.
								initialValues.put(
										KEY_CNL_VIDEOID,
										c_channels.getInt(c_channels
												.getColumnIndex("cnl_id")));
								initialValues
										.put(KEY_CNL_VIDEONAME,
												c_channels
														.getString(c_channels
																.getColumnIndex("cnl_name")));
								initialValues
										.put(KEY_CNL_PLAYTYPE,
												c_channels.getInt(c_channels
														.getColumnIndex("cnl_type")));

								initialValues
										.put(KEY_CNL_CREATETIME,
												c_channels.getInt(c_channels
														.getColumnIndex("cnl_publish_time")));

								initialValues
										.put(KEY_CNL_IMAGE,
												c_channels
														.getString(c_channels
																.getColumnIndex("cnl_image_url")));
								initialValues
										.put(KEY_CNL_CPID,
												c_channels.getInt(c_channels
														.getColumnIndex("cnl_cpid")));
								initialValues
										.put(KEY_CNL_FLAG_FAV,
												c_channels.getInt(c_channels
														.getColumnIndex("cnl_flag_fav")));
								initialValues
										.put(KEY_CNL_FAV_CREATETIME,
												c_channels.getLong(c_channels
														.getColumnIndex("fav_createtime")));
								initialValues
										.put(KEY_CNL_PLAY_TIME,
												c_channels.getLong(c_channels
														.getColumnIndex("cnl_play_time")));
								initialValues
										.put(KEY_CNL_CONTENTPICTRUES,
												c_channels.getString(c_channels
														.getColumnIndex("cnl_image_url")));
								db.insert(DATABASE_TABLE_CNL_SELNOFEN,
										KEY_CNL_VIDEONAME, initialValues);
								c_channels.moveToNext();
							}
						}
					}
				}
			}
			
			// From version 15, the download table is rebuilt with the same columns and every
			// task's sdcardpath is rewritten to a folder on external storage. The episode table is
			// then rebuilt from all but the last two old columns. With 8 old columns and 6 new
			// ones, old columns 1 to 6 fill the new 6 by position.
			if(15 == oldVersion){
				upgradeTables(db, DBAdapter.TABLENAME_DOWNLOAD, DBAdapter.DOWNLOADCENTER_DATA,true);
				updateAllTable(db, Environment.getExternalStorageDirectory() + File.separator
						+ "ggnetroid" + File.separator);
				upgradeTables(db, DBAdapter.WATCHTHEEPISODES, DBAdapter.DATABASE_CREATE_WATCHTHEEPISODES,false);
			}
			
			// From version 16, the download table is rebuilt, the sdcardpath is rewritten, and the
			// table is rebuilt again with the same columns.
			if(16 == oldVersion){
				upgradeTables(db, DBAdapter.TABLENAME_DOWNLOAD, DBAdapter.DOWNLOADCENTER_DATA,true);
				updateAllTable(db, Environment.getExternalStorageDirectory() + File.separator
						+ "ggnetroid" + File.separator);
				upgradeTables(db, DBAdapter.TABLENAME_DOWNLOAD, DBAdapter.DOWNLOADCENTER_DATA,true);
			}
			
			// Runs on every upgrade whatever oldVersion is. IF EXISTS makes each drop a no-op once
			// the table is gone.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_CNL);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_RESERVE);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_EPG);

		}
		
		/**
		 * When the download table has rows, every row's sdcardpath is set to newValues, which is
		 * quoted straight into the SQL. When it has none, DownloadHelper.deleteOldFile() is called
		 * instead.
		 */
		private synchronized void updateAllTable(SQLiteDatabase db, String newValues) {
			if (db.isOpen()) {
				Cursor cursor = db.query(DBAdapter.TABLENAME_DOWNLOAD, null, null, null, null, null, null);
				String path = "UPDATE " + TABLENAME_DOWNLOAD + " SET sdcardpath = '" + newValues + "'"; 
				if(cursor.getCount()>0){
					db.execSQL(path);
					if(cursor !=null){
						cursor.close();
					}
				}else{
					DownloadHelper.deleteOldFile();
				}
			}
		}
		
		// Renames the table, recreates it and copies the old rows back in
		protected void upgradeTables(SQLiteDatabase db, String tableName,
				String newTable ,boolean isSame) {
			// All steps share one transaction. If any step throws, the exception is printed and
			// endTransaction runs without setTransactionSuccessful, so SQLite rolls back and the
			// original table and rows stay as they were.
			try {
				db.beginTransaction();
				// For the table "downloadcenter" the temporary name becomes "downloadcentertemp".
				String tempTableName = tableName + "temp";
				String sql = "ALTER TABLE " + tableName + " RENAME TO "
						+ tempTableName;
				execSQL(db, sql, null);
				sql = newTable;
				execSQL(db, sql, null);
				// With isSame, every old column is copied into a column of the same name, so the
				// new table must contain every column the old one had.
				if(isSame){
					sql = "INSERT INTO " + tableName
							+ " (" + getColumnString(getColumnNames(db, tempTableName))
							+ ")  SELECT " + getColumnString(getColumnNames(db, tempTableName))
							+ " FROM " + tempTableName;
				}else{
					sql = "INSERT INTO " + tableName
							+ " (" + getColumnString(getColumnNames(db, tableName))
							+ ")  SELECT " + getColumnDeleteString(getColumnNames(db, tempTableName))
							+ " FROM " + tempTableName;
				}
				
				execSQL(db, sql, null);
				sql = "DROP TABLE IF EXISTS " + tempTableName;
				execSQL(db, sql, null);
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}

		/**
		 * Runs the statement with no bound arguments; callers pass null.
		 */
		public void execSQL(SQLiteDatabase db, String sql, Object bindArgs) {
			db.execSQL(sql);
		}

		protected String[] getColumnNames(SQLiteDatabase db, String tableName) {
			String[] columnNames = null;
			Cursor c = null;
			try {
				c = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
				if (null != c) {
					int columnIndex = c.getColumnIndex("name");
					if (-1 == columnIndex) {
						return null;
					}

					int index = 0;
					columnNames = new String[c.getCount()];
					for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
						columnNames[index] = c.getString(columnIndex);
						index++;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				c.close();
			}
			return columnNames;
		}
		
		// Joins all column names except the last two
		public String getColumnDeleteString(String[] columnNames) {
			StringBuffer column = new StringBuffer();
			// For ["a","b","c","d","e"] the loop runs for indexes 0 to 2 and gives "a,b,c",
			// omitting the comma after the last kept name. An array of one or two names gives "".
			if (columnNames.length == 0) {
				column.append("");
			} else {
				for (int i = 0; i < columnNames.length - 2; i++) {
					if (i == columnNames.length - 3) {
						column.append(columnNames[i]);
					} else {
						column.append(columnNames[i] + ",");
					}
				}
			}
			return column.toString();
		}

		/**
		 * Joins with commas and no spaces: ["sign","showid"] gives "sign,showid", and an empty
		 * array gives "".
		 */
		public String getColumnString(String[] columnNames) {
			StringBuffer column = new StringBuffer();
			if (columnNames.length == 0) {
				column.append("");
			} else {
				for (int i = 0; i < columnNames.length; i++) {
					if (i == columnNames.length - 1) {
						column.append(columnNames[i]);
					} else {
						column.append(columnNames[i] + ",");
					}
				}
			}
			return column.toString();
		}
		
		/**
		 * Same existence test as the adapter's public tabIsExist, but it takes the database being
		 * created or upgraded as an argument.
		 */
		private boolean tabIsExist(SQLiteDatabase db, String tabName){
	        boolean result = false;
	        if(tabName == null){
	            return false;
	        }
	        try {
	            String sql = String.format("select * from %s", tabName);
	            Cursor cursor = db.rawQuery(sql, null);
	            if(cursor != null) {
	                result = true;
	            }
	        } catch (Exception e) {
	        }
	        return result;
	    }
	}
}
