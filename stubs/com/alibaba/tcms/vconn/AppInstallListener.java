// Stand-in for the IM SDK interface AppInstallListener (com.alibaba.tcms.vconn.AppInstallListener): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.tcms.vconn;

public interface AppInstallListener {
    default void removeApp(Object p0, String p1) {
    }

    default void replaceApp(Object p0, String p1) {
    }
}
