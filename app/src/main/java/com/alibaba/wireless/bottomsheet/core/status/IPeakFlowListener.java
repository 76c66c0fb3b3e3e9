/*
 * Callback contract for a bottom sheet: it reports becoming full or not, each slide offset
 * together with its sheet and behavior, and status changes.
 */
package com.alibaba.wireless.bottomsheet.core.status;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public interface IPeakFlowListener {
    void onPeakFull(boolean isFull);
    void onPeakOffsetChange(View sheet, float offSet, BottomSheetBehavior<?> behavior);
    void onPeakStatusChanged(PeakStatus focusStatus);
}
