/*
 * Service contract for swipe tracking: register or remove listeners, query the current finger side
 * and last scene, and get a RecyclerView touch listener for a scene.
 */
package com.alibaba.wireless.finger;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.core.Service;

public interface SwipeDirectionService extends Service{
    void registerSwipeListener(SwipeDirectionListener listener);
    void unregisterSwipeListener(SwipeDirectionListener listener);
    String getCurrentFingerSide();
    String getLastScene();
    RecyclerView.OnItemTouchListener getSwipeDirectionDetector(Context context, String scene);
}
