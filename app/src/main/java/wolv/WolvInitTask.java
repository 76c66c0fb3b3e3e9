/*
 * Runnable that initializes the wolv core on the thread that runs it, renaming that thread and
 * writing any failure to the log instead of throwing.
 */
package wolv;

import android.content.Context;

import com.taobao.tlog.adapter.AdapterForTLog;

import core.WolvInitializer;

/**
 * wolv初始化任务
 */
public final class WolvInitTask implements Runnable {
    public final Context context;

    public final boolean primary;

    public final boolean debug;

    @Override
    public void run() {
        try {
            Thread.currentThread().setName("wolv");
            // The constructor always sets primary to true, so the flag passed here equals debug.
            boolean primaryDebug = primary && debug;
            WolvInitializer.init(this.context, primaryDebug, new String[] { "channel", "assist1", "assist2" });
        } catch (Throwable e) {
            AdapterForTLog.loge("wolv_albb_j_", "init wolv error", e);
        }
    }

    public WolvInitTask(Context context, boolean debug) {
        this.context = context;
        this.primary = true;
        this.debug = debug;
    }
}
