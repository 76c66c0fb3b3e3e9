// Stand-in for the ACCS push-channel SDK class ConnectionServiceManager.
package com.taobao.accs.connection;

public class ConnectionServiceManager {
}
