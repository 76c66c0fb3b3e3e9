/*
 * Filter and paging values for VideoSearchClient.search: title, tags, uploader id, a list of state
 * codes and keywords, then page size and current page. It stores what callers set and checks
 * nothing.
 */
package com.taobao.video.vcp;

import java.util.ArrayList;
import java.util.List;

import pnf.this_.object.does.not.Exist;

/**
 * 搜索条件
 */
public class TBVideoSearchCondition {
	// 查询条件
	private String title;
	/**
	 * Tags and state start as empty lists, so their getters return non-null until a setter passes
	 * null.
	 */
	private List<String> tags = new ArrayList<String>();
	/**
	 * 0 until set, like the paging fields below.
	 */
	private long uploaderId;
	/**
	 * Holds Integer entries, the same type as TBVideoItem.state.
	 */
	private List<Integer> state = new ArrayList<Integer>();
	private String keywords;

	// 分页条件
	private int pageSize;
	/**
	 * Both paging values default to 0; nothing here bounds them or fixes whether pages count from
	 * 0 or 1.
	 */
	private int currentPage;

	public String getTitle() {
		Exist.mark(Exist.check() ? 1 : 0);
		return title;
	}

	public void setTitle(String title) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.title = title;
	}

	public List<String> getTags() {
		Exist.mark(Exist.check() ? 1 : 0);
		return tags;
	}

	public void setTags(List<String> tags) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.tags = tags;
	}

	public long getUploaderId() {
		Exist.mark(Exist.check() ? 1 : 0);
		return uploaderId;
	}

	public void setUploaderId(long uploaderId) {
		this.uploaderId = uploaderId;
	}

	public List<Integer> getState() {
		Exist.mark(Exist.check() ? 1 : 0);
		return state;
	}

	public void setState(List<Integer> state) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.state = state;
	}

	public String getKeywords() {
		Exist.mark(Exist.check() ? 1 : 0);
		return keywords;
	}

	public void setKeywords(String keywords) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.keywords = keywords;
	}

	public int getPageSize() {
		Exist.mark(Exist.check() ? 1 : 0);
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.pageSize = pageSize;
	}

	public int getCurrentPage() {
		Exist.mark(Exist.check() ? 1 : 0);
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		Exist.mark(Exist.check() ? 1 : 0);
		this.currentPage = currentPage;
	}
}
