// Stand-in for the mtop SDK class mtopsdk.mtop.config.SwitchConfigManager: keeps the SDK's remote switches (the APIs that
// use the security app key, each API's lock time). No remote config is served here, so updating them finds nothing new.
package mtopsdk.mtop.config;

public class SwitchConfigManager {
    private static final SwitchConfigManager INSTANCE = new SwitchConfigManager();

    public static SwitchConfigManager getInstance() {
        return INSTANCE;
    }

    public void updateSecurityAppKeyApiList() {
    }

    public void updateIndividualApiLockIntervalMap() {
    }
}
