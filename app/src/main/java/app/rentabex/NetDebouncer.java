/*
 * Delays each network request by 300 ms through a handler and cancels any request still waiting,
 * so only the last of a quick burst reaches NetService. fetchDebounced wraps the request and
 * listener in a PendingRequest, drops the queued message and posts a new delayed one.
 * DebounceHandler later unwraps it and calls asynConnect. Every method first checks $surgeonFlag
 * and, when it supports that method's id, hands the call to surgeon$dispatch and skips its own
 * body.
 */
package app.rentabex;

import android.os.Handler;
import android.os.Message;

import service.ServiceLocator;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;

/**
 * 网络请求防抖器：
 * 在 300ms 内连续发起的请求仅保留最后一次，减少无效网络调用。
 *
 * 使用方式：
 * NetDebouncer.getInstance().fetchDebounced(netRequest, dataListener);
 */
public final class NetDebouncer {
    private static transient ISurgeon $surgeonFlag;

    /**
     * There is one shared instance, so every caller shares one pending slot: a request from one
     * screen replaces another's, whose listener then never hears back.
     */
    public static final NetDebouncer instance = new NetDebouncer();

    public static NetDebouncer getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (NetDebouncer) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return instance;
    }

    /**
     * Built with Handler's no-argument constructor when the instance is created, so it binds to
     * the Looper of the thread that first loads NetDebouncer, and asynConnect is called on that
     * thread.
     */
    public final DebounceHandler handler = new DebounceHandler();

    public static final class PendingRequest {
        public NetRequest request;
        public NetDataListener listener;
    }

    public final void fetchDebounced(NetRequest request, NetDataListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, request, listener});
            return;
        }
        // Example: calls at 0, 100 and 250 ms each cancel the message before them, so only the
        // third request goes out, at 550 ms.
        handler.removeMessages(DebounceHandler.MSG_DEBOUNCE);
        PendingRequest pending = new PendingRequest();
        pending.request = request;
        pending.listener = listener;

        Message msg = new Message();
        msg.what = DebounceHandler.MSG_DEBOUNCE;
        msg.obj = pending;
        // 延迟发送，期间的新请求会取代本次请求
        handler.sendMessageDelayed(msg, DebounceHandler.DEBOUNCE_DELAY);
    }

    public static final class DebounceHandler extends Handler {
        private static transient ISurgeon $surgeonFlag;
        private static final int MSG_DEBOUNCE = 1;
        private static final long DEBOUNCE_DELAY = 300L;

        public final NetService netService =
                ServiceLocator.get(NetService.class);

        @Override
        public final void handleMessage(Message msg) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, msg});
                return;
            }
            super.handleMessage(msg);
            if (msg.what == MSG_DEBOUNCE) {
                PendingRequest pending = (PendingRequest) msg.obj;
                asyncNetRequest(pending);
            }
        }

        private void asyncNetRequest(final PendingRequest pending) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, pending});
                return;
            }
            netService.asynConnect(pending.request, pending.listener);
        }
    }
}
