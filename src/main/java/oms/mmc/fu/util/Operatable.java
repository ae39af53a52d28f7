/*
 * Nested generic callbacks: one maps O to a fixed type A; the other's result type is chosen per
 * call.
 */
package oms.mmc.fu.util;

public interface Operatable {

	/**
	 * 带返回值 A，带参数
	 */
	public interface AstrictOperate<A, O> {
		public A asOperate(O o);
	}

	/**
	 * 带泛型<F>返回值，带参数
	 * 
	 */
	public interface FreeOperate<O> {
		public <F> F frOperate(O o);
	}

}
