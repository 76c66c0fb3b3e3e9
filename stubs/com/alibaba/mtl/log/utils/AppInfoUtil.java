// Stand-in for the AppMonitor statistics SDK class com.alibaba.mtl.log.utils.AppInfoUtil (not served): the app's
// statistics identity. The app key is the one the request signer was set up with; no channel is configured and
// nobody is signed in here.
package com.alibaba.mtl.log.utils;

import com.alibaba.mtl.log.UTDC;
import com.alibaba.mtl.log.sign.IRequestAuth;

public class AppInfoUtil {
    public static String getAppkey() {
        IRequestAuth auth = UTDC.getRequestAuthentication();
        return auth != null ? auth.getAppkey() : null;
    }

    public static String getChannel() {
        return null;
    }

    public static String getLongLoginUsernick() {
        return null;
    }
}
