/*
 * Delays the feedback start until a freshly reported screenshot file stops growing, reading its
 * path from the observer's detector and reporting back through the detector's main-thread handler.
 */
package com.alibaba.wireless.voiceofusers.trigger.floatview;

import java.io.File;

public final class ScreenshotWaiter implements Runnable {
    
    public final FloatViewDetector.ScreenshotObserver observer;
    
    public ScreenshotWaiter(FloatViewDetector.ScreenshotObserver observer) {
        this.observer = observer;
    }
    
    @Override
    public void run() {
        waitScreenshotFileSaveFinish(observer);
    }
    
    // Polls until the screenshot file size stops changing, then starts feedback on the main thread.
    private void waitScreenshotFileSaveFinish(FloatViewDetector.ScreenshotObserver observer) {
        int maxopt = 20;
        int interval = 100;
        int checkedCount = 0;
        // previousFileSize starts at -1, which File.length never returns, so at least one 100 ms
        // sleep happens; e.g. sizes 0, 5000, 12000, 12000 stop after three sleeps, and at most 21
        // sleeps (about 2.1 s) occur even if the size keeps changing.
        long currentFileSize = -1;
        long previousFileSize = currentFileSize;
        
        do {
            currentFileSize = new File(observer.detector.mLastScreenshotPath).length();
            
            if (previousFileSize == currentFileSize) {
                break;
            }
            
            previousFileSize = currentFileSize;
            
            try {
                Thread.sleep(interval);
            } catch (Throwable e) {
                
            }
            checkedCount++;
            
        } while (checkedCount <= maxopt);
        
        // onFeedbackStart is posted whether or not the size settled.
        observer.detector.mHandelr.post(new Runnable() {
            @Override
            public void run() {
                observer.detector.mCallback.onFeedbackStart(observer.detector);
            }});
    }
}
