/*
 * A stub wrapping a pull-to-refresh list for the quick replenishment screens, which swaps in an
 * empty-state or no-network view when loading ends without results. The list is looked up only
 * when the stub inflates, so setAdapter and setOnItemClickListener need inflation to have happened
 * first. Both fallback paths stop the refresh indicator before calling show.
 */
package com.alibaba.wireless.v5.replenishment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.modules.ui.BaseListAdapter;
import com.alibaba.wireless.v5.replenishment.activity.QuickReplenishmentHotCompanyActivity;
import com.alibaba.wireless.v5.replenishment.activity.QuickReplenishmentOffersActivity;
import com.alibaba.wireless.v5.widget.refeashlistview.BaseListView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

public class QuickReplenishmentRefreshView<T> extends CommonViewStub {

    private BaseListView mBaseListView;
    private ListView mListView;
    /**
     * Passed unchanged to QuickReplenishmentNoDataView.handler. An Object[] of content and advice
     * also shows the hot-restock button; anything else shows plain text.
     */
    private Object mNoDataObject;

    public QuickReplenishmentRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_quick_replenishment_refresh_view;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();

        initUI();
    }

    private void initUI() {
        mBaseListView = (BaseListView) findViewByID(R.id.quick_replenishment_refresh_view);
        mBaseListView.setShowPageNum(false);
        mBaseListView.setPullToRefreshEnabled(true);

        mListView = (ListView) mBaseListView.getRefreshableView();
    }

    public void setAdapter(BaseListAdapter<T> adapter) {
        mListView.setAdapter(adapter);
    }

    public BaseListView getBaseListView() {
        return mBaseListView;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        mListView.setOnItemClickListener(itemClickListener);
    }

    public void onRefreshCompleted() {
        mBaseListView.onRefreshComplete();
    }

    public void setNoDataObject(Object object) {
        mNoDataObject = object;
    }

    /**
     * Calling the static getClassName initializes QuickReplenishmentNoDataView, which runs its
     * static registration before show looks up the key.
     */
    public void onUINoData() {
        onRefreshCompleted();
        show(QuickReplenishmentNoDataView.getClassName()).handler(mNoDataObject);
    }

    public void onUINoNet() {
        onRefreshCompleted();
        show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
            @Override
            public void tryAgainHandler() {
                // Retry reloads only when the stub's context is one of the two replenishment
                // activities; with any other context, the retry does nothing.
                if (mContext instanceof QuickReplenishmentOffersActivity) {
                    ((QuickReplenishmentOffersActivity) mContext).loadData();
                } else if (mContext instanceof QuickReplenishmentHotCompanyActivity) {
                    ((QuickReplenishmentHotCompanyActivity) mContext).loadData();
                }
            }
        });
    }
}
