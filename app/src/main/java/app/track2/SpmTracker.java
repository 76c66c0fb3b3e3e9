/*
 * Records a button click by first adding a custom view SPM count keyed by the button name, then
 * logging a page button click.
 */
package app.track2;

import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.ut.UTLog;

public final class SpmTracker {
    public static void trackButtonClick(String buttonName) {
        SpmManager.getInstance().addViewSpmCnt(buttonName, buttonName, "custom");
        UTLog.pageButtonClick(buttonName);
    }
}
