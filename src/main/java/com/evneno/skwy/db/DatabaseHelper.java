package com.evneno.skwy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evneno.skwy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 省市区数据库：首次打开时从 R.raw.skwystudent 复制到数据库目录，之后共用一个连接。
 * The tables are t_Province, t_City and t_Zone, as read by ToDoDatabaseHelper.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "skwystudent.db";
	private static final int DB_VERSION = 1;

	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Returns the shared database; it is reopened after ToDoDatabaseHelper.close() closed it.
	 */
	public static synchronized SQLiteDatabase getInstance(Context context) {
		Context app = context.getApplicationContext();
		// A missing file (first start, or data cleared) is copied again and opened anew.
		if (instance == null || !app.getDatabasePath(DB_NAME).exists()) {
			copyDataBase(app);
			instance = new DatabaseHelper(app);
		}
		return instance.getWritableDatabase();
	}

	/** 复制预置的数据库（已存在则跳过） */
	private static void copyDataBase(Context ctx) {
		File file = ctx.getDatabasePath(DB_NAME);
		if (file.exists()) {
			return;
		}
		file.getParentFile().mkdirs();
		InputStream in = null;
		OutputStream out = null;
		try {
			in = ctx.getResources().openRawResource(R.raw.skwystudent);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The copied file already holds these tables with their rows; without it they stay empty.
		db.execSQL("create table if not exists t_Province (ProSort integer primary key, ProName text)");
		db.execSQL("create table if not exists t_City (ProID integer, CitySort integer primary key, CityName text)");
		db.execSQL("create table if not exists t_Zone (CityID integer, ZoneID integer primary key, ZoneName text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
