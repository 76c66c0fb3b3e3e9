/*
 * Snaps the chat list by deferring to ChatLayoutManager: findSnapView comes from it, and the snap
 * distance is zero horizontally and its getSnapHeight vertically.
 */
package com.alibaba.wireless.livecore.frame.chat;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class StartSnapHelper extends LinearSnapHelper {

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                              @NonNull View targetView) {
        int[] out = new int[2];
        out[0] = 0;
        // Ignores targetView; the cast throws ClassCastException unless the RecyclerView uses
        // ChatLayoutManager.
        out[1] = ((ChatLayoutManager) layoutManager).getSnapHeight();
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return ((ChatLayoutManager) layoutManager).findSnapView();
    }

}
