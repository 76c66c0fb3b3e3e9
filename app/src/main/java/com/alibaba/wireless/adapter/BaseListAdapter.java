/*
 * Backs an Android list view with a List held in group, with count, item and empty queries that
 * treat a null list as empty. setList replaces the list, while echoList, clearDatas and remove
 * change it in place, so they also change the caller's list object. Each change to the contents
 * calls notifyDataSetChanged so the view redraws. onDestroy empties the list and drops the context
 * and inflater.
 */
package com.alibaba.wireless.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;

import java.util.List;

/**
 * 公共的BaseAdapter
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected LayoutInflater mInflater;

	protected List<T> group;
	protected ImageService imageService;

	public BaseListAdapter(Context context) {
		group = null;
		imageService = (ImageService) ServiceManager.get(ImageService.class);
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	@Override
	public int getCount() {
		return group == null ? 0 : group.size();
	}

	@Override
	public T getItem(int position) {
		// Positions at or past the end give null rather than throwing.
		return (group != null && group.size() > position ? group.get(position)
				: null);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift when items are removed; hence hasStableIds is
		// false.
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return (group == null ? true : group.isEmpty());
	}

	public void setList(List<T> _list) {
		group = _list;
		notifyDataSetChanged();
	}

	public List<T> getList() {
		return group;
	}

	public void echoList(List<T> newlist) {
		if (newlist != null) {
			if (group != null) {
				// Appends into the existing list object, which may be the one passed to setList.
				group.addAll(newlist);
			} else {
				this.group = newlist;
			}
			notifyDataSetChanged();
		}

	}

	public void onDestroy() {
		clearDatas();
		mContext = null;
		mInflater = null;
	}

	public void clearDatas() {
		List<T> list = getList();
		if (list != null && list.size() > 0) {
			list.clear();
			notifyDataSetChanged();
		}
	}

	public void remove(int pos) {
		List<T> list = getList();
		if (list != null && list.size() > 0) {
			// An index outside the list still throws from List.remove.
			list.remove(pos);
			notifyDataSetChanged();
		}
	}
}
