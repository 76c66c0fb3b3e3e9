package android.taobao.zenlarex.extra.uc;

// Stand-in for the WindVane web container class android.taobao.zenlarex.extra.uc.AppInitializer: only what the app calls.
public class AppInitializer {
    public Object AppStartup;
    public Object TaskExecutor2;
    public static <T> java.util.Set<T> newSet() { return new java.util.HashSet<T>(); }
}
