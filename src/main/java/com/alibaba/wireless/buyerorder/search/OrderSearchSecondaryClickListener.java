/*
 * A second click listener of the same shape as OrderSearchClickListener, with its own opcode
 * table: the opcode fixed at construction picks the static handler that receives the stored target
 * and the clicked view.
 */
package com.alibaba.wireless.buyerorder.search;

import android.view.View;

import com.alibaba.wireless.detail_ng.commonlightoff.sku.lightoffbottom.SkuLightOffBottomView;
import com.alibaba.wireless.orderlist.page.activity.CartSearchInputActivity;
import com.alibaba.wireless.orderlistV2.ui.summaryV2.SummaryV2Dialog;
import com.alibaba.wireless.workbench.myali.mywidget.ImagePagerDialog;
import com.amap.agenui.render.component.impl.ModalComponent;

/** Forwards a click to the handler picked by {@code opcode}. */
public final class OrderSearchSecondaryClickListener implements View.OnClickListener {
    public final int opcode;
    /**
     * Must be of the type cast in the opcode's branch; otherwise the click throws
     * ClassCastException.
     */
    public final Object target;

    public OrderSearchSecondaryClickListener(int opcode, Object target) {
        this.opcode = opcode;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int opcode = this.opcode;
        Object target = this.target;
        switch (opcode) {
            case 0:
                // Opcode 0 expects the RecentSearchOrderView itself, unlike opcode 0 of
                // OrderSearchClickListener, which expects a RecentSearchOrder.
                RecentSearchOrderView.onClearClick((RecentSearchOrderView) target, view);
                break;
            case 1:
                SkuLightOffBottomView.invokeDelClick((SkuLightOffBottomView) target, view);
                break;
            case 2:
                CartSearchInputActivity.onSearchClick((CartSearchInputActivity) target, view);
                break;
            case 3:
                SummaryV2Dialog.dismissDialogOnTap((SummaryV2Dialog) target, view);
                break;
            case 4:
                ImagePagerDialog.onViewClick((ImagePagerDialog) target, view);
                break;
            // Opcodes other than 0 to 4 cast the target to ModalComponent.
            default:
                ModalComponent.d((ModalComponent) target, view);
                break;
        }
    }
}
