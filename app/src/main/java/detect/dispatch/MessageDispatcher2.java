/*
 * Moves detection callbacks onto the main thread. Producers obtain a Message bound to the internal
 * handler with a what code and optional payload, then pass it to send. The handler then switches
 * on the code and calls one DetectCallback method through the static forward helpers and the
 * private dispatch methods. Each dispatch method quietly drops the message when no callback is
 * set, so a callback can be cleared or swapped at any time.
 */
package detect.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.security.realidentity.algo.wrapper.entity.result.ABImageResult;

import detect.callback.DetectCallback;
import detect.result.DetectResult;

public class MessageDispatcher2 {
    /**
     * Created in the constructor and bound to the main looper, so messages from any thread are
     * handled on the UI thread.
     */
    public final DispatchHandler handler;
    /**
     * Read only at delivery time, so a message queued before the callback changes reaches
     * whichever callback is current when it runs.
     */
    public DetectCallback callback;
    public static final String TAG = "ABListenerOperator";

    public MessageDispatcher2(DetectCallback callback) {
        this.callback = callback;
        this.handler = new DispatchHandler(this);
    }

    // Delivers callback messages on the main thread.
    public static class DispatchHandler extends Handler {
        /**
         * Holds a strong reference back to the dispatcher, so queued messages keep it reachable
         * until they are handled.
         */
        public final MessageDispatcher2 dispatcher;

        public DispatchHandler(MessageDispatcher2 dispatcher) {
            // Using the main looper rather than the creating thread's looper means the dispatcher
            // can be built on a background thread.
            super(Looper.getMainLooper());
            this.dispatcher = dispatcher;
        }

        @Override
        public void handleMessage(Message msg) {
            // Each what code expects a fixed payload type in msg.obj: 2 an ABImageResult, 5 and 6
            // a DetectEvent, 11 a DetectResult, and 12 and 13 a BundleMessage. Codes 1, 3, 4, 7
            // and 8 ignore obj.
            switch (msg.what) {
                case 1:
                    MessageDispatcher2.forwardFinish(this.dispatcher, msg);
                    break;
                case 2:
                    MessageDispatcher2.forwardResult(this.dispatcher, msg);
                    break;
                case 3:
                    MessageDispatcher2.forwardStop(this.dispatcher, msg);
                    break;
                case 4:
                    MessageDispatcher2.forwardReady(this.dispatcher, msg);
                    break;
                case 5:
                    MessageDispatcher2.forwardAction(this.dispatcher, msg);
                    break;
                case 6:
                    MessageDispatcher2.forwardStep(this.dispatcher, msg);
                    break;
                case 7:
                    MessageDispatcher2.forwardReset(this.dispatcher, msg);
                    break;
                case 8:
                    MessageDispatcher2.forwardFrame(this.dispatcher, msg);
                    break;
                case 11:
                    MessageDispatcher2.forwardDetect(this.dispatcher, msg);
                    break;
                case 12:
                    MessageDispatcher2.forwardBundle(this.dispatcher, msg);
                    break;
                case 13:
                    MessageDispatcher2.forwardEvent(this.dispatcher, msg);
                    break;
                // Codes 9, 10 and anything above 13 match no case and fall through to the base
                // Handler, so they produce no callback.
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * The static forward helpers let the nested handler reach the private dispatch methods; each
     * one only delegates.
     */
    public static void forwardFinish(MessageDispatcher2 dispatcher, Message msg) {
        dispatcher.dispatchFinish(msg);
    }

    public static void forwardResult(MessageDispatcher2 dispatcher, Message msg) {
        dispatcher.dispatchResult(msg);
    }

    public static void forwardEvent(MessageDispatcher2 dispatcher, Message msg) {
        dispatcher.dispatchEvent(msg);
    }

    public static void forwardStop(MessageDispatcher2 dispatcher, Message msg) {
        dispatcher.dispatchStop(msg);
    }

    public static void forwardReady(MessageDispatcher2 dispatcher, Message msg) {
        dispatcher.dispatchReady(msg);
    }

    public static void forwardAction(MessageDispatcher2 dispatcher, Message msg) {
        dispatcher.dispatchAction(msg);
    }

    public static void forwardStep(MessageDispatcher2 dispatcher, Message msg) {
        dispatcher.dispatchStep(msg);
    }

    public static void forwardReset(MessageDispatcher2 dispatcher, Message msg) {
        dispatcher.dispatchReset(msg);
    }

    public static void forwardFrame(MessageDispatcher2 dispatcher, Message msg) {
        dispatcher.dispatchFrame(msg);
    }

    public static void forwardDetect(MessageDispatcher2 dispatcher, Message msg) {
        dispatcher.dispatchDetect(msg);
    }

    public static void forwardBundle(MessageDispatcher2 dispatcher, Message msg) {
        dispatcher.dispatchBundle(msg);
    }

    private void dispatchStep(Message msg) {
        if (this.callback != null) {
            // A cast to DetectEvent fails here if the sender attached a different payload to code
            // 6; the same holds for code 5 in dispatchAction.
            DetectEvent event = (DetectEvent) msg.obj;
            this.callback.onStep(event.type, event.progress, event.total);
        }
    }

    private void dispatchAction(Message msg) {
        if (this.callback != null) {
            DetectEvent event = (DetectEvent) msg.obj;
            this.callback.onAction(event.type, event.progress, event.total);
        }
    }

    private void dispatchReady(Message msg) {
        if (this.callback != null) {
            this.callback.onReady();
        }
    }

    private void dispatchStop(Message msg) {
        if (this.callback != null) {
            this.callback.onStop();
        }
    }

    /**
     * Reached for what code 2; the image result object is passed on without being inspected.
     */
    private void dispatchResult(Message msg) {
        if (this.callback != null) {
            this.callback.onImageResult((ABImageResult) msg.obj);
        }
    }

    private void dispatchFinish(Message msg) {
        if (this.callback != null) {
            this.callback.onFinish();
        }
    }

    private void dispatchEvent(Message msg) {
        if (this.callback != null) {
            // Code 13 arrives here and code 12 at dispatchBundle. Both unpack the same
            // BundleMessage but call different callback methods.
            BundleMessage message = (BundleMessage) msg.obj;
            this.callback.onEvent(message.code, message.extras);
        }
    }

    private void dispatchDetect(Message msg) {
        if (this.callback != null) {
            this.callback.onDetectResult((DetectResult) msg.obj);
        }
    }

    private void dispatchBundle(Message msg) {
        if (this.callback != null) {
            BundleMessage message = (BundleMessage) msg.obj;
            this.callback.onBundleEvent(message.code, message.extras);
        }
    }

    private void dispatchFrame(Message msg) {
        if (this.callback != null) {
            this.callback.onFrame();
        }
    }

    private void dispatchReset(Message msg) {
        if (this.callback != null) {
            this.callback.onReset();
        }
    }

    /**
     * Messages come from the global pool with this dispatcher's handler as target, so they can
     * also be sent with sendToTarget.
     */
    public Message obtainMessage(int what) {
        return Message.obtain(this.handler, what);
    }

    public Message obtainMessage(int what, Object obj) {
        return Message.obtain(this.handler, what, obj);
    }

    /**
     * A null message is ignored rather than queued.
     */
    public void send(Message msg) {
        if (msg != null) {
            this.handler.sendMessage(msg);
        }
    }
}
