package android.taobao.atlas.runtime;

// Stand-in for the WindVane web container class android.taobao.atlas.runtime.RuntimeVariables: only what the app calls.
public class RuntimeVariables {
    public static Object androidApplication;
    public static Object delegateClassLoader;
}
