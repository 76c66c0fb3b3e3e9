package http;

import com.taobao.taobao.message.monitor.upload.sls.core.http.HttpMethod;

import java.util.HashMap;

/**
 * 请求类
 */
public final class HttpRequest {

    /**
     * http请求方法
     */
    public HttpMethod method;
    /**
     * 请求url
     */
    public String url;
    /**
     * 请求body
     */
    public byte[] body;
    /**
     * http请求里header
     */
    public final HashMap headers = new HashMap();

}
