// Stand-in for the mtop SDK class mtopsdk.common.util.LocalConfig: local switches of the SDK.
package mtopsdk.common.util;

public class LocalConfig {
    private static final LocalConfig INSTANCE = new LocalConfig();
    public volatile boolean enableSpdy = true;
    public volatile boolean enableSsl = true;

    public static LocalConfig getInstance() {
        return INSTANCE;
    }
}
