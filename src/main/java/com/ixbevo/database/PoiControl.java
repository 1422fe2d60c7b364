/*
 * Stores saved places in one SQLite table through a single helper shared by the app: getInstance
 * builds it once on the application context, and onCreate makes the table on first open.
 * insertData writes a place and hands the new row id back into it, getAllData reads every row back
 * in id order, and hasData tells whether an address is already stored.
 */
package com.ixbevo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixbevo.weather.api.data.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The places the user saved, in the app's SQLite database; a place is known by its address.
 */
public class PoiControl extends SQLiteOpenHelper {
	private static final String DB_NAME = "poi.db";
	private static final String TABLE = "poi";
	private static PoiControl mInstance;

	private PoiControl(Context context) {
		super(context, DB_NAME, null, 1);
	}

	public static synchronized PoiControl getInstance(Context context) {
		if (mInstance == null) {
			// The application context keeps the shared helper from holding on to the screen that
			// first asked for it.
			mInstance = new PoiControl(context.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, address TEXT,"
				+ " city TEXT, lat TEXT, lng TEXT, postcode TEXT, phonenum TEXT, comment TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean hasData(String address) {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT _id FROM " + TABLE + " WHERE address = ?",
				new String[] { String.valueOf(address) });
		try {
			// True as soon as one row matches, so one or many places with that address count the
			// same.
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	public boolean insertData(PoiInfo info) {
		ContentValues values = new ContentValues();
		values.put("name", info.getName());
		values.put("address", info.getAddress());
		values.put("city", info.getCity());
		values.put("lat", info.getLat());
		values.put("lng", info.getLng());
		values.put("postcode", info.getPostcode());
		values.put("phonenum", info.getPhonenum());
		values.put("comment", info.getComment());
		long id = getWritableDatabase().insert(TABLE, null, values);
		// On failure insert returns -1, which is stored as the place's id as well as making the
		// result false.
		info.set_id((int) id);
		return id != -1;
	}

	/** The saved places, oldest first. */
	public List<PoiInfo> getAllData() {
		List<PoiInfo> list = new ArrayList<PoiInfo>();
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT _id, name, address, city, lat, lng, postcode, phonenum, comment FROM " + TABLE + " ORDER BY _id", null);
		try {
			while (cursor.moveToNext()) {
				PoiInfo info = new PoiInfo();
				// Columns are read by their place in the SELECT list, so the two must keep the
				// same order.
				info.set_id(cursor.getInt(0));
				info.setName(cursor.getString(1));
				info.setAddress(cursor.getString(2));
				info.setCity(cursor.getString(3));
				info.setLat(cursor.getString(4));
				info.setLng(cursor.getString(5));
				info.setPostcode(cursor.getString(6));
				info.setPhonenum(cursor.getString(7));
				info.setComment(cursor.getString(8));
				list.add(info);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
