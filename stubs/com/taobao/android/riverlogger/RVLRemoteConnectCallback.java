// Stand-in for the RiverLogger SDK interface com.taobao.android.riverlogger.RVLRemoteConnectCallback: told whether the
// connection to the remote logging server was made, with a message. The engine itself is not here.
package com.taobao.android.riverlogger;

public interface RVLRemoteConnectCallback {
    void finish(boolean success, String msg);
}
