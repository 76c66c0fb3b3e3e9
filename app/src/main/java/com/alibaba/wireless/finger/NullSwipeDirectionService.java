/*
 * A do-nothing implementation of SwipeDirectionService: every lifecycle and listener method has an
 * empty body, and the two string getters return an empty string.
 */
package com.alibaba.wireless.finger;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.core.ServiceConfig;

public class NullSwipeDirectionService implements SwipeDirectionService {
    @Override
    public void init(Context context, ServiceConfig config) {

    }

    @Override
    public void lazyInit() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void destory() {

    }

    @Override
    public void registerSwipeListener(SwipeDirectionListener listener) {

    }

    @Override
    public void unregisterSwipeListener(SwipeDirectionListener listener) {

    }

    @Override
    public String getCurrentFingerSide() {
        return "";
    }

    @Override
    public String getLastScene() {
        return "";
    }

    @Override
    public RecyclerView.OnItemTouchListener getSwipeDirectionDetector(Context context, String scene) {
        // No touch detector is produced, so callers receive null here and must handle it before
        // attaching anything to a RecyclerView.
        return null;
    }
}
