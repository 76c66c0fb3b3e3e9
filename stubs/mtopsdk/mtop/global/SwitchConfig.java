// Stand-in for the mtop SDK class mtopsdk.mtop.global.SwitchConfig: switches of the SDK.
package mtopsdk.mtop.global;

public class SwitchConfig {
    private static final SwitchConfig INSTANCE = new SwitchConfig();
    private volatile boolean enableChannelLazy;
    private volatile boolean globalTlogUploadSwitchOpen;

    public static SwitchConfig getInstance() {
        return INSTANCE;
    }

    public boolean getEnableChannelLazy() {
        return enableChannelLazy || mtopsdk.common.util.RemoteConfig.getInstance().enableChannelLazy;
    }

    public boolean isGlobalTlogUploadSwitchOpen() {
        return globalTlogUploadSwitchOpen;
    }
}
