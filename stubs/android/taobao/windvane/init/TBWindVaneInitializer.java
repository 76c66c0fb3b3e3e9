package android.taobao.windvane.init;

// Stand-in for the WindVane web container class android.taobao.windvane.init.TBWindVaneInitializer: only what the app calls.
public class TBWindVaneInitializer {
    public static void init() {  }
}
