// Stand-in for the telescope performance SDK class ReportManager: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.telescope.internal.report;

import android.util.Log;
import com.ali.telescope.internal.plugins.memleak.MemoryLeakBean;

public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void append(MemoryLeakBean memoryLeakBean) {
        Log.d("ReportManager", "append: " + String.valueOf(memoryLeakBean));
    }
}
