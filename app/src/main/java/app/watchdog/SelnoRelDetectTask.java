package app.watchdog;

import com.alibaba.android.dingtalk.anrcanary.core.SelnoRelDetector;

/**
 * The ANR dumper's lost-thread collector: it is made with the detector whose findings it collects.
 * The dump reads the detector's summaries directly, so the task itself holds only the detector.
 */
public final class SelnoRelDetectTask {
    public final SelnoRelDetector detector;

    public SelnoRelDetectTask(SelnoRelDetector detector) {
        this.detector = detector;
    }
}
