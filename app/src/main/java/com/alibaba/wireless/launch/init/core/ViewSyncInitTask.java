/*
 * Registers sync implementations in SyncManager.REGISTER, each paired with one view class. Widgets
 * from the uikit library are paired with syncs from its own sync package, and the app's widgets
 * with syncs from the launcher's viewsync package.
 */
package com.alibaba.wireless.launch.init.core;

import android.widget.Button;
import android.widget.RatingBar;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.launcher.biz.viewsync.MsgImageViewSync;
import com.alibaba.wireless.launcher.biz.viewsync.RatingBarViewSync;
import com.alibaba.wireless.launcher.biz.viewsync.ShowcaseTagViewSync;
import com.alibaba.wireless.mvvm.binding.SyncManager;
import com.alibaba.wireless.mvvm.sync.TextViewSync;
import com.alibaba.wireless.widget.showcase.ShowcaseTagView;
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

public class ViewSyncInitTask extends BaseInitTask{

    @Override
    public void execute(String processName) {
        // Button is a TextView subclass, so it reuses the plain TextViewSync.
        SyncManager.REGISTER.register(Button.class,new TextViewSync());

        SyncManager.REGISTER.register(GridLayout.class,new GridLayoutViewSync());
        SyncManager.REGISTER.register(TRecyclerView.class,new TRecyclerViewSync());
        SyncManager.REGISTER.register(TCommonAssembleLayout.class,new TCommonAssembleLayoutSync());
        SyncManager.REGISTER.register(LoopViewPager.class, new LoopViewPagerSync());
        SyncManager.REGISTER.register(Banner.class, new BannerSync());
        // The app's own widgets come next; AlibabaImageView is paired with MsgImageViewSync, not
        // with a sync named after it.
        SyncManager.REGISTER.register(ShowcaseTagView.class, new ShowcaseTagViewSync());
        SyncManager.REGISTER.register(RatingBar.class, new RatingBarViewSync());
        SyncManager.REGISTER.register(AlibabaImageView.class, new MsgImageViewSync());
    }

    @Override
    public String getTaskName() {
        return "viewSync";
    }
}
