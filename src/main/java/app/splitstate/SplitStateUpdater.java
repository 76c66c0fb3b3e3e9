/*
 * Keeps a concurrent set of state listeners and forwards each dispatched state to all of them. It
 * also holds the manager, context and intent filter passed in, plus a receiver built with this
 * instance.
 */
package app.splitstate;

import android.content.Context;
import android.content.IntentFilter;

import androidx.annotation.RestrictTo;

import com.google.android.play.core.listener.StateUpdatedListener;
import com.google.android.play.core.listener.StateUpdatedReceiver;
import com.google.android.play.core.splitinstall.n;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds state update listeners and passes each new state on to them.
 *
 * @param <StateT> split state.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class SplitStateUpdater<StateT> {
    /**
     * Backed by ConcurrentHashMap, so listeners can be added or removed while dispatchState
     * iterates without ConcurrentModificationException; adding the same listener twice stores it
     * once.
     */
    public final Set<StateUpdatedListener<StateT>> listeners =
            Collections.newSetFromMap(new ConcurrentHashMap<StateUpdatedListener<StateT>, Boolean>());

    public final StateUpdatedReceiver receiver = new StateUpdatedReceiver(this);

    public final IntentFilter intentFilter;
    public final Context context;
    public final bg0.StateUpdaterManager manager;
    public final Object lock = new Object();

    public SplitStateUpdater(bg0.StateUpdaterManager manager, IntentFilter intentFilter, Context context) {
        this.manager = manager;
        this.intentFilter = intentFilter;
        this.context = context;
    }

    /**
     * Iteration is weakly consistent, so a listener added during dispatch may or may not be
     * called; the cast to StateT is unchecked and does no type check here.
     */
    public final void dispatchState(n state) {
        for (StateUpdatedListener<StateT> listener : listeners) {
            listener.onStateUpdate((StateT) state);
        }
    }
}
