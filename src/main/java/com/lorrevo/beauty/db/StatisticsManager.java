/*
 * Persists usage timestamps and a screen path in a private SQLite database and turns them into one
 * JSON object for upload. A key-value table holds the named times and the last screen name, each
 * overwritten on every set. A path table gets one row per recorded screen visit. setBTime empties
 * the path table, so the cycle is: record times and paths, build the JSON, then call setBTime
 * after submitting. The constructor opens a writable database, which closeDB releases.
 */
package com.lorrevo.beauty.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计管理：记录应用的启动、离开时间和界面的活动路径(SQLite)，供统计接口提交。
 */
public class StatisticsManager {

	private static final String DB_NAME = "statistics.db";
	private static final int DB_VERSION = 1;
	// 时间表：name为时间名称，value为毫秒时间戳
	private static final String TABLE_TIME = "statistics_time";
	// 活动路径表
	private static final String TABLE_PATH = "statistics_path";

	private static final String B_TIME = "b_time";	// 统计开始时间(上次提交成功的时间)
	private static final String A_TIME = "a_time";	// 应用启动(回到前台)时间
	private static final String E_TIME = "e_time";	// 最后一个界面结束时间
	private static final String L_TIME = "l_time";	// 应用离开(进入后台)时间
	private static final String L_NAME = "l_name";	// 离开应用时的界面

	private StatisticsHelper mHelper;
	private SQLiteDatabase mDatabase;

	public StatisticsManager(Context context) {
		mHelper = new StatisticsHelper(context);
		// Opened here, so every method below assumes the constructor succeeded and closeDB has not
		// been called.
		mDatabase = mHelper.getWritableDatabase();
	}

	/**
	 * 设置统计开始时间，并清除已提交的活动路径
	 */
	public void setBTime(String bTime) {
		// Clearing before storing the new start time means the next JSON carries only paths
		// recorded after this call.
		mDatabase.delete(TABLE_PATH, null, null);
		setTime(B_TIME, bTime);
	}

	/**
	 * 设置应用启动(回到前台)时间
	 */
	public void setATime(String aTime) {
		setTime(A_TIME, aTime);
	}

	/**
	 * 设置界面结束时间
	 */
	public void setETime(String eTime) {
		setTime(E_TIME, eTime);
	}

	/**
	 * 设置应用离开时间和离开时的界面
	 */
	public void setLTime(String lTime, String activityName) {
		setTime(L_TIME, lTime);
		// The time table also stores a screen name: L_NAME is a key like the times, and
		// getStatisticsJson reads it back with getTime.
		setTime(L_NAME, activityName);
	}

	/**
	 * 记录一条活动路径
	 * @param num 序号
	 * @param name 界面名称
	 * @param aTime 进入时间
	 * @param lTime 离开时间
	 */
	public void setPath(int num, String name, String aTime, String lTime) {
		ContentValues values = new ContentValues();
		values.put("num", num);
		values.put("name", name);
		values.put("a_time", aTime);
		values.put("l_time", lTime);
		// Rows are only appended; duplicate num values are kept and returned together.
		mDatabase.insert(TABLE_PATH, null, values);
	}

	/**
	 * 获取统计数据
	 */
	public JSONObject getStatisticsJson(String userId, String deviceName, String deviceType,
			String deviceSysVersion, String versionCode, String deviceId) {
		JSONObject json = new JSONObject();
		try {
			json.put("user_id", userId);
			json.put("device_name", deviceName);
			json.put("device_type", deviceType);
			json.put("device_sys_version", deviceSysVersion);
			json.put("version_code", versionCode);
			json.put("device_id", deviceId);
			json.put(B_TIME, getTime(B_TIME));
			json.put(A_TIME, getTime(A_TIME));
			json.put(E_TIME, getTime(E_TIME));
			json.put(L_TIME, getTime(L_TIME));
			json.put(L_NAME, getTime(L_NAME));
			JSONArray paths = new JSONArray();
			Cursor cursor = mDatabase.query(TABLE_PATH, new String[] { "num", "name", "a_time", "l_time" },
					null, null, null, null, "num");
			while (cursor.moveToNext()) {
				JSONObject path = new JSONObject();
				path.put("num", cursor.getInt(0));
				path.put("name", cursor.getString(1));
				path.put("a_time", cursor.getString(2));
				path.put("l_time", cursor.getString(3));
				paths.put(path);
			}
			cursor.close();
			json.put("path", paths);
		} catch (JSONException e) {
			// A JSON error leaves the object partly filled, and it is still returned.
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 数据库是否打开
	 */
	public boolean isOpen() {
		return mDatabase != null && mDatabase.isOpen();
	}

	/**
	 * 关闭数据库
	 */
	public void closeDB() {
		mHelper.close();
	}

	private void setTime(String name, String value) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("value", value);
		// replace works as an upsert because name is the primary key: setting a_time twice keeps
		// only the second value.
		mDatabase.replace(TABLE_TIME, null, values);
	}

	private String getTime(String name) {
		// A name that was never set yields "" rather than null in the JSON.
		String value = "";
		Cursor cursor = mDatabase.query(TABLE_TIME, new String[] { "value" }, "name = ?", new String[] { name },
				null, null, null);
		if (cursor.moveToFirst()) {
			value = cursor.getString(0);
		}
		cursor.close();
		return value;
	}

	private static class StatisticsHelper extends SQLiteOpenHelper {

		StatisticsHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_TIME + " (name TEXT PRIMARY KEY, value TEXT)");
			db.execSQL("CREATE TABLE " + TABLE_PATH
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, num INTEGER, name TEXT, a_time TEXT, l_time TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

}
