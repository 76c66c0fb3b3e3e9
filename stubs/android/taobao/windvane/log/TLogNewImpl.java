package android.taobao.windvane.log;

// Stand-in for the WindVane web container class android.taobao.windvane.log.TLogNewImpl: only what the app calls.
public class TLogNewImpl {
}
