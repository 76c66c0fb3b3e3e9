/*
 * Adds a fixed gap to the right of each RecyclerView item, and nothing on the other three sides.
 */
package com.alibaba.wireless.home.v10.morsearchfilter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Gap width in the pixel units RecyclerView uses for item offsets; it is fixed at
     * construction.
     */
    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(InstrumentAPI.support($surgeonFlag,"1")) {$surgeonFlag.surgeon$dispatch("1",
                new Object[]{this,
                        outRect,
                        view,
                        parent,
                        state
                });
            return;}
        // Every item, the last included, gets the same right offset: with space 8 and three items
        // in a row, 8 is added after each, 24 in all.
        outRect.left = 0;
        outRect.right = space;
        outRect.bottom = 0;
        outRect.top = 0;
    }    }
