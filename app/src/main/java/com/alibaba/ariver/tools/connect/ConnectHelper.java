/*
 * Makes two network exchanges blocking for the caller: fetching the websocket server address and
 * performing the handshake. Both use a one-shot holder with a latch. Another thread, either the
 * network executor or a websocket response handler, fills the holder and counts the latch down.
 * The caller waits with a timeout and then returns whatever the holder contains: an empty URL or a
 * null handshake response if nothing arrived in time.
 */
package com.alibaba.ariver.tools.connect;

import android.os.SystemClock;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.message.HandshakeRequest;
import com.alibaba.ariver.tools.message.HandshakeResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.belrevia.Dog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@Keep
public class ConnectHelper {

    private static final String LOG_TAG = "RVTools_ConnectHelper";

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    private static class RequestWebSocketUrlResultHolder {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        /**
         * This empty default is what the caller gets if the fetch fails or has not finished within
         * the wait.
         */
        String url = "";

        static {
            Dog.watch(565, "com.alibaba.ariver:tools");
        }
    }

    /***
     * 请求webSocket服务器地址
     */
    public static String requestWebSocketServerUrlSync() {
        // Elapsed realtime is used for the cost log because it is unaffected by wall-clock
        // changes.
        long startTimeMs = SystemClock.elapsedRealtime();
        final RequestWebSocketUrlResultHolder holder = new RequestWebSocketUrlResultHolder();
        // The HTTP fetch runs on the framework's network executor while the calling thread blocks
        // on the latch.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
            @Override
            public void run() {
                holder.url = getWebSocketServerUrl();
                holder.countDownLatch.countDown();
            }
        });
        try {
            // The await result is ignored: after 3000 ms the current holder.url is returned, still
            // "" if the fetch is unfinished. A late result lands in a holder that nobody reads.
            holder.countDownLatch.await(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, and whatever URL is present is returned.
            e.printStackTrace();
        }
        RVLogger.d(LOG_TAG, "request web socket url cost: " + (SystemClock.elapsedRealtime() - startTimeMs) + "ms");
        return holder.url;
    }

    /***
     * 请求webSocket服务器地址
     */
    private static String getWebSocketServerUrl() {
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        try {
            URL url = new URL("http://rvtools-config.example:9999/ry");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            // This 4000 ms connect timeout exceeds the caller's 3000 ms wait, so a slow connect
            // makes requestWebSocketServerUrlSync return "" before this method gives up.
            urlConnection.setConnectTimeout(4000);
            urlConnection.connect();

            inputStream = urlConnection.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] mByte = new byte[4096];
            int bytesRead = 0;
            // The whole response body is buffered in 4096-byte chunks until end of stream.
            while ((bytesRead = inputStream.read(mByte)) != -1) {
                baos.write(mByte, 0, bytesRead);
            }
            // The body must be a JSON object; a missing webSocketUrl field gives null, while a
            // parse error or HTTP failure goes to the catch and gives "".
            return JSON.parseObject(baos.toString()).getString("webSocketUrl");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // The finally block runs on success and on failure, so the stream is closed and the
            // connection dropped either way.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    private static class HandleShakeResultHolder {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        /**
         * Stays null unless a HANDSHAKE message arrives before the timeout.
         */
        HandshakeResponse handshakeResponse;

        static {
            Dog.watch(565, "com.alibaba.ariver:tools");
        }
    }

    /***
     * 握手
     */
    @Nullable
    public static HandshakeResponse requestHandshakeSync(WebSocketWrapper webSocketWrapper, HandshakeRequest handshakeRequest, long timeoutMs) {
        final HandleShakeResultHolder handleShakeResultHolder = new HandleShakeResultHolder();
        ResponseHandler responseHandler = new ResponseHandler() {
            @Override
            public void onWebSocketResponse(WebSocketWrapper connection, String message) {
                RVLogger.d(LOG_TAG, "receive handle shake msg = " + message);
                handleShakeResultHolder.handshakeResponse = HandshakeResponse.parseFrom(message);
                handleShakeResultHolder.countDownLatch.countDown();
            }

            @Override
            public boolean needKeep() {
                // 接收到握手消息之后，就不需要再接收了
                return false;
            }

            @Override
            public void onWebSocketClose() {

            }
        };
        // The handler is registered before the request is sent so that a fast reply cannot arrive
        // with no handler to receive it.
        webSocketWrapper.registerResponseHandler(MessageType.HANDSHAKE, responseHandler);
        String reqMsg = handshakeRequest.toJsonString();
        RVLogger.d(LOG_TAG, "handshake request= " + reqMsg);
        // Throws IllegalStateException if the socket is not open, and the exception propagates to
        // the caller.
        webSocketWrapper.sendMessage(reqMsg);
        try {
            // 等待握手结果
            handleShakeResultHolder.countDownLatch.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            RVLogger.e(LOG_TAG, "handleShake timeout, error msg:", e);
        }
        // Clears every HANDSHAKE handler in the shared registry, not only this one, so none is
        // left behind after a timeout.
        webSocketWrapper.removeAllResponseHandler(MessageType.HANDSHAKE);
        return handleShakeResultHolder.handshakeResponse;
    }

}
