/*
 * Holds process-wide settings for the live module: the Application, a business code, an access
 * token, and pluggable strategy objects for image, login, goods package, small window, share, app
 * background and follow. Callers reach it through a lazily created singleton. They call setUp, or
 * the static setApplication, first, then register strategies and may bind the PowerMsg message
 * environment. Both PowerMsg init methods do nothing until an Application has been stored. The
 * login strategy is shared state: initPowerMsgIfNeed reads it whenever the message layer asks for
 * the user id or token.
 */
package com.taobao.taolive;

import android.app.Application;

import com.ta.utdid2.device.UTDevice;
import com.taobao.tao.messagekit.core.MsgEnvironment;
import com.taobao.taolive.thirdparty.IAppBackgroundStrategy;
import com.taobao.taolive.thirdparty.IFollowStrategy;
import com.taobao.taolive.thirdparty.IGoodsPackageStrategy;
import com.taobao.taolive.thirdparty.IImageStrategy;
import com.taobao.taolive.thirdparty.ILoginStrategy;
import com.taobao.taolive.thirdparty.IShareStrategy;
import com.taobao.taolive.thirdparty.ISmallWindowStrategy;

import java.util.HashMap;

public class TBLiveRuntime {

    /**
     * Static, unlike the other fields, so setApplication can store it without an instance; setUp
     * writes the same field.
     */
    private static Application mApplication;
    private static TBLiveRuntime sInstance;

    private String mBizCode;
    private String mToken;
    private IImageStrategy mImageStrategy;
    private ILoginStrategy mLoginStrategy;
    private IGoodsPackageStrategy mGoodsPackageStrategy;
    private ISmallWindowStrategy mSmallWindowStrategy;
    private IShareStrategy mShareStrategy;
    private IAppBackgroundStrategy mAppBackgroundStrategy;
    private IFollowStrategy mFollowStrategy;

    private TBLiveRuntime() {

    }

    /**
     * Creates the instance on the first call; later calls return that same object, whose
     * strategies persist until release.
     */
    public static TBLiveRuntime getInstance() {
        if (sInstance == null) {
            sInstance = new TBLiveRuntime();
        }
        return sInstance;
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * Passes a null token, so getToken returns null after this form of setUp.
     */
    public void setUp(Application application, String bizCode) {
        setUp(application, bizCode, null);
    }

    public void setUp(Application application, String bizCode, String accessToken) {
        mApplication = application;
        mBizCode = bizCode;
        mToken = accessToken;
    }

    public static void setApplication(Application app) {
        mApplication = app;
    }

    public void initPowerMsgIfNeed(String appKey) {
        if (mApplication != null) {
            //初始化PowerMsg
            MsgEnvironment.bind(mApplication, UTDevice.getUtdid(mApplication), appKey, new HashMap<Integer, String>() {{
                this.put(1, "powermsg");
            }}, new MsgEnvironment.IInfo() {
                @Override
                public String returnUserId() {
                    ILoginStrategy LoginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
                    return LoginStrategy != null ? LoginStrategy.getUserId() : null;
                }

                @Override
                public String returnToken() {
                    ILoginStrategy LoginStrategy = TBLiveRuntime.getInstance().getLoginStrategy();
                    return LoginStrategy != null ? LoginStrategy.getSid() : null;
                }
            });
        }
    }

    /**
     * Unlike initPowerMsgIfNeed, the user id and token are captured when this method is called and
     * never change afterward; key 1 maps to a different channel name.
     */
    public void initPowerMsgThirdParty(final String userId, final String token, String appKey) {
        if (mApplication != null) {
             final HashMap map = new HashMap() ;
             map.put(1,"powermsg-baichuan");
            //初始化PowerMsg
            MsgEnvironment.bind(mApplication, UTDevice.getUtdid(mApplication), appKey, map, new MsgEnvironment.IInfo() {
                @Override
                public String returnUserId() {
                    return userId;
                }

                @Override
                public String returnToken() {
                    return token;
                }
            });
        }
    }

    public void setImageStrategy(IImageStrategy imageStrategy) {
        mImageStrategy = imageStrategy;
    }

    public IImageStrategy getImageStrategy() {
        return mImageStrategy;
    }

    public void setLoginStrategy(ILoginStrategy loginStrategy) {
        mLoginStrategy = loginStrategy;
    }

    public ILoginStrategy getLoginStrategy() {
        return mLoginStrategy;
    }

    public void setGoodsPackageStrategy(IGoodsPackageStrategy goodsPackageStrategy) {
        mGoodsPackageStrategy = goodsPackageStrategy;
    }

    public IGoodsPackageStrategy getGoodsPackageStrategy() {
        return mGoodsPackageStrategy;
    }

    public void setSmallWindowStrategy(ISmallWindowStrategy smallWindowStrategy) {
        mSmallWindowStrategy = smallWindowStrategy;
    }

    public ISmallWindowStrategy getSmallWindowStrategy() {
        return mSmallWindowStrategy;
    }

    public void setShareStrategy(IShareStrategy shareStrategy) {
        mShareStrategy = shareStrategy;
    }

    public IShareStrategy getShareStrategy() {
        return mShareStrategy;
    }

    public void setAppBackgroundStrategy(IAppBackgroundStrategy appBackgroundStrategy) {
        mAppBackgroundStrategy = appBackgroundStrategy;
    }

    public IAppBackgroundStrategy getAppBackgroundStrategy() {
        return mAppBackgroundStrategy;
    }

    public void setFollowStrategy(IFollowStrategy followStrategy) {
        mFollowStrategy = followStrategy;
    }

    public IFollowStrategy getFollowStrategy() {
        return mFollowStrategy;
    }

    public String getBizCode() {
        return mBizCode;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * Only the strategy references are cleared; getApplication, getBizCode and getToken still
     * return what setUp stored.
     */
    public void release() {
        mImageStrategy = null;
        mLoginStrategy = null;
        mGoodsPackageStrategy = null;
        mSmallWindowStrategy = null;
        mShareStrategy = null;
        mAppBackgroundStrategy = null;
        mFollowStrategy = null;
    }
}
