// Stand-in for the open-id SDK interface com.alibaba.openid.oppo.OppoIInterface: the binder interface of the maker's
// id service (com.heytap.openid.IOpenID).
package com.alibaba.openid.oppo;

import android.os.IInterface;

public interface OppoIInterface extends IInterface {
    /** The id that the service gives for a package (its name and signature) and the calling package. */
    String query(String pkgName, String signature, String callPkgName);
}
