/*
 * A page container that inflates a layout holding both the track list and the no-data view, looks
 * up both after inflation and makes the list visible.
 */
package com.alibaba.wireless.v5.myali.mytrack.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

/**
 * 我的足迹页面
 *
 */
public class V6MyTrackView extends AlibabaViewStub {

    /**
     * Both fields are filled in initView once the base stub has inflated the layout.
     */
    private V6MyTrackListView mTrackListView;
    private V6MyTrackNoDataView mTrackNoDataView;

    public V6MyTrackView(Activity context) {
        super(context);
    }

    public V6MyTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V6MyTrackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();

        initView();
    }

    @Override
    protected int onCreateView() {
        return R.layout.v6_myali_track_layout;
    }

    private void initView() {
        // These casts depend on the two ids in v6_myali_track_layout being declared as these
        // custom stubs.
        mTrackListView = (V6MyTrackListView)findViewByID(R.id.myali_track_listview);
        mTrackNoDataView = (V6MyTrackNoDataView)findViewByID(R.id.myali_track_no_data_view);
        // Only the list is made visible here; the no-data view keeps whatever visibility the
        // layout gives it.
        mTrackListView.setVisibility(View.VISIBLE);
    }
}
