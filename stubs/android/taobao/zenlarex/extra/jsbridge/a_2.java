package android.taobao.zenlarex.extra.jsbridge;

// Stand-in for the ZenlaRex container helper class android.taobao.zenlarex.extra.jsbridge.a_2 (an outlined helper as the app's code names it): each
// method does what its call sites hand it to do.
public class a_2 {
    public static android.os.HandlerThread a(String name) { android.os.HandlerThread t = new android.os.HandlerThread(name); t.start(); return t; }
}
