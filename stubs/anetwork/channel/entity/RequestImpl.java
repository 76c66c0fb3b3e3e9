// Stand-in for the network SDK class anetwork.channel.entity.RequestImpl: the Request the app builds and
// hands to a Network.
package anetwork.channel.entity;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import anet.channel.request.BodyEntry;
import anetwork.channel.Header;
import anetwork.channel.IBodyHandler;
import anetwork.channel.Param;
import anetwork.channel.Request;

public class RequestImpl implements Request {
    private URL url;
    private String method = "GET";
    private List<Header> headers = new ArrayList<Header>();
    private List<Param> params;
    private IBodyHandler bodyHandler;
    private BodyEntry bodyEntry;
    private String charset = "UTF-8";
    private int connectTimeout = 15000;
    private int readTimeout = 15000;
    private boolean followRedirects = true;
    private int retryTime;
    private String bizId;
    private boolean cookieEnabled = true;
    private final Map<String, String> extProperties = new HashMap<String, String>();

    public RequestImpl() {
    }

    public RequestImpl(String url) {
        setUrl(url);
    }

    public RequestImpl(URI uri) {
        if (uri != null) {
            try {
                this.url = uri.toURL();
            } catch (MalformedURLException | IllegalArgumentException e) {
                this.url = null;
            }
        }
    }

    public RequestImpl(URL url) {
        this.url = url;
    }

    private void setUrl(String url) {
        try {
            this.url = url == null ? null : new URL(url);
        } catch (MalformedURLException e) {
            this.url = null;
        }
    }

    public void setUrL(URL url) {
        this.url = url;
    }

    @Override
    public URL getURL() {
        return url;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public void setMethod(String method) {
        if (method != null && method.length() > 0) {
            this.method = method.toUpperCase();
        }
    }

    @Override
    public List<Header> getHeaders() {
        return headers;
    }

    @Override
    public void setHeaders(List<Header> headers) {
        this.headers = headers == null ? new ArrayList<Header>() : new ArrayList<Header>(headers);
    }

    @Override
    public void addHeader(String name, String value) {
        if (name != null && value != null) {
            headers.add(new BasicHeader(name, value));
        }
    }

    /** Replaces the headers of the same name. */
    @Override
    public void setHeader(Header header) {
        if (header == null) {
            return;
        }
        for (Iterator<Header> it = headers.iterator(); it.hasNext(); ) {
            Header h = it.next();
            if (h.getName() != null && h.getName().equalsIgnoreCase(header.getName())) {
                it.remove();
            }
        }
        headers.add(header);
    }

    public List<Param> getParams() {
        return params;
    }

    /** Kotlin callers hand in lists of a Param subtype (ArrayList<StringParam>); the list is copied. */
    @Override
    public void setParams(List<? extends Param> params) {
        this.params = params == null ? null : new ArrayList<Param>(params);
    }

    public IBodyHandler getBodyHandler() {
        return bodyHandler;
    }

    @Override
    public void setBodyHandler(IBodyHandler bodyHandler) {
        this.bodyHandler = bodyHandler;
    }

    public BodyEntry getBodyEntry() {
        return bodyEntry;
    }

    @Override
    public void setBodyEntry(BodyEntry bodyEntry) {
        this.bodyEntry = bodyEntry;
    }

    public String getCharset() {
        return charset;
    }

    @Override
    public void setCharset(String charset) {
        if (charset != null) {
            this.charset = charset;
        }
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    @Override
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    @Override
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public boolean getFollowRedirects() {
        return followRedirects;
    }

    @Override
    public void setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    public int getRetryTime() {
        return retryTime;
    }

    // The SSL callback of the request, kept for the network that sends it.
    private anetwork.channel.ssl.ISslCallback sslCallback;

    public anetwork.channel.ssl.ISslCallback getSslCallback() {
        return sslCallback;
    }

    public void setSslCallback(anetwork.channel.ssl.ISslCallback sslCallback) {
        this.sslCallback = sslCallback;
    }

    @Override
    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }

    public String getBizId() {
        return bizId;
    }

    @Override
    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    @Override
    public void setBizId(int bizId) {
        this.bizId = String.valueOf(bizId);
    }

    public boolean isCookieEnabled() {
        return cookieEnabled;
    }

    @Override
    public void setCookieEnabled(boolean cookieEnabled) {
        this.cookieEnabled = cookieEnabled;
    }

    @Override
    public void setExtProperty(String key, String value) {
        if (key != null) {
            extProperties.put(key, value);
        }
    }

    public Map<String, String> getExtProperties() {
        return extProperties;
    }
}
