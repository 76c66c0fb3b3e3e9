// Stand-in for the open-id SDK class com.alibaba.openid.oppo.OppoServiceHelper: the link to the maker's id service on
// OPPO devices. The service is a device service that this stand-in does not bind: support means the service's package
// is installed, and every id answers absent (null).
package com.alibaba.openid.oppo;

import android.content.Context;
import android.content.pm.PackageManager;

public class OppoServiceHelper {

    private static final String SERVICE_PACKAGE = "com.heytap.openid";

    public boolean getOppoSupported(Context context) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The id of the given kind (OAID, AAID, VAID, UDID, APID); the service is not bound here, so none. */
    public String getOppoIdByName(Context context, String name) {
        return null;
    }
}
