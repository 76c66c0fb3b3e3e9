/*
 * Adapts INetworkHandler to a DegradableNetwork client. requestSync builds a request from a URI, a
 * method and a header map, sends it synchronously and wraps any response in ResponseWrapper.
 * getStringSync runs a GET through requestSync and returns the body as text. Both return null when
 * a_2.c() yields no Context.
 */
package app.network2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import anetwork.channel.Header;
import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;

import com.taobao.pha.core.a_2;
import com.taobao.pha.core.network.INetworkHandler;
import com.taobao.pha.core.network.INetworkResponse;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import network.UriRequest;

/**
 * 实现 {@link INetworkHandler} 以使用自己的网络库。
 */
public final class NetworkHandlerImpl implements INetworkHandler {

    @Override
    public String getStringSync(@NonNull String uri,
                                Map<String, String> headers) {
        INetworkResponse response = requestSync(uri, "GET", headers);
        // A null response and any status other than 200 both give null, redirects and 204
        // included; the body bytes are decoded with the platform default charset.
        if (response != null && response.getStatusCode() == HttpURLConnection.HTTP_OK) {
            byte[] content = response.getByteData();
            return new String(content);
        }
        return null;
    }

    @Override
    public INetworkResponse requestSync(@NonNull String uri,
                                        String method, Map<String, String> headers) {
        Context context = a_2.c();
        if (context == null) {
            return null;
        }
        Network network = new DegradableNetwork(context);
        Request request = new UriRequest(uri);
        // A null, empty or "GET" method leaves the request with the method UriRequest starts with;
        // only other verbs are set explicitly.
        if (!"GET".equals(method) && !TextUtils.isEmpty(method)) {
            request.setMethod(method);
        }
        List<Header> headerList = new ArrayList<Header>();
        if (headers != null) {
            for (String key : headers.keySet()) {
                // Each anonymous Header captures its key and reads the value from the map at call
                // time, so later changes to the map show through when the request is sent.
                headerList.add(new Header() {
                    @Override
                    public String getName() {
                        return key;
                    }

                    @Override
                    public String getValue() {
                        return headers.get(key);
                    }
                });
            }
            request.setHeaders(headerList);
        }
        Response response = network.syncSend(request, null);
        // A null response yields null rather than a wrapper, so callers must check before reading
        // the status.
        if (response != null) {
            return new ResponseWrapper(response);
        }
        return null;
    }

    /**
     * Passes each INetworkResponse call straight through to the wrapped Response; the constructor
     * expects a non-null response.
     */
    public static final class ResponseWrapper implements INetworkResponse {
        public final Response response;

        public ResponseWrapper(@NonNull Response response) {
            this.response = response;
        }

        @Override
        public int getStatusCode() {
            return response.getStatusCode();
        }

        @Override
        public String getReasonPhrase() {
            // Returns an empty string, not null, when the response has no error; otherwise the
            // error object's toString text.
            String reason = "";
            if (response.getError() != null) {
                reason = response.getError().toString();
            }

            return reason;
        }

        @Override
        public byte[] getByteData() {
            return response.getBytedata();
        }

        @Override
        public Map<String, List<String>> getHeaders() {
            return response.getConnHeadFields();
        }
    }
}
