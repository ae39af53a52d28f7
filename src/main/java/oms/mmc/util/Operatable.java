/*
 * Callback interfaces that apply an operation to one element and return a result.
 */
package oms.mmc.util;

/**
 * 抽象操作接口，使用回调技术
 * 
 */
public interface Operatable {
	//闭合式操作方法
	public static interface FreeOperate<O> {
		<F> F frOperate(O element); 
	}
	
	//闭合式操作方法
	public static interface AstrictOperate<A,O> {
		A asOperate(O element); 
	}
}
