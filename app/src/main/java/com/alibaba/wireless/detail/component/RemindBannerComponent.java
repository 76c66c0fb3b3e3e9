/*
 * Renders a reminder button at the bottom of the detail page and lets the user set a reminder for
 * the offer. On the first refreshUI it fills the text and state from mData and builds a SpikeBO
 * from the offer id, activity id and scene key. It then queries whether a reminder already exists
 * and greys the button if one does. A tap sends a remind request through that same SpikeBO and
 * greys the button on success, so onClick depends on refreshUI having run first.
 */
package com.alibaba.wireless.detail.component;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.component.componentdata.RemindData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.SpikeBO;
import com.alibaba.wireless.util.ToastUtil;

public class RemindBannerComponent extends BaseComponet<RemindData> implements View.OnClickListener {
    private final LayoutInflater inflater;

    public RemindBannerComponent(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    private ViewGroup mRoot;
    private TextView tvBanner;

    @Override
    protected View createView() {
        mRoot = (ViewGroup) inflater.inflate(R.layout.cbu_detail_main_bottom_button, null, false);
        tvBanner = (TextView) mRoot.findViewById(R.id.button_tv);
        tvBanner.setBackgroundResource(R.drawable.detail_btn_bg_remind);
        tvBanner.setTextColor(Color.parseColor("#ffffff"));
        return mRoot;
    }

    private boolean refreshed = false;

    @Override
    public void refreshUI() {
        // Only the first call builds the label, the listener and the SpikeBO; every later call
        // returns here.
        if (refreshed) {
            return;
        }
        tvBanner.setText(mData.text);
        tvBanner.setClickable(mData.clickable);
        tvBanner.setEnabled(mData.clickable);
        if (!mData.clickable) {
            tvBanner.setBackgroundResource(R.drawable.detail_btn_bg_unable);
            tvBanner.setTextColor(Color.parseColor("#ffffff"));
        }

        // setOnClickListener makes the view clickable again, so the setEnabled(false) above is
        // what stops a non-clickable banner from calling onClick.
        tvBanner.setOnClickListener(this);

        spikeBO = new SpikeBO(mData.offer.getOfferId(), mData.offer.getActivityId(), mData.offer.getSceneKey(), true);
        // The query can only grey the button. A failure leaves the label and state taken from
        // mData.
        spikeBO.queryStatus(new SpikeBO.ResonseCallback() {
            @Override
            public void onDone(SpikeBO bo) {
                // Applies the same greyed state that setRemind applies after a tap, but shows no
                // toast.
                if (bo.isRemind()) {
                    tvBanner.setText("已设置提醒");
                    tvBanner.setClickable(false);
                    tvBanner.setEnabled(false);
                    tvBanner.setBackgroundColor(Color.parseColor("#999999"));
                }
            }

            @Override
            public void onFail(SpikeBO bo, int errCode) {

            }
        });

        refreshed = true;
    }

    /**
     * Set in the first refreshUI and read by onClick, so the remind request goes to the object
     * already built with this offer's ids.
     */
    private SpikeBO spikeBO;

    @Override
    public void onClick(View v) {
        if (spikeBO != null) {
            spikeBO.remind(new SpikeBO.ResonseCallback() {
                @Override
                public void onDone(SpikeBO bo) {
                    if (bo.isRemind()) {
                        setRemind();
                    }
                }

                @Override
                public void onFail(SpikeBO bo, int errCode) {
                    // Error code 1001 greys the button just as success does; every other error
                    // code leaves the button unchanged.
                    if (errCode == 1001) {
                        setRemind();
                    }
                }

                // Disabling the button here stops further taps from sending more remind requests.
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
