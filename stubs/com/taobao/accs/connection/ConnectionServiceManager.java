// Stand-in for the ACCS push-channel SDK class ConnectionServiceManager: whether the
// always-on ("all weather") connection service is in use; there is no connection here.
package com.taobao.accs.connection;

public class ConnectionServiceManager {

    private static final ConnectionServiceManager INSTANCE = new ConnectionServiceManager();

    public static ConnectionServiceManager getInstance() {
        return INSTANCE;
    }

    public boolean isAllWeather() {
        return false;
    }
}
