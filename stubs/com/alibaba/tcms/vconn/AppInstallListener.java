// Stand-in for the IM SDK interface AppInstallListener (com.alibaba.tcms.vconn.AppInstallListener): only the members that the app calls.
package com.alibaba.tcms.vconn;

public interface AppInstallListener {
}
