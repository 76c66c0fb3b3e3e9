// Stand-in for the account-member SDK (com.ali.user.open) class AliMemberSDK: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.open.core;

public class AliMemberSDK {

    /** The SDK's service of the given type (see com.ali.user.mobile.service.ServiceFactory for how one is found). */
    public static <T> T getService(Class<T> type) {
        return com.ali.user.mobile.service.ServiceFactory.getService(type);
    }

    public static java.lang.Object setEnvironment(java.lang.Object p0) {
        return null;
    }

    public static java.lang.Object init(android.app.Application p0, com.ali.user.open.core.callback.InitResultCallback p1) {
        return null;
    }

    /** The member SDK is not here: initialisation for a site always reports failure. */
    public static void init(android.content.Context context, java.lang.String site, com.ali.user.open.core.callback.InitResultCallback callback) {
        if (callback != null) {
            callback.onFailure(-1, "member SDK not available");
        }
    }

    public static void setMasterSite(java.lang.String p0) {
        
    }
}
