package oms.mmc.tools;

/**
 * 地址管理器的基类：文本格式$A编号#显示的文本#$中的A是它的标记，
 * 编号和文本由它换成可点击的span
 */
public abstract class BaseUrlManager {

	/**
	 * 标记，即$后面的一个字符
	 */
	public abstract String getShemeFlag();

	/**
	 * 编号所对应的span，没有时返回null
	 */
	public abstract Object getUrlSpan(String id, String text);
}
