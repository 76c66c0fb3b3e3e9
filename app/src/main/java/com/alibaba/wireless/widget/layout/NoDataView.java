package com.alibaba.wireless.widget.layout;

import android.view.View;

/**
 * Implementations are expected to hide their other content while the no-data view is shown.
 */
public interface NoDataView {

	/**
	 * 显示没有数据View
	 */
	void showNodataView();

	/**
	 * 隐藏没有数据View
	 */
	void hideNodataView();
	/**
	 * @param txt 添加事件的 Button 的标题
	 */
	void setNoDataRetryBtnTitle(final String txt);

	/**
	 * 添加监听事件
	 * @param l Listener对象
	 */
	void setOnNoDataRetryBtnClick(View.OnClickListener l);

}
