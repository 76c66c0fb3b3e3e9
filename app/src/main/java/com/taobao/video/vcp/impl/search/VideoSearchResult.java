/*
 * Holds search output: a TBVideoItem list plus a Paginator giving page size, current page, total
 * item count and a last-page flag.
 */
package com.taobao.video.vcp.impl.search;

import com.taobao.video.vcp.TBVideoItem;

import java.util.List;

public class VideoSearchResult {
	/**
	 * Null until setVideoItems runs; the setter stores the given list reference rather than
	 * copying it.
	 */
	private List<TBVideoItem> videoItems;
	private Paginator paginator;

	/**
	 * @return the videoItems
	 */
	public List<TBVideoItem> getVideoItems() {
		return videoItems;
	}

	/**
	 * @param videoItems
	 *            the videoItems to set
	 */
	public void setVideoItems(List<TBVideoItem> videoItems) {
		this.videoItems = videoItems;
	}

	/**
	 * @return the paginator
	 */
	public Paginator getPaginator() {
		return paginator;
	}

	/**
	 * @param paginator
	 *            the paginator to set
	 */
	public void setPaginator(Paginator paginator) {
		this.paginator = paginator;
	}

	/**
	 * Non-static inner class, so each Paginator instance needs an enclosing VideoSearchResult; its
	 * fields are plain values set one by one with no cross-checks.
	 */
	class Paginator {
		private int pageSize;
		private int currentPage;
		private int totalItem;
		private boolean lastPage;

		public int getPageSize() {
			return pageSize;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public int getCurrentPage() {
			return currentPage;
		}

		public void setCurrentPage(int currentPage) {
			this.currentPage = currentPage;
		}

		public int getTotalItem() {
			return totalItem;
		}

		public void setTotalItem(int totalItem) {
			this.totalItem = totalItem;
		}

		public boolean isLastPage() {
			return lastPage;
		}

		public void setLastPage(boolean lastPage) {
			this.lastPage = lastPage;
		}

	}
}
