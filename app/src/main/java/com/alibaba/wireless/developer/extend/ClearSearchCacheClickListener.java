/*
 * When the dispatch hook does not take the call, a click re-initialises the shared
 * PerformanceStore singleton with the application context and then shows a toast saying the data
 * was cleared. No state is kept in the listener itself.
 */
package com.alibaba.wireless.developer.extend;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtils;

import app.search.monitor.PerformanceStore;

/**
 * Re-running init on the performance store is how the stored search data is cleared.
 */
public final class ClearSearchCacheClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        // When the hook supports key "1", the click and its view are handed to surgeon$dispatch,
        // and neither the store nor the toast is touched.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        PerformanceStore.INSTANCE.init(AppUtil.getApplication());
        // Runs only after init returns, so the toast is skipped if init throws.
        ToastUtils.showToastSafe(0, "已清除，请继续统计", false);
    }
}
