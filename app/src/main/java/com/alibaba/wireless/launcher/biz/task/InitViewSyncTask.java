/*
 * Registers view-sync handlers on the shared BindingManager register during launch, pairing each
 * widget class with the sync object that serves it. All the pairs are set in one pass inside run,
 * mixing platform widgets, uikit components and app widgets, and the task keeps no state of its
 * own.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.widget.Button;
import android.widget.RatingBar;

import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.launcher.biz.viewsync.MsgImageViewSync;
import com.alibaba.wireless.launcher.biz.viewsync.RatingBarViewSync;
import com.alibaba.wireless.launcher.biz.viewsync.ShowcaseTagViewSync;
import com.alibaba.wireless.mvvm.binding.BindingManager;
import com.alibaba.wireless.mvvm.binding.SyncRegister;
import com.alibaba.wireless.mvvm.sync.TextViewSync;
import com.alibaba.wireless.widget.showcase.ShowcaseTagView;
import com.taobao.android.launcher.biz.task.LaunchTask;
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

import java.util.HashMap;

public class InitViewSyncTask extends LaunchTask {
    public InitViewSyncTask(String id) {
        super(id);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        // syncRegister is a static field of BindingManager, so these pairs are held process-wide
        // and apply to bindings made after this task has run.
        SyncRegister register = BindingManager.syncRegister;
        // Button takes the generic TextViewSync, which works because Button is a subclass of
        // TextView on Android.
        register.register(Button.class, new TextViewSync());
        register.register(GridLayout.class, new GridLayoutViewSync());
        register.register(TRecyclerView.class, new TRecyclerViewSync());
        register.register(TCommonAssembleLayout.class, new TCommonAssembleLayoutSync());
        register.register(LoopViewPager.class, new LoopViewPagerSync());
        register.register(Banner.class, new BannerSync());
        register.register(ShowcaseTagView.class, new ShowcaseTagViewSync());
        register.register(RatingBar.class, new RatingBarViewSync());
        register.register(AlibabaImageView.class, new MsgImageViewSync());
    }
}
