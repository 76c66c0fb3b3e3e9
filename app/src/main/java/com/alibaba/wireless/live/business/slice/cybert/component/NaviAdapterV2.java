package com.alibaba.wireless.live.business.slice.cybert.component;

import android.view.ViewGroup;

import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;

public class NaviAdapterV2 extends RocBaseAdapter {

    public NaviAdapterV2(){
        super();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The base adapter creates the holder first, and only the width is then overridden, so
        // items size to their content while height and other layout params stay as the base sets
        // them.
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(viewGroup, viewType);
        //force the item width to wrap_content
        baseViewHolder.itemView.getLayoutParams().width=ViewGroup.LayoutParams.WRAP_CONTENT;
        return baseViewHolder;
    }
}
