/*
 * Reads region data from the SQLite database returned by DatabaseHelper.getInstance. Provinces,
 * the cities of one province and the zones of one city are each mapped into City objects holding
 * only an id and a name. Cities are filtered on ProID and zones on CityID. Each call builds a new
 * list and closes its cursor before returning, so an empty table gives an empty list.
 */
package com.evneno.skwy.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evneno.skwy.basedate.City;

import java.util.ArrayList;

public class ToDoDatabaseHelper {

	private Context mContext;

	private SQLiteDatabase mDb;

	public ToDoDatabaseHelper(Context context) {
		mContext = context;
		mDb = DatabaseHelper.getInstance(context);
	}

	/**
	 * Closes mDb. Any query through this helper afterwards fails on the closed database.
	 */
	public void close() {
		mDb.close();
	}

	public ArrayList<City> getAllProvince() {
		Cursor cursor = mDb.rawQuery("select * from t_Province", null);
		ArrayList<City> cityList = new ArrayList<>();
		while (cursor.moveToNext()) {
			City city = new City();
			// The City id comes from ProSort, not from the ProID column that getAllCity filters
			// on.
			city.setId(cursor.getLong(cursor.getColumnIndex("ProSort")));
			city.setName(cursor.getString(cursor.getColumnIndex("ProName")));
			cityList.add(city);
		}
		cursor.close();
		return cityList;
	}

	public ArrayList<City> getAllCity(Long proId) {
		// proId is passed as a bound argument. A null proId throws NullPointerException at
		// toString.
		Cursor cursor = mDb.rawQuery("select * from t_City where ProID=?", new String[] { proId.toString() });
		ArrayList<City> cityList = new ArrayList<>();
		while (cursor.moveToNext()) {
			City city = new City();
			// The City id comes from CitySort, while getAllZone filters on CityID.
			city.setId(cursor.getLong(cursor.getColumnIndex("CitySort")));
			city.setName(cursor.getString(cursor.getColumnIndex("CityName")));
			cityList.add(city);
		}
		cursor.close();
		return cityList;
	}

	public ArrayList<City> getAllZone(Long cityId) {
		// cityId is bound the same way, so a null cityId also throws NullPointerException.
		Cursor cursor = mDb.rawQuery("select * from t_Zone where CityID=?", new String[] { cityId.toString() });
		ArrayList<City> cityList = new ArrayList<>();
		while (cursor.moveToNext()) {
			City city = new City();
			city.setId(cursor.getLong(cursor.getColumnIndex("ZoneID")));
			city.setName(cursor.getString(cursor.getColumnIndex("ZoneName")));
			cityList.add(city);
		}
		cursor.close();
		return cityList;
	}
}
