/*
 * A singleton that exposes a startServer call and a log call taking nullable content.
 */
package com.alibaba.wireless.cbukmmcommon.log

public object SocketLog {
    public fun startServer() {
    }

    public fun log(content: String?) {
    }
}
