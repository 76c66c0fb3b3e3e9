/*
 * Opens a popup with the tapped option's promotion description, anchored to the card's promotion
 * tip icon. The listener uses the adapter for the context, the view holder for the anchor and the
 * item for the text; bindItemView fixes all three when it creates the listener.
 */
package com.alibaba.wireless.sku.adapter;

import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuCreditInstallmentInfo;
import com.alibaba.wireless.detail.widget.SkuStageTipPopWindow;

public final class SkuStagesTipListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final SkuStagesAdapter adapter;
    public final SkuStagesAdapter.SkuStagesViewHolder holder;
    public final SkuCreditInstallmentInfo info;

    public SkuStagesTipListener(SkuStagesAdapter skuStagesAdapter, SkuStagesAdapter.SkuStagesViewHolder skuStagesViewHolder, SkuCreditInstallmentInfo skuCreditInstallmentInfo) {
        this.adapter = skuStagesAdapter;
        this.holder = skuStagesViewHolder;
        this.info = skuCreditInstallmentInfo;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int i;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        PopupWindow skuStageTipPopWindow = new SkuStageTipPopWindow(this.adapter.context, this.holder.promotionTipIcon, this.info.getPromotionDesc());
        // on API 24+ the popup is shifted up above the anchor
        if (Build.VERSION.SDK_INT < 24) {
            i = 0;
        } else {
            // The popup's measured height plus the clicked view's height lifts it above the
            // anchor. The clicked view is the promotion hot view, not the tip icon, so the lift
            // depends on the hot view's height.
            i = (-skuStageTipPopWindow.getContentView().getMeasuredHeight()) - view.getMeasuredHeight();
        }
        skuStageTipPopWindow.showAsDropDown(this.holder.promotionTipIcon, 0, i, 48);
    }
}
