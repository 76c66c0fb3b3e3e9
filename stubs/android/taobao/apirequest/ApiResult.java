package android.taobao.apirequest;

// Stand-in for the WindVane web container class android.taobao.apirequest.ApiResult: only what the app calls.
public class ApiResult {
    public Object data;
    public Object errCode;
    public Object errDescription;
}
