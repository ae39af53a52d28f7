package oms.mmc.util;

import java.util.Random;

/**
 * One shared Random instance serves all callers, so every method here draws from a single
 * sequence.
 */
public class RandomUtil {
	private static Random mRandom = new Random();

	/**
	 * sl must be positive or Random.nextInt throws IllegalArgumentException. The result lies in
	 * 0..sl-1.
	 */
	public static int nextInt(int sl) {
		return mRandom.nextInt(sl);
	}

	/**
	 * 取一个long的数
	 * 
	 * @param start   开始（包）
	 * @param end     结束（不包）
	 * @return
	 */
	public static long nextLong(long start, long end) {
		// The remainder keeps the sign of rdl, so abs folds it into 0..(end-start-1). For example,
		// -7 % 5 = -2, and abs gives 2.
		long rdl = mRandom.nextLong();
		// end must be greater than start. end == start divides by zero, and end < start gives a
		// negative range.
		return Math.abs(rdl % (end - start)) + start;
	}
}
