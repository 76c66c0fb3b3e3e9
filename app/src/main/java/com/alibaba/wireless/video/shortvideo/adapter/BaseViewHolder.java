package com.alibaba.wireless.video.shortvideo.adapter;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Generic holder that keeps the bound item, so the whole-row click listener can pass it to
 * onItemViewClick.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

	private final String TAG = "BaseViewHolder";

	protected T mData;

	static {
		ReportUtil.addClassCallTime(208070894);
	}

	public BaseViewHolder(ViewGroup parent, int layoutId) {
		this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
	}

	public BaseViewHolder(View itemView) {
		super(itemView);
		// Runs inside the constructor, before any subclass fields are assigned, so overrides must
		// not rely on them.
		onInitializeView();
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mData is null if the row is clicked before any setData.
				onItemViewClick(mData);
			}
		});
	}

	/**
	 * Retrieve a reference to a View within the BaseViewHolder's layout using
	 * the provided ID. The returned View will be cast to the provided type T.
	 * Returns null if the item view is not available.
	 *
	 * @param id The resource ID of a view in this BaseViewHolder's layout.
	 * @param <T> The inferred type that the View will be cast to.
	 * @return A View reference of the inferred type.
	 */
	public <T extends View> T findViewById(@IdRes int id) {
		if (itemView != null) {
			return (T) itemView.findViewById(id);
		}

		return null;
	}


	public void setData(T data) {
		// A null item is ignored and the previously bound item is kept, so a recycled holder can
		// still show its old data.
		if (data == null) {
			return;
		}
		mData = data;
	}

	public T getData() {
		return mData;
	}

	/**
	 * 进行 view 初始化, 一般是进行 findViewById 操作, inflate view 的部分由基类提供, 子类不需要重复调用
	 */
	public void onInitializeView() {

	}

	/**
	 * 子类接收 item 点击事件的入口
	 */
	public void onItemViewClick(T data) {

	}
}
