/*
 * Makes the bottom sheet snap fully open or fully closed when a drag ends. The choice depends on
 * the drag direction and on whether the drag went past a point one tenth of the way in from the
 * end it left. lastTranslationY remembers where the last snap put the sheet, so the next drag's
 * direction can be judged against it.
 */
package com.alibaba.wireless.launch.ma;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.divine_imagesearch.result.view.UnionSheetLayout;

public class CaptureUnionSheetLayout extends UnionSheetLayout {

    public CaptureUnionSheetLayout(@NonNull Context context) {
        super(context);
    }

    public CaptureUnionSheetLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Integer.MIN_VALUE marks a value not yet set; the thresholds are filled once, on the first
     * handled drag, from the bounds at that time, and are not recomputed later.
     */
    private float lastTranslationY = Integer.MIN_VALUE;
    private float topThreshold = Integer.MIN_VALUE;
    private float bottomThreshold = Integer.MIN_VALUE;

    @Override
    public void onBottomSheetDragged() {
        if (mAnimY.isRunning()) {
            return;
        }
        if (topThreshold == Integer.MIN_VALUE) {
            topThreshold = mMinTranslationY + (mMaxTranslationY - mMinTranslationY) / 10f;
        }
        if (bottomThreshold == Integer.MIN_VALUE) {
            bottomThreshold = mMaxTranslationY - (mMaxTranslationY - mMinTranslationY) / 10f;
        }

        float lastY = lastTranslationY;
        float currentY = getTranslationY();
        // A larger Y means the sheet moved toward mMaxTranslationY. With bounds 0 and 1000 the
        // thresholds are 100 and 900, so moving down to 150 snaps to 1000 and moving only to 80
        // snaps back to 0.
        if (currentY > lastY) {
            if (currentY >= topThreshold) {
                smoothTranslationY(mMaxTranslationY);
                lastTranslationY = mMaxTranslationY;
            } else {
                smoothTranslationY(mMinTranslationY);
                lastTranslationY = mMinTranslationY;
            }
        } else if (currentY < lastY) {
            if (currentY <= bottomThreshold) {
                smoothTranslationY(mMinTranslationY);
                lastTranslationY = mMinTranslationY;
            } else {
                smoothTranslationY(mMaxTranslationY);
                lastTranslationY = mMaxTranslationY;
            }
        } else {
            lastTranslationY = currentY;
        }
    }



}
