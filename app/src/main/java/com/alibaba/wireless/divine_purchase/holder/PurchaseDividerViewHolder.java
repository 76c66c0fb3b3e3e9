/*
 * Holds the divider row of the purchase list. Its clear control posts a PClearNonEffectiveEvent
 * carrying this holder's position, and position 0 selects the tracking label without the "-tao"
 * suffix.
 */
package com.alibaba.wireless.divine_purchase.holder;

import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_purchase.adapter.PurchaseAdapter;
import com.alibaba.wireless.divine_purchase.event.PClearNonEffectiveEvent;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.EventBus;

public class PurchaseDividerViewHolder extends PurchaseAdapter.PurchaseViewHolder {
    public int position;

    /**
     * The position is read when the click happens, not when the listener is set, so updating it
     * here is enough.
     */
    public final void setPosition(int position) {
        this.position = position;
    }

    public PurchaseDividerViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void initViews(final View itemView) {
        View viewById = itemView.findViewById(R.id.purchase_devider_clear);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick((position == 0) ? "n-cartClearInvalidGoods" : "n-cartClearInvalidGoods-tao");
                EventBus.getDefault().post(new PClearNonEffectiveEvent(position));
            }
        });
    }
}
