/*
 * Inflates one layout resource and passes the result to ViewCache2.populateEntry for the entry
 * that prefetch created. The only constructor always sets pinned to true, so an entry taken while
 * it was inflating has its result discarded.
 */
package home.viewcache;

import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

public final class InflateTask implements Runnable {
    public final boolean pinned;
    public final int layoutId;
    public final CacheEntry entry;
    public final ViewCache2 owner;
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        System.currentTimeMillis();
        // The layout is inflated with a null root, so the view has no parent and no parent-derived
        // layout params.
        View inflate = ((LayoutInflater) AppUtil.getApplication().getSystemService("layout_inflater")).inflate(this.layoutId, null);
        ViewCache2.populateEntry(this.owner, this.entry, inflate, this.layoutId, this.pinned);
    }

    public InflateTask(ViewCache2 viewCache2, int i, CacheEntry cacheEntry) {
        this.owner = viewCache2;
        this.layoutId = i;
        this.entry = cacheEntry;
        this.pinned = true;
    }
}
