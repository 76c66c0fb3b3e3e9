/*
 * Serializable holder for one Object; Java serialization also needs that object to be
 * Serializable.
 */
package com.alibaba.wireless.cache;

import java.io.Serializable;

public class CacheData implements Serializable{

	private static final long serialVersionUID = 1L;
	public Object data;
}
