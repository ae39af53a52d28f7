/*
 * Defines the SQLite schema for people and records and opens the database file through
 * SQLiteOpenHelper. onCreate builds three tables: person, record, and record_list, which links
 * record ids to person ids. It then broadcasts an intent so other components learn that the
 * database now exists. The column name constants are shared with UsersProvider, which uses them in
 * projection maps, selections and ContentValues keys.
 */
package oms.mmc.user;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用户数据库
 */
public class UserDBOpenHelper extends SQLiteOpenHelper {

	/**
	 * Passed to SQLiteOpenHelper; raising it makes the framework call onUpgrade on an existing
	 * file instead of onCreate.
	 */
	public static final int DB_VERSION = 1;
	private static final String DB_NAME = "oms_mmc_namemap.dat";
	
	/** 人表 */
	public static final String PERSON_TABLE = "person";
	/** 记录表 */
	public static final String RECORD_TABLE = "record";
	/** 记录列表表 */
	public static final String RECORD_LIST_TABLE = "record_list";
	
	/**
	 * Autoincrement key present in every table; it is the row id that SQLiteDatabase.insert
	 * returns, which UsersProvider.insert appends to its result Uri.
	 */
	public static final String ID = "_id";
	/** 人的ID */
	public static final String PERSON_ID = "person_id";
	/** 人的名称 */
	public static final String PERSON_NAME = "name";
	/** 人的性别 */
	public static final String PERSON_GENDER = "gender";
	/** 人的出生时间 */
	public static final String PERSON_DATE = "date";
	/** 人的历法 */
	public static final String PERSON_TYPE = "type";
	/** 人是否真太阳时 */
	public static final String PERSON_ZTY = "zty";
	/** 人的出生地 */
	public static final String PERSON_AREA = "area";
	/** 人的经度 */
	public static final String PERSON_JINGDU = "jingdu";
	/** 人的纬度 */
	public static final String PERSON_WEIDU = "weidu";
	/** 人的批注 */
	public static final String PERSON_COMMENT = "comment";
	/** 数据库版本号 */
	public static final String PERSON_DBVERSION = "version";
	/** 创建人应用的ID */
	public static final String PERSON_APPID = "appid";
	/** 用于存储其他相关数据（扩展字段一） ，序列化格式请使用base64(utf8）将数据自行序列化 */
	public static final String PERSON_DATA1 = "data1";
	/** 用于存储其他相关数据（扩展字段二） ，序列化格式请使用base64(utf8）将数据自行序列化 */
	public static final String PERSON_DATA2 = "data2";

	/** 创建时间戳 */
	public static final String CREATE_TIME = "ct";
	/** 更新时间戳 */
	public static final String UPDATE_TIME = "ut";
	
	/** 记录的ID */
	public static final String RECORD_ID = "record_id";
	
	/** 记录包含人的列表 - 人的ID */
	public static final String RECORD_LIST_PERSON_ID = "person_id";

	/** 记录包含人的列表 - 记录的ID */
	public static final String RECORD_LIST_RECORD_ID = "record_id";
	
	/**
	 * Kept only so that onCreate can send the creation broadcast.
	 */
	private Context mContext = null;

	/**
	 * Constructing the helper does not open the file. onCreate runs on the first
	 * getReadableDatabase or getWritableDatabase call, and only when the file does not exist yet.
	 */
	public UserDBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql;
		// person_id is NOT NULL and UNIQUE, so inserting a second row with the same id fails. A
		// row that omits gender or type gets 1 or 0 respectively.
		sql = "CREATE TABLE IF NOT EXISTS " + PERSON_TABLE + " ("
				+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ PERSON_ID + " VARCHAR(50) NOT NULL,"// 人的ID
				+ PERSON_NAME + " VARCHAR(50),"// 人的名字
				+ PERSON_GENDER + " INTEGER DEFAULT 1,"// 人的性别
				+ PERSON_DATE + " BIGINT,"// 出生时间
				+ PERSON_TYPE + " INTEGER DEFAULT 0,"// 历法
				+ PERSON_ZTY + " INTEGER,"// 是否是真太阳时
				+ PERSON_JINGDU + " DOUBLE,"// 经度
				+ PERSON_WEIDU + " DOUBLE,"// 纬度
				+ PERSON_AREA + " TEXT,"// 地区
				+ PERSON_COMMENT+" TEXT,"//批注，用于备注姓名等信息
				+ PERSON_DATA1	+" TEXT,"//用于存放其他数据
				+ PERSON_DATA2	+" TEXT,"//用于存放其他数据
				+ PERSON_DBVERSION + " INTEGER,"
				+ PERSON_APPID + " TEXT,"
				+ CREATE_TIME + " BIGINT,"// 创建时间戳
				+ UPDATE_TIME + " BIGINT,"// 更新时间戳
				+ "CONSTRAINT \"UNIQUES_PERSON_ID\" UNIQUE (\"" + PERSON_ID + "\")"
				+ ");";
		db.execSQL(sql);
		
		// record_id is UNIQUE as well, so each record id appears in at most one row.
		sql = "CREATE TABLE IF NOT EXISTS " + RECORD_TABLE + " ("
				+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ RECORD_ID + " VARCHAR(50),"
				+ CREATE_TIME + " BIGINT,"
				+ UPDATE_TIME + " BIGINT,"
				+ "CONSTRAINT \"UNIQUES_RECORD_ID\" UNIQUE (\"" + RECORD_ID + "\")"
				+ ");";
		db.execSQL(sql);
		
		// Each record_list row pairs one record_id with one person_id, and both name keys of the
		// other two tables.
		sql = "CREATE TABLE IF NOT EXISTS " + RECORD_LIST_TABLE + " ("
				+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ RECORD_ID + " VARCHAR(50) NOT NULL,"
				+ PERSON_ID + " VARCHAR(50) NOT NULL,"
				+ "CONSTRAINT \"FK_LIST_PERSON\" FOREIGN KEY (\""+PERSON_ID+"\") references \""+PERSON_TABLE+"\" (\""+PERSON_ID+"\")"
		+ "CONSTRAINT \"FK_LIST_RECORD\" FOREIGN KEY (\""+RECORD_ID+"\") references \""+RECORD_TABLE+"\" (\""+RECORD_ID+"\")"
				+ ");";
		db.execSQL(sql);
		
		// Sent only after all three CREATE statements have run, and only on the run of onCreate
		// that creates the file.
		Intent intent = new Intent("oms.mmc.broadcase.DATABASE_CREATE");
		mContext.sendBroadcast(intent);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
