/*
 * Shows the recent-conversation list in a pull-to-refresh recycler view, fed by the shared
 * ConversationService singleton. onCreateView inflates the layout, finds the views and wires the
 * adapter. onActivityCreated then attaches the scroll listener, registers for data changes and
 * requests a refresh. Each refresh result replaces the adapter's list and hides the loading
 * layout; a second later, and whenever scrolling stops, profiles and online status are fetched for
 * the rows on screen. The AppMonitor timers begun in onCreate are ended later, in
 * onActivityCreated and on the first refresh that carries a non-null model.
 */
package com.alibaba.wireless.wangwang.ui2.home.fragment;

import android.annotation.TargetApi;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.listener.DataChangedListener;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.ConversationModel;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service.contact.ConversationService;
import com.alibaba.wireless.wangwang.ui2.home.messageimp.MessageAdapter;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;

import java.util.List;

public class MessageFrag extends Fragment {
	/**
	 * Captured once, so listener registration and removal go through the same service object.
	 */
	ConversationService conversationService = ConversationService.getInstance();
	MessageAdapter mAdapter;
	private AliRecyclerView recyclerView;
	Loading1688Layout loading;
	/**
	 * Optional header view; it is only added if setAdView is called before onCreateView runs.
	 */
	private View adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// totalTime is ended only in the refresh listener, and only when a non-null model arrives;
		// onCreateInitTime is ended in onActivityCreated.
		AppMonitor.Stat.begin("WangWang", "RecentContactList", "totalTime");
		AppMonitor.Stat.begin("WangWang", "RecentContactList", "onCreateInitTime");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.wave_frag_message, container, false);
		initViews(viewGroup);
		// bindDatas uses recyclerView, so initViews must run first.
		bindDatas();
		if (adView != null) {
			// Index 0 places the header above the list.
			viewGroup.addView(adView, 0);
		}
		return viewGroup;
	}

	@TargetApi(11)
	private void initViews(View viewGroup) {
		recyclerView = (AliRecyclerView) viewGroup.findViewById(R.id.wave_frag_message_recycler_view);
		loading = (Loading1688Layout) viewGroup.findViewById(R.id.wave_frag_message_loading_layout);
	}

	private void bindDatas() {
		mAdapter = new MessageAdapter(getActivity());
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(mAdapter);
		// With no item animator, full-list notifies redraw rows without change animations.
		recyclerView.setItemAnimator(null);
		recyclerView.setEmptyView(R.layout.wave_home_msg_empty);
		recyclerView.setOnPullToRefreshListener(new AliRecyclerView.OnPullToRefreshListener() {
			@Override
			public void refresh() {
				conversationService.refreshRecentContactList();
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		recyclerView.addOnScrollListener(scrollListener);
		// Registering before the refresh call below lets the refresh result reach
		// dataChangedListener.
		conversationService.registerDataChangedListener(dataChangedListener);
		AppMonitor.Stat.end("WangWang", "RecentContactList", "onCreateInitTime");
		conversationService.refreshRecentContactList();
	}

	private DataChangedListener dataChangedListener = new DataChangedListener() {
		@Override
		public void refresh(Object model) {
			// The whole list is re-read from the service; model only decides whether the timers
			// are ended.
			List<ConversationModel> list = conversationService.getConversationList();
			mAdapter.setList(list);
			mAdapter.notifyDataSetChanged();
			loading.hide();
			if (model != null) {
				AppMonitor.Stat.end("WangWang", "RecentContactList", "onDataRenderTime");
				AppMonitor.Stat.end("WangWang", "RecentContactList", "totalTime");
			}

			Log.i("DataChangedListener", "DataChangedListener " + list.size());
			// Delayed by one second, so visible positions are read after this refresh's notify.
			Handler_.getInstance(false).postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshVisibleItem();
				}
			}, 1000);
		}

		@Override
		public void loadMore(Object model) {

		}

		@Override
		public void clear(Object model) {
			if (mAdapter == null || mAdapter.getList() == null) {
				return;
			}

			// keep only conversations of type 6, drop the rest
			List<ConversationModel> data = mAdapter.getList();
			// Iterating backwards keeps unvisited indices stable while removing; for example,
			// types [6,1,1] lose index 2 and then index 1, leaving [6]. The adapter's own list is
			// changed in place.
			for (int i = data.size() - 1; i >= 0; i--) {
				if (data.get(i).getConversationType() != 6) {
					data.remove(i);
				}
			}
			Log.i("DataChangedListener", "clear " + data.size());

			mAdapter.setList(data);
			mAdapter.notifyDataSetChanged();
			loading.hide();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (recyclerView != null) {
			recyclerView.removeOnScrollListener(scrollListener);
		}

		// Removing the same instance stops the service from calling back into a destroyed
		// fragment.
		conversationService.removerDataChangedListener(dataChangedListener);
	}

	public void setAdView(View adView) {
		this.adView = adView;
	}

	public void scrollToUnread() {
		if (mAdapter == null || recyclerView == null || recyclerView.getLayoutManager() == null) {
			return;
		}

		// The row is scrolled to with offset 0, so it lands at the top edge; other layout manager
		// types are not scrolled.
		int position = mAdapter.getNextUnreadPosition();
		// layout manager type 1: linear
		if (recyclerView.getLayoutManagerType() == 1) {
			((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
		}
	}

	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);

			// Acting only when scrolling has stopped avoids sending requests for every
			// intermediate scroll state.
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				refreshVisibleItem();
			}
		}
	};

	public void refreshVisibleItem() {
		LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		// If reading positions throws, both stay 0 and only the range 0 to 0 is requested.
		int first = 0, last = 0;
		try {
			first = mLayoutManager.findFirstVisibleItemPosition();
			last = mLayoutManager.findLastVisibleItemPosition();
		} catch (Exception e) {
			Log.e("WWMSG", "get visible error");
		}

		// Only the "userIds" entry of the returned map is used, and the same list feeds both
		// requests below.
		final List<String> userIds = mAdapter.getVisibleUserId(first, last).get("userIds");
		// 刷新profile
		ConversationService.getInstance().getUserProfiles(userIds, new RangeDataChangeListener<UserModel>() {
			@Override
			public void notifyItemChange(UserModel userModel) {
				// Each profile updates its conversation without a notify; the range callback then
				// redraws once through the handler.
				ConversationService.getInstance().updateConversationWithOutNotify(userModel);
			}

			@Override
			public void notifyRangeChange() {
				Handler_.getInstance().post(new Runnable() {
					@Override
					public void run() {
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		});

		// No per-item work is done for online status; only the range callback redraws the list.
		ConversationService.getInstance().updateOnlineStatus(userIds, new RangeDataChangeListener<ConversationModel>() {
			@Override
			public void notifyItemChange(final ConversationModel m) {

			}

			@Override
			public void notifyRangeChange() {
				Handler_.getInstance().post(new Runnable() {
					@Override
					public void run() {
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		});
	}
}
