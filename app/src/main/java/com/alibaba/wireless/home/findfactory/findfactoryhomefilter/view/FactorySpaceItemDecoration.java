/*
 * Spaces the items of a multi-column RecyclerView grid horizontally by setting only the left
 * offset of each child: the child's adapter position modulo the column count gives its column, and
 * each column to its left adds one space.
 */
package com.alibaba.wireless.home.findfactory.findfactoryhomefilter.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class FactorySpaceItemDecoration extends RecyclerView.ItemDecoration {
    private static transient ISurgeon $surgeonFlag;

    private int space, column;

    public FactorySpaceItemDecoration(int space, int column) {
        this.space = space;
        this.column = column;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, rect, view, recyclerView, state});
            return;
        }
        // For example, with column 3 and space 10, position 7 lands in column 1 and gets a left
        // offset of 10; column must not be 0, or the modulo throws ArithmeticException.
        int position = recyclerView.getChildAdapterPosition(view) % column;
        rect.left = position * space;
    }
}
