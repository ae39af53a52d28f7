/*
 * Single-method callback interface; implementers supply buyafter, which callers invoke with no
 * arguments and no result.
 */
package com.velviria.database.util;

public interface paymode {
	public void buyafter();
}
