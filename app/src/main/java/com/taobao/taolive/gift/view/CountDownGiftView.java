/*
 * Shows a gift tile whose free-use count refills over time. When the count is below one, a
 * 60-second CountDownCircleView ring runs, and its completion sets the count to 1. From then on,
 * each TimerBus tick advances mCurrentSeconds, and every 60 ticks adds one more, up to 6.
 * checkCount keeps the ring, the count text and mCustomModel.selectable matched to the current
 * count; it runs on bind, on reduction and on each accrual. The view registers with TimerBus when
 * constructed, so onDestroy must be called to unregister it and stop the ring.
 */
package com.taobao.taolive.gift.view;

import android.content.Context;
import android.widget.TextView;

import com.taobao.taolive.R;
import com.taobao.taolive.TBLiveRuntime;
import com.taobao.taolive.gift.viewmodel.CustomGiftInfoModel;
import com.taobao.taolive.gift.viewmodel.GiftViewModel;
import com.taobao.taolive.thirdparty.IImageStrategy;
import com.taobao.taolive.utils.AndroidUtils;
import com.taobao.taolive.utils.TimerBus;
import com.taobao.uikit.feature.view.TImageView;

public class CountDownGiftView extends GiftView implements CustomGiftInfoModel.OnModelChange, TimerBus.TimerListener {

    private TImageView imgGift;
    private TextView tvCount;
    private TextView tvName;
    private TextView tvPrice;
    private CountDownCircleView vCountDown;
    /**
     * Accrual in onTick stops once the count reaches this value; the ring path only ever yields 1.
     */
    private static final int mMaxFreeGiftCount = 6;
    /**
     * Ticks counted toward the next free gift; reaching 60 adds one gift and resets this to 0.
     */
    private int mCurrentSeconds;
    private static final int CIRCLE_WIDTH = 2;

    public CountDownGiftView(final Context context) {
        super(context);
        inflate(context, R.layout.taolive_gift_count_down_gift, this);
        imgGift = (TImageView) findViewById(R.id.img_gift);
        tvName = (TextView) findViewById(R.id.tv_gift_name);
        tvPrice = (TextView) findViewById(R.id.tv_gift_price);
        tvPrice.setTextColor(ViewConstant.COLOR_RED);
        vCountDown = (CountDownCircleView) findViewById(R.id.v_free_gift_count_down);
        // The stroke width is scaled by screen density, e.g. density 3 gives a 6-pixel ring.
        vCountDown.setCircleWidth(CIRCLE_WIDTH * AndroidUtils.getScreenDensity(context));
        // CountDownCircleView keeps both colours in static fields, so these calls recolour every
        // ring in the process, not just this one.
        vCountDown.setCircleColor(ViewConstant.COLOR_PINK);
        vCountDown.setProgressLineColor(ViewConstant.COLOR_RED);
        // The listener reads tvCount only when it fires, so assigning tvCount after registration
        // still works.
        vCountDown.setOnTimeUpListener(new CountDownCircleView.OnTimerUpListener() {
            @Override
            public void onFinish() {
                // 第一个延迟倒计完成，这个倒计时特殊些，从0开始的
                if (mCustomModel != null) {
                    vCountDown.setVisibility(GONE);
                    tvCount.setVisibility(VISIBLE);
                    // When the ring completes, the count goes from 0 to 1 and the gift becomes
                    // selectable.
                    mCustomModel.mCurrentFreeGiftCount = 1;
                    mCustomModel.selectable = true;
                    tvCount.setText(mCustomModel.mCurrentFreeGiftCount + "");
                }
            }
        });
        tvCount = (TextView) findViewById(R.id.tv_gift_count);
        TimerBus.getInstance().registerListener(this);
    }

    @Override
    public void bindData(GiftViewModel viewModel) {
        // Registers this view for the model's change callbacks, such as onReduce.
        mCustomModel.setOnModelChangeListener(this);
        IImageStrategy imageStrategy = TBLiveRuntime.getInstance().getImageStrategy();
        if (imageStrategy != null) {
            imageStrategy.loadImage(imgGift, viewModel.picUrl);
        }
        tvName.setText(viewModel.name);
        tvPrice.setText(viewModel.displayName);
        tvCount.setText(mCustomModel.mCurrentFreeGiftCount + "");
        checkCount();
    }

    private void checkCount() {
        // 检测免费次数
        if (mCustomModel.mCurrentFreeGiftCount < 1) {
            // Negative counts are clamped to 0, so onTick's non-zero guard leaves the first gift
            // to the ring.
            mCustomModel.mCurrentFreeGiftCount = 0;
            // The first call starts a 60-second ring. Later calls restart it from 60, because
            // initTimer ignores its argument once initialised.
            vCountDown.initTimer(60);
            vCountDown.setVisibility(VISIBLE);
            tvCount.setVisibility(GONE);
            mCustomModel.selectable = false;
        } else {
            // 有免费次数
            vCountDown.setVisibility(GONE);
            tvCount.setVisibility(VISIBLE);
            mCustomModel.selectable = true;
        }
    }

    @Override
    public void onReduce(int count) {
        // 免费次数减少后刷新显示
        checkCount();
        if (tvCount != null) {
            tvCount.setText(count + "");
        }
    }

    @Override
    public void onTick(long currentTimeMillis) {
        if (mCustomModel == null) return;
        // Only counts from 1 to 5 accrue here; at 0 the ring supplies the first gift, and nothing
        // is added above 6.
        if (mCustomModel.mCurrentFreeGiftCount < mMaxFreeGiftCount
                && mCustomModel.mCurrentFreeGiftCount != 0) {
            // Progress toward the next gift is kept while accrual is paused; it resets only when a
            // gift is added.
            mCurrentSeconds += 1;
            if (mCurrentSeconds >= 60) {
                mCustomModel.mCurrentFreeGiftCount += 1;
                mCurrentSeconds = 0;
                if (tvCount != null) {
                    tvCount.setText(mCustomModel.mCurrentFreeGiftCount + "");
                }
                // Re-running checkCount hides the ring and marks the gift selectable for the new
                // count.
                checkCount();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering stops onTick, which would otherwise keep changing the model after the view
        // is gone.
        TimerBus.getInstance().unRegisterListener(this);
        if (vCountDown != null) {
            vCountDown.onDestroy();
        }
        super.onDestroy();
    }
}
