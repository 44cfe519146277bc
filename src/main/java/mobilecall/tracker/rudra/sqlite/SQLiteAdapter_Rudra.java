/*
 * Runs read-only lookups against a local SQLite database of mobile-number, STD-code and ISD-code
 * tables. openToRead or openToWrite must be called first, because they create the helper that
 * every query method uses. Without that call, sqLiteHelper is still null and any query throws a
 * NullPointerException. Most query methods take a fresh readable database from the helper and run
 * a parameterised rawQuery. They copy each row into a new data object, close the cursor and return
 * the list. GetSearchResultByMobileno is the exception: it hands back the open cursor instead.
 */
package mobilecall.tracker.rudra.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import mobilecall.tracker.rudra.classes.CityClass;
import mobilecall.tracker.rudra.classes.CountryClass;
import mobilecall.tracker.rudra.classes.ISDCountryClass;
import mobilecall.tracker.rudra.classes.MobileNoFinderData;
import mobilecall.tracker.rudra.classes.STDCityClass;

public class SQLiteAdapter_Rudra {	
	/**
	 * The open methods pass this version and the name below to every helper they create, so all
	 * instances work on the same database file.
	 */
	public static final int MYDATABASE_VERSION = 1;
	public static final String MYDATABASE_NAME = "monotracker.db";
	
	private SQLiteDatabase sqLiteDatabase;
	private SqliteHelper_Rudra sqLiteHelper;
	private Context context;
	
	//Table Name
	public static final String MOBILE_NUMBER_FINDER_TABLE = "mobileNumberfinder";
	public static final String STD_CODES_TABLE = "stdcodes";
	public static final String ISD_CODES_TABLE = "isdcodes";
	
	//Fields of above tables
	public static final String KEY_STD_CODES_ROW_ID = "rowid";
	public static final String KEY_CITY = "city";
	public static final String KEY_STD_CODE = "stdcode";
	
	public static final String KEY_ISD_CODES_ROW_ID = "rowid";
	public static final String KEY_COUNTRY = "country";
	public static final String KEY_ISD_CODE = "isdcode";
	
	public static final String KEY_MOBILE_NO = "mobilenumber";
	public static final String KEY_OPERATOR_NAME = "operatorname";
	public static final String KEY_STATE_NAME = "statename";
	public static final String KEY_ICON_VALUE = "iconval";
	public static final String KEY_LATITUDE = "lat";
	public static final String KEY_LONGITUDE = "lang";	
	
	public SQLiteAdapter_Rudra(Context context) {
		this.context = context;
	}
	
	/**
	 * A new helper is built on each call, and the adapter is returned so calls can be chained, as
	 * in new SQLiteAdapter_Rudra(ctx).openToRead().
	 */
	public SQLiteAdapter_Rudra openToRead() throws SQLException {
		sqLiteHelper = new SqliteHelper_Rudra(context, MYDATABASE_NAME, null, MYDATABASE_VERSION);
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		return this;
	}
	
	public SQLiteAdapter_Rudra openToWrite() throws SQLException {
		sqLiteHelper = new SqliteHelper_Rudra(context, MYDATABASE_NAME, null, MYDATABASE_VERSION);
		sqLiteDatabase = sqLiteHelper.getWritableDatabase();
		return this;
	}
	
	/**
	 * SQLiteOpenHelper.close closes the database the helper opened, so sqLiteDatabase must not be
	 * used after this until an open method runs again.
	 */
	public void close() {
		sqLiteHelper.close();
	}
	
	/**
	 * Holds the row most recently built. Each loop pass assigns a new object, so the list entries
	 * stay distinct, and after the call this field points at the last row.
	 */
	MobileNoFinderData mobile_no_finder_data;
	/**
	 * Returns a raw List of MobileNoFinderData, which is empty when nothing matches. The literal
	 * mobilenumber in the WHERE clause is the same column as KEY_MOBILE_NO.
	 */
	public List getSearchNumberDetails(String mobile_no) {
		List<MobileNoFinderData> obj = new ArrayList<MobileNoFinderData>();
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		Log.e("Mobile No ::",String.valueOf(mobile_no));
		// The number is bound as a ? argument rather than joined into the SQL. A null argument
		// goes through String.valueOf(Object) and becomes the text "null", so it matches only a
		// row holding that text.
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM "+MOBILE_NUMBER_FINDER_TABLE+" WHERE mobilenumber=?", new String[]{String.valueOf(mobile_no)});
		if(cursor != null) {
			// An empty result only logs a message. Both branches still reach the cursor.close
			// below, and the caller gets an empty list.
			if(cursor.getCount() <= 0) {
				Log.e("Cursor ::", "Cursor null...");
			} else {
				if(cursor.moveToFirst()) {
					do {
						mobile_no_finder_data = new MobileNoFinderData();
						// The mobile number and the icon value are read with getInt, while
						// latitude and longitude are kept as strings.
						mobile_no_finder_data.mobile_no = cursor.getInt(cursor.getColumnIndex(KEY_MOBILE_NO));
						mobile_no_finder_data.operator_name = cursor.getString(cursor.getColumnIndex(KEY_OPERATOR_NAME));
						mobile_no_finder_data.state_name = cursor.getString(cursor.getColumnIndex(KEY_STATE_NAME));
						mobile_no_finder_data.icon_value = cursor.getInt(cursor.getColumnIndex(KEY_ICON_VALUE));
						mobile_no_finder_data.latitude = cursor.getString(cursor.getColumnIndex(KEY_LATITUDE));
						mobile_no_finder_data.longitude = cursor.getString(cursor.getColumnIndex(KEY_LONGITUDE));
						obj.add(mobile_no_finder_data);
					} while(cursor.moveToNext());
				}
			}
			cursor.close();
		}
		return obj;
	}
	
	/**
	 * Unlike the list methods, this returns the open cursor, moved to the first row when one
	 * exists. On an empty result moveToFirst returns false but the cursor is still returned, and
	 * the caller must close it.
	 */
	public Cursor GetSearchResultByMobileno(String id)throws SQLException{  
		Cursor mCursor =null;
		try{
			sqLiteDatabase = sqLiteHelper.getReadableDatabase();
			mCursor =  sqLiteDatabase.rawQuery("SELECT * FROM "+MOBILE_NUMBER_FINDER_TABLE+" WHERE mobilenumber=?", new String[]{String.valueOf(id)});
			if(mCursor!=null){
				mCursor.moveToFirst();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return mCursor;  
	}
	
	CityClass city_data;
	/**
	 * Reads every row of the STD table in whatever order SQLite returns, because there is no ORDER
	 * BY. The result is a raw List of CityClass, which is empty for an empty table.
	 */
	public List getAllCity() {
		List<CityClass> obj = new ArrayList<CityClass>();
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM "+STD_CODES_TABLE, null);
		if(cursor != null) {
			if(cursor.getCount() <= 0) {
				Log.e("Cursor ::", "Cursor null...");
			} else {
				if(cursor.moveToFirst()) {
					do {
						city_data = new CityClass();
						city_data.city = cursor.getString(cursor.getColumnIndex(KEY_CITY));
						city_data.std_code = cursor.getString(cursor.getColumnIndex(KEY_STD_CODE));
						obj.add(city_data);
					} while(cursor.moveToNext());
				}
			}
			cursor.close();
		}
		return obj;
	}
	
	STDCityClass std_detail_by_city;
	/**
	 * Keeps only rows whose city equals the argument exactly under the column's collation. A
	 * partial name such as "Mum" matches nothing.
	 */
	public List getSTDDetailByCity(String city) {
		List<STDCityClass> obj = new ArrayList<STDCityClass>();
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM "+STD_CODES_TABLE+" WHERE "+KEY_CITY+"=?", new String[]{String.valueOf(city)});
		if(cursor != null) {
			if(cursor.getCount() <= 0) {
				Log.e("Cursor ::", "Cursor null...");
			} else {
				if(cursor.moveToFirst()) {
					do {
						std_detail_by_city = new STDCityClass();
						std_detail_by_city.city = cursor.getString(cursor.getColumnIndex(KEY_CITY));
						std_detail_by_city.std_code = cursor.getString(cursor.getColumnIndex(KEY_STD_CODE));
						obj.add(std_detail_by_city);
					} while(cursor.moveToNext());
				}
			}
			cursor.close();
		}
		return obj;
	}
	
	STDCityClass std_detail_by_code;
	/**
	 * Same as the city lookup but keyed on the STD code. A code stored under several cities yields
	 * one STDCityClass per row.
	 */
	public List getSTDDetailByCode(String std_code) {
		List<STDCityClass> obj = new ArrayList<STDCityClass>();
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM "+STD_CODES_TABLE+" WHERE "+KEY_STD_CODE+"=?", new String[]{String.valueOf(std_code)});
		if(cursor != null) {
			if(cursor.getCount() <= 0) {
				Log.e("Cursor ::", "Cursor null...");
			} else {
				if(cursor.moveToFirst()) {
					do {
						std_detail_by_code = new STDCityClass();
						std_detail_by_code.city = cursor.getString(cursor.getColumnIndex(KEY_CITY));
						std_detail_by_code.std_code = cursor.getString(cursor.getColumnIndex(KEY_STD_CODE));
						obj.add(std_detail_by_code);
					} while(cursor.moveToNext());
				}
			}
			cursor.close();
		}
		return obj;
	}
	
	CountryClass country_data;
	/**
	 * Reads every row of the ISD table into CountryClass objects with no ordering.
	 */
	public List getAllCountry() {
		List<CountryClass> obj = new ArrayList<CountryClass>();
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM "+ISD_CODES_TABLE, null);
		if(cursor != null) {
			if(cursor.getCount() <= 0) {
				Log.e("Cursor ::", "Cursor null...");
			} else {
				if(cursor.moveToFirst()) {
					do {
						country_data = new CountryClass();
						country_data.country = cursor.getString(cursor.getColumnIndex(KEY_COUNTRY));
						country_data.isd_code = cursor.getString(cursor.getColumnIndex(KEY_ISD_CODE));
						obj.add(country_data);
					} while(cursor.moveToNext());
				}
			}
			cursor.close();
		}
		return obj;
	}
	
	ISDCountryClass isd_detail_by_country;
	/**
	 * Exact-match lookup of ISD rows by country name. Duplicate country rows each give their own
	 * entry.
	 */
	public List getISDDetailByCountry(String country) {
		List<ISDCountryClass> obj = new ArrayList<ISDCountryClass>();
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM "+ISD_CODES_TABLE+" WHERE "+KEY_COUNTRY+"=?", new String[]{String.valueOf(country)});
		if(cursor != null) {
			if(cursor.getCount() <= 0) {
				Log.e("Cursor ::", "Cursor null...");
			} else {
				if(cursor.moveToFirst()) {
					do {
						isd_detail_by_country = new ISDCountryClass();
						isd_detail_by_country.country = cursor.getString(cursor.getColumnIndex(KEY_COUNTRY));
						isd_detail_by_country.isd_code = cursor.getString(cursor.getColumnIndex(KEY_ISD_CODE));
						obj.add(isd_detail_by_country);
					} while(cursor.moveToNext());
				}
			}
			cursor.close();
		}
		return obj;
	}

	ISDCountryClass isd_detail_by_code;	
	/**
	 * Exact-match lookup by ISD code. The code is compared as text, so "91" and "+91" are
	 * different values.
	 */
	public List getISDDetailByCode(String isd_code) {
		List<ISDCountryClass> obj = new ArrayList<ISDCountryClass>();
		sqLiteDatabase = sqLiteHelper.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM "+ISD_CODES_TABLE+" WHERE "+KEY_ISD_CODE+"=?", new String[]{String.valueOf(isd_code)});
		if(cursor != null) {
			if(cursor.getCount() <= 0) {
				Log.e("Cursor ::", "Cursor null...");
			} else {
				if(cursor.moveToFirst()) {
					do {
						isd_detail_by_code = new ISDCountryClass();
						isd_detail_by_code.country = cursor.getString(cursor.getColumnIndex(KEY_COUNTRY));
						isd_detail_by_code.isd_code = cursor.getString(cursor.getColumnIndex(KEY_ISD_CODE));
						obj.add(isd_detail_by_code);
					} while(cursor.moveToNext());
				}
			}
			cursor.close();
		}
		return obj;
	}
}
