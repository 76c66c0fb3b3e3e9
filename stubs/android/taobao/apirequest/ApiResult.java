package android.taobao.apirequest;

// Stand-in for the old Taobao SDK API request class android.taobao.apirequest.ApiResult: the outcome of one API call: error code and description, and the parsed data object.
public class ApiResult {
    public Object data;
    /** The server's error name ("SUCCESS" on success); null when the request never reached a server. */
    public String errCode;
    public String errDescription;
}
