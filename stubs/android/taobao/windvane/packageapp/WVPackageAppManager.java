package android.taobao.windvane.packageapp;

// Stand-in for the WindVane web container class android.taobao.windvane.packageapp.WVPackageAppManager: the offline-package manager: keeps its start; no package is downloaded or installed here.
public class WVPackageAppManager {
    private static final WVPackageAppManager INSTANCE = new WVPackageAppManager();
    private volatile android.content.Context context;

    public static WVPackageAppManager getInstance() { return INSTANCE; }

    public void init(android.content.Context context, boolean isMainProcess) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public boolean isInit() { return context != null; }
}
