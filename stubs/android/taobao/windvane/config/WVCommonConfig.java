package android.taobao.windvane.config;

// Stand-in for the WindVane class WVCommonConfig: holds the one common-switches object of the process.
public class WVCommonConfig {
    private static final WVCommonConfig INSTANCE = new WVCommonConfig();
    public static final WVCommonConfigData commonConfig = new WVCommonConfigData();

    public static WVCommonConfig getInstance() {
        return INSTANCE;
    }

    /** The switches come from the app's own settings; there is no remote config to load here. */
    public void init() {
    }
}
