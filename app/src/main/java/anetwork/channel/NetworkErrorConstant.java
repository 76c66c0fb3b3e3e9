/*
 * Defines the integer result codes of the network channel, 200 for success and negative values for
 * failures. Each code maps to a Chinese description that getErrMsg looks up. The static block
 * fills the SparseArray once, when the class loads, so lookups need no setup call.
 */
package anetwork.channel;

import android.util.SparseArray;

/**
 * Codes fall in two negative groups, -1 to -14 for general and SPDY failures and -20 to -23 for
 * ACCS, with no constants for -15 to -19.
 */
public class NetworkErrorConstant {
    /**
     * HTTP请求返回码：200
     */
    public static final int HTTP_SC_OK = 200;

    /**
     * 通用网络错误
     */
    public static final int API_NETWORK_ERROR = -1;

    /**
     * HTTP下请求无网络错误
     */
    public static final int API_NO_NETWORK_ERROR = -2;

    /**
     * HTTPS下请求证书验证错误
     */
    public static final int API_SSL_CERTIFICATE_ERROR = -3;

    /**
     * 请求读取信息的错误
     */
    public static final int API_READ_RESPONSE_ERROR = -4;

    /**
     * 请求被取消
     */
    public static final int API_CONN_CANCEL = -5;

    /**
     * URL错误
     */
    public static final int API_URL_ERROR = -6;

    /**
     * 多次尝试后失败，返回错误码降级
     */
    public static final int API_SPDY_RETRY_ERROR = -7;

    /**
     * SPDY协议错误，返回错误码降级
     */
    public static final int API_SPDY_PROTOCOL_ERROR = -8;

    /**
     * SPDY的STREAM的非正常关闭
     */
    public static final int API_SPDY_STREAM_CLOSE_ERROR = -9;

    /**
     * SPDY的超时
     */
    public static final int API_SPDY_TIMEOUT_ERROR = -10;

    /**
     * SPDY的SESSION连接失败
     */
    public static final int API_SPDY_SESSION_FAILED = -11;

    /**
     * REMOTE CALL 错误
     */
    public static final int API_REMOTE_CALL_FAILED = -12;

    /**
     * SSL 错误
     */
    public static final int API_SPDY_SSL_FAILED = -13;

    /**
     * 请求超时错误
     */
    public static final int API_REQUEST_TIMEOUT = -14;

    /**
     * ACCS 建连错误
     */
    public static final int API_ACCS_CONNECT_FAILED = -20;

    /**
     * ACCS 请求失败
     */
    public static final int API_ACCS_REQUEST_FAILED = -21;

    /**
     * ACCS 超时
     */
    public static final int API_ACCS_TIMEOUT_ERROR = -22;

    /**
     * ACCS 其他失败
     */
    public static final int API_ACCS_COMMON_FAILED = -23;

    /**
     * Package-private and non-final, so code in anetwork.channel can read or change entries
     * directly; the keys match the constants above.
     */
    static SparseArray<String> errDesc = new SparseArray<String>();

    static {
        // Keys are written as literals equal to the constants, for example -3 for
        // API_SSL_CERTIFICATE_ERROR; insertion order does not matter because SparseArray keeps its
        // keys sorted.
        errDesc.put(200, "调用成功");
        errDesc.put(-1, "网络错误");
        errDesc.put(-3, "证书验证失败");
        errDesc.put(-2, "无网络");
        errDesc.put(-4, "请求读取内容失败");
        errDesc.put(-5, "请求被取消");
        errDesc.put(-6, "URL错误");
        errDesc.put(-7, "尝试多次失败,降级");
        errDesc.put(-8, "SPDY请求失败,降级");
        errDesc.put(-9, "SPDY请求失败");
        errDesc.put(-10, "SPDY 请求超时");
        errDesc.put(-11, "SPDY SESSION请求失败");
        errDesc.put(-12, "远程方法调用错误");
        errDesc.put(-13, "SSL失败");
        errDesc.put(-14, "请求超时被取消");

        errDesc.put(-20, "ACCS建连失败");
        errDesc.put(-21, "ACCS请求失败");
        errDesc.put(-22, "ACCS请求超时");
        errDesc.put(-23, "ACCS其他失败");
    }

    /**
     * Returns null for any code without an entry, such as -15 or any HTTP status other than 200.
     */
    public static String getErrMsg(int code) {
        return errDesc.get(code);
    }
}
