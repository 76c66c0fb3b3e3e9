/*
 * Holds a row view without binding any data: initViews is empty, and the second constructor does
 * not keep its position argument. The nested interface declares a no-argument click callback for
 * listeners.
 */
package com.alibaba.wireless.search.v6search.holder;

import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MergeSupplierOfferViewHolder extends AliRecyclerAdapter.AliViewHolder {

    static {
        ReportUtil.addClassCallTime(248334172);
    }

    public MergeSupplierOfferViewHolder(View itemView) {
        super(itemView);
    }


    public MergeSupplierOfferViewHolder(View view, int position) {
        super(view);
    }


    protected TextView desc;

    @Override
    public void initViews(View view) {
    }

    public interface ClickMergeSupplierHolderListener {
        void onClick();
    }
}
