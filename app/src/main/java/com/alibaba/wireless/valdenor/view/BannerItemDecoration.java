/*
 * Gives each banner item a left gap and no other spacing.
 */
package com.alibaba.wireless.valdenor.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import util.AppInitializer;

public final class BannerItemDecoration extends RecyclerView.ItemDecoration {

    private static transient ISurgeon $surgeonFlag;

    public final Context context;

    public BannerItemDecoration(Context context) {
        this.context = context;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public final void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, rect, view, recyclerView, state});
            return;
        }
        super.getItemOffsets(rect, view, recyclerView, state);
        // The left offset comes from AppInitializer.dp2px with 6.0 and the other three sides are
        // zero; rect.set replaces whatever the base call wrote into rect.
        rect.set(AppInitializer.dp2px(this.context, 6.0f), 0, 0, 0);
    }
}
