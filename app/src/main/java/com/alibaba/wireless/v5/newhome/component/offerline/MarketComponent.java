/*
 * Drives the home-page market block: it inflates home_offerline, binds MarketData under the scope
 * "offerline" and reports exposure with its own log key. initView sets up the offer carousel and
 * forwards touches on its container to it. A click event named "nav_video" opens PlayVideoActivity
 * with the first header's video URL, only if such a URL exists.
 */
package com.alibaba.wireless.v5.newhome.component.offerline;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.newhome.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.media.PlayVideoActivity;
import com.taobao.uikit.component.LoopViewPager;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class MarketComponent extends BaseMVVMComponent<MarketData> {

    private RelativeLayout rlOffer;
    private LoopViewPager lvpOffer;

    public MarketComponent(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        super.initView();
        rlOffer = (RelativeLayout) mHost.findViewById(R.id.rl_offer);
        lvpOffer = (LoopViewPager) mHost.findViewById(R.id.lvp_offer);


        // Gap between carousel pages, 10dp converted to pixels.
        lvpOffer.setPageMargin(DisplayUtil.dipToPixel(10));
        // 容器上的触摸事件转交给轮播控件
        rlOffer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the container is handed to the pager, so swipes on the
                // surrounding area also move the carousel; the result tells whether the pager
                // consumed it.
                return lvpOffer.dispatchTouchEvent(event);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_offerline;
    }

    @Override
    public Class<MarketData> getTransferClass() {
        return MarketData.class;
    }

    @Override
    public String getScope() {
        return "offerline";
    }

    @Override
    public String exposedLogKey() {
        return "index_cloudmarket_disp";
    }

    /**
     * Delivered on the main thread; it checks the same header and videoUrl conditions as
     * MarketData.displayLive before launching.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final ClickEvent event) {
        if (event.getEvent().equals("nav_video")) {
            if (mData.header != null && !mData.header.isEmpty() && !TextUtils.isEmpty(mData.header.get(0).videoUrl)) {
                Intent intent = new Intent(mContext, PlayVideoActivity.class);
                intent.putExtra("videoUrl", mData.header.get(0).videoUrl);
                // NEW_TASK lets the launch succeed when mContext is not an Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }
}
