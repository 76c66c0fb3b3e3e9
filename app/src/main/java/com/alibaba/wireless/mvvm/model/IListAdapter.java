/*
 * Exposes list data, the current item's data and its position.
 */
package com.alibaba.wireless.mvvm.model;

public interface IListAdapter {
	public Object getData();

	public Object getItemData();

	public int itemPosition();
}
