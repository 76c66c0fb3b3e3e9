package android.taobao.apirequest;

// Stand-in for the WindVane web container class android.taobao.apirequest.MTOPConnectorHelper: only what the app calls.
public class MTOPConnectorHelper {
    public MTOPConnectorHelper(Class p0, String p1) {}
    public MTOPConnectorHelper() {}
    public void setInputObj(Object p0) {  }
}
