package callbacks;

import com.alibaba.wireless.splash.AdFrontResultCallback;

/**
 * Runnable posted to the main handler that delivers a result to a callback; kind picks the
 * result. Kind 3 reports an ad front failure (such as a timed-out request) to an
 * AdFrontResultCallback.
 */
public final class CallbackAction implements Runnable {

    public final int kind;
    public final Object target;

    public CallbackAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                ((AdFrontResultCallback) target).onFail();
                return;
            default:
                throw new IllegalStateException("unknown callback kind " + kind);
        }
    }
}
