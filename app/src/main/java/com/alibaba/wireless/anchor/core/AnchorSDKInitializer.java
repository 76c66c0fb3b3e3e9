/*
 * One-time setup and teardown for the anchor live SDK, reached through a lazily created singleton.
 * init starts LiveCenter, registers frame factories through a shared AnchorProviderInitializer,
 * installs a login strategy, and registers a sync handler for countdown components. destroy only
 * releases TBLiveRuntime.
 */
package com.alibaba.wireless.anchor.core;

import com.alibaba.wireless.anchor.view.sync.CountDownSync;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.dpl.component.countdown.DPLCountDownComponent;
import com.alibaba.wireless.livecore.LiveCenter;
import com.alibaba.wireless.livecore.ProviderInitializer;
import com.alibaba.wireless.mvvm.binding.SyncManager;
import com.alibaba.wireless.user.LoginStorage;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;

public class AnchorSDKInitializer {
    private static AnchorSDKInitializer sLiveSDKInitializer;
    private static ProviderInitializer providerInitializer;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public static AnchorSDKInitializer getInstance() {
        if (sLiveSDKInitializer == null) {
            sLiveSDKInitializer = new AnchorSDKInitializer();
        }
        return sLiveSDKInitializer;
    }

    private AnchorSDKInitializer() {
    }

    public void init() {
        LiveCenter.init();
        initProvider();
        initLogin();

        //倒计时组件sync
        SyncManager.REGISTER.register(DPLCountDownComponent.class, new CountDownSync());
    }

    /**
     * The strategy reads LoginStorage on every call, so the runtime sees the current login rather
     * than values captured at init.
     */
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
     * The initializer object is created once and reused; calling init again re-registers the same
     * factory names, which replaces them in the registry.
     */
    protected static void initProvider() {
        if (providerInitializer == null) {
            providerInitializer = new AnchorProviderInitializer();
        }
        providerInitializer.initDateProvider();
        providerInitializer.initFrameProvider();
    }

    /**
     * Leaves the frame registry, the sync registration and this singleton in place.
     */
    public void destroy() {
        TBLiveRuntime.getInstance().release();
    }
}
