// Stand-in for the message SDK class com.taobao.message.launcher.init.GlobalConfigInfo (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.launcher.init;

import com.taobao.message.kit.provider.IAppBackGroundProvider;
import java.util.List;

public class GlobalConfigInfo {
    private Object mInitChannelTypeList;
    private IAppBackGroundProvider mAppBackGroundProvider;
    private Object mAppLoginStateProvider;
    private Object mIdentifierProvider;
    private Object mIPaasAppkeyProvider;
    private Object mIMtopCustomerProvider;
    private boolean mPaasConfig;
    private Object mAmpConfig;
    private boolean mImbaConfig;
    private List<Integer> mForceCloseFTSList;
    private String mAppKey;
    private Object mIAppMessageDbVersionProvider;
    private int mEnvType;
    private String mSyncDataFolderName;
    private String mTtid;
    private boolean mSdkIsDebug;
    private boolean mMessageSDKCombineDatabase;
    private boolean mSellerApp;
    private int mGetMaxSizeOnListAllConversation;
    private boolean mUseLocalConversation;
    public Object getAmpConfig() { return mAmpConfig; }
    public IAppBackGroundProvider getAppBackGroundProvider() { return mAppBackGroundProvider; }
    public String getAppKey() { return mAppKey; }
    public Object getAppLoginStateProvider() { return mAppLoginStateProvider; }
    public int getEnvType() { return mEnvType; }
    public List<Integer> getForceCloseFTSList() { return mForceCloseFTSList; }
    public int getGetMaxSizeOnListAllConversation() { return mGetMaxSizeOnListAllConversation; }
    public Object getIAppMessageDbVersionProvider() { return mIAppMessageDbVersionProvider; }
    public Object getIMtopCustomerProvider() { return mIMtopCustomerProvider; }
    public Object getIPaasAppkeyProvider() { return mIPaasAppkeyProvider; }
    public Object getIdentifierProvider() { return mIdentifierProvider; }
    public boolean getImbaConfig() { return mImbaConfig; }
    public Object getInitChannelTypeList() { return mInitChannelTypeList; }
    public boolean getPaasConfig() { return mPaasConfig; }
    public String getSyncDataFolderName() { return mSyncDataFolderName; }
    public String getTtid() { return mTtid; }
    public boolean isMessageSDKCombineDatabase() { return mMessageSDKCombineDatabase; }
    public boolean isSdkIsDebug() { return mSdkIsDebug; }
    public boolean isSellerApp() { return mSellerApp; }
    public boolean isUseLocalConversation() { return mUseLocalConversation; }
    public static class Builder {
        private String mAppKey;
        public GlobalConfigInfo build() { return null; }
        public Object setAppKey(String p0) { return null; }
    }
}
