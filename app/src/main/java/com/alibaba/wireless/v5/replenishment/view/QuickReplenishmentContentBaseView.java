/*
 * A lazily inflated stub that hosts a pull-to-refresh list driven by a
 * QuickReplenishmentBaseFragment. When the stub inflates, it configures the refresh view, makes
 * the fragment its refresh listener, takes the list adapter from the fragment and starts the
 * fragment's first load.
 */
package com.alibaba.wireless.v5.replenishment.view;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.ui.BaseListAdapter;
import com.alibaba.wireless.v5.replenishment.fragment.QuickReplenishmentBaseFragment;
import com.alibaba.wireless.v5.widget.refeashlistview.BaseListView;
import com.alibaba.wireless.widget.pulltorefresh.PullToRefreshListView;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

public class QuickReplenishmentContentBaseView<T> extends CommonViewStub {

    private BaseListView refreshView;
    private ListView mListView;
    private BaseListAdapter<T> listAdapter;
    private QuickReplenishmentBaseFragment<T> baseFragment;
    /**
     * Read only once, during inflation, so setOnScrollChangeListener must be called before the
     * stub inflates to have any effect.
     */
    private BaseListView.OnScrollChangeListener scrollListener;

    public QuickReplenishmentContentBaseView(Activity context, QuickReplenishmentBaseFragment<T> baseFragment) {
        super(context);
        this.baseFragment = baseFragment;
    }


    @Override
    protected int onCreateView() {
        return R.layout.v5_favorite_list;
    }


    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        
        refreshView = (BaseListView) findViewByID(R.id.favorite_refresh_view);
        refreshView.setShowPageNum(false);
        refreshView.setPullToRefreshEnabled(true);
        refreshView.setOnRefreshListener(baseFragment);
        refreshView.setOnScrollChangeListener(scrollListener);
        mListView = (ListView) refreshView.getRefreshableView();

        // The fragment creates the adapter it fills, and it is attached to the list before the
        // first load begins.
        listAdapter = baseFragment.createListAdapter();
        mListView.setAdapter(listAdapter);
        baseFragment.loadData();
    }

    /**
     * Both getters return null until the stub has inflated.
     */
    public PullToRefreshListView getRefreshView() {
        return refreshView;
    }

    public ListView getListView() {
        return mListView;
    }

    public void setOnScrollChangeListener(BaseListView.OnScrollChangeListener listener){
        this.scrollListener = listener;
    }
}
