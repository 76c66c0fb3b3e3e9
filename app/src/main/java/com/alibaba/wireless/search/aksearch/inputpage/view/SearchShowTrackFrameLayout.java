/*
 * A frame layout that can ask ViewTrackManager to recompute view exposure on every child draw,
 * just before the normal drawing. The static block registers a variation group and reads its
 * drawChild integer once, at class load. Only a value of 1 turns the recalculation on, and a
 * missing group leaves it off. The four constructors pass straight through to FrameLayout.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.util.TrackerLog;

import abtest2.DefaultVariationGroup;
import abtest2.ExperimentManager2;
import abtest2.VariationReader;
import viewtrack.ViewTrackManager;

import java.util.HashMap;

public class SearchShowTrackFrameLayout extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Static, so it has one value shared by every instance, fixed once the class is loaded.
     */
    private static boolean isNeedCalculate;

    // The A/B variation decides whether exposure is recalculated on every child draw
    static {
        ExperimentManager2.put(new DefaultVariationGroup("AB_", "202207041341_2"));
        VariationReader group = (DefaultVariationGroup) ExperimentManager2.get("AB_", "202207041341_2");
        boolean needCalculate = false;
        if (group != null) {
            // Example: drawChild = 1 sets needCalculate to true; 0 or any other value keeps it
            // false.
            int i = group.getInt("drawChild");
            if (i == 1) {
                needCalculate = true;
            }
        }
        isNeedCalculate = needCalculate;
    }

    public SearchShowTrackFrameLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean drawChild(Canvas canvas, View view, long j) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, canvas, view, Long.valueOf(j)})).booleanValue();
        }
        if (isNeedCalculate) {
            TrackerLog.v("drawChild SearchShowTrackFrameLayout triggerViewCalculate begin ");
            // This runs once per child drawn, so a layout with 5 children triggers 5 calculations
            // per frame, each with a fresh empty map.
            ViewTrackManager.getInstance().triggerViewCalculate(0, this, new HashMap<>(0));
        }
        // The normal draw always follows, whether or not the calculation ran.
        return super.drawChild(canvas, view, j);
    }

    public SearchShowTrackFrameLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SearchShowTrackFrameLayout(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public SearchShowTrackFrameLayout(@NonNull Context context, @Nullable AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }
}
