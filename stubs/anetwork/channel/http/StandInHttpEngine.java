// Stand-in helper for the network SDK: runs an anetwork Request through the registered interceptors and
// then as a plain HTTP call with okhttp against the URL the request gives. A call that cannot be made ends with a negative status code (-2 no network /
// unknown host, -14 timeout, -6 bad URL, -1 other errors) and the exception, as the SDK's Response reports it.
package anetwork.channel.http;

import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.URLEncoder;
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
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.internal.http.HttpMethod;

public final class StandInHttpEngine {
    private static final String TAG = "anet.StandInHttp";
    private static final OkHttpClient CLIENT = new OkHttpClient();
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
        anet.channel.request.Request.Builder b = new anet.channel.request.Request.Builder()
                .setUrl(request.getURL().toString())
                .setMethod(request.getMethod() == null ? "GET" : request.getMethod().toUpperCase());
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
                byte[] body = body(impl);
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

    /** The HTTP call itself, with okhttp. */
    private static NetworkResponse perform(anet.channel.request.Request request, boolean follow, String charset) {
        long start = System.currentTimeMillis();
        StatisticData stat = new StatisticData();
        NetworkResponse response;
        try {
            okhttp3.HttpUrl url = okhttp3.HttpUrl.get(request.getUrlString());
            stat.host = url.host();
            stat.isSSL = url.isHttps();
            OkHttpClient client = CLIENT.newBuilder()
                    .connectTimeout(Math.max(request.getConnectTimeout(), 0), TimeUnit.MILLISECONDS)
                    .readTimeout(Math.max(request.getReadTimeout(), 0), TimeUnit.MILLISECONDS)
                    .followRedirects(follow)
                    .followSslRedirects(follow)
                    .build();
            okhttp3.Request.Builder rb = new okhttp3.Request.Builder().url(url);
            String contentType = null;
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                rb.addHeader(h.getKey(), h.getValue());
                if ("Content-Type".equalsIgnoreCase(h.getKey())) {
                    contentType = h.getValue();
                }
            }
            String method = request.getMethod() == null ? "GET" : request.getMethod().toUpperCase();
            byte[] body = null;
            if (request.getBodyEntry() != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                request.getBodyEntry().writeTo(out);
                body = out.toByteArray();
                if (contentType == null) {
                    contentType = request.getBodyEntry().getContentType();
                }
            }
            RequestBody requestBody = null;
            if (HttpMethod.requiresRequestBody(method) || (body != null && HttpMethod.permitsRequestBody(method))) {
                if (body == null) {
                    body = new byte[0];
                }
                MediaType type = MediaType.parse(contentType != null ? contentType
                        : "application/x-www-form-urlencoded; charset=" + charset);
                requestBody = RequestBody.create(type, body);
                stat.sendSize = body.length;
            }
            rb.method(method, requestBody);
            okhttp3.Response r = client.newCall(rb.build()).execute();
            try {
                byte[] bytes = r.body() == null ? null : r.body().bytes();
                response = new NetworkResponse(r.code(), bytes, r.headers().toMultimap());
                response.setDesc(r.message());
                stat.resultCode = r.code();
                stat.isRequestSuccess = r.isSuccessful();
                stat.totalSize = bytes == null ? 0 : bytes.length;
            } finally {
                r.close();
            }
        } catch (UnknownHostException e) {
            response = fail(-2, "no network: " + e.getMessage(), e);
        } catch (SocketTimeoutException e) {
            response = fail(-14, "request timeout", e);
        } catch (IllegalArgumentException e) {
            response = fail(-6, "url error: " + e.getMessage(), e);
        } catch (IOException e) {
            response = fail(-1, "network error: " + e.getMessage(), e);
        }
        stat.oneWayTime_ANet = System.currentTimeMillis() - start;
        response.setStatisticData(stat);
        return response;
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
            return sb.toString().getBytes(impl.getCharset());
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
