/*
 * Adds left spacing before each RecyclerView item: 12dp before the item at adapter position 0 and
 * 6dp before every other item, converted to pixels with the screen density. Only the left inset is
 * set, so the other sides keep the values RecyclerView passes in.
 */
package com.alibaba.wireless.detail.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ShopOfferDivider extends RecyclerView.ItemDecoration {

    private static transient ISurgeon $surgeonFlag;

    private final Context context;

    public ShopOfferDivider(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,outRect,view,parent,state});
            return;
        }
        // An item with no adapter position (NO_POSITION, -1) also gets 6dp.
        outRect.left = parent.getChildAdapterPosition(view) == 0 ? this.dpToPx(12) : this.dpToPx(6);
    }

    private int dpToPx(int dp) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("2",new Object[]{this,dp});
        }
        // Rounds to the nearest pixel. At density 2.75, 12dp gives 33px, and 6dp gives 16.5, which
        // rounds to 17px.
        return Math.round((float) dp * context.getResources().getDisplayMetrics().density);
    }
}
