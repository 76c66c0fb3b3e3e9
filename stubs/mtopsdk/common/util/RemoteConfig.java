// Stand-in for the mtop SDK class mtopsdk.common.util.RemoteConfig: switches pushed by the config center
// (none arrive here, so the defaults stand).
package mtopsdk.common.util;

public class RemoteConfig {
    private static final RemoteConfig INSTANCE = new RemoteConfig();
    public volatile boolean enableSpdy = true;
    public volatile boolean enableSsl = true;
    public volatile int keepAliveInterval = 45;
    public volatile boolean removePreLimitOfLogin = true;
    public volatile boolean enableChannelLazy;
    public volatile int persistTrafficThreshold = 20;
    public volatile int tlogUploadThreshold = 5;

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    /** No config center can be reached here, so the remote values stay as they are. */
    public void updateRemoteConfig() {
    }

    /** Reads the stored "channel lazy" switch (ConfigStoreManager store "MtopConfigStore"). */
    public void loadLocalChannelLazyConfig(android.content.Context context) {
        String v = ConfigStoreManager.getInstance().getConfigItem(context, "MtopConfigStore", "MtopSwitch.", "enableChannelLazy");
        enableChannelLazy = "true".equals(v);
    }
}
