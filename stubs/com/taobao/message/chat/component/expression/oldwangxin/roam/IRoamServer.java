// Stand-in for the message SDK interface com.taobao.message.chat.component.expression.oldwangxin.roam.IRoamServer (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.expression.oldwangxin.roam;

import com.taobao.message.chat.component.expression.oldwangxin.Account;

public interface IRoamServer {
    /** The messages that go with the roam error codes. */
    interface MESSAGE {
        String DATAPARSE_ERROR = "data parse error";
        String Error_DelProperty = "delete property failed";
        String Error_GetPropertyAlready = "property already being fetched";
        String Error_MethodType = "wrong method type";
        String Error_ParamFormat = "wrong parameter format";
        String Error_PropertyNotExist = "property does not exist";
        String Error_PropertySizeLimit = "property too large";
        String Error_ServerDegrade = "server degraded";
        String Error_SetProperty = "set property failed";
        String Error_SetPropertyAlready = "property already being set";
        String Error_TimestampNotExist = "timestamp does not exist";
        String LOCAL_CUSTOM_SYNC_ERROR = "local custom expression sync failed";
        String LOCAL_SHOP_SYNC_ERROR = "local shop package sync failed";
        String LOCAL_SYNC_ERROR = "local sync failed";
        String NETWORK_UNCONNECT = "network not connected";
        String PACKAGE_EROOR = "package error";
        String REQ_FREQUENT = "requests too frequent";
        String ROAM_CLOSE = "roaming is closed";
    }
    void deletePackage(Account p0, String p1, RoamServerCallback p2);
    void getPackage(Account p0, String p1, boolean p2, RoamServerCallback p3);
    void getRoamDir(Account p0, RoamServerCallback p1);
    void resetTimeStamp(String p0, String p1);
    void setPackage(Account p0, String p1, String p2, RoamServerCallback p3);
    void setRoamDir(Account p0, String p1, RoamServerCallback p2);
    public static class RoamServerCallback {
        public void onError(int p0, String p1) { }
        public void onSuccess(String p0) { }
        public void onSuccess(String p0, Object... p1) { }
        public void onSuccess(String p0, int p1) { }
    }
}
