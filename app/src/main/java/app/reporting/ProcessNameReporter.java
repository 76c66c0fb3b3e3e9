/*
 * Receives a process name from each of four lookups and sends it as a custom tracking event
 * labelled with that lookup's source, deferring every event to the main thread.
 */
package app.reporting;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.wireless.cigsaw.core.common.ProcessReport;
import com.alibaba.wireless.ut.DataTrack;

public final class ProcessNameReporter implements ProcessReport.Reporter {
    /**
     * Static, so all reporter instances share one handler bound to the main looper, whatever
     * thread calls in.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onProcessNameFromApplication(String processName) {
        postReport("Application", processName);
    }

    @Override
    public void onProcessNameFromActivityManager(String processName) {
        postReport("ActivityManager", processName);
    }

    @Override
    public void onProcessNameFromActivityThread(String processName) {
        postReport("ActivityThread", processName);
    }

    @Override
    public void onProcessNameSecure(String processName) {
        postReport("Secure", processName);
    }

    /**
     * Both parameters are final because the anonymous Runnable reads them when it runs later.
     */
    public void postReport(final String from, final String pName) {
        // Each report runs on the main thread 10 seconds later; the four sources differ only in
        // the label passed along.
        mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DataTrack.getInstance().customEvent("Cigsaw", "ProcessName", from, pName, null);
                    }
                },
                10000L);
    }
}
