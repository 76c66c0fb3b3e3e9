/*
 * Fills the SyncManager.REGISTER table at startup by pairing each listed view class with a sync
 * handler. All ten registrations run unconditionally in a fixed sequence. Each call creates a new
 * handler instance, so every run of execute registers fresh objects.
 */
package com.alibaba.wireless.common.init.core;

import android.widget.Button;
import android.widget.RatingBar;

import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.mvvm.binding.SyncManager;
import com.alibaba.wireless.mvvm.sync.TextViewSync;
import com.alibaba.wireless.detail.widget.ShowcaseTagView;
import com.alibaba.wireless.v5.pick.mvvm.ListScrollview;
import com.alibaba.wireless.v5.pick.mvvm.ListScroolViewSync;
import com.alibaba.wireless.v5.pick.mvvm.MsgImageViewSync;
import com.alibaba.wireless.v5.pick.mvvm.RatingBarViewSync;
import com.alibaba.wireless.v5.pick.mvvm.ShowcaseTagViewSync;
import com.taobao.uikit.component.Banner;
import com.taobao.uikit.component.GridLayout;
import com.taobao.uikit.component.LoopViewPager;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;
import com.taobao.uikit.feature.view.TRecyclerView;
import com.taobao.uikit.sync.BannerSync;
import com.taobao.uikit.sync.GridLayoutViewSync;
import com.taobao.uikit.sync.LoopViewPagerSync;
import com.taobao.uikit.sync.TCommonAssembleLayoutSync;
import com.taobao.uikit.sync.TRecyclerViewSync;

public class ViewSyncInitTask extends BaseInitTask {

    @Override
    public void execute(String envToken) {
        // Button is given the TextView handler, which fits because Button extends TextView on
        // Android.
        SyncManager.REGISTER.register(Button.class, new TextViewSync());
        SyncManager.REGISTER.register(GridLayout.class, new GridLayoutViewSync());

        SyncManager.REGISTER.register(TRecyclerView.class, new TRecyclerViewSync());
        SyncManager.REGISTER.register(TCommonAssembleLayout.class, new TCommonAssembleLayoutSync());

        SyncManager.REGISTER.register(LoopViewPager.class, new LoopViewPagerSync());
        SyncManager.REGISTER.register(Banner.class, new BannerSync());

        // From here on, the view classes are paired with handlers from the v5.pick.mvvm package
        // instead of the uikit sync package used above.
        SyncManager.REGISTER.register(ListScrollview.class, new ListScroolViewSync());
        SyncManager.REGISTER.register(ShowcaseTagView.class, new ShowcaseTagViewSync());

        SyncManager.REGISTER.register(RatingBar.class, new RatingBarViewSync());

        SyncManager.REGISTER.register(AlibabaImageView.class, new MsgImageViewSync());
    }

    @Override
    public String getTaskName() {
        // Each task in this package returns its own distinct name string.
        return "viewSync";
    }
}
