/*
 * Per-row click handler. After the usual iSurgeon check, it forwards the clicked view, together
 * with the row's GoodsBean.DataDTO and position, to OrderGoodsAdapter's itemClickListener.
 */
package com.alibaba.wireless.workbench.component2021.user;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.workbench.component2021.user.beans.GoodsBean;

public final class OrderGoodsClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;

    public final GoodsBean.DataDTO dto;
    public final int position;
    public final OrderGoodsAdapter adapter;

    public OrderGoodsClickListener(OrderGoodsAdapter adapter, GoodsBean.DataDTO dto, int position) {
        this.adapter = adapter;
        this.dto = dto;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ISurgeon iSurgeon = $surgeonFlag;

        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }

        // The adapter's listener is read when the click happens, so it has to be set by then.
        adapter.itemClickListener.onClick(v, dto, position);
    }

}
