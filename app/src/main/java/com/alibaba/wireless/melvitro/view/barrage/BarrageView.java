/*
 * A nested RecyclerView that shows barrage items in a two-row staggered grid scrolling sideways,
 * with ItemSpacing added at construction. Each initDatas call builds a new BarrageViewAdapter and
 * a new layout manager, so reloading the data replaces both.
 */
package com.alibaba.wireless.melvitro.view.barrage;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.component.list.NestedRecyclerView;

import java.util.List;

public class BarrageView extends NestedRecyclerView {
    private static transient ISurgeon $surgeonFlag;
    private BarrageViewAdapter adapter;

    public BarrageView(Context context) {
        this(context, null);
    }

    public void initDatas(List<Object> list) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, list});
            return;
        }
        this.adapter = new BarrageViewAdapter(getContext());
        this.adapter.setData(list);
        setAdapter(this.adapter);
        // A span count of 2 with orientation 0, which is StaggeredGridLayoutManager.HORIZONTAL,
        // gives two rows that scroll horizontally.
        setLayoutManager(new StaggeredGridLayoutManager(2, 0));
    }

    public BarrageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BarrageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // Every constructor chains to this one, so the spacing decoration is added once per view.
        addItemDecoration(new ItemSpacing());
    }
}
