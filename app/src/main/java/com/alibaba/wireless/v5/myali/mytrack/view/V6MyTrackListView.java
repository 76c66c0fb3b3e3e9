/*
 * Hosts a pull-to-refresh list of track entries, with a pinned-section list inside, a footer row
 * and a delete button. After the base stub inflates the layout, initView wires up the child views
 * and initData attaches the adapter. Callers pass data through setList, which also ends any
 * running refresh. They switch delete mode through notifyDeleteStateChange, which shows or hides
 * the delete button, locks or unlocks pull-to-refresh and passes the flag on to the adapter.
 * Deletion, the clear listener and the refresh listener are forwarded to the adapter or to the
 * refresh view.
 */
package com.alibaba.wireless.v5.myali.mytrack.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.footprint.view.PinnedSectionListView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.myali.mytrack.V6TrackOfferListItemData;
import com.alibaba.wireless.v5.myali.mytrack.adapter.V6MyTrackAdapter;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshBase;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

import java.util.List;

/**
 * 我的足迹列表页面
 *
 */
public class V6MyTrackListView extends CommonViewStub {

    private V6MyTrackPullToRefreshListView refreshListView;
    private PinnedSectionListView mTrackListView;
    private V6MyTrackAdapter mTrackAdapter;
    private TextView mDeleteButton;

    private boolean mDeleteState;

    public V6MyTrackListView(Activity context) {
        super(context);
    }

    public V6MyTrackListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V6MyTrackListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();

        // initView must run first, because initData sets the adapter on mTrackListView, which only
        // initView looks up; in reverse order the list would still be null.
        initView();
        initData();
    }

    @Override
    protected int onCreateView() {
        return R.layout.v6_myali_track_list_layout;
    }

    private void initData() {
        mTrackAdapter = new V6MyTrackAdapter(mContext);
        mTrackListView.setAdapter(mTrackAdapter);
    }

    private void initView() {
        refreshListView = (V6MyTrackPullToRefreshListView)findViewByID(R.id.myali_track_fefresh_listview);
        // The refreshable view is the PinnedSectionListView that V6MyTrackPullToRefreshListView
        // builds in createRefreshableView_2, which is why this cast holds.
        mTrackListView = (PinnedSectionListView)refreshListView
            .getRefreshableView();
        mDeleteButton = (TextView)findViewByID(R.id.myali_track_delete_button);
        LayoutInflater inflater = (LayoutInflater) mContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the footer's own root layout params are ignored and the ListView
        // supplies its own.
        View footerView = inflater.inflate(R.layout.v6_myali_track_list_footer_layout, null);
        // The footer is added before initData sets the adapter; older platform versions only
        // accept footers on a ListView before an adapter is set, so this order matters.
        mTrackListView.addFooterView(footerView);
    }

    private void setTrackList(List<V6TrackOfferListItemData> list) {
        mTrackAdapter.setList(list);
    }

    /**
     * 通知删除状态变化
     *
     * @param state 是否处于删除状态
     */
    public void notifyDeleteStateChange(boolean state) {
        mDeleteState = state;

        if (state) {
            mDeleteButton.setVisibility(View.VISIBLE);
            // Pull-to-refresh is turned off while in delete mode so a drag cannot start a refresh;
            // leaving the mode turns it back on.
            refreshListView.setPullToRefreshEnabled(false);
        } else {
            mDeleteButton.setVisibility(View.GONE);
            refreshListView.setPullToRefreshEnabled(true);
        }

        // The adapter is told only after the button and refresh state have changed, so it receives
        // the same flag stored in mDeleteState.
        mTrackAdapter.notifyDeleteStateChange(state);
    }

    /**
     * 删除足迹数据
     */
    public void deleteTrackData() {
        mTrackAdapter.deleteTrackData();
    }

    public void setTrackClearListener(V6MyTrackAdapter.TrackClearListener trackListener) {
        mTrackAdapter.setTrackClearListener(trackListener);
    }

    public void setList(List listData) {
        // onRefreshComplete runs before the data is swapped, so the refresh indicator closes
        // whenever new data arrives, whether from a pull or a first load.
        refreshListView.onRefreshComplete();
        mTrackAdapter.setList(listData);
    }

    /**
     * 设置刷新监听
     */
    public void setRefreshListener(PullToRefreshBase.OnRefreshListener listener) {
        // The listener goes straight to the refresh view; each refresh it starts ends when setList
        // is called.
        refreshListView.setOnRefreshListener(listener);
    }
}
