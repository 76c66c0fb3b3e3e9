/*
 * Supplies child rows for TreeLikeListView. Each row is inflated from a layout holding a nested
 * TreeLikeListView, titled with the item's getName, marked as a leaf and given the item as its
 * payload.
 */
package com.alibaba.wireless.search.widget.treelikelistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.wireless.R;

import java.util.ArrayList;

public class TreeLikeListViewAdapter extends BaseAdapter{
	
	private ArrayList<TreeLikeListViewItemData> data = new ArrayList<TreeLikeListViewItemData>();
	private LayoutInflater inflater = null;
	public TreeLikeListViewAdapter(Context c){
		inflater = LayoutInflater.from(c);
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		Object rtn = null;
		// A position at or past the end returns null instead of throwing.
		if(data.size() > position){
			rtn = data.get(position);
		}
		return rtn;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a freshly inflated row is filled in; a passed-in convertView is returned as is.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.tree_like_list_view_layout, null);
			TreeLikeListView tllv = (TreeLikeListView)convertView.findViewById(R.id.tree_like_list_view);
			tllv.setTitleTxt(data.get(position).getName());
			tllv.setHasChild(false);
			tllv.setItemData(data.get(position));
 		}
		return convertView;
	}
	
	/**
	 * New items reach the tree only when it rebuilds its rows after setAdapter.
	 */
	public void appendData(ArrayList<TreeLikeListViewItemData> data){
		this.data.addAll(data);
	}
	
	public void setData(ArrayList<TreeLikeListViewItemData> data){
		// Replaces all items; the same rebuild rule applies.
		this.data.clear();
		this.data.addAll(data);
	}

}
