/*
 * Declares two callbacks, one for upward and one for downward scrolling.
 */
package com.alibaba.wireless.v5.myali.favorite.listener;

public interface OnScrollListener {
	void onUpScroll();
	void onDownScroll();
}
