/*
 * Table column constants: Android's inherited _ID and _COUNT names plus a replace key string.
 */
package com.alibaba.mobileim.fulllink.db.tables;

import android.provider.BaseColumns;

public interface BaseColumn extends BaseColumns {
	public static final String ROW_REPLACE= "replace";
}
