/*
 * Eagerly created singleton registry holding ordered lists of adapter delegates and hooks. It also
 * holds a fallback component creator, a shared recycled-view pool, an enabled flag that starts
 * true and a logger that starts null. Registration inserts at the head, so iterating a list visits
 * the newest entry first. Both lists are plain ArrayLists with no locking.
 */
package app.selrotor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.fancy.Registry;
import com.alibaba.android.fancy.delegate.AdapterDelegate;
import com.alibaba.android.fancy.hook.AdapterHook;
import com.alibaba.android.fancy.log.IFLog;

import app.fancy.fallback.FallbackComponentCreator;
import ui.fancy.PoolMemoryListener;

import java.util.ArrayList;

public final class HaloLogConfig implements Registry {
    public static final HaloLogConfig instance = new HaloLogConfig();
    public final FallbackComponentCreator fallbackDelegate = new FallbackComponentCreator();
    @Nullable
    public final PoolMemoryListener recycledViewPool = new PoolMemoryListener();
    public final ArrayList<AdapterDelegate> delegates = new ArrayList<>();
    public final ArrayList<AdapterHook> hooks = new ArrayList<>();
    public boolean enabled = true;
    public IFLog logger = null;

    @Override
    public final void clearAdapterDelegates() {
        this.delegates.clear();
    }

    @Override
    public final void clearAdapterHooks() {
        this.hooks.clear();
    }

    // Newest registrations go first so they take precedence.
    @Override
    public final void registerAdapterDelegate(@NonNull AdapterDelegate adapterDelegate) {
        // Inserting at index 0 shifts existing entries back; registering the same delegate twice
        // leaves two entries.
        this.delegates.add(0, adapterDelegate);
    }

    @Override
    public final void registerAdapterHook(@NonNull AdapterHook adapterHook) {
        this.hooks.add(0, adapterHook);
    }

    @Override
    public final void unRegisterAdapterDelegate(@NonNull AdapterDelegate adapterDelegate) {
        // ArrayList.remove(Object) drops only the first equal entry, which is the most recently
        // registered one, and does nothing if the delegate is absent.
        this.delegates.remove(adapterDelegate);
    }

    @Override
    public final void unRegisterAdapterHook(@NonNull AdapterHook adapterHook) {
        this.hooks.remove(adapterHook);
    }
}
