/*
 * View holder for the merged-seller card. Both constructors only hand itemView to the base holder,
 * and ClickMergeSupplierHolderListener gives callers a no-argument onClick callback.
 */
package com.alibaba.wireless.v5.v6search.holder;

import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

/**
 * 卖家合并卡片
 */

public class MergeSupplierOfferViewHolder extends AliRecyclerAdapter.AliViewHolder {

    protected TextView desc;
    public MergeSupplierOfferViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {

    }

    public MergeSupplierOfferViewHolder(View itemView, int type){
        super(itemView);
    }

    public interface ClickMergeSupplierHolderListener{
        void onClick();
    }
}
