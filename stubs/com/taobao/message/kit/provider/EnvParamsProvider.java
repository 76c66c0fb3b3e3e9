// Stand-in for the message SDK interface com.taobao.message.kit.provider.EnvParamsProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider;

import android.app.Application;
import com.taobao.message.kit.provider.init.CrossPFDbVersion;

public interface EnvParamsProvider {
    java.util.List<Integer> forceCloseFTS();
    String getAppKey(String p0);
    Application getApplication();
    CrossPFDbVersion getCrossPFDbVersion(String p0);
    String getDingPaasAppKey();
    int getEnvType();
    String getMtopAccessKey(String p0);
    String getMtopAccessToken(String p0);
    String getSyncDataFolderName();
    String getTTID();
    int getYwAppId();
    String getYwAppKey();
    boolean isAppBackGround();
    boolean isDebug();
    boolean isMainProcess();
    boolean isMessageSDKCombineDatabase();
    boolean isSellerApp();
    int listAllConversationMaxSize();
    boolean useLocalConversation();
}
