/*
 * Abstract ViewPager adapter that remembers the page the pager marks as primary and exposes it
 * through getPrimaryItem. setPrimaryItem resolves that page again through the subclass's getItem.
 * isLazyItem reports whether itemCache holds an entry at a position. Each method first hands off
 * to the static ISurgeon handler when InstrumentAPI supports its id.
 */
package app.pager;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public abstract class LazyPagerAdapter<T> extends PagerAdapter {
    private static transient ISurgeon $surgeonFlag;
    public final SparseArray<T> itemCache = new SparseArray<T>();
    public T primaryItem;

    public abstract Fragment createItem(int i, ViewGroup viewGroup);

    public abstract Fragment getItem(int i, ViewGroup viewGroup);

    public final T getPrimaryItem() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (T) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.primaryItem;
    }

    public final boolean isLazyItem(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, i});
        }
        return this.itemCache.get(i) != null;
    }

    @Override
    public void setPrimaryItem(ViewGroup viewGroup, int i, Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, viewGroup, i, obj});
            return;
        }
        // The object argument from the pager is not used; the stored item is whatever getItem
        // returns, cast to T.
        this.primaryItem = (T) getItem(i, viewGroup);
    }
}
