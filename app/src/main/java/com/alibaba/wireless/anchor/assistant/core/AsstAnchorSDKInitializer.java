/*
 * Sets up the live SDK runtime for the assistant anchor. init calls LiveCenter.init, registers
 * frame providers, wires app foreground/background reporting and small-window handling, and
 * supplies login data from LoginStorage. A cross-activity lifecycle callback forwards activity
 * start and stop events to the listener the runtime hands over through the background strategy,
 * and restarts video playback on return to the video activity. destroy unregisters that callback
 * and releases the runtime.
 */
package com.alibaba.wireless.anchor.assistant.core;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.compact.AliPanguApplication;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.LiveCenter;
import com.alibaba.wireless.livecore.ProviderInitializer;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.application.common.ApmManager;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.core.interfaces.IAppBackgroundStrategy;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.taolive.sdk.core.interfaces.ISmallWindowStrategy;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;

public class AsstAnchorSDKInitializer {
    private static ProviderInitializer providerInitializer;

    /**
     * Created by the first getInstance call and reused after that.
     */
    private static AsstAnchorSDKInitializer sLiveSDKInitializer;
    /**
     * Set by the runtime through the background strategy. It stays null until then, which the
     * lifecycle callback checks for.
     */
    private IAppBackgroundStrategy.IAppBackgroundListener mAppInBackgroundListener;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    private AsstAnchorSDKInitializer() {

    }

    public static AsstAnchorSDKInitializer getInstance() {
        if (sLiveSDKInitializer == null) {
            sLiveSDKInitializer = new AsstAnchorSDKInitializer();
        }
        return sLiveSDKInitializer;
    }

    /**
     * Steps run in this order: LiveCenter init, frame registration, lifecycle and small-window
     * wiring, then the login strategy.
     */
    public void init() {
        LiveCenter.init();

        initProvider();
        initAppStatus();
        initLogin();
    }

    private static void initLogin() {
        TBLiveRuntime.getInstance().setLoginStrategy(new ILoginStrategy() {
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
        });
    }

    /**
     * The ProviderInitializer is created once and reused, but both init methods run on every call;
     * registering again replaces the same five keys.
     */
    protected static void initProvider() {
        if (providerInitializer == null) {
            providerInitializer = new AsstAnchorProviderInitializer();
        }
        providerInitializer.initDateProvider();
        providerInitializer.initFrameProvider();
    }

    /**
     * Undoes init. The callback removed here must be the same mLifecycleCallback instance that
     * initAppStatus registered.
     */
    public void destroy() {
        ((AliPanguApplication) AppUtil.getApplication()).unregisterCrossActivityLifecycleCallback(mLifecycleCallback);
        TBLiveRuntime.getInstance().release();
    }

    private void initAppStatus() {
        // The runtime passes its listener through this callback. Storing it lets
        // mLifecycleCallback report foreground and background changes.
        TBLiveRuntime.getInstance().setAppBackgroundStrategy(new IAppBackgroundStrategy() {
            @Override
            public void setAppBackgroundListener(IAppBackgroundListener listener) {
                mAppInBackgroundListener = listener;
            }
        });
        ((AliPanguApplication) AppUtil.getApplication()).registerCrossActivityLifecycleCallback(mLifecycleCallback);
        initSmallWindowStrategy();
    }

    private void initSmallWindowStrategy() {
        TBLiveRuntime.getInstance().setSmallWindowStrategy(new ISmallWindowStrategy() {
            @Override
            public void onSmallWindowClick(View v, String bizExtendInfo, String params) {
                // With a top activity, CLEAR_TOP brings the assist-live screen forward in the
                // existing task. Without one, the view's context starts it with NEW_TASK, which
                // Android requires when starting from a non-activity context.
                Activity activity = ApmManager.getTopActivity();
                Intent intent = new Intent();
                intent.setPackage(AppUtil.getPackageName());
                intent.setAction("android.intent.action.alibaba.assistlive");
                if (activity != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    v.getContext().startActivity(intent);
                }
            }
        });
    }

    private AliPanguApplication.CrossActivityLifecycleCallback mLifecycleCallback = new AliPanguApplication.CrossActivityLifecycleCallback() {

        // Set when the live activity stops in a state that needs resuming, and cleared once the
        // video activity restarts playback.
        private boolean mBackFromStop = false;

        @Override
        public void onCreated(Activity activity) {
        }

        @Override
        public void onStarted(Activity activity) {
            // Every activity start reports foreground and every stop reports background, so the
            // listener is called on each activity transition.
            if (mAppInBackgroundListener != null) {
                mAppInBackgroundListener.onAppInForeground();
            }

            // Playback restarts only when the started activity is TaoLiveVideoActivity and a
            // resumable stop was recorded. The flag is then cleared, so the restart happens once
            // per stop.
            if ("TaoLiveVideoActivity".equals(activity.getClass().getSimpleName()) && mBackFromStop) {
                VideoViewManager.getInstance().start();
                mBackFromStop = false;
            }
        }

        @Override
        public void onStopped(Activity activity) {
            if (mAppInBackgroundListener != null) {
                mAppInBackgroundListener.onAppInBackgroud();
            }

            if ("AsstArtcLiveActivity".equals(activity.getClass().getSimpleName()) && needResume()) {
                mBackFromStop = true;
            }
        }

        @Override
        public void onDestroyed(Activity activity) {

        }

        // Returns false only for a video with status 4 and an empty tidbitsUrl. A missing data
        // model or video info counts as resumable.
        private boolean needResume() {
            TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
            if (liveDataModel != null) {
                VideoInfo videoInfo = liveDataModel.mVideoInfo;
                if (videoInfo != null) {
                    if (videoInfo.status == 4 && TextUtils.isEmpty(videoInfo.tidbitsUrl)) {
                        return false;
                    }
                }
            }
            return true;
        }


    };

}
