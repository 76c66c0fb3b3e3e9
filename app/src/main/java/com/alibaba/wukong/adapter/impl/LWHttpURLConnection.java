/*
 * Gives callers a standard HttpURLConnection whose exchange travels over LWP instead of a socket.
 * The caller writes the body into a size-limited buffer and adds headers with addRequestHeader.
 * The first getInputStream, getResponseCode, getResponseMessage or getHeader call packs method,
 * URL, headers and body into a WireRequest, sends it to the adapter URI and blocks on a latch. The
 * reply callback fills the response code, message, headers and body stream, then releases the
 * latch. connect does no work, and disconnect resets the response state so the request can be sent
 * again.
 */
package com.alibaba.wukong.adapter.impl;

import android.util.Log;

import com.alibaba.wukong.adapter.HeaderValue;
import com.alibaba.wukong.adapter.WireRequest;
import com.alibaba.wukong.adapter.WireResponse;
import com.selrovel.pack.common.Cast;
import com.selrovel.pack.common.CastFactory;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * LW HttpUrlConnection 实现
 */
public class LWHttpURLConnection extends HttpURLConnection {

    private static final String TAG = "LWHttpURLConnection";
    /**
     * AuthExtension lists this same URI among its noAuthUris, so adapter requests go out without
     * waiting for a token.
     */
    private static final String ADAPTER_URI = "/r/Adaptor/";
    private static final String HTTP_PACK = "h";

    /**
     * Used when the connect timeout is 0, negative or above MAX_CONNECT_TIMEOUT; for example,
     * setConnectTimeout(200000) still waits 30000 ms.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 30000;
    private static final int MAX_CONNECT_TIMEOUT = 120000;

    /**
     * Replaced on every send, so a count-down from an earlier request cannot release a later wait.
     */
    private CountDownLatch countDownLatch = new CountDownLatch(1);
    private int mTimeout = DEFAULT_CONNECT_TIMEOUT;

    /**
     * Holds the response body and also marks success: if it is still null after the wait,
     * getInputStream throws.
     */
    private InputStream mInputStream = null;
    private RequestBuffer mOutputStream = null;

    /**
     * Filled by the reply callback and handed out live by getHeaderFields; it stays empty until a
     * reply has been unpacked.
     */
    private Map<String, List<String>> mHeaders = new HashMap<String, List<String>>();
    private Map<String, List<String>> mFilteredHeaders = null;
    /**
     * Sent as WireRequest.headers; each key has one value, so repeating addRequestHeader with the
     * same key replaces the earlier value.
     */
    private Map<String, String> mRequestHeaders = new HashMap<String, String>();

    /**
     * Creates a new instance of Connection for the given {@code url}.
     */
    public LWHttpURLConnection(URL url) {
        super(url);
    }

    @Override
    public void disconnect() {
        if (mInputStream != null) {
            try {
                mInputStream.close();
                mInputStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // With connected false and mInputStream null, a later getInputStream sends the request
        // again; the request body buffer is kept and reused.
        super.responseCode = -1;
        super.connected = false;
        if (mFilteredHeaders != null) {
            mFilteredHeaders = null;
        }
        mHeaders.clear();
        mRequestHeaders.clear();
    }

    @Override
    public boolean usingProxy() {
        return false;
    }

    @Override
    public synchronized OutputStream getOutputStream() {
        // Created lazily and shared by every later call; writes past 204800 bytes are dropped and
        // flagged rather than thrown.
        if (mOutputStream == null) {
            mOutputStream = new RequestBuffer();
        }
        return mOutputStream;
    }

    @Override
    public synchronized InputStream getInputStream() throws IOException {
        // Repeated calls return the cached stream without sending again; connected becomes true
        // only after a successful exchange.
        if (connected || mInputStream != null) {
            return mInputStream;
        }

        countDownLatch = new CountDownLatch(1);
        final int timeout = getConnectTimeout();
        // A timeout outside 1..120000 ms leaves mTimeout as it was, which is the 30000 ms default
        // unless an earlier call on this connection changed it.
        if (timeout > 0 && timeout <= MAX_CONNECT_TIMEOUT) {
            mTimeout = timeout;
        }

        WireRequest model = new WireRequest();
        model.method = method;
        model.url = url.toString();
        model.headers = mRequestHeaders;
        model.requireReply = true;

        // pack request body
        if (mOutputStream != null) {
            // The overflow is checked before sending, so a body that lost writes is never sent.
            if (mOutputStream.isOverflowed()) {
                throw new IOException("Request data is overflow");
            }
            model.body = mOutputStream.toByteArray();
        }

        // send lwprotocol request
        try {
            // The same Cast instance packs the request here and unpacks the reply in the callback.
            final Cast pack = CastFactory.getCast("p");
            Request.Builder request = Request.request(ADAPTER_URI);
            request.header("dt", HTTP_PACK);
            request.payload(pack.cast(model, false));
            // The reply callback writes responseCode, responseMessage, mHeaders and mInputStream,
            // then counts down the latch that this method waits on below.
            LWP.ask(request.build(), new Reply() {
                @Override
                public void on(Object message) {
                    onResponse((Response) message);
                }

                public void onResponse(Response response) {
                    try {
                        Constants.Status status = response.status();
                        // The code comes from the LWP reply status; the unpacked WireResponse
                        // supplies only the message, headers and body.
                        responseCode = status.code;

                        // unpack response body
                        byte[] body = response.payload();
                        // The payload is unpacked as a WireResponse when the status is OK or the
                        // reply's "dt" header equals HTTP_PACK; otherwise the raw payload becomes
                        // the body.
                        if (status == Constants.Status.OK || HTTP_PACK.equals(response.header("dt"))) {
                            WireResponse ret = (WireResponse) pack.cast(body, WireResponse.class);
                            if (ret != null) {
                                responseMessage = ret.message;
                                Iterator<Entry<String, HeaderValue>> it = ret.headers.entrySet().iterator();
                                while (it.hasNext()) {
                                    Entry<String, HeaderValue> e = it.next();
                                    String key = e.getKey();
                                    HeaderValue headerValue = e.getValue();
                                    // The value list is stored as received; a repeated key
                                    // overwrites the earlier entry.
                                    mHeaders.put(key, headerValue.value);
                                }
                                mInputStream = new ByteArrayInputStream(ret.body);
                            }
                        } else {
                            mInputStream = body != null ? new ByteArrayInputStream(body) : null;
                        }
                        // The latch is released after the unpack; if unpacking throws, it is
                        // released in the catch below.
                        countDownLatch.countDown();
                    } catch (Exception e) {
                        // pack/unpack失败
                        e.printStackTrace();
                        countDownLatch.countDown();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException("LW Http request failed", e);
        }

        try {
            // This returns when the latch is released or after mTimeout ms. The result is not
            // checked, so only the null test below decides success, and an interrupt is just
            // printed.
            countDownLatch.await(mTimeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // A missing reply, a failed unpack, a null WireResponse or an empty non-OK payload all end
        // up here as an IOException.
        if (mInputStream == null) {
            throw new IOException("Invalid LW Http response");
        }

        connected = true;
        return mInputStream;
    }

    @Override
    public int getResponseCode() {
        // Before a reply arrives, this sends the request and swallows any failure. It then returns
        // the current responseCode: the base class default of -1 if nothing was received, or the
        // reply status if the reply came back but unpacking failed.
        if (connected) {
            return responseCode;
        }

        try {
            getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseCode;
    }

    @Override
    public String getResponseMessage() {
        if (connected) {
            return responseMessage;
        }

        try {
            getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseMessage;
    }

    /**
     * Follows the same send-on-first-use pattern as getResponseCode, returning null when the
     * request fails.
     */
    public List<String> getHeader(String key) {
        if (connected) {
            return header(key);
        }

        try {
            getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return header(key);
    }

    /**
     * Absent keys and empty lists both come back as null, so callers need only one check. Lookups
     * are case-sensitive because mHeaders is a HashMap.
     */
    private List<String> header(String key) {
        if (mHeaders == null || mHeaders.get(key) == null || mHeaders.get(key).size() == 0) {
            return null;
        }
        return mHeaders.get(key);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        // Unlike getHeader, this never triggers a send, so it returns an empty map before the
        // first response.
        return mHeaders;
    }

    @Override
    public void connect() throws IOException {
        // LW http 目前没有真正意义上的 connect
        Log.v(TAG, "start connect");
    }

    public void addRequestHeader(String key, String value) {
        mRequestHeaders.put(key, value);
    }

    public Map<String, String> getRequestHeaders() {
        return mRequestHeaders;
    }

    /**
     * Request body buffer that drops writes past its size limit and remembers the overflow.
     */
    static class RequestBuffer extends ByteArrayOutputStream {
        // 200k byte size limitation
        private boolean overflowed = false;

        @Override
        public synchronized void write(byte[] buffer, int offset, int len) {
            // The limit is 100 * 2048 = 204800 bytes. For example, with count 204000 a write of
            // 1000 bytes reaches 205000, so the whole chunk is dropped even though 800 bytes would
            // fit, and overflowed stays true.
            if (count + len > (100 * 2048)) {
                overflowed = true;
            } else {
                super.write(buffer, offset, len);
            }
        }

        @Override
        public synchronized void write(int oneByte) {
            if (count + 1 > (100 * 2048)) {
                overflowed = true;
            } else {
                super.write(oneByte);
            }
        }

        public boolean isOverflowed() {
            return overflowed;
        }
    }

}
