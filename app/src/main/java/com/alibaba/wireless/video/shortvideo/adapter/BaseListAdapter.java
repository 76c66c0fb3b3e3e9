/*
 * Holds the item list behind a RecyclerView and pairs each list change with the matching notify
 * call. The list stays null until updateData creates it, or addData or addDataAtTop on a null list
 * does; until then the count is 0 and single-item edits do nothing.
 */
package com.alibaba.wireless.video.shortvideo.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private List<T> mData;

	private Context mContext;

	static {
		ReportUtil.addClassCallTime(234586164);
	}

	public BaseListAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Clears and refills the same list object, so a list returned earlier by getAllData sees the
	 * new items; a null argument leaves it empty.
	 */
	public void updateData(List<T> data) {
		if (mData == null) {
			mData = new ArrayList<>();
		} else {
			int length = mData.size();
			mData.clear();
		}

		if (data != null) {
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}

	/**
	 * Notifies only the new range, e.g. 5 items plus 3 more notifies positions 5 to 7; a null or
	 * empty argument does nothing.
	 */
	public void addData(List<T> addData) {
		if (mData == null) {
			updateData(addData);
		} else {
			if (addData != null && addData.size() > 0) {
				int originLength = mData.size();
				mData.addAll(addData);
				notifyItemRangeInserted(originLength, addData.size());
			}
		}
	}

	public void addDataAtTop(List<T> addData) {
		if (mData == null) {
			updateData(addData);
		} else {
			if (addData != null && addData.size() > 0) {
				int originLength = mData.size();
				mData.addAll(0, addData);
				notifyItemRangeInserted(0, addData.size());
			}
		}
	}

	/**
	 * A null item deletes the row at that position instead of being stored.
	 */
	public void updateItem(T data, int position) {
		if (data == null) {
			deleteItem(position);
		} else {
			if (mData != null) {
				if (position >= 0 && position < mData.size()) {
					mData.set(position, data);
					notifyItemChanged(position);
				}
			}
		}
	}

	/**
	 * Position must be below size, so this cannot append; rows from position onward are rebound
	 * because their positions shifted.
	 */
	public void insertItem(T data, int position) {
		if (mData != null) {
			if (position >= 0 && position < mData.size()) {
				mData.add(position, data);
				notifyItemInserted(position);
				notifyItemRangeChanged(position, mData.size() - position);
			}
		}
	}

	public void deleteItem(int position) {
		if (mData != null) {
			if (position >= 0 && position < mData.size()) {
				mData.remove(position);
				notifyItemRemoved(position);
			}
		}
	}

	/**
	 * Unlike insertItem, a position equal to size is allowed and appends, and a null item is
	 * ignored.
	 */
	public void addItem(T data, int position) {
		if (mData != null) {
			if (position >= 0 && position <= mData.size()) {
				if (data != null) {
					mData.add(position, data);
					notifyItemInserted(position);
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		return mData == null ? 0 : mData.size();
	}

	public List<T> getAllData() {
		return mData;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * A position at or past the end returns null.
	 */
	public T getData(int position) {
		if (position < mData.size()) {
			return mData.get(position);
		} else {
			return null;
		}
	}
}
