/*
 * Holds a plugin's startup configuration record: an index, a type such as TYPE_CONFIG or
 * TYPE_GRAY, a creation time, and a failure count.
 */
package com.alibaba.wireless.plugin;

/**
 * 插件的启动配置信息，包括灰度，配置信息等
 * 
 * 
 */
public class PluginConfigVO {
	public static final String TYPE_CONFIG = "config";
	/** 灰度发布 */
	public static final String TYPE_GRAY = "gray";

	/**
	 * Failure limit for a config; it is not compared against failures within this class.
	 */
	public static final int MAX_FAILURE = 3;

	private long index;
	/** 配置类型 */
	private String type;

	private long createTime;
	private int failures = 0;

	/**
	 * Marked transient, so Java serialization skips this flag while failures is kept.
	 */
	private transient boolean isFailure = false;

	public long getIndex() {
		return index;
	}

	public void setIndex(long index) {
		this.index = index;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getFailures() {
		return failures;
	}

	public void setFailures(int failures) {
		this.failures = failures;
	}

	public boolean isFailure() {
		return isFailure;
	}

	public void setFailure(boolean isFailure) {
		this.isFailure = isFailure;
	}

}
