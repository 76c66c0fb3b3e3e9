// Stand-in for the mtop SDK class mtopsdk.common.util.RemoteConfig: switches pushed by the config center
// (none arrive here, so the defaults stand).
package mtopsdk.common.util;

public class RemoteConfig {
    private static final RemoteConfig INSTANCE = new RemoteConfig();
    public volatile boolean enableSpdy = true;
    public volatile boolean enableSsl = true;
    public volatile int keepAliveInterval = 45;

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }
}
