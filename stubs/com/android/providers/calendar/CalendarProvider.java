// Stand-in for the device's calendar provider (authority com.android.calendar), which is not the
// app's and can't be had here. It keeps the tables calendars, events and reminders in SQLite, with
// only the columns the app uses, and like the real one drops an event's reminders with the event.
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class CalendarProvider extends ContentProvider {

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new Helper(getContext());
		return true;
	}

	/**
	 * content://com.android.calendar/TABLE or TABLE/_id. Any other table throws.
	 */
	private static String table(Uri uri) {
		String t = uri.getPathSegments().get(0);
		if (!t.equals("calendars") && !t.equals("events") && !t.equals("reminders")) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return t;
	}

	/**
	 * Adds the _id of a TABLE/_id URI to the selection, as a parameter.
	 */
	private static String where(Uri uri, String selection) {
		if (uri.getPathSegments().size() < 2) {
			return selection;
		}
		return "_id=?" + (selection == null ? "" : " AND (" + selection + ")");
	}

	private static String[] args(Uri uri, String[] selectionArgs) {
		if (uri.getPathSegments().size() < 2) {
			return selectionArgs;
		}
		int n = selectionArgs == null ? 0 : selectionArgs.length;
		String[] a = new String[n + 1];
		a[0] = uri.getPathSegments().get(1);
		for (int i = 0; i < n; i++) {
			a[i + 1] = selectionArgs[i];
		}
		return a;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return helper.getReadableDatabase().query(table(uri), projection, where(uri, selection),
				args(uri, selectionArgs), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(table(uri), null, values);
		return id == -1 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(table(uri), values, where(uri, selection),
				args(uri, selectionArgs));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(table(uri), where(uri, selection),
				args(uri, selectionArgs));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	private static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, "calendar.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
					+ " selected INTEGER NOT NULL DEFAULT 1)");
			db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " calendar_id INTEGER, title TEXT, description TEXT, eventLocation TEXT,"
					+ " dtstart INTEGER, dtend INTEGER, duration TEXT, rrule TEXT, eventTimezone TEXT)");
			db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " event_id INTEGER, minutes INTEGER)");
			db.execSQL("CREATE TRIGGER events_cleanup_delete DELETE ON events BEGIN"
					+ " DELETE FROM reminders WHERE event_id = old._id; END");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
