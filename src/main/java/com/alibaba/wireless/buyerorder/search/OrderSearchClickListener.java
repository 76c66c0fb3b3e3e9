/*
 * One click listener type serves several unrelated screens: the opcode fixed at construction picks
 * which static handler receives the stored target and the clicked view.
 */
package com.alibaba.wireless.buyerorder.search;

import android.view.View;

import com.alibaba.wireless.detail_ng.commonlightoff.sku.lightoffbottom.SkuLightOffBottomView;
import com.alibaba.wireless.home.v10.morsearchfilter.filterv2.MroFilterAdapter;
import com.alibaba.wireless.im.ui.widget.ConfirmFragment;
import com.alibaba.wireless.orderlist.page.activity.CartSearchInputActivity;
import com.alibaba.wireless.orderlistV2.ui.summaryV2.SummaryV2Dialog;
import com.alibaba.wireless.workbench.myali.adapter.PwdFreeManagerAdapter;

/** Forwards a click to the handler picked by {@code opcode}. */
public final class OrderSearchClickListener implements View.OnClickListener {
    /**
     * Values 0 to 5 select a named handler; any other value, negative ones included, falls to the
     * default branch.
     */
    public final int opcode;
    /**
     * Its runtime type must match the cast for the opcode, or the click, not construction, throws
     * ClassCastException.
     */
    public final Object target;

    public OrderSearchClickListener(int opcode, Object target) {
        this.opcode = opcode;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int opcode = this.opcode;
        Object target = this.target;
        switch (opcode) {
            case 0:
                // Here the target is the clicked RecentSearchOrder, handed to
                // RecentSearchOrderView.onOrderCardClick together with the view.
                RecentSearchOrderView.onOrderCardClick((RecentSearchOrder) target, view);
                break;
            case 1:
                SkuLightOffBottomView.invokeAddClick((SkuLightOffBottomView) target, view);
                break;
            case 2:
                MroFilterAdapter.handleItemClick((MroFilterAdapter) target, view);
                break;
            case 3:
                ConfirmFragment.onViewClick((ConfirmFragment) target, view);
                break;
            case 4:
                CartSearchInputActivity.onClearClick((CartSearchInputActivity) target, view);
                break;
            case 5:
                SummaryV2Dialog.dismissDialogOnClose((SummaryV2Dialog) target, view);
                break;
            default:
                // The default expects a String target and passes the view first, the reverse of
                // the argument order the other branches use.
                PwdFreeManagerAdapter.ViewHolder.openUrl(view, (String) target);
                break;
        }
    }
}
