/*
 * Subclasses FileContentObserver to debounce its CREATE callbacks and, on a worker thread, waits
 * for the screenshot file to stop growing before passing the path to the callback. recordTime is
 * shared across events, so bursts of notifications produce one callback.
 */
package com.alibaba.wireless.sreenshot;

import android.os.FileObserver;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.AliThreadPool;

import java.io.File;

public class ScreenshotObserver extends FileContentObserver {
    /**
     * Minimum gap in milliseconds between two accepted events.
     */
    private int timeDiff = 500;
    private long recordTime = 0;

    ScreenshotChangeCallback callback;
    public ScreenshotObserver(ScreenshotChangeCallback callback) {
        this.callback = callback;
    }
    @Override
    void onEvent(int event, final String path) {
        // Only CREATE events with a non-empty path that contains no ".pending-" marker are
        // considered.
        if (event == FileObserver.CREATE && !TextUtils.isEmpty(path) && !path.contains(".pending-")) {
            try {
                long now = System.currentTimeMillis();
                // Example: events at 1000 ms and 1400 ms are 400 apart, so the second is dropped;
                // recordTime is set before the existence check, so a missing file still uses up
                // the window.
                if(now - recordTime <= timeDiff) {
                    return;
                }
                recordTime = now;
                final File file = new File(path);
                if(!file.exists()) {
                    return;
                }
                AliThreadPool.runNow(new Runnable() {
                    @Override
                    public void run() {
                        // wait until the file size stops changing
                        int t = 0;
                        long lastLength = -1;
                        // Polls every 100 ms until two reads of the length match or t passes 20,
                        // so at most 21 rounds (about 2.1 s); the callback fires on the pool
                        // thread either way.
                        while(lastLength != file.length() && t<=20) {
                            lastLength = file.length();
                            try {
                                Thread.sleep(100);
                            } catch (Throwable e) {
                            }
                            t++;
                        }
                        callback.screenshotCallback(path);
                    }
                });
            } catch (Throwable e) {
            }
        }
    }
}
