package oms.mmc.user;

/**
 * 人
 */
public interface Person {
	/** 名字 */
	String getName();
	
	/** 获取该人，在程序内的唯一ID */
	String getId();
	
	/** 返回性别 */
	int getGender();
	
	/** 出生时间戳 */
	long getDateTime();
	
	/** 历法 */
	int getType();
	
	/** 是否是真太阳时 */
	boolean isZTYTime();
	
	/** 出生地 */
	String getArea();
	
	/** 经度 */
	double getJingDu();
	
	/** 纬度 */
	double getWeiDu();

	/** 批注 */
	String getComment();
	
	/** 用于存放其他数据 */
	String getData1();
	
	/** 用于存放其他数据 */
	String getData2();
	
	/** 创建时间戳 */
	long getCreateTime();
	
	/** 更新时间戳 */
	long getUpdateTime();
	
	/** 数据库版本 */
	int getVersion();
	
	/** 指纹 */
	String getFingPrint();
	
	/** 创建人应用的ID */
	String getAppId();
}
