/*
 * Renders a bottom-bar button that sets a reminder for an offer's activity, using RemindBtnData
 * for its label, clickability and index. The first refreshUI styles the button and, when the offer
 * carries an order activity parameter, builds a SpikeBO and asks whether a reminder is already
 * set, greying the button if so. Taps and matching SkuSetRemindEvent posts both go through onClick
 * to SpikeBO.remind. The instance registers with the default EventBus when constructed and
 * unregisters in onDestroy.
 */
package com.alibaba.wireless.detail_v2.bottombar.remind;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.event.SkuSetRemindEvent;
import com.alibaba.wireless.detail.netdata.SpikeBO;
import com.alibaba.wireless.detail_v2.util.ChtUtils;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.notification.OpenNotificationHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class RemindBtnComponent extends BaseComponet<RemindBtnData> implements View.OnClickListener {
    private final LayoutInflater inflater;
    private ViewGroup mRoot;
    private TextView tvBanner;
    /**
     * Built by refreshUI only when the offer has base data and an order activity parameter;
     * otherwise it stays null and doSetRemind does nothing.
     */
    private SpikeBO spikeBO;
    /**
     * Set at the end of the first refreshUI so later calls return early, so the styling and the
     * status query are not repeated.
     */
    private boolean refreshed = false;

    public RemindBtnComponent(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        // Pairs with unregister in onDestroy; without that call the default bus keeps holding this
        // component.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createView() {
        mRoot = (ViewGroup) inflater.inflate(R.layout.cbu_detail_main_bottom_button, null, false);
        tvBanner = (TextView) mRoot.findViewById(R.id.button_tv);
        return mRoot;
    }

    @Override
    public void refreshUI() {
        if (refreshed) {
            return;
        }
        tvBanner.setText(mData.text);
        tvBanner.setClickable(mData.clickable);
        tvBanner.setEnabled(mData.clickable);
        // A disabled button gets the unable background; an enabled one uses the ChtUtils style
        // when ChtUtils.isChtOffer is true, and the remind selector otherwise.
        if (!mData.clickable) {
            tvBanner.setBackgroundResource(R.drawable.detail_btn_bg_unable);
            tvBanner.setTextColor(Color.parseColor("#ffffff"));
        } else if (ChtUtils.isChtOffer(mData.getOfferModel())) {
            ChtUtils.setBottomBottomStyle(mData.index, tvBanner);
        } else {
            tvBanner.setBackgroundResource(R.drawable.qx_remind_selector);
            tvBanner.setTextColor(Color.parseColor("#ffffff"));
        }
        tvBanner.setOnClickListener(this);

        //查询是否已设置提醒，已设置则按钮置灰不可点
        if (mData.getOfferModel() != null && mData.getOfferModel().getBaseDataModel() != null && mData.getOfferModel().getOrderParamModel() != null && mData.getOfferModel().getOrderParamModel().getOrderAcParam() != null) {
            spikeBO = new SpikeBO(mData.getOfferModel().getBaseDataModel().getOfferId(), mData.getOfferModel().getOrderParamModel().getOrderAcParam().getActivityId(), mData.getOfferModel().getOrderParamModel().getOrderAcParam().getSceneKey(), true);
            // The callback can only grey the button; a failed query leaves the styling above
            // unchanged.
            spikeBO.queryStatus(new SpikeBO.ResonseCallback() {

                @Override
                public void onDone(SpikeBO bo) {
                    if (bo.isRemind()) {
                        tvBanner.setText("已设置提醒");
                        tvBanner.setClickable(false);
                        tvBanner.setEnabled(false);
                        tvBanner.setBackgroundColor(Color.parseColor("#999999"));
                    }
                }

                @Override
                public void onFail(SpikeBO bo, int error) {

                }
            });
        }

        refreshed = true;
    }

    @Override
    public void onClick(View v) {
        if (mContext instanceof Activity) {
            // The reminder is set only when checkNotificationStatusNoLimitation returns false; a
            // context that is not an Activity skips this check.
            if (!OpenNotificationHelper.checkNotificationStatusNoLimitation((Activity) mContext)) {
                doSetRemind();
            }
        } else {
            doSetRemind();
        }

    }

    private void doSetRemind() {
        if (spikeBO != null) {
            spikeBO.remind(new SpikeBO.ResonseCallback() {

                @Override
                public void onDone(SpikeBO bo) {
                    if (bo.isRemind()) {
                        setRemind();
                    }
                }

                @Override
                public void onFail(SpikeBO bo, int error) {
                    // Error code 1001 is handled like a successful remind: the button is greyed
                    // and the toast is shown.
                    if (error == 1001) {
                        setRemind();
                    }
                }

                // Applies the same disabled look as the status query callback, plus a toast.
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

    @Subscribe
    public void onEventMainThread(SkuSetRemindEvent event) {
        // mRoot is null until createView runs, so events that arrive before the view exists are
        // ignored.
        if (mRoot == null || mData == null || TextUtils.isEmpty(event.getBusinessKey())) {
            return;
        }
        // A click is replayed only when the event's business key matches the offer's, running the
        // same path as a tap.
        if (event.getBusinessKey().equals(mData.getOfferModel().getBusinessKey())) {
            tvBanner.performClick();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
