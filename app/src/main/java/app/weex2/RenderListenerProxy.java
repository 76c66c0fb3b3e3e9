/*
 * Wraps a Weex render listener so each lifecycle callback is logged under the MUSRenderListener
 * tag and then forwarded to the wrapped listener, if one is set. Each method first checks
 * $surgeonFlag through InstrumentAPI.support with its own string key. When that check passes, the
 * call and its arguments go to surgeon$dispatch, and the method returns without logging or
 * forwarding. setListener goes through the same check. Callbacks that arrive before a listener is
 * set are logged but not forwarded.
 */
package app.weex2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;

import logging.AppLog;

public final class RenderListenerProxy implements IMUSRenderListener {
    /**
     * Static and shared by every instance; when InstrumentAPI.support accepts it for a method's
     * key, that method's own body is bypassed.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * The wrapped listener; it is public and may stay null, which each callback tolerates by
     * skipping the forward.
     */
    public IMUSRenderListener listener;

    public void setListener(IMUSRenderListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        // Each method uses a distinct key, and the dispatched array always starts with this,
        // followed by the method's arguments in order, with primitives boxed.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    /**
     * Forwards onDestroyed with the MUSDKInstance it received, while the other callbacks receive a
     * MUSInstance.
     */
    @Override
    public void onDestroyed(MUSDKInstance musdkInstance) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, musdkInstance});
            return;
        }
        // Logging happens before forwarding, so the log entry is written even if the wrapped
        // listener throws.
        AppLog.logInfo("MUSRenderListener", "onDestroyed");
        if (listener != null) {
            listener.onDestroyed(musdkInstance);
        }
    }

    @Override
    public void onFatalException(MUSInstance musInstance, int i, String s) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, musInstance, i, s});
            return;
        }
        AppLog.logInfo("MUSRenderListener", "onFatalException");
        if (listener != null) {
            listener.onFatalException(musInstance, i, s);
        }
    }

    @Override
    public void onForeground(MUSInstance musInstance) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, musInstance});
            return;
        }
        AppLog.logInfo("MUSRenderListener", "onForeground");
        if (listener != null) {
            listener.onForeground(musInstance);
        }

    }

    @Override
    public void onJSException(MUSInstance musInstance, int i, String s) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, musInstance, i, s});
            return;
        }
        AppLog.logInfo("MUSRenderListener", "onJSException");
        if (listener != null) {
            listener.onJSException(musInstance, i, s);
        }
    }

    @Override
    public void onPrepareSuccess(MUSInstance musInstance) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, musInstance});
            return;
        }
        AppLog.logInfo("MUSRenderListener", "onPrepareSuccess");
        if (listener != null) {
            listener.onPrepareSuccess(musInstance);
        }
    }

    @Override
    public void onRefreshFailed(MUSInstance musInstance, int i, String s, boolean b) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, musInstance, i, s, b});
            return;
        }
        AppLog.logInfo("MUSRenderListener", "onRefreshFailed");
        if (listener != null) {
            listener.onRefreshFailed(musInstance, i, s, b);
        }
    }

    @Override
    public void onRefreshSuccess(MUSInstance musInstance) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, musInstance});
            return;
        }
        AppLog.logInfo("MUSRenderListener", "onRefreshSuccess");
        if (listener != null) {
            listener.onRefreshSuccess(musInstance);
        }
    }

    /**
     * Same shape as onRefreshFailed: logged, then forwarded with the int, String and boolean
     * unchanged.
     */
    @Override
    public void onRenderFailed(MUSInstance musInstance, int i, String s, boolean b) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, musInstance, i, s, b});
            return;
        }
        AppLog.logInfo("MUSRenderListener", "onRenderFailed");
        if (listener != null) {
            listener.onRenderFailed(musInstance, i, s, b);
        }
    }

    @Override
    public void onRenderSuccess(MUSInstance musInstance) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, musInstance});
            return;
        }
        AppLog.logInfo("MUSRenderListener", "onRenderSuccess");
        if (listener != null) {
            listener.onRenderSuccess(musInstance);
        }
    }
}
