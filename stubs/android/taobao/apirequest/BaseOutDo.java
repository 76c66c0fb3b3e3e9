package android.taobao.apirequest;

// Stand-in for the WindVane web container class android.taobao.apirequest.BaseOutDo: only what the app calls.
public class BaseOutDo {
}
