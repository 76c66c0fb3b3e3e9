// Stand-in for the outside class IMUtilConfig (com.alibaba.util, not served): the members that the app calls, with plain default answers.
package com.alibaba.util;

public class IMUtilConfig {
    public IMUtilConfig() {
    }

    public static boolean sEnableAutoSyncLatestConversation;

    public static boolean sEnableGetMyselfProfile;

    public static boolean sEnableSendMsgRealReadFlag;

    public static boolean sEnableXPushActiveIM;

    public static boolean isSpecialApp() {
        return false;
    }
}
