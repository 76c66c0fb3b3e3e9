// Stand-in for the message SDK class com.taobao.message.launcher.init.GlobalConfigInfo (outside code, not in the tree):
// the settings the host hands the message SDK at start (app key, env, TTID, the channels' configs, the host's
// providers and flags), made with GlobalConfigInfo.Builder.
package com.taobao.message.launcher.init;

import com.taobao.message.kit.provider.IAppBackGroundProvider;
import com.taobao.message.kit.provider.IAppLoginStateProvider;
import com.taobao.message.kit.provider.IMtopCustomerProvider;
import com.taobao.message.kit.provider.IPaasAppkeyProvider;
import com.taobao.message.launcher.provider.IdentifierProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalConfigInfo {
    private String mAppKey;
    private int mEnvType;
    private String mTtid;
    private boolean mSdkIsDebug;
    private boolean mSellerApp;
    private boolean mMessageSDKCombineDatabase;
    private boolean mUseLocalConversation;
    private int mGetMaxSizeOnListAllConversation;
    private String mSyncDataFolderName;
    private List<Integer> mForceCloseFTSList = new ArrayList<>();
    private List<String> mInitChannelTypeList = new ArrayList<>();
    private PaasConfig mPaasConfig;
    private AmpConfig mAmpConfig;
    private ImbaConfig mImbaConfig;
    private IAppBackGroundProvider mAppBackGroundProvider;
    private IAppLoginStateProvider mAppLoginStateProvider;
    private IdentifierProvider mIdentifierProvider;
    private IPaasAppkeyProvider mIPaasAppkeyProvider;
    private IMtopCustomerProvider mIMtopCustomerProvider;
    private IAppMessageDbVersionProvider mIAppMessageDbVersionProvider;
    private final Map<String, List<Class>> mOpenPoints = new HashMap<>();

    private GlobalConfigInfo() {
    }

    public String getAppKey() { return mAppKey; }
    public int getEnvType() { return mEnvType; }
    public String getTtid() { return mTtid; }
    public boolean isSdkIsDebug() { return mSdkIsDebug; }
    public boolean isSellerApp() { return mSellerApp; }
    public boolean isMessageSDKCombineDatabase() { return mMessageSDKCombineDatabase; }
    public boolean isUseLocalConversation() { return mUseLocalConversation; }
    public int getGetMaxSizeOnListAllConversation() { return mGetMaxSizeOnListAllConversation; }
    public String getSyncDataFolderName() { return mSyncDataFolderName; }
    public List<Integer> getForceCloseFTSList() { return mForceCloseFTSList; }
    /** The channels set up at start: "im_bc" once the bc channel is enabled. */
    public List<String> getInitChannelTypeList() { return mInitChannelTypeList; }
    public PaasConfig getPaasConfig() { return mPaasConfig; }
    public AmpConfig getAmpConfig() { return mAmpConfig; }
    public ImbaConfig getImbaConfig() { return mImbaConfig; }
    public IAppBackGroundProvider getAppBackGroundProvider() { return mAppBackGroundProvider; }
    public IAppLoginStateProvider getAppLoginStateProvider() { return mAppLoginStateProvider; }
    public IdentifierProvider getIdentifierProvider() { return mIdentifierProvider; }
    public IPaasAppkeyProvider getIPaasAppkeyProvider() { return mIPaasAppkeyProvider; }
    public IMtopCustomerProvider getIMtopCustomerProvider() { return mIMtopCustomerProvider; }
    public IAppMessageDbVersionProvider getIAppMessageDbVersionProvider() { return mIAppMessageDbVersionProvider; }

    public static class Builder {
        private final GlobalConfigInfo info = new GlobalConfigInfo();

        public Builder setAppKey(String appKey) { info.mAppKey = appKey; return this; }
        public Builder setEnvType(int envType) { info.mEnvType = envType; return this; }
        public Builder setTTID(String ttid) { info.mTtid = ttid; return this; }
        public Builder setSdkIsDebug(boolean debug) { info.mSdkIsDebug = debug; return this; }
        public Builder setSellerApp(boolean sellerApp) { info.mSellerApp = sellerApp; return this; }
        public Builder setGetMaxSizeOnListAllConversation(int size) { info.mGetMaxSizeOnListAllConversation = size; return this; }
        public Builder setAppBackGroundProvider(IAppBackGroundProvider provider) { info.mAppBackGroundProvider = provider; return this; }
        public Builder setAppLoginStateProvider(IAppLoginStateProvider provider) { info.mAppLoginStateProvider = provider; return this; }

        /** Sets the bc channel up with its paas config. */
        public Builder enableBcChannel(PaasConfig paasConfig) {
            info.mPaasConfig = paasConfig;
            if (!info.mInitChannelTypeList.contains("im_bc")) {
                info.mInitChannelTypeList.add("im_bc");
            }
            return this;
        }

        /** Adds an open point class for a channel type. */
        public Builder registerOpenPoint(String channelType, Class openPoint) {
            List<Class> points = info.mOpenPoints.get(channelType);
            if (points == null) {
                points = new ArrayList<>();
                info.mOpenPoints.put(channelType, points);
            }
            points.add(openPoint);
            return this;
        }

        public GlobalConfigInfo build() { return info; }
    }
}
