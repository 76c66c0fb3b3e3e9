/*
 * Base adapter for contact lists that holds a typed list of contact models and reports its size to
 * the AliRecyclerAdapter parent. It can also push that list into a section indexer, which keeps
 * the index in step with the rows shown.
 */
package com.alibaba.wireless.wangwang.ui2.widget.contacts;

import android.content.Context;

import com.alibaba.wireless.wangwang.ui2.ItemClick;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.index.ISectionIndexer;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerAdapter;

import java.util.List;

/**
 * 通用的联系人列表RecycleView
 * 一般在通用框架的列表用此实现基类
 */

public abstract class BaseContactsAdapter<T extends BaseContactsModel> extends AliRecyclerAdapter {

	/**
	 * This stays null until something assigns it, and while it is null the count is 0 and getItem
	 * returns null.
	 */
	protected List<T> mContactsData;

	protected Context mContext;
	protected ItemClick mItemClick;

	public BaseContactsAdapter(Context context) {
		mContext = context;
	}

	public void setItemClick(ItemClick click) {
		mItemClick = click;
	}

	@Override
	public int getDataItemCount() {
		return mContactsData == null ? 0 : mContactsData.size();
	}

	public BaseContactsModel getItem(int position) {
		// With a non-null list, an out-of-range position throws IndexOutOfBoundsException from
		// List.get.
		return mContactsData == null? null:mContactsData.get(position);
	}

	public void notifyIndexerDataChanged(ISectionIndexer<T> indexer) {
		if (indexer != null && mContactsData != null) {
			indexer.notifyDataChanged(mContactsData);
		}
	}

}
