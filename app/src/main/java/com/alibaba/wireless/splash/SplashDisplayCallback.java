/*
 * Receives SplashData from SplashService and mounts the splash view over the activity. It
 * unregisters itself first, so it handles a single delivery, and it prefers data the presenter
 * already holds. It reuses the presenter's view or a cached one before building a new SplashView,
 * then attaches it to the window's decor view. The outcome goes through CreateSplashCallback:
 * onFail when there is no data or the decor is not a ViewGroup, otherwise onSuccess after the
 * service is told the splash was shown.
 */
package com.alibaba.wireless.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.monitor.procedure.ViewToken;

import co.AppLogger;
import home.viewcache.ViewCache2;
import com.alibaba.wireless.cyber.v2.preview.SwitchClickListener;

public final class SplashDisplayCallback implements ShowSplashCallback {
    private static transient ISurgeon $surgeonFlag;
    public final Activity activity;
    public final CreateSplashCallback callback;
    public final SplashPresenter presenter;

    public SplashDisplayCallback(SplashPresenter splashPresenter, CreateSplashCallback createSplashCallback, Activity activity2) {
        this.presenter = splashPresenter;
        this.callback = createSplashCallback;
        this.activity = activity2;
    }

    @Override // com.alibaba.wireless.splash.ShowSplashCallback
    public final void showSplash(SplashData splashData) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, splashData});
            return;
        }
        AppLogger.debug(SplashService.TAG, "showSplash data is " + splashData);
        SplashPresenter splashPresenter = this.presenter;
        splashPresenter.splashService.removeShowSplashCallback();
        // Data already on the presenter wins, and the argument is used only when none is held. If
        // both are null, the show fails.
        if (splashPresenter.splashData == null) {
            splashPresenter.splashData = splashData;
        }
        CreateSplashCallback createSplashCallback = this.callback;
        if (splashPresenter.splashData == null) {
            createSplashCallback.onFail();
            return;
        }
        if (splashPresenter.splashView == null) {
            View view = ViewCache2.getInstance().takeSplashView();
            if (view == null) {
                splashPresenter.splashView = new SplashView(this.activity, splashPresenter.splashData);
            } else {
                splashPresenter.splashView = (SplashView) view;
            }
        } else if (splashPresenter.splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashPresenter.splashView.getParent()).removeView(splashPresenter.splashView);
        }
        View view2 = this.activity.getWindow().getDecorView();
        if (!(view2 instanceof ViewGroup)) {
            createSplashCallback.onFail();
            return;
        }
        splashPresenter.splashView.setTag(ViewToken.APM_VIEW_TOKEN, "ignore_view");
        splashPresenter.splashView.setSkipClickListener(new SwitchClickListener(4, this));
        ((ViewGroup) view2).addView(splashPresenter.splashView);
        // The service is notified before onSuccess, which in SplashPresenter starts the countdown.
        splashPresenter.splashService.onSplashShown(splashPresenter.splashData);
        createSplashCallback.onSuccess();
    }
}
