/*
 * Wraps one arbitrary value in a Serializable holder.
 */
package com.alibaba.wireless.cache.support;

import java.io.Serializable;

public class CacheData implements Serializable {
    private static final long serialVersionUID = 1L;
	/**
	 * Java serialization of the holder fails unless this value is serializable too.
	 */
	public Object data;
}
