/*
 * Final video lifecycle callbacks that each ask InstrumentAPI whether the private static
 * $surgeonFlag supports a fixed string id and, if so, dispatch to it; otherwise the callback does
 * nothing. Because these callbacks are final, subclasses cannot override them.
 */
package app.video.listener;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.avplayer.IDWVideoLifecycleListener;

public abstract class VideoLifecycleListener implements IDWVideoLifecycleListener {
    /**
     * Read fresh by every callback, so all seven route through whatever instance it holds at call
     * time.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void onVideoError(Object obj, int n, int n2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            // Arguments follow this in call order, with ints boxed: onVideoError(obj, 3, 5) sends
            // {this, obj, 3, 5} under "6".
            surgeon.surgeon$dispatch("6", new Object[]{this, obj, n, n2});
            // Nothing follows the return, so it only marks that dispatch ends the call.
            return;
        }
    }

    @Override
    public final void onVideoInfo(Object obj, int n, int n2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, obj, n, n2});
            return;
        }
    }

    @Override
    public final void onVideoSeekTo(int n) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, n});
            return;
        }
    }

    @Override
    public final void onVideoClose() {
        ISurgeon surgeon = $surgeonFlag;
        // No-argument callbacks send an array holding only this.
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
    }

    @Override
    public final void onVideoFullScreen() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
    }

    @Override
    public final void onVideoComplete() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
    }

    @Override
    public final void onVideoNormalScreen() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
    }
}
