/*
 * Holds one cached inflated layout: its root view, the flat list of views under it, a key, a size,
 * a pinned flag and a state number. ViewCache2 fills these through the setters while holding its
 * own lock, and ViewLruCache reads the size to weigh the entry. Each accessor first asks
 * InstrumentAPI.support whether the ISurgeon in $surgeonFlag handles that accessor's id. If it
 * does, the call goes to surgeon$dispatch and the field is neither read nor written here.
 */
package home.viewcache;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;

public final class CacheEntry {
    /**
     * Holds every view from the root down, in the order collectViews adds them; releaseView walks
     * this list to clear content.
     */
    public ArrayList<View> views;
    /**
     * State values used across ViewCache2 are 1 while inflating, 2 once populated, 3 when handed
     * out, 4 after release and 5 when taken while still inflating; the field stays 0 until
     * prefetch sets it.
     */
    public int state;
    /**
     * Declared as Object, but setKey only accepts Integer; releaseView puts the entry back into
     * the cache under this key.
     */
    public Object key;
    public View view;
    /**
     * Counts the views in views; ViewLruCache uses it as the entry's weight, so it must be set
     * before the entry is put.
     */
    public int size;
    /**
     * Pinned entries are not put back into the cache when their view is released.
     */
    public boolean pinned;
    /**
     * Static, so one value serves every instance; the field access in each accessor is bypassed
     * only when InstrumentAPI.support accepts this value for that accessor's id.
     */
    private static transient ISurgeon $surgeonFlag;

    public CacheEntry() {
    }

    public final int getState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The dispatched result is unboxed, so it must be a non-null Integer or this line
            // throws.
            return ((Integer) surgeon.surgeon$dispatch("1", new Object[]{this})).intValue();
        }
        return this.state;
    }

    public final void setState(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // The int is boxed so it can travel in the Object array; on this path the field is
            // left unchanged.
            surgeon.surgeon$dispatch("2", new Object[]{this, new Integer(i)});
        } else {
            this.state = i;
        }
    }

    public final int getSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Integer) surgeon.surgeon$dispatch("3", new Object[]{this})).intValue();
        }
        return this.size;
    }

    public final void setSize(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, new Integer(i)});
        } else {
            this.size = i;
        }
    }

    public final Object getKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.key;
    }

    public final void setKey(Integer num) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, num});
        } else {
            this.key = num;
        }
    }

    public final View getView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (View) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.view;
    }

    public final void setView(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, view});
        } else {
            this.view = view;
        }
    }

    public final boolean isPinned() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return ((Boolean) surgeon.surgeon$dispatch("9", new Object[]{this})).booleanValue();
        }
        return this.pinned;
    }

    public final void setPinned(boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, new Boolean(z)});
        } else {
            this.pinned = z;
        }
    }

    public final ArrayList<View> getViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (ArrayList) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.views;
    }

    public final void setViews(ArrayList<View> arrayList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, arrayList});
        } else {
            this.views = arrayList;
        }
    }
}
