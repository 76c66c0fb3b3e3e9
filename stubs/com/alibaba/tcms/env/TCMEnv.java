// Stand-in for the IM SDK interface TCMEnv (com.alibaba.tcms.env.TCMEnv): one server environment of the push channel (online, pre, test, dev, sandbox), as EnvManager hands it out; the members are those that the environments of src/main/java implement.
package com.alibaba.tcms.env;

import android.content.Context;

public interface TCMEnv {

    /** The task allotting service's address. */
    String getAllotUrl();

    /** The saved list of push servers, "host:port," entries. */
    String getIpList(Context ctx);

    /** The login address used when no list is known. */
    String getDefaultIp();

    /** Where the push log is uploaded. */
    String getLogUploadUrl();

    /** Saves the list of push servers. */
    void saveIpList(Context ctx, String ips);
}
