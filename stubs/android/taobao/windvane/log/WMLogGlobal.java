package android.taobao.windvane.log;

// Stand-in for the WindVane web container class android.taobao.windvane.log.WMLogGlobal: only what the app calls.
public class WMLogGlobal {
    public static void getInstance() {  }
}
