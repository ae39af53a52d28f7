/*
 * Abstract factory that turns the sixteen stored fields of a person row into a Person of the
 * caller's chosen type. UsersProvider.cursorToPerson reads each column of a cursor row and hands
 * the values to getPerson, and SimplePersonFactory is the default when no factory is given. The
 * key constants hold the same strings as the matching column constants in UserDBOpenHelper.
 */
package oms.mmc.user;

public abstract class PersonFactory<T extends Person> {
	
	/** 人的唯一标示 */
	public static final String PERSON_ID = "person_id";
	/** 创建人应用的ID */
	public static final String PERSON_APPID = "appid";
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
	/** 用于存储其他相关数据（扩展字段一） ，序列化格式请使用base64(utf8）将数据自行序列化 */
	public static final String PERSON_DATA1 = "data1";
	/** 用于存储其他相关数据（扩展字段二） ，序列化格式请使用base64(utf8）将数据自行序列化 */
	public static final String PERSON_DATA2 = "data2";

	
	/**
	 * Arguments are passed by position in the order cursorToPerson reads them, with the two
	 * timestamps last, so a subclass must keep this order.
	 */
	public abstract T getPerson(String person_id, String name,int gender, long date, int type,
									boolean zty, double jingdu, double weidu, String area,
									String comment, String data1, String data2,int version,String appid,
									long createtime, long updatetime);
	
	
	public static class SimplePersonFactory extends PersonFactory<Person> {
		@Override
		public Person getPerson(String person_id, String name, int gender,
				long date, int type, boolean zty, double jingdu, double weidu,
				String area, String comment, String data1, String data2,
				int version, String appid, long createtime, long updatetime) {
			// Builds a new SimplePerson on every call; that constructor is package-private, so
			// code outside this package reaches it through this factory.
			return new SimplePerson(person_id, name, gender, date, type, zty, jingdu, weidu, 
					area, comment, data1, data2, version, appid, createtime, updatetime);
		}
	}
	
}
