/*
 * Serializable query for a relation search: a keyword, the business types to search in, and the
 * page number and page size for paging through results.
 */
package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class SearchRelationRule implements Serializable {
	public String keyword;
	public ArrayList<String> bizTypeList;
	public int currentPage;
	public int pageSize;

	/**
	 * @Description: 搜索关键词
	 * @Return String
	 */
	public String getKeyword() {
		return keyword;
	}

	/**
	 * @Description: 业务类型
	 * @Return ArrayList<String>
	 */
	public ArrayList<String> getBizTypeList() {
		return bizTypeList;
	}

	/**
	 * @Description: 当前页码
	 * @Return int
	 */
	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * @Description: 每页大小
	 * @Return int
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * Stores all values as given with no range checks, so a zero or negative page or size passes
	 * through unchanged. bizTypeList is kept by reference.
	 */
	public SearchRelationRule(String keyword, ArrayList<String> bizTypeList, int currentPage, int pageSize) {
		super();
		this.keyword = keyword;
		this.bizTypeList = bizTypeList;
		this.currentPage = currentPage;
		this.pageSize = pageSize;
	}

	/**
	 * Defaults to the first page, numbered 1, with 30 entries per page. keyword and bizTypeList
	 * stay null.
	 */
	public SearchRelationRule() {
		super();
		this.currentPage = 1;
		this.pageSize = 30;
	}

	@Override
	public String toString() {
		return "SearchRelationRule{" + "keyword=" + keyword + ",bizTypeList=" + bizTypeList + ",currentPage="
				+ currentPage + ",pageSize=" + pageSize + "}";
	}
}
