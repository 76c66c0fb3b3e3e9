package com.alibaba.wireless.widget.layout;

import android.view.View;

/**
 * Contract of the no-network page.
 */
public interface NoNetView {
	/**
	 * <p>
	 * 显示NoNet界面
	 */
	void showNoNetView();

	/**
	 * <p>
	 * 隐藏NoNet界面
	 */
	void hideNoNetView();

	/**
	 * <p>
	 * 点击NO NET界面的重试按钮的点击事件
	 */
	void setOnNoNetRetryBtnClick(View.OnClickListener listener);

	/**
	 * <p>
	 * 设置没网界面的重试按钮title
	 */
	void setNoNetRetryBtnTitle(final String title);

}
