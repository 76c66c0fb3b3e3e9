package com.alibaba.wireless.wangwang.sysmsg.enums;

/**
 * Listeners match these names as text against a channel's store type, so renaming a constant
 * changes which channels match.
 */
public enum ChannelStoreTypeEnum{
	
	/** 缓存 */
	CACHE,
	
	/** 持久 */
	PERSIST,
	
	/** 无 */
	NONE	
}
