package android.taobao.windvane.extra.log;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.log.TLogImpl: the log implementation the app gives the container: writes each line to android.util.Log.
public class TLogImpl {
    public void log(int priority, String tag, String msg) {
        android.util.Log.println(priority, tag == null ? "WindVane" : tag, msg == null ? "" : msg);
    }
}
