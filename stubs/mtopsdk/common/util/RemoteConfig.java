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

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Reads the stored "channel lazy" switch (ConfigStoreManager store "MtopConfigStore"). */
    public void loadLocalChannelLazyConfig(android.content.Context context) {
        String v = ConfigStoreManager.getInstance().getConfigItem(context, "MtopConfigStore", "MtopSwitch.", "enableChannelLazy");
        enableChannelLazy = "true".equals(v);
    }
}
