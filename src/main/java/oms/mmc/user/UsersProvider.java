/*
 * Gives ContentProvider-style access to the person and record tables without extending
 * ContentProvider. Callers get one process-wide instance from getInstance and pass it Uris under
 * AUTHORITIE, which sURIMatcher maps to a table plus an optional id or gender filter. query builds
 * its SQL with SQLiteQueryBuilder and the projection maps, and insert, delete and update resolve
 * the table the same way. insert and update always notify USERS_CHANGE_URI, delete only when rows
 * were removed, and the same Uri is set on every returned cursor. The static helpers convert
 * between Person objects and ContentValues or cursor rows, defaulting to SimplePersonFactory.
 */
package oms.mmc.user;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oms.mmc.util.L;

/**
 * User数据库管理器
 */
public class UsersProvider {
	
	/**
	 * Authority part of every Uri below; sURIMatcher recognizes only Uris with this authority, and
	 * any other gives NO_MATCH.
	 */
	public static final String AUTHORITIE = "oms.mmc.database.user.provider";

	private static final String PERSON_CONTENT_PATH = "person";
	private static final String RECORD_CONTENT_PATH = "record";

	/**
	 * PERSON_URI has the single path segment "person". Appending an id as a second segment gives a
	 * Uri matched as PERSON_MATCHER_ALL_ID, while "male" or "female" as the second segment select
	 * the gender filters.
	 */
	public static final Uri PERSON_URI = Uri.parse("content://" + AUTHORITIE + "/" + PERSON_CONTENT_PATH);
	public static final Uri RECORD_URI = Uri.parse("content://" + AUTHORITIE + "/" + RECORD_CONTENT_PATH);
	/**
	 * One Uri serves both for cursor registration and for change notification, so a write to
	 * either table reaches observers of every cursor this class returns.
	 */
	public static final Uri USERS_CHANGE_URI = Uri.parse("content://" + AUTHORITIE + "/all");
	public static final Uri ORDER_CHANGE_URI = Uri.parse("content://" + AUTHORITIE + "/order");

	/**
	 * Match codes from sURIMatcher; query, insert, delete and update switch on them.
	 */
	private static final int PERSON_MATCHER_ALL = 0;
	private static final int PERSON_MATCHER_ALL_ID = 1;
	private static final int PERSON_MATCHER_MALE = 2;
	private static final int PERSON_MATCHER_FEMALE = 3;
	
	private static final int RECORD_MATCHER_ALL = 4;
	private static final int RECORD_MATCHER_ALL_ID = 5;

	/**
	 * A single "*" segment also matches "male" and "female". UriMatcher takes the first pattern
	 * added that matches, so "*" is added after them.
	 */
	private static final UriMatcher sURIMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		sURIMatcher.addURI(AUTHORITIE, PERSON_CONTENT_PATH, PERSON_MATCHER_ALL);
		sURIMatcher.addURI(AUTHORITIE, PERSON_CONTENT_PATH + "/male", PERSON_MATCHER_MALE);
		sURIMatcher.addURI(AUTHORITIE, PERSON_CONTENT_PATH + "/female", PERSON_MATCHER_FEMALE);
		sURIMatcher.addURI(AUTHORITIE, PERSON_CONTENT_PATH + "/*", PERSON_MATCHER_ALL_ID);
		sURIMatcher.addURI(AUTHORITIE, RECORD_CONTENT_PATH, RECORD_MATCHER_ALL);
		sURIMatcher.addURI(AUTHORITIE, RECORD_CONTENT_PATH + "/*", RECORD_MATCHER_ALL_ID);
	}
	
	
	/**
	 * Passed to SQLiteQueryBuilder, so a null projection selects exactly the mapped columns, and
	 * _id is not among them. cursorToPerson depends on the person map containing all sixteen
	 * person columns it reads.
	 */
	private static final HashMap<String, String> mPersonProjectionMap;
	private static final HashMap<String, String> mRecordProjectionMap;

	static {
		mPersonProjectionMap = new HashMap<String, String>();
		mPersonProjectionMap.put(UserDBOpenHelper.PERSON_ID, UserDBOpenHelper.PERSON_ID);
		mPersonProjectionMap.put(UserDBOpenHelper.PERSON_AREA, UserDBOpenHelper.PERSON_AREA);
		mPersonProjectionMap.put(UserDBOpenHelper.PERSON_COMMENT, UserDBOpenHelper.PERSON_COMMENT);
		mPersonProjectionMap.put(UserDBOpenHelper.PERSON_DATA1, UserDBOpenHelper.PERSON_DATA1);
		mPersonProjectionMap.put(UserDBOpenHelper.PERSON_DATA2, UserDBOpenHelper.PERSON_DATA2);
		mPersonProjectionMap.put(UserDBOpenHelper.PERSON_DATE, UserDBOpenHelper.PERSON_DATE);
		mPersonProjectionMap.put(UserDBOpenHelper.PERSON_DBVERSION, UserDBOpenHelper.PERSON_DBVERSION);
		mPersonProjectionMap.put(UserDBOpenHelper.PERSON_JINGDU, UserDBOpenHelper.PERSON_JINGDU);
		mPersonProjectionMap.put(UserDBOpenHelper.PERSON_WEIDU, UserDBOpenHelper.PERSON_WEIDU);
		mPersonProjectionMap.put(UserDBOpenHelper.PERSON_NAME, UserDBOpenHelper.PERSON_NAME);
		mPersonProjectionMap.put(UserDBOpenHelper.PERSON_TYPE, UserDBOpenHelper.PERSON_TYPE);
		mPersonProjectionMap.put(UserDBOpenHelper.PERSON_ZTY, UserDBOpenHelper.PERSON_ZTY);
		mPersonProjectionMap.put(UserDBOpenHelper.PERSON_GENDER, UserDBOpenHelper.PERSON_GENDER);
		mPersonProjectionMap.put(UserDBOpenHelper.PERSON_APPID, UserDBOpenHelper.PERSON_APPID);
		
		mPersonProjectionMap.put(UserDBOpenHelper.UPDATE_TIME, UserDBOpenHelper.UPDATE_TIME);
		mPersonProjectionMap.put(UserDBOpenHelper.CREATE_TIME, UserDBOpenHelper.CREATE_TIME);
		
		mRecordProjectionMap = new HashMap<String, String>();
		mRecordProjectionMap.put(UserDBOpenHelper.RECORD_ID, UserDBOpenHelper.RECORD_ID);
		mRecordProjectionMap.put(UserDBOpenHelper.UPDATE_TIME, UserDBOpenHelper.UPDATE_TIME);
		mRecordProjectionMap.put(UserDBOpenHelper.CREATE_TIME, UserDBOpenHelper.CREATE_TIME);
	}

	
	/**
	 * mDBOpenHelper becomes null after close(), and getInstance takes that as the signal to build
	 * a new instance.
	 */
	Context mContext;
	UserDBOpenHelper mDBOpenHelper = null;
	
	/**
	 * Shared instance, read and written only under the UsersProvider.class lock in getInstance and
	 * close.
	 */
	static UsersProvider current = null;
	
	/**
	 * Returns the cached instance. The context argument is used only when a new instance is built,
	 * so later callers share the first caller's context until close() runs.
	 */
	public static UsersProvider getInstance(Context context) {
		synchronized (UsersProvider.class) {
			if (current==null || current.mDBOpenHelper ==null) {
				current = new UsersProvider(context);
			}
			return current;
		}
	}
	
	/**
	 * 关闭数据库并释放当前实例
	 */
	public static void close() {
		// Closes the helper and clears it and the context but keeps current, so the next
		// getInstance call replaces the instance with a new one.
		synchronized (UsersProvider.class) {
			if (current != null) {
				if (current.mDBOpenHelper != null) {
					current.mDBOpenHelper.close();
					current.mDBOpenHelper = null;
					current.mContext = null;
				}
			}
		}
	}
	
	
	/**
	 * Package-private; the helper is created here, and the database is opened on the first read or
	 * write.
	 */
	UsersProvider(Context context) {
		mContext = context;
		mDBOpenHelper = new UserDBOpenHelper(context);
	}
	
	/**
	 * Picks the table, projection map, filter and default order from the Uri match. An explicit
	 * sortOrder replaces the default, and id lookups have no default order. Example: the Uri
	 * PERSON_URI plus "/male" adds gender=1 and sorts by ct.
	 */
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String orderBy = null;
		String groupBy = null;
		switch (sURIMatcher.match(uri)) {
			/* 所有的联系人 */
			case PERSON_MATCHER_ALL:
				qb.setProjectionMap(mPersonProjectionMap);
				qb.setTables(UserDBOpenHelper.PERSON_TABLE);
				orderBy = UserDBOpenHelper.CREATE_TIME;
				break;
				
			case PERSON_MATCHER_ALL_ID:
				qb.setProjectionMap(mPersonProjectionMap);
				qb.setTables(UserDBOpenHelper.PERSON_TABLE);
				qb.appendWhere(UserDBOpenHelper.PERSON_ID+"=");
				// The second path segment is the id. It is quoted and escaped before it is
				// appended, so the id a'b becomes 'a''b' in the WHERE clause.
				qb.appendWhereEscapeString(uri.getPathSegments().get(1));
				break;
				
			/* 所有男联系人 */
			case PERSON_MATCHER_MALE:
				qb.setProjectionMap(mPersonProjectionMap);
				qb.setTables(UserDBOpenHelper.PERSON_TABLE);
				// The gender filters treat 1 as male and 0 as female; 1 is also the column
				// default.
				qb.appendWhere(UserDBOpenHelper.PERSON_GENDER+"=1");
				orderBy = UserDBOpenHelper.CREATE_TIME;
				break;
				
			/* 所有女联系人 */
			case PERSON_MATCHER_FEMALE:
				qb.setProjectionMap(mPersonProjectionMap);
				qb.setTables(UserDBOpenHelper.PERSON_TABLE);
				qb.appendWhere(UserDBOpenHelper.PERSON_GENDER+"=0");
				orderBy = UserDBOpenHelper.CREATE_TIME;
				break;
				
			// Record Uris use the record map, so only record_id, ct and ut can be returned.
			case RECORD_MATCHER_ALL:
				qb.setTables(UserDBOpenHelper.RECORD_TABLE);
				qb.setProjectionMap(mRecordProjectionMap);
				orderBy = UserDBOpenHelper.CREATE_TIME;
				break;
			case RECORD_MATCHER_ALL_ID:
				qb.setProjectionMap(mRecordProjectionMap);
				qb.setTables(UserDBOpenHelper.RECORD_TABLE);
				qb.appendWhere(UserDBOpenHelper.RECORD_ID+"=");
				qb.appendWhereEscapeString(uri.getPathSegments().get(1));
				break;
			default:
				break;
		}

		if (sortOrder != null)
			orderBy = sortOrder;

		// On first use this can run UserDBOpenHelper.onCreate, if the file does not exist yet.
		SQLiteDatabase db = mDBOpenHelper.getReadableDatabase();
		Cursor c = qb.query(db, projection, selection, selectionArgs, groupBy, null, orderBy);
		// Registering USERS_CHANGE_URI lets the cursor receive the notifications that insert,
		// update and delete send.
		setNotificationUri(c);
		return c;
	}
	
	public String getType(Uri uri) {
		return null;
	}
	
	/**
	 * Resolves the table from the Uri, ignoring any id segment, and inserts values as a new row.
	 * SQLiteDatabase.insert returns -1 on failure, for example on a duplicate person_id against
	 * the UNIQUE constraint, so the result can end in "/-1". For PERSON_URI and row 7 the result
	 * is PERSON_URI plus "/7".
	 */
	public Uri insert(Uri uri, ContentValues values) {
		String tablesName = null;
		switch (sURIMatcher.match(uri)) {
		/* 所有的联系人 */
			case PERSON_MATCHER_ALL:
			case PERSON_MATCHER_ALL_ID:
			case PERSON_MATCHER_MALE:
			case PERSON_MATCHER_FEMALE:
				// Every person Uri, including male and female, inserts into the person table; the
				// gender stored comes from values, not from the Uri.
				tablesName = UserDBOpenHelper.PERSON_TABLE;
					break;
			case RECORD_MATCHER_ALL:
			case RECORD_MATCHER_ALL_ID:		
				tablesName = UserDBOpenHelper.RECORD_TABLE;
		default:
			break;
		}
		long rowId = mDBOpenHelper.getWritableDatabase().insert(tablesName, null, values); 
		// Observers are notified even when the insert failed.
		notifyChange();
		return Uri.withAppendedPath(uri, String.valueOf(rowId));
	}
	/**
	 * When selection is null and the Uri carries an id, the selection becomes person_id=? or
	 * record_id=? bound to that id. A caller-supplied selection takes precedence, and the id
	 * segment is then ignored. With neither, SQLite deletes every row of the table.
	 */
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String tablesName = null;
		switch (sURIMatcher.match(uri)) {
			case PERSON_MATCHER_ALL:
			case PERSON_MATCHER_ALL_ID:
			case PERSON_MATCHER_MALE:
			case PERSON_MATCHER_FEMALE:
				tablesName = UserDBOpenHelper.PERSON_TABLE;
				// A bare PERSON_URI has only one path segment: no id, the selection alone applies.
				String personid = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : null;
				if (selection == null && personid!=null) {
					selection = UserDBOpenHelper.PERSON_ID+"=?";
					selectionArgs = new String[] {personid};
				}
				break;
			case RECORD_MATCHER_ALL:
				tablesName = UserDBOpenHelper.RECORD_TABLE;
				break;
			case RECORD_MATCHER_ALL_ID:
				String recordID = uri.getPathSegments().get(1);
				if (selection == null && recordID != null) {
					selection = UserDBOpenHelper.RECORD_ID + "=?";
					selectionArgs = new String[] {recordID};
				}
				tablesName = UserDBOpenHelper.RECORD_TABLE;
			default:
				break;
		}
		SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
		int count = db.delete(tablesName, selection, selectionArgs);
		// Observers are notified only when rows were removed, unlike insert and update.
		if (count > 0) {
			notifyChange();
		}
		return count;
	}

	/**
	 * Builds its selection the same way as delete. With no selection and no id, values are written
	 * to every row of the table, and observers are notified even when no row changed.
	 */
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		String tablesName = null;
		switch (sURIMatcher.match(uri)) {
			case PERSON_MATCHER_ALL:
			case PERSON_MATCHER_ALL_ID:
			case PERSON_MATCHER_MALE:
			case PERSON_MATCHER_FEMALE:
				tablesName = UserDBOpenHelper.PERSON_TABLE;
				String personid = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : null;
				if (selection == null && personid!=null) {
					selection = UserDBOpenHelper.PERSON_ID+"=?";
					selectionArgs = new String[] {personid};
				}
				break;
			case RECORD_MATCHER_ALL:
				tablesName = UserDBOpenHelper.RECORD_TABLE;
				break;
			case RECORD_MATCHER_ALL_ID:
				String recordID = uri.getPathSegments().get(1);
				if (selection == null && recordID != null) {
					selection = UserDBOpenHelper.RECORD_ID + "=?";
					selectionArgs = new String[] {recordID};
				}
				tablesName = UserDBOpenHelper.RECORD_TABLE;
			default:
				break;
		}
		SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
		int count = db.update(tablesName, values, selection, selectionArgs);
		notifyChange();
		return count;
	}

	/**
	 * The null check skips registration when the query returned no cursor.
	 */
	private void setNotificationUri(Cursor cursor) {
		if (cursor != null) {
			cursor.setNotificationUri(mContext.getContentResolver(), USERS_CHANGE_URI);
		}
	}

	private void notifyChange() {
		// Passing null excludes no observer from the notification, and false asks for no network
		// sync.
		mContext.getContentResolver().notifyChange(USERS_CHANGE_URI, null, false);
	}
	
	
	/**
	 * 添加人
	 */
	public static Uri addPerson(Context context, Person person) {
		// The person's own version and timestamps are stored unchanged.
		ContentValues values = getPersonContentValues(person);
		return getInstance(context).insert(PERSON_URI, values);
	}
	
	public static Uri addPerson(Context context, String person_id,String name, int gender, long date, int type,
			boolean zty, double jingdu, double weidu, String area, String comment, String data1, String data2, String appid) {
		// This overload fixes the version at 1 and sets ct and ut to the current time in
		// milliseconds, read once for each.
		ContentValues values = getPersonContentValues(person_id,name, gender, date, type, zty, jingdu, weidu, area, comment, data1, data2,1,appid,System.currentTimeMillis(),System.currentTimeMillis());
		return getInstance(context).insert(PERSON_URI, values);
	}
	
	/**
	 * 获取所有人
	 */
	public static List<Person> getPersons(Context context) {
		return getPersons(context, null);
	}
	
	/**
	 * Reads every person row in ct order through query and builds each one with the factory,
	 * SimplePersonFactory when null. Null results are skipped, and an empty table gives an empty
	 * list. The cursor is closed on both paths.
	 */
	public static List<Person> getPersons(Context context, PersonFactory<? extends Person> factory) {
		List<Person> persons = new ArrayList<Person>();
		UsersProvider provider = getInstance(context);
		Cursor cursor = provider.query(PERSON_URI, null, null, null, null);
		if (!cursor.moveToFirst()) {
			L.w("cursor 不能移到第一!");
			cursor.close();
		} else {
			if (factory == null) {
				factory = new PersonFactory.SimplePersonFactory();
			}
			
			while (!cursor.isAfterLast()) {
				Person person = cursorToPerson(cursor, factory);
				if (person != null) {
					persons.add(person);
				}
				cursor.moveToNext();
			}
			cursor.close();
		}
		return persons;
	}
	
	public static Person getPersonByID(Context context, String uid) {
		return getPersonByID(context, uid, null);
	}
	/**
	 * 获取一个人
	 */
	public static Person getPersonByID(Context context, String uid, PersonFactory<? extends Person> factory) {
		// Looks up one row through the id Uri and returns null when no row matches. Only the first
		// row is read, and the UNIQUE person_id constraint allows at most one.
		Person person = null;
		Uri myPerson = Uri.withAppendedPath(PERSON_URI, uid);
		UsersProvider provider = getInstance(context); 
		Cursor cursor = provider.query(myPerson, null, null, null, null); 
		if (!cursor.moveToFirst()) {
			L.w("cursor 不能移到第一!");
			cursor.close();
		} else {
			person = cursorToPerson(cursor, factory==null?new PersonFactory.SimplePersonFactory():factory);
			cursor.close();
		}
		return person;
	}
	
	/**
	 * 删除Person
	 */
	public static int removePerson(Context context, Person person) {
		// The null selection makes delete derive person_id=? from the appended id, so at most one
		// row is removed, and the count is 0 when no row has that id.
		Uri myPerson = Uri.withAppendedPath(PERSON_URI, person.getId());
		return getInstance(context).delete(myPerson, null, null);
	}
	
	public static int removePerson(Context context, String person_id) {
		Uri myPerson = Uri.withAppendedPath(PERSON_URI, person_id);
		return getInstance(context).delete(myPerson, null, null);
	}
	
	
	/**
	 * 获取ContentValues 对象
	 */
	static ContentValues getPersonContentValues(Person person) {
		// Copies all sixteen fields. The fingerprint is not stored, so it is recomputed when a row
		// is read back into a SimplePerson.
		return getPersonContentValues(person.getId(), person.getName(), person.getGender(), 
				person.getDateTime(), person.getType(), person.isZTYTime(), person.getJingDu(), person.getWeiDu(), 
				person.getArea(), person.getComment(), person.getData1(), person.getData2(), person.getVersion(), person.getAppId(), person.getCreateTime(), person.getUpdateTime());
	}
	
	/**
	 * 获取 ContentValues
	 */
	static ContentValues getPersonContentValues(String person_id, String name,int gender, long date, int type,
			boolean zty, double jingdu, double weidu, String area,
			String comment, String data1, String data2,int version,String appid,
			long createtime, long updatetime) {
		ContentValues values = new ContentValues();
		values.put(UserDBOpenHelper.PERSON_ID, person_id);
		values.put(UserDBOpenHelper.PERSON_NAME, name);
		values.put(UserDBOpenHelper.PERSON_GENDER, gender);
		values.put(UserDBOpenHelper.PERSON_DATE, date);
		values.put(UserDBOpenHelper.PERSON_TYPE, type);
		// The boolean is stored as 1 or 0.
		values.put(UserDBOpenHelper.PERSON_ZTY, zty?1:0);
		values.put(UserDBOpenHelper.PERSON_AREA, area);
		values.put(UserDBOpenHelper.PERSON_JINGDU, jingdu);
		values.put(UserDBOpenHelper.PERSON_WEIDU, weidu);
		values.put(UserDBOpenHelper.PERSON_COMMENT, comment);
		values.put(UserDBOpenHelper.PERSON_DATA1, data1);
		values.put(UserDBOpenHelper.PERSON_DATA2, data2);
		values.put(UserDBOpenHelper.PERSON_DBVERSION, version);
		values.put(UserDBOpenHelper.PERSON_APPID, appid);
		values.put(UserDBOpenHelper.CREATE_TIME, createtime);
		values.put(UserDBOpenHelper.UPDATE_TIME, updatetime);
		return values;
	}
	
	
	/**
	 * Reads the cursor's current row by column name, so the cursor must already be positioned on a
	 * row and must contain all sixteen person columns; getColumnIndex returns -1 for a missing
	 * one. The values reach the factory in its parameter order, with ct and ut last.
	 */
	public static Person cursorToPerson(Cursor cursor, PersonFactory<? extends Person> factory) {
		String id = cursor.getString(cursor.getColumnIndex(UserDBOpenHelper.PERSON_ID));
		String name = cursor.getString(cursor.getColumnIndex(UserDBOpenHelper.PERSON_NAME));
		int gender = cursor.getInt(cursor.getColumnIndex(UserDBOpenHelper.PERSON_GENDER));
		long date = cursor.getLong(cursor.getColumnIndex(UserDBOpenHelper.PERSON_DATE));
		int type = cursor.getInt(cursor.getColumnIndex(UserDBOpenHelper.PERSON_TYPE));
		// Only a stored 1 reads back as true; any other value gives false.
		boolean zty = cursor.getInt(cursor.getColumnIndex(UserDBOpenHelper.PERSON_ZTY))==1;
		String area = cursor.getString(cursor.getColumnIndex(UserDBOpenHelper.PERSON_AREA));
		double jingdu = cursor.getDouble(cursor.getColumnIndex(UserDBOpenHelper.PERSON_JINGDU));
		double weidu = cursor.getDouble(cursor.getColumnIndex(UserDBOpenHelper.PERSON_WEIDU));
		String comment = cursor.getString(cursor.getColumnIndex(UserDBOpenHelper.PERSON_COMMENT));
		long createtime = cursor.getLong(cursor.getColumnIndex(UserDBOpenHelper.CREATE_TIME));
		long updatetime = cursor.getLong(cursor.getColumnIndex(UserDBOpenHelper.UPDATE_TIME));
		String data1 = cursor.getString(cursor.getColumnIndex(UserDBOpenHelper.PERSON_DATA1));
		String data2 = cursor.getString(cursor.getColumnIndex(UserDBOpenHelper.PERSON_DATA2));
		int version = cursor.getInt(cursor.getColumnIndex(UserDBOpenHelper.PERSON_DBVERSION));
		String appid = cursor.getString(cursor.getColumnIndex(UserDBOpenHelper.PERSON_APPID));
		return factory.getPerson(id, name, gender, date, type, zty, jingdu, weidu, area, comment, data1, data2, version, appid, createtime, updatetime);
	}
}
