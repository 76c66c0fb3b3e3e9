/*
 * Holder for rows that have nothing to bind; initViews looks up no views.
 */
package com.alibaba.wireless.v5.search.viewholder;

import android.view.View;

import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

public class SearchNoAcitivityViewHolder extends AliRecyclerAdapter.AliViewHolder {

    public SearchNoAcitivityViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {
    }
}
