/*
 * Turns a stream of webview touch events into scroll start and end reports. A down event arms it;
 * the first move after that reports a start with offset 0 and remembers the y position; the next
 * up reports how far the content was dragged. The same params map is reused and overwritten for
 * both reports.
 */
package app.pelsanix;

import android.view.MotionEvent;

import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.zenlarex.monitor.IWebScrollTracker;

import java.util.HashMap;

/**
 * 实现监听webview scroll
 */
public final class WebScrollRecorder implements IWebScrollTracker {

    public boolean scrolling = false;
    public boolean tracking = false;
    public int startY = 0;
    public final HashMap<String, String> params;

    public WebScrollRecorder() {
        params = new HashMap<>(1);
    }

    @Override
    public final void trackWebScroll(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.scrolling = true;
        }
        if (scrolling && motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            this.startY = (int) motionEvent.getY();
            params.put("offsetY", "0");
            DataTrack.getInstance().pageScrollStart("", params);
            this.scrolling = false;
            this.tracking = true;
        }
        if (tracking && motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // The offset is start minus end: moving from y 800 to y 500 reports 300, and a
            // downward drag gives a negative value.
            int offset = -((int) motionEvent.getY() - startY);
            params.put("offsetY", String.valueOf(offset));
            this.startY = 0;
            DataTrack.getInstance().pageScrollEnd("", params);
            this.tracking = false;
        }
    }

    @Override
    public final void destroy() {
        params.clear();
        scrolling = false;
        tracking = false;
        startY = 0;
    }
}
