package android.taobao.apirequest;

// Stand-in for the WindVane web container class android.taobao.apirequest.ApiRequestMgr: only what the app calls.
public class ApiRequestMgr {
    public static void getInstance() {  }
}
