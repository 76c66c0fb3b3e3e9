/*
 * Contract for a component placed in a container at an index, then given top offsets as scrolling
 * happens.
 */
package com.alibaba.wireless.detail.core.component;

import android.view.ViewGroup;

public interface IScrollStateComponent {

	/** component 不处理滚动 */
	int SCROLL_IGNORE = -100000;

	/** component 处于不可见状态，不处理滚动 */
	int SCROLL_NONE = -200000;

	/** component 处于完全可见状态，可以处理滚动 **/
	int SCROLL_FULL = -3000000;

	void init(final ViewGroup mComponetContainer,int index);

	/**
	 * Takes the current top offset on each scroll.
	 */
	void onScroll(int top);
}
