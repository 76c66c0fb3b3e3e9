package android.taobao.windvane.extra.uc;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.uc.UCCoreStartup: where the UC core's native libraries are put (the app's private folder for them); the UC core is never installed here, so the folder stays empty.
public class UCCoreStartup {
    public static String ucCoreSoDirPath(android.content.Context context) {
        if (context == null) return null;
        return context.getDir("ucore_so", android.content.Context.MODE_PRIVATE).getAbsolutePath();
    }
}
