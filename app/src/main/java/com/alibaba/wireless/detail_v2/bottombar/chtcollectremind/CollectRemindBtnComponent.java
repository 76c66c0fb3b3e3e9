/*
 * A bottom-bar button for setting a sale-start reminder on an offer. refreshUI binds the text and
 * price once, greys the bar when the data marks it unclickable, and then builds a SpikeBO from the
 * offer id, activity id and scene key to query whether a reminder already exists. A click asks
 * SpikeBO to set the reminder; in both paths a positive result locks the bar and changes its text.
 * The component listens on the EventBus from construction until onDestroy, so a matching
 * SkuSetRemindEvent can trigger the same click path. createView must run before refreshUI, because
 * the view fields it assigns are used by every later method.
 */
package com.alibaba.wireless.detail_v2.bottombar.chtcollectremind;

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
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.notification.OpenNotificationHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class CollectRemindBtnComponent extends BaseComponet<CollectRemindBtnData> implements View.OnClickListener {


    private final LayoutInflater inflater;
    private ViewGroup mRoot;
    private TextView tvBanner;
    private TextView tvBannerPrice;
    /**
     * Makes refreshUI bind only once per instance, so later calls are no-ops even if mData has
     * changed.
     */
    private boolean refreshed = false;

    private AlibabaImageView mAddImg;

    public CollectRemindBtnComponent(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        // Registration here pairs with the unregister in onDestroy; without that call the bus
        // would keep holding this component.
        EventBus.getDefault().register(this);
    }


    @Override
    protected View createView() {
        // Inflated without a parent; the caller of createView attaches the returned root.
        mRoot = (ViewGroup) inflater.inflate(R.layout.cbu_detail_cht_collect_bottom_button, null, false);
        tvBanner = (TextView) mRoot.findViewById(R.id.button_tv);
        tvBannerPrice = (TextView) mRoot.findViewById(R.id.button_tv_price);
        mAddImg = (AlibabaImageView) mRoot.findViewById(R.id.button_img);
        return mRoot;
    }

    @Override
    public void refreshUI() {
        if (refreshed) {
            return;
        }

        tvBanner.setText(mData.text);
        tvBannerPrice.setText(mData.price);
        mRoot.setClickable(mData.clickable);
        mRoot.setEnabled(mData.clickable);

        // An unclickable bar still reaches setupSpikeBO below, so the status query can still
        // relabel it.
        if (!mData.clickable) {
            mRoot.setBackgroundColor(Color.parseColor("#e5e5e5"));
            tvBanner.setTextColor(Color.parseColor("#999999"));
            tvBannerPrice.setTextColor(Color.parseColor("#999999"));
        } else {
            // 命中癞蛤蟆，则设置按钮背景为癞蛤蟆
            if (ChtUtils.isChtOffer(mData.getOfferModel())) {
                ChtUtils.setBottomBottomStyle(mData.index, tvBanner);
            } else {
                tvBanner.setBackgroundResource(R.drawable.qx_remind_selector);
                tvBanner.setTextColor(Color.parseColor("#ffffff"));
            }
        }

        mRoot.setOnClickListener(this);
        setupSpikeBO();

        refreshed = true;
    }


    /**
     * Stays null until setupSpikeBO finds every field it needs; until then doSetRemind does
     * nothing.
     */
    private SpikeBO spikeBO;

    private void setupSpikeBO() {
        // The query runs only when each nested part behind the three constructor arguments is
        // present; otherwise no SpikeBO exists and clicks have no effect.
        if (mData.getmBarModel() != null
                && mData.getOfferModel().getBaseDataModel() != null
                && mData.getOfferModel().getOrderParamModel() != null
                && mData.getOfferModel().getOrderParamModel().getOrderAcParam() != null) {

            spikeBO = new SpikeBO(
                    mData.getOfferModel().getBaseDataModel().getOfferId(),
                    mData.getOfferModel().getOrderParamModel().getOrderAcParam().getActivityId(),
                    mData.getOfferModel().getOrderParamModel().getOrderAcParam().getSceneKey(), true);


            // The query only ever locks the bar, when isRemind is true; a failed query leaves the
            // bar as refreshUI styled it.
            spikeBO.queryStatus(new SpikeBO.ResonseCallback() {
                @Override
                public void onDone(SpikeBO spikeBO) {
                    if (spikeBO.isRemind()) {
                        // 已设置提醒
                        tvBanner.setText("已设置提醒");
                        // 按钮不可交互
                        tvBanner.setClickable(false);
                        tvBanner.setEnabled(false);
                        // 整条不可交互
                        mRoot.setClickable(false);
                        mRoot.setEnabled(false);
                        mRoot.setBackgroundColor(Color.parseColor("#999999"));
                    }
                }

                @Override
                public void onFail(SpikeBO spikeBO, int errorCode) {

                }
            });
        }
    }


    @Override
    public void onClick(View view) {
        // A non-Activity context skips the notification check and sets the reminder at once; an
        // Activity context proceeds only when the helper returns false.
        if (mContext instanceof Activity) {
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
                public void onDone(SpikeBO spikeBO) {
                    if (spikeBO.isRemind()) {
                        setRemind();
                    }
                }

                @Override
                public void onFail(SpikeBO spikeBO, int errorCode) {
                    // Error code 1001 is handled the same way as a successful remind.
                    if (errorCode == 1001) {
                        setRemind();
                    }
                }

                // Unlike the status-query path, this path also greys tvBanner's background and
                // shows a toast. It disables mRoot but leaves its clickable flag unchanged.
                private void setRemind() {
                    // 已设置提醒
                    tvBanner.setText("已设置提醒");
                    // 按钮不可交互
                    tvBanner.setClickable(false);
                    tvBanner.setEnabled(false);
                    tvBanner.setBackgroundColor(Color.parseColor("#999999"));
                    // 整条不可交互
                    mRoot.setEnabled(false);
                    mRoot.setBackgroundColor(Color.parseColor("#999999"));

                    ToastUtil.show(mContext, "您已设置开抢提醒，可在消息中心查看");
                }
            });
        }
    }


    @Subscribe
    public void onEventMainThread(SkuSetRemindEvent event) {
        // The event can arrive before the view is created or data is bound, so both must exist
        // before clicking.
        if (mRoot != null && mData != null) {
            if (!TextUtils.isEmpty(event.getBusinessKey())
                    && event.getBusinessKey().equals(mData.getOfferModel().getBusinessKey())) {
                // Clicks mRoot, which holds this listener, so the remind flow runs.
                mRoot.performClick();

            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
