/*
 * Runs the cart's follow-up work after a login. success() schedules a FragmentTaskRunnable(1)
 * through TaskExecutor2.g, and the other callbacks do nothing locally. Each method first checks
 * the static $surgeonFlag with InstrumentAPI.support under its own string id. When that check
 * passes, the call goes to surgeon$dispatch with this as the argument and the local body is
 * skipped.
 */
package app.cart3;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.v11.fragment.FragmentTaskRunnable;
import com.alibaba.wireless.user.LoginListener;
import logging.TaskExecutor2;

public final class ShopCartLoginListener implements LoginListener {
    /**
     * Dispatcher checked at the start of every method; when InstrumentAPI.support accepts it for a
     * method's id, that method's work is done by it instead.
     */
    private static transient ISurgeon $surgeonFlag;

    public ShopCartLoginListener() {
    }

    @Override
    public final void cancel() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    @Override
    public final void failured() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
    }

    @Override
    public final boolean isOnlyCallback() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Without a dispatcher result the answer is false.
        return InstrumentAPI.support(iSurgeon, "5") ? ((Boolean) iSurgeon.surgeon$dispatch("5", new Object[]{this})).booleanValue() : false;
    }

    @Override
    public final void success() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
        } else {
            // ShopCartProtocolCache.loadProtocolCache adds this listener only when no stored cart
            // protocol was found, so a later successful login starts this task.
            TaskExecutor2.g(new FragmentTaskRunnable(1));
        }
    }

    @Override
    public final void weedout() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
    }
}
