package android.taobao.windvane.extra.performance2;

// Stand-in for the WindVane web container class android.taobao.windvane.extra.performance2.WVWPData: only what the app calls.
public class WVWPData {
    public String htmlError;
    public Object pageCurrentStatus;
    public Object probableReason;
    public Object progress;
    public Object t2;
    public Object ucBkpg;
}
