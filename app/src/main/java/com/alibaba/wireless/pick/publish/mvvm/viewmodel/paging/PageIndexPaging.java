/*
 * Page-number paging: refresh always asks for page "1", each processed response advances the
 * load-more page, and endPaging always reports true.
 */
package com.alibaba.wireless.pick.publish.mvvm.viewmodel.paging;

/**
 * 页码翻页
 */
public class PageIndexPaging<Item, Data> implements IPaging<Item, Data> {
	/**
	 * With the default start of 1, one processData call makes getLoadMorePage return "2".
	 */
	private int page = 1;

	public PageIndexPaging() {
	}

	public PageIndexPaging(int init) {
		this.page = init;
	}

	@Override
	public void processItem(Item head, Item ele) {
	}

	@Override
	public void processData(Data data) {
		page++;
	}

	@Override
	public boolean endPaging() {
		return true;
	}

	@Override
	public String getRefreshPage() {
		return "1";
	}

	@Override
	public String getLoadMorePage() {
		return String.valueOf(page);
	}
}
