/*
 * Declares the operations of a home bottom bar: selecting tabs by id with or without a style
 * reset, wiring the activity and HomeBarManager, styling, click tracing and red-dot updates;
 * HomeBarView declares methods with the same signatures.
 */
package com.alibaba.wireless.launch.home.bar;

import android.app.Activity;

import com.alibaba.wireless.launch.home.widget.HomeBarManager;
import com.alibaba.wireless.widget.view.RedDot;

/**
 * 底部导航栏
 */
public interface IHomeBarView {

    void selectedTab(int tabSkip, boolean shouldResetStyle);

    void setHomeBarManager(HomeBarManager homeBarManager);

    void selectedTab(int tabSkip);

    void setTab(int tabSkip);

    void setActivity(Activity a);

    void restoreBarStyle();

    void traceViewExposeAndClick(boolean isAliRecommend, int index);

    void notifyTabOnClick(int index);

    boolean isBarVisable();

    int getCurrentBar();

    void checkBarStyle(boolean shouldResetStyle);

    void updateRedDot(RedDot redDot);
}
