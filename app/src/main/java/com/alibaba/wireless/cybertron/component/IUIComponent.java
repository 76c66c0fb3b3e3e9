/*
 * Contract for a UI component: providing its view, taking data, refreshing the view and receiving
 * lifecycle callbacks.
 */
package com.alibaba.wireless.cybertron.component;

import android.view.View;

public interface IUIComponent {
	public View getView();

	public void flushView();

	public void bindData(Object data);

	public void setData(Object data);

	public void onDetached();
	public void onDestory();
	public void onAttached();
}
