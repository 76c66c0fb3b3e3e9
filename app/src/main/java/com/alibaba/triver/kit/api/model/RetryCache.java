/*
 * Holds retryTime from a retryCache object; it stays 0 when not set.
 */
package com.alibaba.triver.kit.api.model;

import com.alibaba.wireless.belrevia.Dog;

public class RetryCache{
	/*
	 * "retryCache": {
                    "retryTime":3
                }
	 */
	
	public int retryTime;

	static {
		Dog.watch(3, "com.taobao.android:triver_kit_api");
	}
}
