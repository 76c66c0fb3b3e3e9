/*
 * A blank, full-width native component 32dp tall that takes up space at the top of the rank list;
 * it holds no data, and its update and destroy callbacks do nothing unless a $surgeonFlag handler
 * takes them.
 */
package com.alibaba.wireless.guess.ranklist.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.model.ItemModel;
import com.alibaba.wireless.cyber.renderer.INativeComponent;
import com.alibaba.wireless.util.DensityUtil2;

/**
 * 空占位组件
 */
public class EmptyRankListHeaderView extends FrameLayout implements INativeComponent {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    public EmptyRankListHeaderView(@NonNull Context context) {
        super(context);
        // The height is converted from dp so the gap keeps the same physical size across screen
        // densities.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(32.0F)));
    }

    @Override
    public void onUpdate(@NonNull Context context, @NonNull ItemModel itemModel) {
        // There is no return after the dispatch, but the body is empty, so the outcome is the same
        // either way.
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, context, itemModel});
        }
    }

    @Override
    public void onDestroy(@NonNull Context context) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, context});
        }
    }
}
