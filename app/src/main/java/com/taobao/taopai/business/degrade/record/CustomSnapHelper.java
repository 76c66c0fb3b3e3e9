/*
 * LinearSnapHelper that hands the view it is about to snap to an optional callback, then computes
 * the usual snap distance unchanged.
 */
package com.taobao.taopai.business.degrade.record;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CustomSnapHelper extends LinearSnapHelper {

    /**
     * Null until setSnapHelperCallback is called; while null, snapping just works without
     * notification.
     */
    private SnapHelperCallback mCallback;

    public CustomSnapHelper() {

    }

    public void setSnapHelperCallback(SnapHelperCallback callback) {
        mCallback = callback;
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        if (mCallback != null) {
            mCallback.onTargetViewFind(targetView);
        }
        return super.calculateDistanceToFinalSnap(layoutManager, targetView);
    }

    public interface SnapHelperCallback {
        void onTargetViewFind(View view);

    }
}
