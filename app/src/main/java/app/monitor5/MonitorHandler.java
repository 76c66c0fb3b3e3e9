/*
 * Handler that runs the Runnable carried in a message's obj on its looper thread and swallows
 * anything it throws, so that thread keeps serving the queue.
 */
package app.monitor5;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class MonitorHandler extends Handler {
    private static transient ISurgeon $surgeonFlag;

    public MonitorHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, msg});
            return;
        }
        Object msgObj = msg.obj;
        // Messages whose obj is not a Runnable, null included, go straight to the base call.
        if (msgObj instanceof Runnable) {
            try {
                ((Runnable) msgObj).run();
            } catch (Throwable e) {
                // failures of the posted task are ignored
            }
        }
        super.handleMessage(msg);
    }
}
