/*
 * Keeps one static SQLiteDatabase over "fengshui.db" in the app's database folder, copied from the
 * bundled "Fengshui.db" asset on first use. openDatabase must run before any query or
 * closeDatabase. Queries read rows by year or by f_NumberId.
 */
package com.velviria.database.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SqliteUtil {
	static SQLiteDatabase sd;
	static Context contexts;

	/**
	 * 打开数据库，如果不是创建一个文件
	 * 
	 * @param context
	 */
	public static void openDatabase(Context context) {
		// If opening fails, the asset is copied over the file again and the database reopened
		// once; a second failure propagates to the caller.
		File file = context.getDatabasePath("fengshui.db");

		try {
			contexts = context;
			if (!file.exists()) {
				copyDatabase(context);
			}
			sd = SQLiteDatabase.openOrCreateDatabase(file, null);
		} catch (Exception e) {
			e.printStackTrace();
			copyDatabase(context);
			sd = SQLiteDatabase.openOrCreateDatabase(file, null);
		}
	}

	/**
	 * 拷贝数据库
	 * 
	 * @param context
	 */
	public static void copyDatabase(Context context) {
		File file = context.getDatabasePath("fengshui.db");
		// The database folder may not exist before the app creates its first database, so it is
		// created here.
		file.getParentFile().mkdirs();
		try {
			InputStream in = context.getAssets().open("Fengshui.db");

			int lenght;
			byte[] buffer = new byte[8192];

			OutputStream out = new FileOutputStream(file);

			// available() and one read() may give less than the whole asset
			while ((lenght = in.read(buffer)) > 0) {
				out.write(buffer, 0, lenght);
			}
			out.close();
			in.close();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}


	/**
	 * 根据年份，获取数据
	 * 
	 * @param year
	 *            查询条件
	 * @return
	 */
	public static String QureyData(String sex, String year) {
		String con = null;
		try {
			// The sex argument becomes the selected column name, since SQL parameters can bind
			// only values; the year is bound as a value.
			String strSql = "select " + sex + " from fengshui where f_Year=?";// 最终查询语句

			Cursor cursor = sd.rawQuery(strSql, new String[]{String.valueOf(year)});
			cursor.moveToFirst();

			int count = cursor.getCount();
			System.out.println("count:" + count);

			if (cursor.getCount() > 0) {

				// Each row overwrites con, so the last matching row's value is returned; for
				// example, two rows for a year return the second. No rows or an error leaves null.
				for (int i = 0; i < count; i++) {

					con = cursor.getString(0);

					cursor.moveToNext();
				}
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return con;

	}

	/**
	 * 点击某一点后，查询此点的内容
	 * 
	 * @param fengshui_id
	 *            查询条件
	 * @return
	 */
	public static List<String> QureyResult(String fengshui_id) {
		List<String> str = new ArrayList<String>();
		
		try {
			// With select *, the values read from indexes 2 and 3 depend on the table's column
			// order.
			String strSql = "select * from fengshui where f_NumberId =?";// 最终查询语句
			Log.i("查询条件：", strSql);
			
			Cursor cursor = sd.rawQuery(strSql, new String[]{String.valueOf(fengshui_id)});
			cursor.moveToFirst();

			int count = cursor.getCount();
			
			// Only the first matching row is read; with no match the list stays empty.
			if (count > 0) {
					str.add(cursor.getString(2));
					str.add(cursor.getString(3));
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return str;

	}

	
	public static void closeDatabase() {
		// Throws if openDatabase has not run, because sd is still null.
		sd.close();
	}

}
