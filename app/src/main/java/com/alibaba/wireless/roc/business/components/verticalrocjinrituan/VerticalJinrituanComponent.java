/*
 * Drives a countdown view from the start and end time strings of the first groupbuy entry, using a
 * TimerHelper. initView creates the helper once the layout's timer view is found and starts it if
 * data has already arrived, while setData restarts it on later data. The lifecycle methods forward
 * pause, resume and destroy to the helper, so ticking stops while paused and the helper lets go of
 * its handler and view on destroy.
 */
package com.alibaba.wireless.roc.business.components.verticalrocjinrituan;

import android.content.Context;

import com.alibaba.wireless.roc.business.R;
import com.alibaba.wireless.roc.business.components.verticalrocjinrituan.model.JinrituanCountdownPOJO;
import com.alibaba.wireless.roc.business.components.verticalrocjinrituan.model.VerticalJinrituanPOJO;
import com.alibaba.wireless.roc.business.components.verticalrocjinrituan.view.VerticalCountDownView;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public class VerticalJinrituanComponent extends BaseMVVMComponent<VerticalJinrituanPOJO> {
    private VerticalCountDownView mCountDownView;

    private TimerHelper mTimerHelper;

    public VerticalJinrituanComponent(Context ctx) {
        super(ctx);
    }

    @Override
    public int getLayoutId() {
        return R.layout.roc_vertical_jinrituan_layout;
    }

    /**
     * On later data updates the timer restarts from the first groupbuy entry. Before initView
     * runs, mTimerHelper is null and nothing happens here.
     */
    public void setData(Object data) throws Exception {
        super.setData(data);
        if (mData != null && mData.groupbuy != null && mData.groupbuy.size() > 0) {
            JinrituanCountdownPOJO jinrituanPOJO = mData.groupbuy.get(0);
            if (mTimerHelper != null) {
                mTimerHelper.initTime(jinrituanPOJO.startTime, jinrituanPOJO.endTime);
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // If the layout has no view with this id, no helper is created and every timer call below
        // is skipped.
        mCountDownView = (VerticalCountDownView) mHost.findViewById(R.id.vertical_timer);
        if (mCountDownView != null) {
            mTimerHelper = new TimerHelper(mCountDownView);
            // Only the first groupbuy entry drives the countdown. A missing or empty list leaves
            // the view untouched.
            if (mData != null && mData.groupbuy != null && mData.groupbuy.size() > 0) {
                JinrituanCountdownPOJO jinrituanPOJO = mData.groupbuy.get(0);
                mTimerHelper.initTime(jinrituanPOJO.startTime, jinrituanPOJO.endTime);
            }
        }
    }

    @Override
    public Class<VerticalJinrituanPOJO> getTransferClass() {
        return VerticalJinrituanPOJO.class;
    }

    @Override
    public void flushView() {
        super.flushView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimerHelper != null) {
            mTimerHelper.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTimerHelper != null) {
            // Restarts from the times already parsed, so the display catches up with server time
            // after a pause.
            mTimerHelper.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTimerHelper != null) {
            // Removes pending ticks so no view updates run while the component is paused.
            mTimerHelper.onPause();
        }
    }
}
