/*
 * Binds VideoDetailInfo items to ShortVideoViewHolder rows and forwards RecyclerView lifecycle
 * events to those holders. Attaching and detaching mark the holder and show or dismiss it, and
 * recycling destroys it. Holders are built with the shared VideoController, and a weak reference
 * to each one is kept so updateFirstVHData can reach the first one later. The first create and the
 * first bind are each timed once and reported to the activity when it is a ShortVideoActivity.
 */
package com.alibaba.wireless.video.shortvideo.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.video.shortvideo.ShortVideoActivity;
import com.alibaba.wireless.video.shortvideo.VideoController;
import com.alibaba.wireless.video.shortvideo.model.VideoDetailInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends BaseListAdapter<VideoDetailInfo> {

	private RecyclerView mRecyclerView;

	private VideoController mController;

	/**
	 * Weak references keep this list from holding holders alive. Entries are only ever added, so
	 * index 0 is always the first holder this adapter created.
	 */
	private List<WeakReference<BaseViewHolder>> viewHolderList = new ArrayList<>();

	private boolean firstViewHolderTimeReported = false;

	private boolean firstBindViewHolderTimeReported = false;

	static {
		ReportUtil.addClassCallTime(1855997154);
	}

	public VideoListAdapter(VideoController controller) {
		super(controller.getContext());
		mController = controller;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		long currentTime = System.currentTimeMillis();
		ShortVideoViewHolder vh = new ShortVideoViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.video_list_item_layout, parent, false), mController);
		WeakReference<BaseViewHolder> vhReference = new WeakReference<>(vh);
		viewHolderList.add(vhReference);
		if (!firstViewHolderTimeReported && getContext() instanceof ShortVideoActivity) {
			long duration = System.currentTimeMillis() - currentTime;
			((ShortVideoActivity) getContext()).putPerformanceData("createFirstViewHolder", duration + "");
			firstViewHolderTimeReported = true;
		}
		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		long currentTime = System.currentTimeMillis();
		ShortVideoViewHolder vh = (ShortVideoViewHolder) holder;
		vh.setData(getData(position));
		// Tags the item view with its holder so code that has only the view can get back to the
		// holder.
		holder.itemView.setTag(vh);
		if (!firstBindViewHolderTimeReported && getContext() instanceof ShortVideoActivity) {
			long duration = System.currentTimeMillis() - currentTime;
			((ShortVideoActivity) getContext()).putPerformanceData("bindFirstViewHolder", duration + "");
			firstBindViewHolderTimeReported = true;
		}
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		mRecyclerView = recyclerView;
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		boolean isHolderInRecyclerView = holder instanceof ShortVideoViewHolder;
		if (isHolderInRecyclerView) {
			((ShortVideoViewHolder) holder).setAttachedToWindow();
		}
		// Position 0 comes into view without any scroll, so it is shown here when it is the first
		// completely visible item. This relies on a LinearLayoutManager and on
		// onAttachedToRecyclerView having already set mRecyclerView.
		if (holder.getAdapterPosition() == 0 && isHolderInRecyclerView) {
			int position = 0;
			LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
			position = layoutManager.findFirstCompletelyVisibleItemPosition();
			if (position == holder.getAdapterPosition()) {
				((ShortVideoViewHolder) holder).onShow();
			}
		}
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		super.onViewRecycled(holder);
		if (holder instanceof ShortVideoViewHolder) {
			((ShortVideoViewHolder) holder).destroy();
		}
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		if (holder instanceof ShortVideoViewHolder) {
			((ShortVideoViewHolder) holder).setDetatchedToWindow();
			((ShortVideoViewHolder) holder).onDismiss();
		}
	}

	/**
	 * Updates the first created holder if it is still alive, then copies the new values into the
	 * item at position 0. When the list is empty, getData(0) returns null; the copy then throws,
	 * and the catch prints the exception.
	 */
	public void updateFirstVHData(VideoDetailInfo dataNeedUpdate) {
		try {
			if (viewHolderList.size() > 0) {
				if (viewHolderList.get(0) != null && viewHolderList.get(0).get() instanceof ShortVideoViewHolder) {
					((ShortVideoViewHolder) viewHolderList.get(0).get()).updateData(dataNeedUpdate, true);
				}
			}
			getData(0).copy(dataNeedUpdate);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
