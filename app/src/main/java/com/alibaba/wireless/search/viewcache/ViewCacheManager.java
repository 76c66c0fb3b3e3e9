/*
 * Keeps views built ahead of time, from a layout id or from a View class, so a screen can take a
 * finished view instead of creating one. addToCache builds the view on a pool thread and stores a
 * ViewInfo under a string key in an LruCache sized by view count. getView hands a ready entry to
 * one user at a time and records it in mUsers, and releaseView drops it again. The single instance
 * registers memory callbacks when it is created, and these shrink or empty the cache. A separate
 * map keeps search navigation bars per page.
 */
package com.alibaba.wireless.search.viewcache;

import android.content.Context;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.search.aksearch.uikit.SearchNavBar;
import com.alibaba.wireless.view.ViewInfo;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;

public class ViewCacheManager {
    private static transient ISurgeon $surgeonFlag;
    public static String DEFAULT_POSTFIX = "default";
    private static final int MEM_LEVEL_HIGH = 500;
    private static final int MEM_LEVEL_MIDDLE = 200;
    private static final int MEM_LEVEL_NONE = -1;
    private static final String TAG = "SearchViewCacheManager";
    /**
     * Capacity 500 is measured in views, not entries, because sizeOf counts every view in an
     * entry's tree; a root with two child TextViews weighs 3.
     */
    private final LruCache<Object, ViewInfo> mCache = new LruCache<Object, ViewInfo>(500) {
        private static transient ISurgeon $surgeonFlag;

        protected int sizeOf(Object key, ViewInfo value) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return ((Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, key, value})).intValue();
            }
            return value.getViewNum();
        }
    };
    /**
     * Views currently handed out by getViewInner, mapped to their entries so releaseView can find
     * and retire them.
     */
    private final HashMap<View, ViewInfo> mUsers = new HashMap<>();

    /**
     * The result pages' navigation bars, keyed by the page's hash code as text.
     */
    private final HashMap<String, SearchNavBar> mNavBarCache = new HashMap<>();

    private static class ViewCacheManagerHolder {
        /**
         * Created on the first getInstance call, when the JVM initialises this holder class, so
         * construction and its callback registration happen once.
         */
        private static final ViewCacheManager single = new ViewCacheManager();

        private ViewCacheManagerHolder() {
        }
    }

    public static ViewCacheManager getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (ViewCacheManager) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        return ViewCacheManagerHolder.single;
    }

    public synchronized void lowMemCache() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        Log.i(TAG, "lowMemCache");
        // Evicts least recently used entries until the total view count is at most 200, but the
        // limit stays 500, so the cache can grow back afterwards.
        this.mCache.trimToSize(200);
    }

    public synchronized void closeMemCache() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        Log.i(TAG, "closeMemCache");
        // With a target of -1, eviction goes on until the cache is empty; mNavBarCache is not
        // touched.
        this.mCache.trimToSize(-1);
    }

    private ViewCacheManager() {
        new ViewCacheController().startMonitor();
    }

    public synchronized void addToCache(final int layoutId, final String postfix) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(layoutId), postfix});
            return;
        }
        // The key is the id's decimal text followed by postfix, so 2131 and "default" give
        // "2131default"; getView(int) only looks up keys ending in DEFAULT_POSTFIX.
        String key = layoutId + postfix;
        // vi reaches mCache only after its view is built, so two calls for the same key before the
        // first build ends both inflate, and the later result replaces the earlier. get also marks
        // an existing entry as recently used.
        if (this.mCache.get(key) != null) {
            Log.i(TAG, "already in cache layoutid: " + layoutId + "\tpostfix: " + postfix);
            return;
        }
        Log.i(TAG, "create layoutid: " + layoutId + "\tpostfix: " + postfix);
        final ViewInfo vi = new ViewInfo();
        vi.setStatus(1);
        // Returns at once; the view is inflated on a pool thread with no parent, and getView
        // returns null for this key until that thread stores it.
        AliThreadPool.instance().runTaskNow(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                long time = System.currentTimeMillis();
                View view = ((LayoutInflater) AppUtil.getApplication().getSystemService("layout_inflater")).inflate(layoutId, null);
                if (view != null) {
                    ViewCacheManager.this.doAfterBuildView(vi, view, layoutId + postfix);
                    Log.i(ViewCacheManager.TAG, "layoutid " + layoutId + " cache cost: " + (System.currentTimeMillis() - time) + "ms");
                }
            }
        });
    }

    public synchronized void addToCache(final Class clazz, final String postfix) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, clazz, postfix});
            return;
        }
        // Unlike the layout variant, nothing checks for an existing entry, so each call builds a
        // new view that replaces the one stored under the key.
        Log.i(TAG, "create class " + clazz + "\tpostfix: " + postfix);
        final ViewInfo vi = new ViewInfo();
        vi.setStatus(1);
        AliThreadPool.instance().runInSingleThreadPool(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                long time = System.currentTimeMillis();
                View view = null;
                try {
                    // The class needs a public constructor taking a single Context, and it gets
                    // the application context. If reflection fails, the stack trace is printed,
                    // view stays null and nothing is cached.
                    view = (View) clazz.getConstructor(new Class[]{Context.class}).newInstance(new Object[]{AppUtil.getApplication().getApplicationContext()});
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e2) {
                    e2.printStackTrace();
                } catch (InstantiationException e3) {
                    e3.printStackTrace();
                } catch (IllegalAccessException e4) {
                    e4.printStackTrace();
                }
                if (view != null) {
                    ViewCacheManager.this.doAfterBuildView(vi, view, clazz.getName() + postfix);
                    Log.i(ViewCacheManager.TAG, "clazz " + clazz + " cache cost: " + (System.currentTimeMillis() - time) + "ms");
                }
            }
        });
    }

    public View getView(int layoutId) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (View) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Integer.valueOf(layoutId)});
        }
        // Always appends DEFAULT_POSTFIX, so views cached with another postfix can't be reached
        // through getView.
        return getViewInner(layoutId + DEFAULT_POSTFIX);
    }

    public View getView(Class clazz) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (View) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, clazz});
        }
        return getViewInner(clazz.getName() + DEFAULT_POSTFIX);
    }

    public synchronized void releaseView(View v) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, v});
            return;
        }
        releaseView(v, true);
    }

    /**
     * Unknown views are ignored. Otherwise the entry is dropped from the cache, so a released view
     * is never handed out again, and getView for that key returns null until addToCache builds a
     * new one; an entry rebuilt under the same key meanwhile stays. With clear, backgrounds, texts
     * and drawables of every collected view are reset first.
     */
    public synchronized void releaseView(View v, boolean clear) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, v, Boolean.valueOf(clear)});
            return;
        }
        Log.i(TAG, "noUseCacheView start");
        ViewInfo info = this.mUsers.get(v);
        if (info == null) {
            Log.i(TAG, "unbindUserAndView" + info + " has no view");
            return;
        }
        this.mUsers.remove(v);
        info.setStatus(4);
        if (clear) {
            clearRes(info);
        }
        if (this.mCache.get(info.getOriginal()) == info) {
            this.mCache.remove(info.getOriginal());
        }
        Log.i(TAG, "noUseCacheView end");
    }

    private void doAfterBuildView(ViewInfo v, View view, String prefix) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, v, view, prefix});
            return;
        }
        // Any entry under this key, even one currently handed out, leaves the cache before the new
        // one goes in; the handed-out view stays in mUsers, and the identity check in releaseView
        // keeps its later release from removing the new entry.
        this.mCache.remove(prefix);
        ArrayList<View> allChilds = new ArrayList<>();
        queryView(view, allChilds);
        v.setOriginal(prefix);
        v.setView(view);
        v.setAllChild(allChilds);
        // The count must be set before put, because LruCache sizes the entry with sizeOf both when
        // adding and when removing it, and the two values must agree.
        v.setViewNum(allChilds.size());
        v.setStatus(2);
        this.mCache.put(prefix, v);
    }

    private void queryView(View v, ArrayList<View> view) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, v, view});
        } else if (v != null) {
            if (v instanceof ViewGroup) {
                ViewGroup p = (ViewGroup) v;
                int size = p.getChildCount();
                // Collects the tree depth first with each ViewGroup ahead of its children, so the
                // list holds every view including the root, and its size becomes the entry's
                // weight.
                view.add(v);
                for (int i = 0; i < size; i++) {
                    queryView(p.getChildAt(i), view);
                }
            } else if (v instanceof View) {
                view.add(v);
            }
        }
    }

    private synchronized View getViewInner(Object key) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            return (View) $surgeonFlag.surgeon$dispatch("12", new Object[]{this, key});
        }
        ViewInfo vInfo = this.mCache.get(key);
        if (vInfo == null) {
            Log.i(TAG, "getView " + key + " nohas");
            return null;
        } else if (vInfo.getStatus() == 3) {
            Log.i(TAG, "getView " + key + " is using");
            return null;
        } else if (vInfo.getStatus() == 1) {
            Log.i(TAG, "getView " + key + " IS_INFLATING");
            vInfo.setStatus(5);
            return null;
        } else {
            Log.i(TAG, "getView " + key + " get");
            if (vInfo.getView() != null) {
                vInfo.setStatus(3);
                View v = vInfo.getView();
                this.mUsers.put(v, vInfo);
                // Detached from any current parent so the caller can add it to its own layout,
                // which Android refuses while the view still has a parent.
                if (v.getParent() instanceof ViewGroup) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                return v;
            }
            Log.i(TAG, "getView " + key + " get null");
            return null;
        }
    }

    private void clearRes(ViewInfo vi) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, vi});
        } else if (vi != null) {
            ArrayList<View> list = vi.getAllChild();
            // Walks the list gathered by queryView at build time, so views added to the tree later
            // are not reset.
            for (int i = 0; i < list.size(); i++) {
                View v = list.get(i);
                v.setBackground(null);
                if (v instanceof TextView) {
                    ((TextView) v).setText("");
                }
                if (v instanceof ImageView) {
                    ((ImageView) v).setImageDrawable(null);
                }
                if (v instanceof AlibabaImageView) {
                    ((AlibabaImageView) v).setImageDrawable(null);
                }
            }
        }
    }

    public synchronized void cacheSearchNavBar(int pageHash, SearchNavBar navBar) {
        // The int hash is stored as its decimal text, so 12345 becomes "12345", and
        // getCachedNavBar and removeNavBarCache must be given String.valueOf of the same hash. A
        // second bar for the same page replaces the first.
        mNavBarCache.put(String.valueOf(pageHash), navBar);
    }

    /**
     * The search bar built ahead for the page with this hash, or null when none was cached.
     */
    public synchronized SearchNavBar getCachedNavBar(String pageHash) {
        return mNavBarCache.get(pageHash);
    }

    public synchronized void removeNavBarCache(String pageHash) {
        // Entries stay until they are removed here; memory trimming only affects mCache.
        mNavBarCache.remove(pageHash);
    }
}
