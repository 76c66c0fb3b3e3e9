/*
 * Offer list shown while the sale is open, with a header countdown to its end and a floating page
 * indicator. Data is never fetched here directly: pull gestures and scrolling to the bottom call
 * the activity's getData, and the activity hands each page back through onUIDateArrive. A page
 * that arrives before the fragment is attached is kept and applied on a later countdown tick.
 * mLoadOver, and mDataLoading, which the activity sets, together control whether further pages are
 * loaded.
 */
package com.alibaba.wireless.v5.huopin.crazyfeast;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.huopin.mtop.HuopinQueryCrazyFeastPageResponseData;
import com.alibaba.wireless.v5.huopin.util.HPScrollController;
import com.alibaba.wireless.v5.huopin.view.FloatPageView;
import com.alibaba.wireless.v5.huopin.view.HuopinOfferAdapter;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshListView;

public class HuoPinCrazyFeastListFragment extends Fragment implements HPScrollController.OnScrollListener, PullToRefreshBase.OnRefreshListener2 {
    private TextView headName;
    private TextView timeHour;
    private TextView timeMinute;
    private TextView timeSecond;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mOfferListView;
    private HuopinOfferAdapter mOfferListAdapter;
    private FloatPageView mFloatPageView;
    /**
     * Last hours, minutes and seconds shown, so each tick rewrites only the fields that changed.
     */
    private long[] tmpTime = {0, 0, 0};
    /**
     * Set together with res when a page arrives before the fragment is attached; a later
     * onCountDown tick applies that page and clears the flag.
     */
    private boolean onDataArrive = false;
    private HuopinQueryCrazyFeastPageResponseData res;

    public void onCountDown(long[] time) {
        // Ticks that arrive before onCreateView are dropped because the views do not exist yet,
        // and a stashed page waits along with them.
        if (timeHour == null || timeMinute == null || timeSecond == null) {
            return;
        }
        if (tmpTime[0] != time[0]) {
            tmpTime[0] = time[0];
            if (time[0] >= 10) {
                timeHour.setText(time[0] + "");
            } else {
                timeHour.setText("0" + time[0]);
            }
        }
        if (tmpTime[1] != time[1]) {
            tmpTime[1] = time[1];
            if (time[1] >= 10) {
                timeMinute.setText(time[1] + "");
            } else {
                timeMinute.setText("0" + time[1]);
            }
        }
        if (tmpTime[2] != time[2]) {
            tmpTime[2] = time[2];
            if (time[2] >= 10) {
                timeSecond.setText(time[2] + "");
            } else {
                timeSecond.setText("0" + time[2]);
            }
        }
        if (onDataArrive) {
            initData(res);
            onDataArrive = false;
        }
    }

    public void onUIDateArrive(HuopinQueryCrazyFeastPageResponseData res) {
        // Before attachment, initData would touch views that do not exist yet, so the page is
        // stashed instead.
        if (isAdded()) {
            initData(res);
        } else {
            onDataArrive = true;
            this.res = res;
        }
    }

    private void initData(HuopinQueryCrazyFeastPageResponseData res) {
        if (res == null) {
            return;
        }
        // Ends any pull-to-refresh spinner that was started for this request.
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.onRefreshComplete();
        }
        if (res != null) {
            headName.setText(res.activity.name);
            mPageIndex = res.page;
            totalCount = res.total;
            // Page 1, from the first load or a pull-down, replaces the list; later pages are
            // appended through echoList.
            if (mPageIndex == 1) {
                mOfferListAdapter.setList(res.mobileOfferList);
            } else {
                mOfferListAdapter.echoList(res.mobileOfferList);
            }
            // Compares the total with the number of offers received so far at 20 per page. With a
            // total of 45, page 2 gives 45 > 40, so more remains to load. At page 3, 45 > 60
            // fails, so loading is over.
            if (res.total > res.page * 20) {
                mLoadOver = false;
                mPullToRefreshListView.setOnFootScrollListener(null);
                mPullToRefreshListView.setFootScrollEnable(true);
            } else {
                mLoadOver = true;
                // With nothing left to load, pulling at the foot only triggers this listener
                // instead of a request.
                mPullToRefreshListView.setOnFootScrollListener(onFootScrollListener);
                mPullToRefreshListView.setFootScrollEnable(false);
            }
        }
    }

    private HPScrollController scrollController = new HPScrollController(this);

    /**
     * Installed by initData only once every page is loaded; lifting the finger ends the pull and
     * shows a toast.
     */
    private PullToRefreshBase.OnFootScrollListener onFootScrollListener = new PullToRefreshBase.OnFootScrollListener() {
        @Override
        public void onFootScroll(int y) {
        }

        @Override
        public void onFingerUp() {
            mPullToRefreshListView.onRefreshComplete();
            Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
        }
    };

    protected int mScrollY;
    protected boolean mLoadOver;
    /**
     * Set by the activity while a request is in flight; it stops onScroll from starting a second
     * page request.
     */
    protected boolean mDataLoading;
    private int mPageIndex;
    private long totalCount;

    /**
     * Whether a finger is on the list, as reported by the scroll controller; clicks on the float
     * view are ignored while it is true.
     */
    private boolean mFingerOn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.huo_pin_crazy_feast_list, null);
        headName = (TextView) view.findViewById(R.id.huopin_crazy_feast_list_head_name);
        timeHour = (TextView) view.findViewById(R.id.time_count_down_hour);
        timeMinute = (TextView) view.findViewById(R.id.time_count_down_minute);
        timeSecond = (TextView) view.findViewById(R.id.time_count_down_second);
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.common_ptr_listview);
        mFloatPageView = (FloatPageView) view.findViewById(R.id.float_pager_view);
        mFloatPageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the adapter again, unwrapped from the header wrapper that ListView adds,
                // rebuilds the list so it starts from the top.
                if (!mFingerOn) {
                    ListAdapter adapter = mOfferListView.getAdapter();
                    if (adapter instanceof HeaderViewListAdapter) {
                        mOfferListView.setAdapter(((HeaderViewListAdapter) adapter).getWrappedAdapter());
                    } else {
                        mOfferListView.setAdapter(adapter);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views exist by now, so the list and its adapter are wired up here; initData relies
        // on mOfferListAdapter being set before any page is applied.
        mOfferListView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(this);
        mOfferListView.setFastScrollEnabled(true);
        mOfferListAdapter = new HuopinOfferAdapter(getActivity());
        mOfferListAdapter.setCrazy(true);
        // One controller receives both scroll and touch events and reports them back through
        // onScroll and onTouchStateChanged.
        mOfferListView.setOnScrollListener(scrollController);
        mOfferListView.setOnTouchListener(scrollController);
        mOfferListView.setAdapter(mOfferListAdapter);
    }

    @Override
    public void onPullDownToRefresh() {
        ((HuoPinCrazyFeastActivity) getActivity()).getData(1);
    }

    @Override
    public void onPullUpToRefresh() {
        // Once all pages are in, pulling up requests nothing more.
        if (mLoadOver) {
            return;
        }
        ((HuoPinCrazyFeastActivity) getActivity()).getData(mPageIndex + 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        UTLog.pageEnter(getActivity(), this.getClass().getSimpleName());
        // Closes any refresh still spinning when the screen returns, because a request that fails
        // or returns no offers never reaches initData to close it.
        if (mPullToRefreshListView != null && mPullToRefreshListView.isRefreshing()) {
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UTLog.pageLeave(getActivity());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int y, boolean fingerOn) {
        mFingerOn = fingerOn;
        mScrollY = y;
        mFloatPageView.handleScrollChanged(fingerOn, y);
        // Loads the next page automatically when the last row is visible, there are rows beyond
        // the headers, more pages remain and no request is running.
        if (totalItemCount > mOfferListView.getHeaderViewsCount() && mPullToRefreshListView.isLastItemVisible() && !mLoadOver && !mDataLoading) {
            onPullUpToRefresh();
        }
        // Counts the items seen so far for the indicator. With firstVisibleItem 0, 5 rows visible
        // and 1 header, the count is 4. In grid mode each row holds two offers, giving 8. The
        // count is capped at totalCount.
        long count = firstVisibleItem + visibleItemCount - mOfferListView.getHeaderViewsCount();
        if (mOfferListAdapter.isShowGrid()) {
            count = count * 2;
        }
        if (count > totalCount) {
            count = totalCount;
        }
        // When every page is loaded and the end of the list is visible, totalCount is lowered to
        // the counted value, so the indicator finishes at the number actually shown.
        if (mLoadOver && (firstVisibleItem + visibleItemCount) == totalItemCount) {
            totalCount = count;
        }
        mFloatPageView.updateIndicator(count, totalCount);
    }

    @Override
    public void onTouchStateChanged(boolean fingerOn) {
        // Touch changes arrive without a scroll, so the last scroll position is reused.
        mFingerOn = fingerOn;
        mFloatPageView.handleScrollChanged(mFingerOn, mScrollY);
    }
}
