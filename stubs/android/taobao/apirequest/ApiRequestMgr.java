package android.taobao.apirequest;

// Stand-in for the old Taobao SDK API request class android.taobao.apirequest.ApiRequestMgr: sends API requests. There is no API server here: every call answers a result without a response code (no connection).
public class ApiRequestMgr {
    private static final ApiRequestMgr INSTANCE = new ApiRequestMgr();
    private android.content.Context context;

    public static ApiRequestMgr getInstance() { return INSTANCE; }

    public void init(android.content.Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** Sends the request and waits for its answer; here always "no connection". */
    public Object syncConnect(MTOPConnectorHelper helper, Object extra) {
        ApiResult result = new ApiResult();
        result.errCode = null;
        result.errDescription = "no network connection";
        android.util.Log.w("ApiRequestMgr", "no API server: " + (helper == null ? null : helper.getBaseUrl()));
        return result;
    }
}
