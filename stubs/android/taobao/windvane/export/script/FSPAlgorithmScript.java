package android.taobao.windvane.export.script;

// Stand-in for the WindVane web container class android.taobao.windvane.export.script.FSPAlgorithmScript: only what the app calls.
public class FSPAlgorithmScript {
    public static Object getFSPAlgorithmScript() { return null; }
}
