package android.taobao.windvane.extra.log;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.log.TLogImpl: only what the app calls.
public class TLogImpl {
}
