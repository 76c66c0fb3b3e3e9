/*
 * Gives one list row its data from a list and an index; load puts the element at that index into
 * the model through setData and then reports SUCCESS.
 */
package com.alibaba.wireless.mvvm.support.model;

import com.alibaba.wireless.mvvm.IListItemModel;
import com.alibaba.wireless.mvvm.model.DataLoadEvent;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;

import java.util.List;

/**
 * Item的Model实现，数据取自列表中对应位置的元素。
 */
public class ItemModelSupport extends BaseModelSupport implements IListItemModel{
	private List listData;
	private int position;

	public ItemModelSupport(){}

	public ItemModelSupport(List listData, int position) {
		this.listData = listData;
		this.position = position;
	}

	@Override
	public void set(List listData, int position) {
		this.listData = listData;
		this.position = position;
	}

	@Override
	public void load(IDataLoadCallback listener) {
		// The list and index must be set first; an index outside the list throws before the
		// callback is told anything.
		setData(listData.get(position));
		listener.onLoadEvent(DataLoadEvent.SUCCESS);
	}
	
	@Override
	public int itemPosition(){
		return position;
	}

	@Override
	public List listData(){
		return listData;
	}
}
