/*
 * Integer codes for what triggered an operation: fetch, prefetch or DAI; the values are not
 * contiguous.
 */
package com.taobao.zcachecorewrapper.model;

import com.alibaba.wireless.belrevia.Dog;

public class TriggerType {
	public final static int TriggerTypeFetch = 7;
	public final static int TriggerTypePrefetch = 8;
	public final static int TriggerTypeDAI = 12;

	static {
		Dog.watch(323, "com.taobao.android:zcachecorewrapper");
	}
}
