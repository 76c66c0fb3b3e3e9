/*
 * Provides the remind button in the bottom action bar. The first refreshUI sets the button's text
 * and state, creates a SpikeBO from the offer's ids and asks it for the reminder status. If a
 * reminder is already set, the button switches to a disabled grey "reminder set" state. A tap asks
 * SpikeBO to set the reminder and switches to the same state on success, or on failure code 1001,
 * this time with a toast.
 */
package com.alibaba.wireless.v5.detail.component;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.detail.component.componentdata.RemindData;
import com.alibaba.wireless.v5.detail.netdata.SpikeBO;

public class RemindBannerComponent extends BaseComponet<RemindData> implements View.OnClickListener {
    private ViewGroup mRoot;
    private TextView tvBanner;
    /**
     * Makes refreshUI a one-time setup, so the status query runs only once.
     */
    private boolean refreshed = false;
    private final LayoutInflater inflater;

    public RemindBannerComponent(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected View createView() {
        mRoot = (ViewGroup) inflater.inflate(R.layout.detail_main_bottom_button, null, false);
        tvBanner = (TextView) mRoot.findViewById(R.id.button_tv);
        tvBanner.setBackgroundResource(R.drawable.detail_btn_bg_remind);
        tvBanner.setTextColor(Color.parseColor("#ffffff"));
        return mRoot;
    }

    @Override
    public void refreshUI() {
        if(!refreshed){
            tvBanner.setText(mData.text);
            tvBanner.setClickable(mData.clickable);
            tvBanner.setEnabled(mData.clickable);
            // When not clickable, the remind background is replaced by the disabled one.
            if (!mData.clickable) {
                tvBanner.setBackgroundResource(R.drawable.detail_btn_bg_unable);
                tvBanner.setTextColor(Color.parseColor("#ffffff"));
            }
            tvBanner.setOnClickListener(this);
            // The SpikeBO is created only here; until the first refreshUI it is null and onClick
            // does nothing.
            spikeBO = new SpikeBO(mData.offer.getOfferId(), mData.offer.getActivityId(), mData.offer.getSceneKey(), true);
            // A failed status query leaves the button as set up above.
            spikeBO.queryStatus(new SpikeBO.ResonseCallback() {
                @Override
                public void onDone(SpikeBO data) {
                    if (data.isRemind()) {
                        tvBanner.setText("已设置提醒");
                        tvBanner.setClickable(false);
                        tvBanner.setEnabled(false);
                        // A plain grey colour replaces the background drawable to mark the
                        // reminder as already set.
                        tvBanner.setBackgroundColor(Color.parseColor("#999999"));
                    }
                }

                @Override
                public void onFail(SpikeBO data, int code) {

                }
            });
            refreshed = true;
        }
    }

    /**
     * Shared between refreshUI, which creates it, and onClick, which uses it to set the reminder.
     */
    private SpikeBO spikeBO;

    @Override
    public void onClick(View v) {
        if(spikeBO != null){
            spikeBO.remind(new SpikeBO.ResonseCallback() {
                @Override
                public void onDone(SpikeBO data) {
                    if (data.isRemind()) {
                        setRemind();
                    }
                }

                @Override
                public void onFail(SpikeBO data, int code) {
                    // Failure code 1001 is handled the same as success and puts the button into
                    // the reminder-set state; any other failure leaves the button unchanged.
                    if (code == 1001) {
                        setRemind();
                    }
                }

                // The same state as after the status query, plus a toast that confirms the
                // reminder to the user.
                private void setRemind() {
                    tvBanner.setText("已设置提醒");
                    tvBanner.setClickable(false);
                    tvBanner.setEnabled(false);
                    tvBanner.setBackgroundColor(Color.parseColor("#999999"));
                    ToastUtil.show(mContext, "您已设置开抢提醒，可在消息中心查看");
                }
            });
        }

    }
}
