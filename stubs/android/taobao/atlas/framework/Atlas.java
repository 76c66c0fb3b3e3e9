package android.taobao.atlas.framework;

// Stand-in for the WindVane web container class android.taobao.atlas.framework.Atlas: only what the app calls.
public class Atlas {
    public static Object getInstance() { return null; }
}
