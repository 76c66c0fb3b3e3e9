package android.taobao.windvane.monitor;

// Stand-in for the WindVane web container class android.taobao.windvane.monitor.WVMonitor: only what the app calls.
public class WVMonitor {
    public static void init() {  }
}
