/*
 * Sets up developer aids across activities. In debug builds it puts a floating environment label
 * on the first activity and on each activity created later. It also shows an inner feedback view
 * once a network probe succeeds. The constructor does its work only once per process, guarded by
 * the static isAdded flag, and starts the probe on a background thread. After the probe gets HTTP
 * 200 it sets isInner. From then on, onActivityCreated shows the feedback view on new activities
 * when the "inner_feedback" cache entry is true.
 */
package com.alibaba.wireless.launch.developer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

public class DeveloperActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Shared by all instances. A later instance skips setup, so its isInner stays false and it
     * never shows the feedback view.
     */
    private static boolean isAdded;
    private final ContainerCache mDebugCache = new ContainerCache("ALIBABA_DEBUG");
    private boolean isInner = false;
    public DeveloperActivityLifecycleCallbacks(final Activity initActivity) {
        if (isAdded) {
            return;
        }
        isAdded = true;
        if (Global.isDebug()) {
            DevelopFloatViewCompat.createDevelopFloatView(initActivity);
        }

        // 探测内网地址是否可达，可达则视为内部环境
        AliThreadPool.runInBackground(new Runnable() {
            @Override
            public void run() {
                // syncSend blocks, so the probe runs off the main thread; a 1000 ms connect
                // timeout limits the wait when the host cannot be reached.
                try {
                    URI uri = new URI("https://intranet.example/");
                    Request request = new RequestImpl(uri);
                    request.setFollowRedirects(true);
                    request.setConnectTimeout(1000);
                    DegradableNetwork degradableNetwork = new DegradableNetwork(AppUtil.getApplication());
                    Response response = degradableNetwork.syncSend(request, null);
                    // Any status other than 200 leaves isInner false.
                    if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                        isInner = true;
                        // This call comes from the background thread, so initInnerFeedback takes
                        // its posting branch.
                        initInnerFeedback(initActivity);
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Developer setting screens get neither the label nor the feedback view.
        if (activity != null && activity.getClass().getName().contains("DeveloperSettingActivity")) {
            return;
        }

        if (activity != null && activity.getClass().getName().contains("DeveloperWebViewSettingActivity")) {
            return;
        }

        if (Global.isDebug()) {
            if (!activity.getClass().getName().contains("Weex2Activity")) { // Weex2页面不显示悬浮窗
                DevelopFloatViewCompat.createDevelopFloatView(activity);
            }
        }

        // Until the probe succeeds this returns at once, so activities created before then never
        // get the feedback view.
        initInnerFeedback(activity);

    }

    private void initInnerFeedback(final Activity activity) {
        if (!isInner) {
            return;
        }
        // On the main thread the view is made at once; otherwise the same check and creation are
        // posted through Handler_.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // A missing cache entry counts as off; only a stored true shows the view.
            Boolean value = (Boolean) mDebugCache.getAsObject("inner_feedback");
            if (value != null && value) {
                InnerFeedbackViewCompat.createInnerFeedbackView(activity);
            }
        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    Boolean value = (Boolean) mDebugCache.getAsObject("inner_feedback");
                    if (value != null && value) {
                        InnerFeedbackViewCompat.createInnerFeedbackView(activity);
                    }
                }
            });
        }
    }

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
