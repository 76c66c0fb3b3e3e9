/*
 * Lifecycle callback that puts developer overlays on newly created activities and, when an
 * internal address answers, an inner-feedback view. A static flag limits the constructor's setup
 * to the first instance: it decorates the first activity and starts a background probe, and
 * success there sets isInner. After that, onActivityCreated adds the badge when Global.isDebug()
 * is true and the highlight view. It also adds the feedback view when isInner is set and the
 * cached inner_feedback flag is true.
 */
package com.alibaba.wireless.developer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import anetwork.channel.Request;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.net.URI;
import java.net.URISyntaxException;

public class DeveloperActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Static, so any later instance skips the setup block entirely.
     */
    private static boolean isAdded = false;

    private final ContainerCache mDebugCache = new ContainerCache("ALIBABA_DEBUG");
    /**
     * Written by the background probe and read by initInnerFeedback; activities created before the
     * probe succeeds get no feedback view.
     */
    private boolean isInner = false;

    public DeveloperActivityLifecycleCallbacks(final Activity initActivity) {

        if (!isAdded) {
            isAdded = true;

            // The badge depends on Global.isDebug(), while the highlight view depends only on its
            // own flag.
            if (Global.isDebug()) {
                DevelopFloatViewCompat.getInstance().isShowDebugEnter(initActivity);
            }

            DevelopFloatViewCompat.getInstance().showCircleHighlightView(initActivity);
            AliThreadPool.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // 能访问内网地址时开启内部反馈
                    try {
                        URI uri = new URI("https://intranet-probe.example/");
                        Request request = new RequestImpl(uri);
                        request.setFollowRedirects(true);
                        request.setConnectTimeout(1000);
                        DegradableNetwork degradableNetwork = new DegradableNetwork(AppUtil.getApplication());
                        // Only an HTTP 200 from the probe counts as being on the internal network;
                        // any other status leaves isInner false.
                        if (degradableNetwork.syncSend(request, null).getStatusCode() == 200) {
                            isInner = true;
                            initInnerFeedback(initActivity);
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // These three screens are also on DevelopFloatViewCompat's list, but returning here spares
        // them the highlight and feedback views too, not just the badge.
        if (activity != null && activity.getClass().getName().contains("DeveloperSettingActivity")) {
            return;
        }
        if (activity != null && activity.getClass().getName().contains("DeveloperWebViewSettingActivity")) {
            return;
        }
        if (activity != null && activity.getClass().getName().contains("Weex2Activity")) {
            return;
        }

        if (Global.isDebug()) {
            DevelopFloatViewCompat.getInstance().isShowDebugEnter(activity);
        }

        DevelopFloatViewCompat.getInstance().showCircleHighlightView(activity);
        initInnerFeedback(activity);

    }

    /**
     * Views may only be touched from the main thread, so when called off it, as from the probe,
     * the same check is posted through Handler_.
     */
    private void initInnerFeedback(final Activity activity) {
        if (!isInner) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // A missing cache entry reads as null and leaves the feedback view off.
            Boolean enabled = (Boolean) mDebugCache.getAsObject("inner_feedback");
            if (enabled != null && enabled) {
                InnerFeedbackViewCompat.createInnerFeedbackView(activity);
            }
        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Boolean enabled = (Boolean) mDebugCache.getAsObject("inner_feedback");
                    if (enabled != null && enabled) {
                        InnerFeedbackViewCompat.createInnerFeedbackView(activity);
                    }
                }
            });
        }
    }


    /**
     * The remaining callbacks do nothing.
     */
    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
