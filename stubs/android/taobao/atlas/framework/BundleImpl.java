package android.taobao.atlas.framework;

// Stand-in for the WindVane web container class android.taobao.atlas.framework.BundleImpl: only what the app calls.
public class BundleImpl {
    public Object getArchive() { return null; }
    public Object getClassLoader() { return null; }
}
