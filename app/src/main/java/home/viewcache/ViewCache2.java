/*
 * Keeps a singleton pool of pre-inflated views in a ViewLruCache weighted by view count, plus a
 * map from handed-out root views back to their entries. prefetch puts a placeholder entry in state
 * 1 and queues an InflateTask; when that task runs, populateEntry replaces the placeholder with a
 * filled entry in state 2. takeSplashView hands out an entry's view and records it in inUse.
 * recycleView later clears the views and puts the entry back unless it is pinned. Changes to the
 * cache and inUse happen under the instance lock, and releaseView relies on recycleView to hold
 * it.
 */
package home.viewcache;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.splash.SplashView;

import java.util.ArrayList;
import java.util.HashMap;

import logging.TaskExecutor2;

public final class ViewCache2 {
    /**
     * Raw list of Integer layout ids that preloadAll walks; an element that is not an Integer
     * would fail the cast there.
     */
    public final ArrayList preloadIds;
    public final ViewLruCache cache;
    /**
     * Maps a handed-out root view to its entry so releaseView can find the entry again.
     */
    public final HashMap<View, CacheEntry> inUse;
    private static transient ISurgeon $surgeonFlag;

    /**
     * This holder class delays construction, and with it the listener registration, until the
     * first getInstance call.
     */
    public static final class SingletonHolder {
        public static final ViewCache2 instance;

        static {
            instance = new ViewCache2();
        }
    }

    public static ViewCache2 getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ViewCache2) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return SingletonHolder.instance;
    }

    public ViewCache2() {
        this.preloadIds = new ArrayList();
        this.cache = new ViewLruCache();
        this.inUse = new HashMap();
        new ComponentWatcher().registerCallbacks();
    }

    public final synchronized void preloadAll() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        for (int i = 0; i < this.preloadIds.size(); i++) {
            prefetch(((Integer) this.preloadIds.get(i)).intValue());
        }
    }

    public final synchronized void prefetch(int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, new Integer(i), Boolean.TRUE});
            return;
        }
        // The placeholder goes in with size 0, so it weighs nothing until populateEntry re-puts it
        // with its real view count; any earlier entry under the same id is replaced.
        CacheEntry cacheEntry = new CacheEntry();
        putEntry(Integer.valueOf(i), cacheEntry);
        cacheEntry.setState(1);
        // The task is created while this lock is held; if it runs on this thread, populateEntry
        // re-enters the same monitor, which Java allows.
        TaskExecutor2.getInstance().execute(new InflateTask(this, i, cacheEntry));
    }

    public final synchronized void putEntry(Integer key, CacheEntry cacheEntry) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, key, cacheEntry});
            return;
        }
        this.cache.put(key, cacheEntry);
    }

    public final synchronized void removeEntry(Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, obj});
            return;
        }
        ViewLruCache viewLruCache = this.cache;
        viewLruCache.remove(obj);
    }

    @RequiresApi(api = 17)
    public final synchronized void evictAll() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        ViewLruCache viewLruCache = this.cache;
        // A target of -1 makes LruCache evict until the cache is empty, because no total can fall
        // below it.
        viewLruCache.trimToSize(-1);
    }

    @RequiresApi(api = 17)
    public final synchronized void trimCache() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        ViewLruCache viewLruCache = this.cache;
        // Evicts least-recently-used entries until their combined view count is at most 100, half
        // of the 200 budget.
        viewLruCache.trimToSize(100);
    }

    public final View takeSplashView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (View) surgeon.surgeon$dispatch("17", new Object[]{this, SplashView.class});
        }
        synchronized (this) {
            ISurgeon surgeon2 = $surgeonFlag;
            if (InstrumentAPI.support(surgeon2, "18")) {
                return (View) surgeon2.surgeon$dispatch("18", new Object[]{this, SplashView.class});
            }
            // The lookup uses the SplashView class object as its key.
            CacheEntry cacheEntry = (CacheEntry) this.cache.get(SplashView.class);
            if (cacheEntry != null) {
                // An entry in state 1 has no view yet, so this case falls through to return null.
                if (cacheEntry.getState() == 1) {
                    // still inflating: mark it so the pinned result is not cached
                    cacheEntry.setState(5);
                } else if (cacheEntry.getView() != null) {
                    ISurgeon surgeon3 = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon3, "19")) {
                        surgeon3.surgeon$dispatch("19", new Object[]{this, cacheEntry});
                    } else {
                        // State 3 and the inUse record let recycleView find the entry and return
                        // it to the cache later.
                        cacheEntry.setState(3);
                        this.inUse.put(cacheEntry.getView(), cacheEntry);
                    }
                    // While its view is in use, the entry stays out of the cache, so eviction
                    // cannot touch it.
                    removeEntry(SplashView.class);
                    return cacheEntry.getView();
                }
            }
        }
        return null;
    }

    public final synchronized void recycleView(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, view});
            return;
        }
        // releaseView is not synchronized itself; this wrapper supplies the lock.
        releaseView(view);
    }

    public final void collectViews(View view, ArrayList<View> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, view, list});
            return;
        }
        // A null child adds nothing, and a ViewGroup is added before its children, depth first.
        // For example, a group holding a TextView and an ImageView gives the list group, TextView,
        // ImageView, which is a size of 3.
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            list.add(view);
            for (int i = 0; i < childCount; i++) {
                collectViews(group.getChildAt(i), list);
            }
            return;
        }
        list.add(view);
    }

    public final void releaseView(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, view});
            return;
        }
        HashMap<View, CacheEntry> inUse = this.inUse;
        CacheEntry cacheEntry = inUse.get(view);
        // The view is removed before any check, so an unknown or pinned view is still dropped from
        // inUse.
        inUse.remove(view);
        if (cacheEntry == null) {
            return;
        }
        // Entries filled through InflateTask are always pinned, so their views end here and never
        // return to the cache.
        if (cacheEntry.isPinned()) {
            return;
        }
        cacheEntry.setState(4);
        ISurgeon surgeon2 = $surgeonFlag;
        if (InstrumentAPI.support(surgeon2, "21")) {
            surgeon2.surgeon$dispatch("21", new Object[]{this, cacheEntry});
        } else {
            // drop content from the released views before caching them again
            ArrayList<View> views = cacheEntry.getViews();
            // Backgrounds are cleared on every view; text and image drawables are cleared only on
            // views of those types.
            for (int i = 0; i < views.size(); i++) {
                View child = views.get(i);
                child.setBackground(null);
                if (child instanceof TextView) {
                    ((TextView) child).setText("");
                }
                if (child instanceof ImageView) {
                    ((ImageView) child).setImageDrawable(null);
                }
                if (child instanceof AlibabaImageView) {
                    ((AlibabaImageView) child).setImageDrawable(null);
                }
            }
        }
        // The entry is re-put under its stored key, and ViewLruCache weighs it again here by its
        // size.
        this.cache.put(cacheEntry.getKey(), cacheEntry);
    }

    public static void populateEntry(ViewCache2 viewCache2, CacheEntry cacheEntry, View view, int i, boolean z) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{viewCache2, cacheEntry, view, new Integer(i), new Boolean(z)});
            return;
        }
        final int i2 = i;
        // Locks the instance passed in, which is the same monitor its synchronized methods use.
        synchronized (viewCache2) {
            ISurgeon surgeon2 = $surgeonFlag;
            if (InstrumentAPI.support(surgeon2, "11")) {
                surgeon2.surgeon$dispatch("11", new Object[]{viewCache2, cacheEntry, view, new Integer(i2), new Boolean(z)});
                return;
            }
            // Removing first means the re-put below is weighed with the new size, and the
            // placeholder is dropped even when the result is discarded.
            viewCache2.removeEntry(Integer.valueOf(i2));
            // The update is skipped only when the entry is pinned and in state 5, meaning
            // takeSplashView met it mid-inflation; the view is then dropped and the entry stays
            // out of the cache. Otherwise a 12-view layout gives size 12 and state 2.
            if (!(z && cacheEntry.getState() == 5)) {
                ArrayList<View> arrayList = new ArrayList<>();
                viewCache2.collectViews(view, arrayList);
                cacheEntry.setKey(Integer.valueOf(i2));
                cacheEntry.setView(view);
                cacheEntry.setPinned(z);
                cacheEntry.setViews(arrayList);
                // The size must be set before putEntry, because the cache reads it at put time.
                cacheEntry.setSize(arrayList.size());
                cacheEntry.setState(2);
                viewCache2.putEntry(Integer.valueOf(i2), cacheEntry);
            }
        }
    }
}
