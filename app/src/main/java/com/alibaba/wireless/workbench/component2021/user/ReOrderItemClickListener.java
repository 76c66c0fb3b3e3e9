/*
 * Click handler for one reorder goods cell. Unless iSurgeon takes the call, it forwards the view,
 * that cell's ItemDTO and its position to ReOrderGoodsAdapter's itemClickListener.
 */
package com.alibaba.wireless.workbench.component2021.user;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.workbench.component2021.user.beans.ReGoodsBean;

public final class ReOrderItemClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;

    public final ReGoodsBean.ItemDTO item;
    public final int position;
    public final ReOrderGoodsAdapter adapter;

    public ReOrderItemClickListener(ReOrderGoodsAdapter adapter, ReGoodsBean.ItemDTO dto, int position) {
        this.adapter = adapter;
        this.item = dto;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ISurgeon iSurgeon = $surgeonFlag;

        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }

        // The listener is read when the click happens, so setOnItemClickListener must have been
        // called before then.
        adapter.itemClickListener.onClick(v, item, position);
    }

}
