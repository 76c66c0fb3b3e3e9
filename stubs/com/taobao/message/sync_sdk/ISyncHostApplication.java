// Stand-in for the message SDK interface com.taobao.message.sync_sdk.ISyncHostApplication (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.sync_sdk;

import com.taobao.messagesdkwrapper.syncsdk.host.ISyncFullLink;

public interface ISyncHostApplication {
    String getAppkey();
    String getDeviceId();
    String getFullLinkTraceId(String p0);
    ISyncFullLink getSyncFullLink(String p0);
}
