/*
 * Plain holder for one person: the constructor stores its sixteen arguments in package-visible
 * fields and derives a fingerprint from five of them. Every Person getter returns one field as
 * stored. Instances come from PersonFactory.SimplePersonFactory, which UsersProvider uses whenever
 * no other factory is passed.
 */
package oms.mmc.user;

import oms.mmc.encryption.RSAKeyEncrypt;
import oms.mmc.util.L;

/**
 * 简易实现版本
 */
public class SimplePerson implements Person {

	/** ID */
	String id;
	/** 名字 */
	String name;
	/** 性别 */
	int gender;
	/** 出生时间戳 */
	long dateTime;
	/** 历法 */
	int type;
	/** 是否是真太阳时 */
	boolean isZTY;
	/** 出生地 */
	String area;
	/** 经度 */
	double jingdu;
	/** 纬度 */
	double weidu;
	/** 创建时间戳 */
	long ct;
	/** 更新时间戳 */
	long ut;
	/** 批注 */
	String comment;
	/** 用于存放其他数据 */
	String data1;
	/** 用于存放其他数据 */
	String data2;
	/** 数据库版本 */
	int version;
	/** 指纹 */
	String fingprint;
	/** Appid */
	String appid;
	
	/**
	 * The fingerprint is computed once here, so assigning id, name, gender, dateTime or type later
	 * through the fields does not change it.
	 */
	SimplePerson(String person_id, String name,int gender, long date, int type,
			boolean zty, double jingdu, double weidu, String area,
			String comment, String data1, String data2,int version,String appid,
			long createtime, long updatetime) {
		
		this.id = person_id;
		this.name = name;
		this.gender = gender;
		this.dateTime = date;
		this.type = type;
		this.isZTY = zty;
		this.area = area;
		this.jingdu = jingdu;
		this.weidu = weidu;
		this.comment = comment;
		this.ct = createtime;
		this.ut = updatetime;
		this.data1 = data1;
		this.data2 = data2;
		
		this.version = version;
		this.appid = appid;
		
		// Example: id "p1", name "Li", gender 1, date 1000, type 0 give "p1#Li#1#1000#0". A null
		// name becomes the text "null", and no other field affects the result.
		String fingprintSource = id + "#" + this.name + "#" + this.gender + "#" + this.dateTime + "#" + this.type;
		/**
		 * 把用户个人信息使用RSA公钥进行加密
		 */
		try {
			this.fingprint = RSAKeyEncrypt.getInstance().encryptBase64(fingprintSource);
		} catch (Exception e) {
			// If encryption throws, the constructor still finishes and fingprint stays null, so
			// getFingPrint can return null.
			L.w(e.getMessage(), e);
		}
	}
	

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getGender() {
		return gender;
	}

	@Override
	public long getDateTime() {
		return dateTime;
	}

	@Override
	public int getType() {
		return this.type;
	}

	@Override
	public boolean isZTYTime() {
		return this.isZTY;
	}

	@Override
	public String getArea() {
		return this.area;
	}

	@Override
	public double getJingDu() {
		return this.jingdu;
	}

	@Override
	public double getWeiDu() {
		return this.weidu;
	}

	@Override
	public String getComment() {
		return this.comment;
	}

	@Override
	public long getCreateTime() {
		return this.ct;
	}

	@Override
	public long getUpdateTime() {
		return this.ut;
	}

	@Override
	public String getId() {
		return this.id;
	}

	@Override
	public String getData1() {
		return this.data1;
	}

	@Override
	public String getData2() {
		return this.data2;
	}


	@Override
	public int getVersion() {
		return this.version;
	}
	
	@Override
	public String getAppId(){
		return this.appid;
	}


	@Override
	public String getFingPrint() {
		return this.fingprint;
	}
}
