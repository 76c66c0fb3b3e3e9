/*
 * Connects the live SDK runtime to the host app. It supplies login data from LoginStorage and
 * reports foreground and background changes through an application-wide activity lifecycle
 * callback. It also opens the live page when the small window is clicked. init must run before the
 * runtime has any of these strategies; destroy releases the runtime and drops the background
 * listener. The lifecycle callback also flags a qualifying stop of LiveVideoActivity and restarts
 * the shared video view when that activity starts again.
 */
package com.alibaba.wireless.live;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.compact.AliPanguApplication;
import com.alibaba.wireless.live.core.DefaultProviderInitializer;
import com.alibaba.wireless.livecore.LiveCenter;
import com.alibaba.wireless.livecore.ProviderInitializer;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.application.common.ApmManager;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.interfaces.IAppBackgroundStrategy;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.taolive.sdk.core.interfaces.ISmallWindowStrategy;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.abtest.LiveSDKABManager;

public class LiveSDKInitializer {

    private static ProviderInitializer providerInitializer;
    private static LiveSDKInitializer sLiveSDKInitializer;
    /**
     * Handed over by the runtime through the background strategy's setAppBackgroundListener; while
     * null, before that or after destroy, the lifecycle callback skips notifying it.
     */
    private IAppBackgroundStrategy.IAppBackgroundListener mAppInBackgroundListener;
    private AliPanguApplication.CrossActivityLifecycleCallback mLifecycleCallback = new AliPanguApplication.CrossActivityLifecycleCallback() {
        // Set on a qualifying stop of LiveVideoActivity and cleared once onStarted restarts
        // playback, so a start without a flagged stop before it does nothing.
        private boolean mBackFromStop = false;

        @Override
        public void onCreated(Activity activity) {

        }

        @Override
        public void onStarted(Activity activity) {
            if (mAppInBackgroundListener != null) {
                mAppInBackgroundListener.onAppInForeground();
            }
            String activityName = activity.getClass().getSimpleName();
            // Playback restarts only for LiveVideoActivity and only after a flagged stop.
            if ("LiveVideoActivity".equals(activityName) && mBackFromStop) {
                VideoViewManager.getInstance().start();
                mBackFromStop = false;
            }
        }

        @Override
        public void onStopped(Activity activity) {
            if (mAppInBackgroundListener != null) {
                mAppInBackgroundListener.onAppInBackgroud();
            }
            String activityName = activity.getClass().getSimpleName();
            // The stop check matches LiveVideoActivity, the same name as the one checked on
            // start.
            if ("LiveVideoActivity".equals(activityName) && needResume()) {
                mBackFromStop = true;
            }
        }

        // True when there is no video info, its status is anything but 4, or it has a non-empty
        // tidbitsUrl; for example status 4 with an empty tidbitsUrl gives false, so the stop is
        // not flagged.
        private boolean needResume() {
            VideoInfo videoInfo = LiveDataManager.getInstance().getVideoInfo();
            if (videoInfo == null || videoInfo.status != 4 || !TextUtils.isEmpty(videoInfo.tidbitsUrl)) {
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyed(Activity activity) {

        }

    };

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static LiveSDKInitializer getInstance() {
        if (sLiveSDKInitializer == null) {
            sLiveSDKInitializer = new LiveSDKInitializer();
        }
        return sLiveSDKInitializer;
    }

    private LiveSDKInitializer() {

    }

    /**
     * LiveCenter is initialised first, then providers, then the background and small-window
     * strategies, and last the login strategy.
     */
    public void init() {
        LiveCenter.init();
        initProvider();
        initAppStatus();
        initLogin();
    }

    /**
     * The provider initializer is created once and kept in a static field, but both of its init
     * methods run again on every call.
     */
    protected static void initProvider() {
        if (providerInitializer == null) {
            providerInitializer = new DefaultProviderInitializer();
        }
        providerInitializer.initDateProvider();
        providerInitializer.initFrameProvider();
    }

    /**
     * Each getter reads LoginStorage at call time, so the runtime sees the current user rather
     * than the one present at init.
     */
    private static void initLogin() {
        ILoginStrategy loginStrategy = new ILoginStrategy() {
            @Override
            public String getUserId() {
                return LoginStorage.getInstance().getUserId();
            }

            @Override
            public String getNick() {
                return LoginStorage.getInstance().getNick();
            }

            @Override
            public String getSid() {
                return LoginStorage.getInstance().getSid();
            }
        };
        TBLiveRuntime.getInstance().setLoginStrategy(loginStrategy);
    }

    private void initAppStatus() {
        IAppBackgroundStrategy appBackgroundStrategy = new IAppBackgroundStrategy() {
            @Override
            public void setAppBackgroundListener(IAppBackgroundListener appBackgroundListener) {
                mAppInBackgroundListener = appBackgroundListener;
            }
        };
        TBLiveRuntime.getInstance().setAppBackgroundStrategy(appBackgroundStrategy);
        ((AliPanguApplication) AppUtil.getApplication()).registerCrossActivityLifecycleCallback(mLifecycleCallback);
        initSmallWindowStrategy();
    }

    private void initSmallWindowStrategy() {
        ISmallWindowStrategy smallWindowStrategy = new ISmallWindowStrategy() {
            @Override
            public void onSmallWindowClick(View view, String liveUrl, String reportContextInfo) {
                Activity activity = ApmManager.getTopActivity();
                Intent intent = new Intent();
                intent.setPackage(AppUtil.getPackageName());
                // The AB switch picks the action ending in .new when hit, and the plain live
                // action otherwise.
                if (LiveSDKABManager.getInstance().hitUpgrade()) {
                    intent.setAction("android.intent.action.alibaba.live.new");
                } else {
                    intent.setAction("android.intent.action.alibaba.live");
                }
                intent.putExtra("FLOAT_TO_LIVE", true);
                // With a top activity, the page starts from it with CLEAR_TOP. Otherwise it starts
                // from the view's context, which need not be an activity and so needs NEW_TASK.
                if (activity != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                }
            }
        };
        TBLiveRuntime.getInstance().setSmallWindowStrategy(smallWindowStrategy);
    }

    /**
     * The lifecycle callback stays registered after this, but with the listener cleared it no
     * longer forwards foreground or background events.
     */
    public void destroy() {
        TBLiveRuntime.getInstance().release();
        mAppInBackgroundListener = null;
    }
}
