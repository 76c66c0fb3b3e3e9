/*
 * Handles a tap on one installment card as a single choice. Options with status -1 ignore taps,
 * and tapping the selected option clears it. Tapping any other option clears the first selected
 * one before selecting the tapped one. Select status is changed on the item objects themselves,
 * and the adapter is told which positions to redraw.
 */
package com.alibaba.wireless.sku.adapter;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuCreditInstallmentInfo;

public final class SkuStagesSelectListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final SkuStagesAdapter adapter;
    public final SkuCreditInstallmentInfo info;

    public SkuStagesSelectListener(SkuStagesAdapter skuStagesAdapter, SkuCreditInstallmentInfo skuCreditInstallmentInfo) {
        this.adapter = skuStagesAdapter;
        this.info = skuCreditInstallmentInfo;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        SkuCreditInstallmentInfo info = this.info;
        if (info.getSelectStatus() == -1) {
            return;
        }
        int selectStatus = info.getSelectStatus();
        SkuStagesAdapter skuStagesAdapter = this.adapter;
        // clicking the selected item deselects it
        if (selectStatus == 1) {
            info.setSelectStatus(0);
            skuStagesAdapter.notifyItemChanged(skuStagesAdapter.items.indexOf(info));
            return;
        }
        // single choice: clear the previous selection first
        for (SkuCreditInstallmentInfo next : skuStagesAdapter.items) {
            if (next.getSelectStatus() == 1) {
                next.setSelectStatus(0);
                skuStagesAdapter.notifyItemChanged(skuStagesAdapter.items.indexOf(next));
                break;
            }
        }
        // For example, with statuses [1, 0, -1], a tap on the second card sets the first to 0 and
        // redraws position 0, then sets the second to 1 and redraws position 1. The break stops
        // the loop after the first match.
        info.setSelectStatus(1);
        skuStagesAdapter.notifyItemChanged(skuStagesAdapter.items.indexOf(info));
    }
}
