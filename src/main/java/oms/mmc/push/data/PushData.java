/*
 * Keeps per-plugin push notification state in a SQLite database file in a directory on external
 * storage, with one table and one row per plugin id. init opens or creates the database and loads
 * this plugin's row into an in-memory ContentValues, which most getters and setters read or write;
 * savePushData writes it back by update or insert. The same table also holds already-pushed titles
 * under a reserved plugin id, used by isPushedTitle, addOrUpdatePushTitle and deletePushedTitle to
 * avoid repeating a push. init must run before any member that touches the database or the values,
 * and close ends use of the database.
 */
package oms.mmc.push.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

import oms.mmc.util.FontConversion;

public class PushData {
	/**
	 * 存储位置
	 */
	private String filedir;
	/**
	 * 推送数据库
	 */
	private SQLiteDatabase pushDatabase;
	/**
	 * In-memory copy of this plugin's row; null until init runs. Setter changes stay here until
	 * savePushData writes them.
	 */
	private ContentValues pushDataValue;
	/**
	 * 已推送标题记录所用的插件ID，用于和其他插件数据区分
	 */
	private static final String infoPluginId = "push_info_id";

	/**
	 * 表名
	 */
	private static final String pushTableName = "push_table";
	/**
	 * 数据插件ID
	 */
	private String pluginId;

	/**
	 * 
	 * @param _pushDataKey
	 *            数据插件ID
	 */
	public PushData(String _pushDataKey) {
		// sddir is a static field initialized when the class loads, so it is already set when this
		// constructor runs, even though it is declared further down.
		filedir=sddir.getAbsolutePath()+ "/pushNotification";
		pluginId = _pushDataKey;
	}

	public void init() throws Exception {
		pushDatabase = openOrCreateDatabase();
		// Order matters: the database must be open before getPluginValues queries it.
		pushDataValue = getPluginValues(pluginId);
	}

	/**
	 * Copies the first row matching the plugin id into a new ContentValues. With no row, it sets
	 * the numeric fields to 0, leaves the text fields absent so their getters return null, and
	 * marks first use; nothing is written until savePushData.
	 */
	private ContentValues getPluginValues(String pluginId) {
		Cursor cursor = pushDatabase.query(pushTableName, null, "pluginId=?",
				new String[] { pluginId }, null, null, null);
		ContentValues pushDataValue = new ContentValues();
		if (cursor.moveToNext()) {
			pushDataValue.put("pluginId", pluginId);
			pushDataValue.put("title", cursor.getString(cursor
					.getColumnIndex("title")));// 标题
			pushDataValue.put("notificationContent", cursor.getString(cursor
					.getColumnIndex("notificationContent")));// 帖子内容
			pushDataValue.put("action", cursor.getString(cursor
					.getColumnIndex("action")));// 控件动作
			pushDataValue.put("actionContent", cursor.getString(cursor
					.getColumnIndex("actionContent")));// 控件内容
			pushDataValue.put("sendTime", cursor.getLong(cursor
					.getColumnIndex("sendTime")));// 发送通知时间
			pushDataValue.put("soundSort", cursor.getInt(cursor
					.getColumnIndex("soundSort")));// 声音模式
			pushDataValue.put("lastGetDataTime", cursor.getLong(cursor
					.getColumnIndex("lastGetDataTime")));// 最后一次获得数据时间
			pushDataValue.put("lastNotificationTime", cursor.getLong(cursor
					.getColumnIndex("lastNotificationTime")));// 最后一次通知时间
			// The pushId column exists only after the version-1 upgrade in openOrCreateDatabase,
			// which runs before this query.
			pushDataValue.put("pushId", cursor.getInt(cursor
					.getColumnIndex("pushId")));
		} else {
			pushDataValue.put("pluginId", pluginId);
			pushDataValue.put("sendTime", 0l);
			pushDataValue.put("soundSort", 0);// 无声音
			pushDataValue.put("lastGetDataTime", 0l);// 最后一次获得数据时间
			pushDataValue.put("lastNotificationTime", 0l);// 最后一次通知时间
			pushDataValue.put("pushId", 0);
			setFirstUse(true);
		}
		cursor.close();
		return pushDataValue;
	}

	/**
	 * 外部存储目录
	 */
	private static File sddir = Environment.getExternalStorageDirectory();

	/**
	 * 打开或创建推送数据库及其表格
	 * 
	 * @return
	 */
	private SQLiteDatabase openOrCreateDatabase() {
		File dataFile = new File(filedir);
		dataFile.mkdirs();
		SQLiteDatabase sQLiteDatabase = SQLiteDatabase
				.openOrCreateDatabase(new File(filedir + "/push.db"), null);
		// The table is created without pushId, and the version check below adds that column. A new
		// database and an older one therefore both end at version 1 with the same columns.
		if (!tabIsExist(sQLiteDatabase, pushTableName)) {
			String createSql = "CREATE TABLE "
					+ pushTableName
					+ " (_id integer primary key autoincrement,pluginId text not null,title text,notificationContent text,action text,actionContent text,sendTime long,soundSort integer,lastGetDataTime long,lastNotificationTime long);";
			sQLiteDatabase.execSQL(createSql);
		}
		
		// A database that has never been versioned reports 0, so the ALTER runs once, and
		// setVersion(1) keeps it from running on later opens.
		if(sQLiteDatabase.getVersion()<1){
			String sql = "alter table "+pushTableName+" add column pushId integer;";
			sQLiteDatabase.execSQL(sql);
			sQLiteDatabase.setVersion(1);
		}
		return sQLiteDatabase;
	}

	/**
	 * 判断表是否已经是存在
	 * 
	 * @param db
	 * @param tableName
	 * @return
	 */
	private boolean tabIsExist(SQLiteDatabase db, String tableName) {
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			// Counts sqlite_master entries of type table with the trimmed name; any query error
			// leaves the result false.
			String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
			cursor = db.rawQuery(sql, new String[] { tableName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}

		} catch (Exception e) {
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 保存pushData数据
	 */
	public void savePushData() {
		// Update or insert keyed on pluginId: if no row changed, the full value set is inserted as
		// a new row.
		if (pushDatabase.update(pushTableName, pushDataValue, "pluginId=?",
				new String[] { pluginId }) < 1) {
			pushDatabase.insert(pushTableName, null, pushDataValue);
		}
	}
	/**
	 * 完成相同的push提示
	 */
	public void finishSamePush(){
		// Skips a null or empty title and the literal text "null". Otherwise it clears the title
		// of every row, for any plugin id, whose title equals the stored, unconverted title.
		if(this.getTitle(0)!=null&&!"".equals(this.getTitle(0))&&!"null".equals(this.getTitle(0))){
			ContentValues vlaue=new ContentValues();
			vlaue.put("title", (String) null);
			pushDatabase.update(pushTableName , vlaue, "title=?", new String[]{this.getTitle(0)});
		}
	}

	/**
	 * 当前的标题是否被推送过。
	 * 
	 * @return title的push值
	 */
	public boolean isPushedTitle() {
		if (getTitle(0) == null) {
			return false;
		}
		// Only rows under the reserved infoPluginId count as pushed titles, so a plugin's own row
		// with the same title does not match. getTitle(0) compares the exact stored text.
		Cursor cursor = pushDatabase
				.query(pushTableName, null, "title=? and pluginId=?",
						new String[] { getTitle(0),infoPluginId }, null,
						null, null);
		boolean isPushedTitle = false;
		if (cursor.moveToNext()) {
			isPushedTitle = true;
		}
		cursor.close();
		return isPushedTitle;
	}

	/**
	 * 保存当前的title推送标题.
	 */
	public void addOrUpdatePushTitle() {
		// Uses the same guard as finishSamePush. It records the title with the current sendTime
		// under infoPluginId, and a repeated call for the same title updates that record instead
		// of adding another.
		if(this.getTitle(0)!=null&&!"".equals(this.getTitle(0))&&!"null".equals(this.getTitle(0))){
			ContentValues value=new ContentValues();
			value.put("title", this.getTitle(0));
			value.put("pluginId", infoPluginId);
			value.put("sendTime", this.getSendTime());
			if (pushDatabase.update(pushTableName, value,
					"title=? and pluginId=?", new String[] { this.getTitle(0),infoPluginId }) < 1) {
				pushDatabase.insert(pushTableName, null,value);
			}
		}
	}

	/**
	 * 删除发送时间不在[start, end]范围内的已推送标题
	 * 
	 * @param start
	 * @param end
	 */
	public void deletePushedTitle(long start,long end) {
		// Example: start 100 and end 200 keep pushed titles with sendTime from 100 through 200 and
		// delete the rest. Plugin rows are untouched.
		pushDatabase.delete(pushTableName, "(sendTime<? or sendTime>?) and pluginId=?", new String[] { start+"", end+"",infoPluginId });
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		pushDatabase.close();
	}

	/**
	 * language: 1,简体；2,繁体
	 */
	private int language = 1;

	public void setLanguage(int _language) {
		language = _language;
	}

	/**
	 * 最后获取数据的时间，首次为0
	 * 
	 * @return
	 */
	public long getLastGetDataTime() {
		// Requires init to have run, because pushDataValue is null before then.
		return pushDataValue.getAsLong("lastGetDataTime");
	}

	/**
	 * 最后获取数据的时间，首次为0
	 * 
	 * @param time
	 */
	public void setLastGetDataTime(long time) {
		pushDataValue.put("lastGetDataTime", time);
	}

	/**
	 * 最后通知的时间，主要记录的是，上次通知是什么时候
	 * 
	 * @return
	 */
	public long getLastNotificationTime() {
		return pushDataValue.getAsLong("lastNotificationTime");
	}

	/**
	 * 最后通知的时间，主要记录的是，上次通知是什么时候
	 * 
	 * @param time
	 */
	public void setLastNotificationTime(long time) {
		pushDataValue.put("lastNotificationTime", time);
	}

	

	/**
	 * 返回通知内容
	 * 
	 * @return 通知内容
	 */
	public String getNotificationContent() {
		String _notificationContent = pushDataValue
				.getAsString("notificationContent");
		// Language 1 gives simplified and 2 gives traditional; any other value returns the stored
		// text, and null is returned as is.
		if (_notificationContent != null) {
			if (language == 1) {
				_notificationContent = FontConversion
						.complToSimple(_notificationContent);
			} else if (language == 2) {
				_notificationContent = FontConversion
						.simpleToCompl(_notificationContent);
			}
		}
		return _notificationContent;
	}

	/**
	 * 设置通知内容
	 * 
	 * @param _notificationContent
	 *            通知内容
	 */
	public void setNotificationContent(String _notificationContent) {
		pushDataValue.put("notificationContent", _notificationContent);
	}

	/**
	 * 数据插件的ID
	 * 
	 * @return
	 */
	public String getPluginId() {
		return pushDataValue.getAsString("pluginId");
	}

	/**
	 * 数据插件的ID
	 * 
	 * @param _pluginId
	 */
	public void setPluginId(String _pluginId) {
		pushDataValue.put("pluginId", _pluginId);
	}

	/**
	 * 按当前语言返回标题
	 * 
	 * @return
	 */
	public String getTitle() {
		// Uses the language from setLanguage, which defaults to 1.
		return getTitle(this.language);
	}

	/**
	 * 1表示简体，2表示繁体，其他值不转换
	 */
	public String getTitle(int _language) {
		String _title = pushDataValue.getAsString("title");
		if (_title != null) {
			if (_language == 1) {
				_title = FontConversion.complToSimple(_title);
			} else if (_language == 2) {
				_title = FontConversion.simpleToCompl(_title);
			}
		}
		return _title;
	}

	/**
	 * 设置标题
	 * 
	 * @param _title
	 */
	public void setTitle(String _title) {
		pushDataValue.put("title", _title);
	}

	/**
	 * 控件动作
	 * 
	 * @return
	 */
	public String getAction() {
		return pushDataValue.getAsString("action");
	}

	/**
	 * 控件动作
	 * 
	 * @param _action
	 */
	public void setAction(String _action) {
		pushDataValue.put("action", _action);
	}

	/**
	 * 控件内容
	 * 
	 * @return
	 */
	public String getActionContent() {
		return pushDataValue.getAsString("actionContent");
	}

	/**
	 * 控件内容
	 * 
	 * @param _actionContent
	 */
	public void setActionContent(String _actionContent) {
		pushDataValue.put("actionContent", _actionContent);
	}

	/**
	 * 声音模式
	 * 
	 * @return
	 */
	public int getSoundSort() {
		return pushDataValue.getAsInteger("soundSort");
	}

	/**
	 * 0无声音
	 * 
	 * @param _soundSort
	 *            声音模式
	 */
	public void setSoundSort(int _soundSort) {
		pushDataValue.put("soundSort", _soundSort);
	}

	/**
	 * Set to true by getPluginValues when no row exists. Nothing here resets it except
	 * setFirstUse.
	 */
	private boolean firstUse;

	/**
	 * 是否是第一次使用（数据库中还没有该插件的记录）
	 */
	public boolean isFirstUse() {
		return firstUse;
	}

	/**
	 * 是否是第一次使用
	 * 
	 * @param _firstUse
	 */
	public void setFirstUse(boolean _firstUse) {
		this.firstUse = _firstUse;
	}

	/**
	 * 发送通知的时间点(开始时间点)
	 * 
	 * @return
	 */
	public long getSendTime() {
		return pushDataValue.getAsLong("sendTime");
	}

	/**
	 * 设置发送通知的时间点(开始时间点)
	 * 
	 * @param time
	 */
	public void setSendTime(long time) {
		pushDataValue.put("sendTime", time);
	}

	/**
	 * Held only in memory; unlike the ContentValues fields, savePushData does not store it.
	 */
	private long lockTime = 0;

	/**
	 * 获取锁定时间
	 * 
	 * @return
	 */
	public long getLockTime() {
		return lockTime;
	}

	/**
	 * 设置锁定时间
	 * 
	 * @param _lockTime
	 */
	public void setLockTime(long _lockTime) {
		this.lockTime = _lockTime;
	}
	/**
	 * 记录推送id
	 * @param pushId
	 */
	public void setPushId(int pushId){
		pushDataValue.put("pushId", pushId);
	}
	/**
	 * 得到推送id
	 * @return
	 */
	public int getPushId(){
		return pushDataValue.getAsInteger("pushId");
	}
}
