package android.taobao.windvane;

// Stand-in for the WindVane web container class android.taobao.windvane.WindVaneSDK: the container's start: keeps the application, its parameters (handed to WVAppParamsManager), the environment and the log switch. The trusted-domain list comes from the container's server config, which is not here, so no URL is trusted by it (the app's own white list still applies).
public class WindVaneSDK {
    private static volatile android.app.Application application;
    private static volatile android.taobao.windvane.config.EnvEnum envMode = android.taobao.windvane.config.EnvEnum.ONLINE;
    private static volatile boolean logOpen;

    public static void init(android.app.Application app, android.taobao.windvane.config.WVAppParams params) {
        application = app;
        android.taobao.windvane.config.WVAppParamsManager.getInstance().setParams(params);
    }

    public static boolean isInitialized() { return application != null; }

    public static boolean isTrustedUrl(String url) { return false; }

    public static void openLog(boolean open) { logOpen = open; }

    public static void setEnvMode(android.taobao.windvane.config.EnvEnum mode) {
        if (mode != null) envMode = mode;
    }

    public static android.taobao.windvane.config.EnvEnum getEnvMode() { return envMode; }
}
