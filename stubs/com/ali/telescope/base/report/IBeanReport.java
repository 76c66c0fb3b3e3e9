// Stand-in for the telescope performance SDK class IBeanReport: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.telescope.base.report;

import android.util.Log;
import com.ali.telescope.internal.plugins.mainthreadblock.MainThreadBlockReportBean2;

public class IBeanReport {
    public void send(MainThreadBlockReportBean2 mainThreadBlockReportBean2) {
        Log.d("IBeanReport", "send: " + String.valueOf(mainThreadBlockReportBean2));
    }
}
