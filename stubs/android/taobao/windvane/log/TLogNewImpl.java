package android.taobao.windvane.log;

// Stand-in for the WindVane web container class android.taobao.windvane.log.TLogNewImpl: a log handler that writes the container's log lines to android.util.Log.
public class TLogNewImpl {
    public void log(int priority, String tag, String msg) {
        android.util.Log.println(priority, tag == null ? "WindVane" : tag, msg == null ? "" : msg);
    }
}
