// Stand-in for the message SDK class com.taobao.message.launcher.init.GlobalConfigInfo (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.launcher.init;

import com.taobao.message.kit.provider.IAppBackGroundProvider;
import java.util.List;

public class GlobalConfigInfo {
    public Object getAmpConfig() { return null; }
    public IAppBackGroundProvider getAppBackGroundProvider() { return null; }
    public String getAppKey() { return null; }
    public Object getAppLoginStateProvider() { return null; }
    public int getEnvType() { return 0; }
    public List<Integer> getForceCloseFTSList() { return null; }
    public int getGetMaxSizeOnListAllConversation() { return 0; }
    public Object getIAppMessageDbVersionProvider() { return null; }
    public Object getIMtopCustomerProvider() { return null; }
    public Object getIPaasAppkeyProvider() { return null; }
    public Object getIdentifierProvider() { return null; }
    public boolean getImbaConfig() { return false; }
    public Object getInitChannelTypeList() { return null; }
    public boolean getPaasConfig() { return false; }
    public String getSyncDataFolderName() { return null; }
    public String getTtid() { return null; }
    public boolean isMessageSDKCombineDatabase() { return false; }
    public boolean isSdkIsDebug() { return false; }
    public boolean isSellerApp() { return false; }
    public boolean isUseLocalConversation() { return false; }
    public static class Builder {
        public GlobalConfigInfo build() { return null; }
        public Object setAppKey(String p0) { return null; }
    }
}
