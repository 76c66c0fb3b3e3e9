// Stand-in for the network SDK interface anetwork.channel.Request: URL, method, headers, parameters, body
// and options of an HTTP request.
package anetwork.channel;

import java.net.URL;

import anet.channel.request.BodyEntry;
import java.util.List;

public interface Request {
    URL getURL();

    String getMethod();

    void setMethod(String method);

    List<Header> getHeaders();

    void setHeaders(List<Header> headers);

    void addHeader(String name, String value);

    void setHeader(Header header);

    void setParams(List<? extends Param> params);

    void setBodyHandler(IBodyHandler handler);

    void setBodyEntry(BodyEntry entry);

    void setCharset(String charset);

    void setConnectTimeout(int timeout);

    void setReadTimeout(int timeout);

    void setFollowRedirects(boolean follow);

    void setRetryTime(int retryTime);

    void setBizId(String bizId);

    void setBizId(int bizId);

    void setCookieEnabled(boolean enabled);

    void setExtProperty(String key, String value);
}
