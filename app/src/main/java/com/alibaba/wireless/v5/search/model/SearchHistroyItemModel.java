/*
 * Holder for one search history entry: the keyword and its search count, both kept as strings.
 */
package com.alibaba.wireless.v5.search.model;

/**
 * 搜索历史关键词
 */
public class SearchHistroyItemModel {

	private String keyNums; // 搜索次数
	private String keyName; // 关键词

	public String getKeyNums() {
		return keyNums;
	}

	public void setKeyNums(String keyNums) {
		this.keyNums = keyNums;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

}
