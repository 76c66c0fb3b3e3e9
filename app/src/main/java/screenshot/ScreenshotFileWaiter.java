/*
 * Polls a screenshot file until its size stops changing, then passes the path to the owning
 * observer's callback on the thread that runs this task.
 */
package screenshot;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.File;

public final class ScreenshotFileWaiter implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final ScreenshotCallbackObserver owner;
    public final String path;

    @Override
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        long j = -1;
        int i = 0;
        // Waits until the file size stops changing, at most about 21 checks
        while (true) {
            File file = new File(this.path);
            // j starts at -1, so the first pass always sleeps. The loop ends once two reads 100 ms
            // apart agree or the counter passes 20. Sizes 0, 40000, 80000, 80000 fire the callback
            // after three sleeps, and a missing file reads as length 0 and fires after one.
            if (j != file.length() && i <= 20) {
                j = file.length();
                try {
                    Thread.sleep(100L);
                } catch (Throwable ignored) {
                }
                i++;
            } else {
                this.owner.callback.screenshotCallback(this.path);
                return;
            }
        }
    }

    public ScreenshotFileWaiter(ScreenshotCallbackObserver screenshotCallbackObserver, String str) {
        this.owner = screenshotCallbackObserver;
        this.path = str;
    }
}
