/*
 * Splits a list of videos into one-day groups, newest day first, and shows them in a ListView with
 * one row per day. Groups load lazily: the constructor loads the first non-empty day, and each
 * time the adapter renders the last row it asks fetchData for the next older non-empty day, until
 * a 360-day window is used up. Row views carry their GalleryItemGroupMediator, so recycled rows
 * reuse it.
 */
package com.duanqu.qupai.gallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.duanqu.qupai.bean.VideoInfoBean;
import com.duanqu.qupai.utils.AsynImageLoader;

import java.util.ArrayList;

public class GalleryGroupViewMediator {

	/**
	 * Set once fetchData has walked back to _TimestampBegin; after that, no further search runs.
	 */
	private boolean _EndReached;

	public static final long MILLISEC_PER_DAY = 24 * 3600 * 1000L;

	private final ListView _ListView;
	private final GalleryManager _Manager;

	private final ArrayList<GalleryItemGroup> _GroupList = new ArrayList<>();
	private final BaseAdapter _GroupAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return _GroupList.size();
		}

		@Override
		public Object getItem(int i) {
			return _GroupList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		public View getView(int p, View view, ViewGroup group) {
			GalleryItemGroupMediator mediator;
			if (view == null) {
				mediator = new GalleryItemGroupMediator(_Manager, group, _ListenerProxy,_ImageLoader);
				view = mediator.getView();
			} else {
				mediator = (GalleryItemGroupMediator) view.getTag();
			}

			// load the next day group when the last one is shown
			if (p + 1 == _GroupList.size()) {
				// The begin of the last group's range becomes the new upper bound, so the search
				// resumes with the day just before that group.
				fetchData(_GroupList.get(p).getModificationRangeBegin());
			}

			mediator.setData(_GroupList.get(p));
			return view;
		}
	};

	private ArrayList<VideoInfoBean> _dataList = new ArrayList<VideoInfoBean>();

	private View.OnClickListener _Listener;
	private long _TimestampBegin;
	private AsynImageLoader _ImageLoader;

	public GalleryGroupViewMediator(final ListView listView,
			GalleryManager manager, ArrayList<VideoInfoBean> list, AsynImageLoader mImageLoader) {
		_ListView = listView;
		_Manager = manager;
		_dataList = list;
		_ImageLoader = mImageLoader;
		
		View parent = (View) listView.getParent();

		listView.setAdapter(_GroupAdapter);

		long now = System.currentTimeMillis();
		now = ((now / MILLISEC_PER_DAY) + 1) * MILLISEC_PER_DAY; // round up to the start of the next day
		// The loop runs while end > _TimestampBegin, so at most 360 one-day windows are probed,
		// the oldest starting exactly at _TimestampBegin.
		_TimestampBegin = now - 360 * MILLISEC_PER_DAY;
		fetchData(now);
	}

	public void setItemOnClickListener(View.OnClickListener l) {
		_Listener = l;
	}

	/**
	 * Looks up _Listener at click time, so the listener can be set after rows exist; clicks are
	 * dropped while it is null.
	 */
	private final View.OnClickListener _ListenerProxy = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (_Listener != null) {
				_Listener.onClick(view);
			}
		}
	};

	/**
	 * Adds at most one group per call, namely the first day with matches. Because break skips the
	 * decrement, _EndReached stays false after a hit and turns true only when every remaining day
	 * was empty.
	 */
	private void fetchData(long end) {
		if (_EndReached)
			return;

		GalleryItemGroup filter = new GalleryItemGroup();
		for (; end > _TimestampBegin; end -= MILLISEC_PER_DAY) {
			
			filter.setModificationRange(end - MILLISEC_PER_DAY, end);
			GalleryItem[] result = _Manager.search(end - MILLISEC_PER_DAY, end, _dataList);
			if (result == null || result.length == 0)
				continue;
			_Manager.sortLatestFirst(result);

			filter.setData(result);

			_GroupList.add(filter);

			_GroupAdapter.notifyDataSetChanged();
			break;
		}
		_EndReached = end <= _TimestampBegin;
	}
	
	public void refresh(){
		_GroupAdapter.notifyDataSetChanged();
	}
}
