package android.taobao.windvane.packageapp;

// Stand-in for the WindVane web container class android.taobao.windvane.packageapp.WVPackageAppWebViewClientFilter: the event listener that would answer page requests from offline packages; no package is installed, so it handles no event.
public class WVPackageAppWebViewClientFilter implements android.taobao.windvane.service.WVEventListener {
    private static final WVPackageAppWebViewClientFilter INSTANCE = new WVPackageAppWebViewClientFilter();

    public static WVPackageAppWebViewClientFilter getInstance() { return INSTANCE; }

    @Override
    public android.taobao.windvane.service.WVEventResult onEvent(int eventId, android.taobao.windvane.service.WVEventContext context, Object... args) {
        return null;
    }
}
