// Stand-in helper for the network SDK: runs an anetwork Request through the registered interceptors and
// then as a plain HTTP call with java.net (HttpURLConnection) against the URL the request gives. A call that cannot be made ends with a negative status code (-2 no network /
// unknown host, -14 timeout, -6 bad URL, -1 other errors) and the exception, as the SDK's Response reports it.
package anetwork.channel.http;

import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import anetwork.channel.Header;
import anetwork.channel.IBodyHandler;
import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.NetworkListener;
import anetwork.channel.Param;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;
import anetwork.channel.interceptor.InterceptorManager;
import anet.channel.bytes.ByteArray;
import anetwork.channel.statist.StatisticData;

public final class StandInHttpEngine {
    private static final String TAG = "anet.StandInHttp";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private StandInHttpEngine() {
    }

    /**
     * Runs the request through the registered interceptors (InterceptorManager); the last link makes the
     * HTTP call and reports it to the chain's callback, from which the response is assembled.
     */
    public static NetworkResponse execute(Request request) {
        if (request == null || request.getURL() == null) {
            NetworkResponse response = new NetworkResponse(-6);
            response.setDesc("url error");
            response.setStatisticData(new StatisticData());
            return response;
        }
        final RequestImpl impl = request instanceof RequestImpl ? (RequestImpl) request : null;
        String method = request.getMethod() == null ? "GET" : request.getMethod().toUpperCase();
        String url = request.getURL().toString();
        boolean bodyless = "GET".equals(method) || "HEAD".equals(method);
        if (impl != null && bodyless) {
            // A GET or HEAD sends its parameters in the query string.
            try {
                String query = query(impl);
                if (query != null && query.length() > 0) {
                    int hash = url.indexOf('#');
                    String fragment = hash >= 0 ? url.substring(hash) : "";
                    String base = hash >= 0 ? url.substring(0, hash) : url;
                    url = base + (base.indexOf('?') >= 0 ? (base.endsWith("?") || base.endsWith("&") ? "" : "&") : "?")
                            + query + fragment;
                }
            } catch (IOException e) {
                return fail(-1, "request params error: " + e.getMessage(), e);
            }
        }
        anet.channel.request.Request.Builder b = new anet.channel.request.Request.Builder()
                .setUrl(url)
                .setMethod(method);
        if (request.getHeaders() != null) {
            for (Header h : request.getHeaders()) {
                if (h != null) {
                    b.addHeader(h.getName(), h.getValue());
                }
            }
        }
        if (impl != null) {
            b.setConnectTimeout(impl.getConnectTimeout()).setReadTimeout(impl.getReadTimeout());
            try {
                byte[] body = bodyless ? null : body(impl);
                if (body != null) {
                    b.setBody(new anet.channel.request.ByteArrayEntry(body));
                }
            } catch (IOException e) {
                return fail(-1, "request body error: " + e.getMessage(), e);
            }
        }
        final boolean follow = impl == null || impl.getFollowRedirects();
        final String charset = impl == null ? "UTF-8" : impl.getCharset();
        final Collector collector = new Collector();
        anet.channel.request.Request first = b.build();
        new Chain(InterceptorManager.snapshot(), 0, first, collector, follow, charset).proceed(first, collector);
        return collector.response();
    }

    /** Gathers what the chain reports into one NetworkResponse. */
    private static final class Collector implements Callback {
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();
        private int code;
        private Map<String, List<String>> headers;
        private DefaultFinishEvent finish;

        @Override
        public void onResponseCode(int code, Map<String, List<String>> headers) {
            this.code = code;
            this.headers = headers;
        }

        @Override
        public void onDataReceiveSize(int index, int total, ByteArray data) {
            if (data != null && data.getBuffer() != null) {
                body.write(data.getBuffer(), 0, data.getDataLength());
            }
        }

        @Override
        public void onFinish(DefaultFinishEvent event) {
            this.finish = event;
        }

        NetworkResponse response() {
            int status = finish != null ? finish.getHttpCode() : code;
            NetworkResponse r = new NetworkResponse(status, status > 0 ? body.toByteArray() : null, headers);
            if (finish != null) {
                r.setDesc(finish.getDesc());
                r.setStatisticData(finish.getStatisticData());
                r.setError(finish.error);
            }
            return r;
        }
    }

    /** One link of the interceptor chain. */
    private static final class Chain implements Interceptor.Chain {
        private final List<Interceptor> interceptors;
        private final int index;
        private final anet.channel.request.Request request;
        private final Callback callback;
        private final boolean follow;
        private final String charset;

        Chain(List<Interceptor> interceptors, int index, anet.channel.request.Request request, Callback callback,
              boolean follow, String charset) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
            this.callback = callback;
            this.follow = follow;
            this.charset = charset;
        }

        @Override
        public anet.channel.request.Request request() {
            return request;
        }

        @Override
        public Callback callback() {
            return callback;
        }

        @Override
        public Future proceed(anet.channel.request.Request req, Callback cb) {
            if (index < interceptors.size()) {
                return interceptors.get(index).intercept(
                        new Chain(interceptors, index + 1, req, cb, follow, charset));
            }
            NetworkResponse r = perform(req, follow, charset);
            if (cb != null) {
                if (r.getStatusCode() > 0) {
                    cb.onResponseCode(r.getStatusCode(), r.getConnHeadFields());
                    byte[] data = r.getBytedata();
                    if (data != null && data.length > 0) {
                        cb.onDataReceiveSize(0, data.length, new ByteArray(data));
                    }
                }
                DefaultFinishEvent event = new DefaultFinishEvent(r.getStatusCode(), r.getDesc(), r.getStatisticData());
                event.request = req;
                event.error = r.getError();
                cb.onFinish(event);
            }
            FutureTask<Response> done = new FutureTask<Response>(new Runnable() {
                @Override
                public void run() {
                }
            }, r);
            done.run();
            return done;
        }
    }

    /** The HTTP call itself, with java.net against the request's URL (redirects followed by hand, at most 10). */
    private static NetworkResponse perform(anet.channel.request.Request request, boolean follow, String charset) {
        long start = System.currentTimeMillis();
        StatisticData stat = new StatisticData();
        NetworkResponse response;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(request.getUrlString());
            String method = request.getMethod() == null ? "GET" : request.getMethod().toUpperCase();
            byte[] body = null;
            String contentType = null;
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                if ("Content-Type".equalsIgnoreCase(h.getKey())) {
                    contentType = h.getValue();
                }
            }
            if (request.getBodyEntry() != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                request.getBodyEntry().writeTo(out);
                body = out.toByteArray();
                if (contentType == null) {
                    contentType = request.getBodyEntry().getContentType();
                }
            }
            boolean sendsBody = "POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method)
                    || (body != null && "DELETE".equals(method));
            for (int redirects = 0; ; redirects++) {
                stat.host = url.getHost();
                stat.isSSL = "https".equalsIgnoreCase(url.getProtocol());
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(Math.max(request.getConnectTimeout(), 0));
                conn.setReadTimeout(Math.max(request.getReadTimeout(), 0));
                conn.setInstanceFollowRedirects(false);
                conn.setUseCaches(false);
                conn.setRequestMethod(method);
                for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                    if (h.getKey() != null && h.getValue() != null) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                }
                if (sendsBody) {
                    byte[] data = body == null ? new byte[0] : body;
                    if (conn.getRequestProperty("Content-Type") == null) {
                        conn.setRequestProperty("Content-Type", contentType != null ? contentType
                                : "application/x-www-form-urlencoded; charset=" + charset);
                    }
                    conn.setDoOutput(true);
                    conn.setFixedLengthStreamingMode(data.length);
                    OutputStream out = conn.getOutputStream();
                    try {
                        out.write(data);
                    } finally {
                        out.close();
                    }
                    stat.sendSize = data.length;
                }
                int code = conn.getResponseCode();
                String location = conn.getHeaderField("Location");
                if (follow && location != null && redirects < 10
                        && (code == 301 || code == 302 || code == 303 || code == 307 || code == 308)) {
                    URL next = new URL(url, location);
                    conn.disconnect();
                    if (code == 303 || ((code == 301 || code == 302) && "POST".equals(method))) {
                        method = "GET";
                        sendsBody = false;
                    }
                    url = next;
                    continue;
                }
                InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                byte[] bytes = in == null ? null : readAll(in);
                Map<String, List<String>> headers = new HashMap<String, List<String>>();
                for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                    if (e.getKey() != null) {
                        headers.put(e.getKey(), e.getValue());
                    }
                }
                response = new NetworkResponse(code, bytes, headers);
                response.setDesc(conn.getResponseMessage());
                stat.resultCode = code;
                stat.isRequestSuccess = code >= 200 && code < 300;
                stat.totalSize = bytes == null ? 0 : bytes.length;
                break;
            }
        } catch (UnknownHostException e) {
            response = fail(-2, "no network: " + e.getMessage(), e);
        } catch (SocketTimeoutException e) {
            response = fail(-14, "request timeout", e);
        } catch (MalformedURLException | IllegalArgumentException | ClassCastException e) {
            response = fail(-6, "url error: " + e.getMessage(), e);
        } catch (IOException e) {
            response = fail(-1, "network error: " + e.getMessage(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        stat.oneWayTime_ANet = System.currentTimeMillis() - start;
        response.setStatisticData(stat);
        return response;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static NetworkResponse fail(int code, String desc, Throwable t) {
        Log.w(TAG, desc);
        NetworkResponse response = new NetworkResponse(code);
        response.setDesc(desc);
        response.setError(t);
        return response;
    }

    private static byte[] body(RequestImpl impl) throws IOException {
        if (impl.getBodyEntry() != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            impl.getBodyEntry().writeTo(out);
            return out.toByteArray();
        }
        IBodyHandler handler = impl.getBodyHandler();
        if (handler != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!handler.isCompleted()) {
                int n = handler.read(buf);
                if (n <= 0) {
                    break;
                }
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
        String query = query(impl);
        return query == null ? null : query.getBytes(impl.getCharset());
    }

    /** The request's parameters, form-encoded in its charset; null when it has none. */
    private static String query(RequestImpl impl) throws IOException {
        List<Param> params = impl.getParams();
        if (params != null && !params.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Param p : params) {
                if (p == null || p.getKey() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p.getKey(), impl.getCharset())).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), impl.getCharset()));
            }
            return sb.toString();
        }
        return null;
    }

    /** Runs the request on a worker thread and reports to the listener kinds it implements. */
    public static Future<Response> executeAsync(final Request request, final Object context, final Handler handler,
                                                final NetworkListener listener) {
        return EXECUTOR.submit(new Callable<Response>() {
            @Override
            public Response call() {
                final NetworkResponse response = execute(request);
                if (listener != null) {
                    post(handler, new Runnable() {
                        @Override
                        public void run() {
                            report(response, context, listener);
                        }
                    });
                }
                return response;
            }
        });
    }

    private static void post(Handler handler, Runnable r) {
        if (handler != null) {
            handler.post(r);
        } else {
            r.run();
        }
    }

    private static void report(final NetworkResponse response, Object context, NetworkListener listener) {
        try {
            if (response.getStatusCode() > 0 && listener instanceof NetworkCallBack.ResponseCodeListener) {
                ((NetworkCallBack.ResponseCodeListener) listener).onResponseCode(response.getStatusCode(),
                        response.getConnHeadFields(), context);
            }
            final byte[] data = response.getBytedata();
            if (data != null && listener instanceof NetworkCallBack.InputStreamListener) {
                ((NetworkCallBack.InputStreamListener) listener).onInputStreamGet(stream(data), context);
            } else if (data != null && data.length > 0 && listener instanceof NetworkCallBack.ProgressListener) {
                ((NetworkCallBack.ProgressListener) listener).onDataReceived(new NetworkEvent.ProgressEvent() {
                    @Override
                    public int getIndex() {
                        return 0;
                    }

                    @Override
                    public int getSize() {
                        return data.length;
                    }

                    @Override
                    public int getTotal() {
                        return data.length;
                    }

                    @Override
                    public byte[] getBytedata() {
                        return data;
                    }

                    @Override
                    public String getDesc() {
                        return response.getDesc();
                    }
                }, context);
            }
            if (listener instanceof NetworkCallBack.FinishListener) {
                DefaultFinishEvent event = new DefaultFinishEvent(response.getStatusCode(), response.getDesc(),
                        response.getStatisticData());
                event.context = context;
                ((NetworkCallBack.FinishListener) listener).onFinished(event, context);
            }
        } catch (Throwable t) {
            Log.e(TAG, "listener failed", t);
        }
    }

    /** A stream over bytes already read. */
    public static ParcelableInputStream stream(byte[] data) {
        final InputStream in = new ByteArrayInputStream(data == null ? new byte[0] : data);
        final int length = data == null ? 0 : data.length;
        return new ParcelableInputStream() {
            @Override
            public int length() {
                return length;
            }

            @Override
            public int read(byte[] buffer) {
                try {
                    return in.read(buffer);
                } catch (IOException e) {
                    return -1;
                }
            }

            @Override
            public int readBytes(byte[] buffer, int offset, int count) {
                try {
                    return in.read(buffer, offset, count);
                } catch (IOException e) {
                    return -1;
                }
            }

            @Override
            public void close() {
            }
        };
    }

}
