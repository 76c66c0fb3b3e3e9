/*
 * Process-wide registry for the live SDK that holds the application, business code, token,
 * pluggable login, small-window and background strategies, a data provider, and the current video
 * view manager. The application must be set through setUp or setApplication before
 * initPowerMsgIfNeed does anything. The message environment it binds reads user ID and session
 * from whatever login strategy is registered at the moment of each callback.
 */
package com.taobao.taolive.sdk.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ta.utdid2.device.UTDevice;
import com.taobao.tao.messagekit.core.MsgEnvironment;
import com.taobao.taolive.sdk.core.impl.TBLiveDataProvider;
import com.taobao.taolive.sdk.core.interfaces.IAppBackgroundStrategy;
import com.taobao.taolive.sdk.core.interfaces.ILiveDataProvider;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.taolive.sdk.core.interfaces.ISmallWindowStrategy;
import com.taobao.taolive.sdk.ui.view.AliVideoViewManager;

import java.util.HashMap;

public class TBLiveRuntime {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static TBLiveRuntime sInstance;
    /**
     * Static, so setApplication and both setUp overloads write the same field that getApplication
     * reads.
     */
    private static Application mApplication;
    private String mBizCode;
    private String mToken;
    private AliVideoViewManager curVideViewManager;

    private ILoginStrategy mLoginStrategy;
    private ISmallWindowStrategy mSmallWindowStrategy;
    private IAppBackgroundStrategy mAppBackgroundStrategy;
    private ILiveDataProvider mLiveDataProvider;

    private TBLiveRuntime() {

    }

    public static TBLiveRuntime getInstance() {
        if (sInstance == null) {
            sInstance = new TBLiveRuntime();
        }
        return sInstance;
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the application info, and any exception, such as a null
     * context, yields false.
     */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public Application getApplication() {
        return mApplication;
    }

    public static void setApplication(Application application) {
        mApplication = application;
    }

    public void setUp(Application application, String biz) {
        // Delegates with a null token.
        setUp(application, biz, null);
    }

    public void setUp(Application application, String bizCode, String token) {
        mApplication = application;
        mBizCode = bizCode;
        mToken = token;
    }

    /**
     * With no provider registered, a new TBLiveDataProvider is built on every call and is never
     * stored, so two calls return different objects.
     */
    public ILiveDataProvider getLiveDataProvider() {
        if (mLiveDataProvider == null) {
            return new TBLiveDataProvider();
        }
        return mLiveDataProvider;
    }

    public void setLiveDataProvider(ILiveDataProvider mLiveDataProvider) {
        this.mLiveDataProvider = mLiveDataProvider;
    }

    /**
     * Does nothing until an application is set. Otherwise it binds the message environment with
     * the device ID, the app name, a map from key 1 to "powermsg", and callbacks for user ID and
     * token.
     */
    public void initPowerMsgIfNeed(String appName) {
        if (mApplication == null) {
            return;
        }
        MsgEnvironment.bind(mApplication, UTDevice.getUtdid(mApplication), appName, new HashMap<Integer, String>() {
            {
                put(1, "powermsg");
            }
        }, new MsgEnvironment.IInfo() {
            // The login strategy is looked up on each call, so one registered after binding is
            // still used, and null is returned while none is set.
            @Override
            public String returnUserId() {
                TBLiveRuntime runtime = TBLiveRuntime.getInstance();
                ILoginStrategy loginStrategy = runtime.getLoginStrategy();
                if (loginStrategy != null) {
                    return loginStrategy.getUserId();
                }
                return null;
            }

            // Returns the login strategy's session ID as the token, or null when no strategy is
            // registered.
            @Override
            public String returnToken() {
                TBLiveRuntime runtime = TBLiveRuntime.getInstance();
                ILoginStrategy loginStrategy = runtime.getLoginStrategy();
                if (loginStrategy != null) {
                    return loginStrategy.getSid();
                }
                return null;
            }
        });
    }

    public ILoginStrategy getLoginStrategy() {
        return mLoginStrategy;
    }

    public void setLoginStrategy(ILoginStrategy loginStrategy) {
        mLoginStrategy = loginStrategy;
    }

    public ISmallWindowStrategy getSmallWindowStrategy() {
        return mSmallWindowStrategy;
    }

    public void setSmallWindowStrategy(ISmallWindowStrategy smallWindowStrategy) {
        mSmallWindowStrategy = smallWindowStrategy;
    }

    public IAppBackgroundStrategy getAppBackgroundStrategy() {
        return mAppBackgroundStrategy;
    }

    public void setAppBackgroundStrategy(IAppBackgroundStrategy strategy) {
        mAppBackgroundStrategy = strategy;
    }

    public String getBizCode() {
        return mBizCode;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * Clears the strategies and the provider but keeps the application, business code, token and
     * current video view manager.
     */
    public void release() {
        mLoginStrategy = null;
        mSmallWindowStrategy = null;
        mAppBackgroundStrategy = null;
        mLiveDataProvider = null;
    }

    public AliVideoViewManager getCurVideoViewManager() {
        return curVideViewManager;
    }

    /**
     * A null argument is ignored and keeps the previous manager. A non-null one is stored, and
     * then its background strategy is initialised.
     */
    public void setCurVideoViewManager(AliVideoViewManager aliVideoViewManager) {
        if (aliVideoViewManager != null) {
            curVideViewManager = aliVideoViewManager;
            curVideViewManager.initAppBackgroundStrategy();
        }
    }
}
