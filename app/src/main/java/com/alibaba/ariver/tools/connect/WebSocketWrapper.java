/*
 * Wraps one app's websocket session, providing a blocking connect, sending, closing, and routing
 * of incoming text messages to handlers by message type. The handler registry is static, so it is
 * shared by every instance: handlers receive messages from any wrapper, and disconnect or
 * removeAll clears them for all wrappers. Each incoming text message is passed to the IO executor,
 * where its type is parsed and that type's handlers are called in order. A handler whose needKeep
 * returns false is dropped after its first message, and a socket close notifies every registered
 * handler.
 */
package com.alibaba.ariver.tools.connect;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.message.MessageHelper;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.ariver.websocket.core.RVWebSocketCallback;
import com.alibaba.ariver.websocket.core.WebSocketSession;
import com.alibaba.wireless.belrevia.Dog;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

@Keep
public class WebSocketWrapper {

    private static final String LOG_TAG = "RVTools_WebSocketWrapper";

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    /**
     * Volatile because connectSync replaces and awaits the latch while onSocketOpen counts it down
     * on a callback thread.
     */
    private volatile CountDownLatch mSocketOpenCountDownLatch = new CountDownLatch(1);
    /**
     * CopyOnWriteArrayList values let dispatch iterate a snapshot while one-shot handlers are
     * removed from the live list.
     */
    private static final Map<MessageType, List<ResponseHandler>> sResponseHandlersMap = new ConcurrentHashMap<>();

    private WebSocketSession webSocketSession;
    private String sessionId;
    private String appId;

    public WebSocketWrapper(String appId) {
        this.appId = appId;
        // The session id is the creation time in milliseconds and is passed with every session
        // call.
        this.sessionId = String.valueOf(System.currentTimeMillis());
    }

    public void connectSync(String webSocketUrl, Map<String, String> connectOptions) throws IOException {
        // The session is created once and reused on later connects.
        if (webSocketSession == null) {
            webSocketSession = WebSocketClientFactory.createWebSocketSession(appId);
        }
        // A counted-down latch cannot be reset, so each connect needs a fresh one; reusing the old
        // one would let await return at once after an earlier open.
        mSocketOpenCountDownLatch = new CountDownLatch(1);
        webSocketSession.startSocketConnect(webSocketUrl, sessionId, connectOptions, rvWebSocketCallback);
        try {
            // onSocketOpen must fire within 3000 ms, or the connect is reported as an IOException.
            if (!mSocketOpenCountDownLatch.await(3000, TimeUnit.MILLISECONDS)) {
                throw new IOException("webSocket open timeout");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    /**
     * Both send overloads require an open session and otherwise throw IllegalStateException.
     */
    public void sendMessage(String message) {
        if (!isConnectionOpened()) {
            throw new IllegalStateException("webSocket session is closed");
        }
        webSocketSession.sendMessage(sessionId, message);
    }

    public void sendMessage(byte[] data) {
        if (!isConnectionOpened()) {
            throw new IllegalStateException("session is closed");
        }
        webSocketSession.sendMessage(sessionId, data);
    }

    public void disconnect() {
        if (isConnectionOpened()) {
            webSocketSession.closeSocketConnect(sessionId);
        }
        // Handlers are cleared even if the session was not open, and the clearing applies to all
        // wrappers because the map is shared.
        removeAll();
    }

    public boolean isConnectionOpened() {
        return webSocketSession != null && webSocketSession.isOpen(sessionId);
    }

    /***
     * 注册消息响应处理
     */
    public void registerResponseHandler(@NonNull MessageType messageType, @NonNull ResponseHandler responseHandler) {
        // The lock makes get, create and put one atomic step, so two concurrent first
        // registrations for a type cannot each create a list and lose a handler.
        synchronized (sResponseHandlersMap) {
            List<ResponseHandler> responseHandlers = sResponseHandlersMap.get(messageType);
            if (responseHandlers == null) {
                responseHandlers = new CopyOnWriteArrayList<>();
            }
            responseHandlers.add(responseHandler);
            sResponseHandlersMap.put(messageType, responseHandlers);
        }
    }

    /***
     * 移除消息响应处理
     */
    public void removeResponseHandler(@NonNull MessageType messageType, @NonNull ResponseHandler responseHandler) {
        // This runs without the lock and relies on the list being copy-on-write.
        List<ResponseHandler> responseHandlers = sResponseHandlersMap.get(messageType);
        if (responseHandlers != null) {
            responseHandlers.remove(responseHandler);
        }
    }

    public void removeAllResponseHandler(@NonNull MessageType messageType) {
        // Drops the whole list for the type, including handlers registered elsewhere.
        sResponseHandlersMap.remove(messageType);
    }

    public void removeAll() {
        sResponseHandlersMap.clear();
    }

    public List<ResponseHandler> getResponseHandlers(MessageType messageType) {
        return sResponseHandlersMap.get(messageType);
    }

    /***
     * 处理webSocket接收到的消息
     */
    private void handleResponse(String message) {
        // Messages whose type cannot be parsed are ignored without logging.
        MessageType messageType = MessageHelper.parseMessageTypeFrom(message);
        if (messageType != null) {
            List<ResponseHandler> responseHandlers = getResponseHandlers(messageType);
            if (responseHandlers != null && responseHandlers.size() > 0) {
                // The iterator is a snapshot. With two handlers where the first is one-shot, both
                // are called and the list ends with only the second; a handler added during
                // dispatch misses this message.
                Iterator<ResponseHandler> resIter = responseHandlers.iterator();
                while (resIter.hasNext()) {
                    ResponseHandler responseHandler = resIter.next();
                    responseHandler.onWebSocketResponse(this, message);
                    // needKeep is checked only after the handler has run, so a one-shot handler
                    // always sees exactly one message.
                    if (!responseHandler.needKeep()) {
                        responseHandlers.remove(responseHandler);
                    }
                }
            } else {
                RVLogger.e(LOG_TAG, "unknown message: " + message);
            }
        }
    }

    private void handleWebSocketClose() {
        // Handlers are only notified here, not removed, so they stay registered after a close.
        Collection<List<ResponseHandler>> resHandlersValue = sResponseHandlersMap.values();
        if (resHandlersValue.size() <= 0) {
            return;
        }
        for (List<ResponseHandler> responseHandlers : resHandlersValue) {
            if (responseHandlers.size() <= 0) {
                continue;
            }
            for (ResponseHandler responseHandler : responseHandlers) {
                if (responseHandler != null) {
                    responseHandler.onWebSocketClose();
                }
            }
        }
    }

    private RVWebSocketCallback rvWebSocketCallback = new RVWebSocketCallback() {

        // The thread-control flag is read once, when the wrapper is created.
        private boolean mThreadControlOpen = RVToolsCommonUtil.isThreadControlOpen();
        private Executor mExecutor;

        @Override
        public void onSocketOpen() {
            // Releases the wait in connectSync.
            mSocketOpenCountDownLatch.countDown();
            RVLogger.d(LOG_TAG, "threadControlOpen=" + mThreadControlOpen);
        }

        @Override
        public void onSocketError(int errorCode, String msg) {

        }

        @Override
        public void onSocketClose() {
            RVLogger.d(LOG_TAG, "onSocketClose");
            handleWebSocketClose();
        }

        @Override
        public void onSocketMessage(String message) {
            // The IO executor is looked up on the first message and cached.
            if (mExecutor == null) {
                mExecutor = RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IO);
            }
            // The start/end calls bracket only the handoff to the executor, not the handler work
            // itself.
            if (mThreadControlOpen) {
                RVToolsCommonUtil.callThreadControlStart();
            }
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    RVLogger.d(LOG_TAG, "handle message in executor, msg=" + message);
                    handleResponse(message);
                }
            });
            if (mThreadControlOpen) {
                RVToolsCommonUtil.callThreadControlEnd();
            }
        }

        @Override
        public void onSocketMessage(byte[] bytes) {
        }
    };

}
