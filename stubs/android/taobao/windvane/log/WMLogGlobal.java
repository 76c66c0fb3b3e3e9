package android.taobao.windvane.log;

// Stand-in for the WindVane web container class android.taobao.windvane.log.WMLogGlobal: the container's log set-up: the context and the extra log handlers the app adds; log() hands a line to each handler.
public class WMLogGlobal {
    private static final WMLogGlobal INSTANCE = new WMLogGlobal();
    private final java.util.List<TLogNewImpl> handlers = new java.util.concurrent.CopyOnWriteArrayList<TLogNewImpl>();
    private android.content.Context context;

    public static WMLogGlobal getInstance() { return INSTANCE; }

    public void setContext(android.content.Context context) { this.context = context; }

    public android.content.Context getContext() { return context; }

    public void addExternalLogHandler(TLogNewImpl handler) {
        if (handler != null && !handlers.contains(handler)) handlers.add(handler);
    }

    public void log(int priority, String tag, String msg) {
        for (TLogNewImpl h : handlers) h.log(priority, tag, msg);
    }
}
