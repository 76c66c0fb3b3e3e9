/*
 * A single-method callback, onChangeData, called to signal that data has changed.
 */
package com.alibaba.wireless.v5.personal.view;

public interface DataChange {

	public void onChangeData();

}
