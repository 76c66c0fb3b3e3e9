/*
 * Process-wide holder of the search result layout style, either list or staggered grid. The value
 * is read lazily from the global_config preferences on first access. updateLayoutStatus changes it
 * in memory only, and it is written back only when saveLatestLayoutStatus is called.
 * getLayoutStatusAsync does the read on a pool thread and posts the result to the listener through
 * Handler_.
 */
package com.alibaba.wireless.search.dynamic.data;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

/**
 * 将搜索结果页的布局样式抽成一个单例类，
 * 方便全局访问，通过{@link #readLastLayoutStatus()}和{@link #saveLatestLayoutStatus()}
 * 读写持久化的布局样式
 */
public class LayoutStatusManager {
    private static transient ISurgeon $surgeonFlag;
    public static final String LAYOUT_TYPE_LIST = "list";
    public static final String LAYOUT_TYPE_GRID = "staggered";

    /**
     * Cached style; null or empty means not yet loaded, which makes getLayoutStatus read
     * preferences.
     */
    private String layoutStatus;

    private LayoutStatusManager() {
    }

    /**
     * The holder class makes the JVM create the single instance once, on the first getInstance
     * call.
     */
    private static class InstanceHolder {
        private static LayoutStatusManager INSTANCE = new LayoutStatusManager();
    }

    public static LayoutStatusManager getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (LayoutStatusManager) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * Synchronized together with updateLayoutStatus, so a lazy load and an update cannot
     * interleave. If nothing was ever saved, the first call caches and returns "list".
     */
    public synchronized String getLayoutStatus() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        if (TextUtils.isEmpty(layoutStatus)) {
            layoutStatus = readLastLayoutStatus();
        }
        return layoutStatus;
    }

    public boolean isStaggered() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        // Any value other than "staggered", including "list", counts as not staggered.
        return LAYOUT_TYPE_GRID.equals(getLayoutStatus());
    }

    public void getLayoutStatusAsync(final OnLoadLayoutTypeListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, listener});
            return;
        }
        AliThreadPool.runNow(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // Called only to fill layoutStatus, so the posted runnable can read the field
                // afterwards.
                getLayoutStatus();
                if (listener != null) {
                    Handler_.getInstance().post(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void run() {
                            if (InstrumentAPI.support($surgeonFlag, "1")) {
                                $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }
                            // Reads the field when the runnable runs, so an updateLayoutStatus
                            // made before then is what gets reported.
                            listener.onLoaded(layoutStatus);
                        }
                    });
                }
            }
        });
    }

    public synchronized void updateLayoutStatus(String status) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, status});
            return;
        }
        // Empty or null input falls back to list instead of clearing, so this method never leaves
        // the cache empty.
        if (TextUtils.isEmpty(status)) {
            this.layoutStatus = LAYOUT_TYPE_LIST;
            return;
        }
        this.layoutStatus = status;
    }

    private String readLastLayoutStatus() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        // Falls back to list when the key has never been saved.
        return AppUtil.getApplication().getSharedPreferences("global_config", Context.MODE_PRIVATE).getString("v8_search_layout_type", LAYOUT_TYPE_LIST);
    }

    public void saveLatestLayoutStatus() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // apply() writes the current in-memory value without blocking the caller;
        // readLastLayoutStatus will find this value on a later load.
        AppUtil.getApplication().getSharedPreferences("global_config", Context.MODE_PRIVATE).
                edit().putString("v8_search_layout_type", layoutStatus).apply();
    }

    public interface OnLoadLayoutTypeListener {
        void onLoaded(String status);
    }
}
