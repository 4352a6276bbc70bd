/*
 * Keeps a local SQLite log of received pushes in one table, push, through a wrapper that must be
 * opened before use and closed after. open takes a readable or writable handle from the inner
 * SQLiteOpenHelper, which creates the table the first time the file is opened. The other methods
 * insert rows stamped with today's date and language, mark rows as clicked, count unclicked rows,
 * list the rows as JSON text and delete rows by id or by age. They all share the single db field,
 * so each call uses whatever handle the last open call set.
 */
package net.melrorix.shlapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.melrorix.shlapp.common.CommonUtil;

public class DataBase {

	/**
	 * Mode flags for open; any value other than READABLE gets a writable handle.
	 */
	public static final int READABLE = 0;
	public static final int WRITABLE = 1;

	private static final String DATABASE_NAME = "MelrorixHotels.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * The column order fixes the cursor indexes that select, getSeq and delete30 read: id 0,
	 * pushSn 1, title 2, date 3, lang 4, clickYn 5.
	 */
	private static final String DATABASE_CREATE =
			"CREATE TABLE push (" +
					"id INTEGER PRIMARY KEY," +
					"pushSn TEXT," +
					"title TEXT," +
					"date TEXT," +
					"lang TEXT," +
					"clickYn TEXT" +
					");";
	private static final String DATABASE_TABLE = "push";

	private static final String KEY_ID = "id";
	private static final String KEY_PUSHSN = "pushSn";
	private static final String KEY_TITLE = "title";
	private static final String KEY_DATE = "date";
	private static final String KEY_LANG = "lang";
	private static final String KEY_CLICKYN = "clickYn";

	private SQLiteDatabase db;
	private DBOpenHelper dbOpenHelper;

	public DataBase(Context context) {
		dbOpenHelper = new DBOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	private class DBOpenHelper extends SQLiteOpenHelper {

		public DBOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
			super(context, databaseName, factory, databaseVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase _db) {
			_db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion) {
		}
	}

	public DataBase open(int mode) throws SQLException {

		// db stays null until this runs, so any other method called before open throws a
		// NullPointerException.
		if (mode == READABLE) {
			db = dbOpenHelper.getReadableDatabase();
		} else {
			db = dbOpenHelper.getWritableDatabase();
		}
		return this;
	}

	public void close() {
		db.close();
	}

	public long insert(String pushSn, String title, String clickYn) {

		// Only the day is stored, in yyyy.MM.dd form; delete30 parses the same pattern back, so
		// the two patterns must change together.
		String todayStr = (new SimpleDateFormat("yyyy.MM.dd")).format(new Date());
		String lang = CommonUtil.getLanguage();

		ContentValues values = new ContentValues();
		values.put(KEY_PUSHSN, pushSn);
		values.put(KEY_TITLE, title);
		values.put(KEY_DATE, todayStr);
		values.put(KEY_LANG, lang);
		values.put(KEY_CLICKYN, clickYn);

		// Returns the new row id, or -1 if SQLite rejects the insert.
		return db.insert(DATABASE_TABLE, null, values);
	}

	public String select() {

		// Rows come back highest id first.
		Cursor c = db.rawQuery("SELECT * FROM " + DATABASE_TABLE + " ORDER BY " + KEY_ID + " DESC", null);
		JsonArray jarr = new JsonArray();

		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				int _id = c.getInt(0);
				String _pushSn = c.getString(1);
				String _title = c.getString(2);
				String _date = c.getString(3);
				String _lang = c.getString(4);
				String _clickYn = c.getString(5);

				JsonObject json = new JsonObject();

				json.addProperty(KEY_ID, _id);
				json.addProperty(KEY_PUSHSN, _pushSn);
				json.addProperty(KEY_TITLE, _title);
				json.addProperty(KEY_DATE, _date);
				json.addProperty(KEY_LANG, _lang);
				json.addProperty(KEY_CLICKYN, _clickYn);

				jarr.add(json);
			}
		}
		c.close();

		// An empty table gives an empty string rather than "[]", so callers must test for an empty
		// result, not an empty array.
		if (jarr.size() > 0) {
			return jarr.toString();
		} else {
			return "";
		}
	}

	public int getClickNCount() {
		// Counts only rows whose clickYn is exactly 'N'; rows holding Y or any other value are not
		// counted.
		Cursor c = db.rawQuery("SELECT * FROM " + DATABASE_TABLE + " WHERE " + KEY_CLICKYN + " = 'N'", null);
		int count = c.getCount();
		c.close();
		return count;
	}

	public String getSeq(String pushSn) {
		String query = "SELECT * FROM " + DATABASE_TABLE + " WHERE " + KEY_PUSHSN + " = ?";
		Cursor c = db.rawQuery(query, new String[] { String.valueOf(pushSn) });
		try {
			// Returns only the first matching row's id, as text; no match gives an empty string.
			// The finally block closes the cursor on every path.
			if (c.getCount() > 0) {
				if (c.moveToNext()) {
					return String.valueOf(c.getInt(0));
				} else {
					return "";
				}
			} else {
				return "";
			}
		} finally {
			c.close();
		}
	}

	/**
	 * Marks every row with this pushSn as clicked; updateId does the same for a single row chosen
	 * by id.
	 */
	public void update(String pushSn) {

		ContentValues values = new ContentValues();
		values.put(KEY_CLICKYN, "Y");

		db.update(DATABASE_TABLE, values, KEY_PUSHSN + " = ?", new String[] { pushSn });
	}

	public void updateId(String id) {
		ContentValues values = new ContentValues();
		values.put(KEY_CLICKYN, "Y");

		db.update(DATABASE_TABLE, values, KEY_ID + " = ?", new String[] { id });

	}

	/**
	 * Runs one delete per id; an id with no row, or an id repeated in the list, deletes nothing
	 * more.
	 */
	public void delete(ArrayList<String> al) {
		for (String id : al) {
			db.delete(DATABASE_TABLE, KEY_ID + " = ?", new String[] { String.valueOf(id) });
		}
	}

	public void delete30() {

		SimpleDateFormat cvtDate = new SimpleDateFormat("yyyy.MM.dd");

		Cursor c = db.rawQuery("SELECT * FROM " + DATABASE_TABLE + " ORDER BY " + KEY_ID + " DESC", null);

		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				int _id = c.getInt(0);
				String _date = c.getString(3);
				// A date that fails to parse skips only that row, and the loop goes on.
				try {
					Date date = cvtDate.parse(_date);
					Date today = new Date();

					// The day count truncates toward zero. A row stored 30 days ago and read at
					// noon gives about -30.5 days, so -30, and is deleted. A row stored 29 days
					// ago gives -29 and is kept.
					long diff = date.getTime() - today.getTime();
					long diffDay = diff / (24 * 60 * 60 * 1000);
					if (diffDay < -29) {
						db.delete(DATABASE_TABLE, KEY_ID + " = " + _id, null);
					}

				} catch (Exception e) {
				}
			}
		}
		c.close();
	}
}
