package android.taobao.windvane.export.script;

// Stand-in for the WindVane web container class android.taobao.windvane.export.script.FSPAlgorithmScript: the page script that measures the first screen paint; the container's script is not here, so it is absent (null).
public class FSPAlgorithmScript {
    public static String getFSPAlgorithmScript() { return null; }
}
