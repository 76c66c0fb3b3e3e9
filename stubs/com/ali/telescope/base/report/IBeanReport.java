// Stand-in for the telescope performance SDK interface IBeanReport: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ali.telescope.base.report;

import android.util.Log;
import com.ali.telescope.internal.plugins.mainthreadblock.MainThreadBlockReportBean2;

public interface IBeanReport {
    void send(MainThreadBlockReportBean2 mainThreadBlockReportBean2);

    // an error report (an exception with its page)
    void send(IReportErrorBean errorBean);
}
