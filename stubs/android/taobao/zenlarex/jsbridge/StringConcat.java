package android.taobao.zenlarex.jsbridge;

// Stand-in for the WindVane web container class android.taobao.zenlarex.jsbridge.StringConcat: only what the app calls.
public class StringConcat {
}
