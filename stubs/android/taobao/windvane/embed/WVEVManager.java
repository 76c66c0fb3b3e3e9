package android.taobao.windvane.embed;

// Stand-in for the WindVane web container class android.taobao.windvane.embed.WVEVManager: only what the app calls.
public class WVEVManager {
    public static void registerEmbedView(String p0, Class p1, boolean p2) {  }
}
