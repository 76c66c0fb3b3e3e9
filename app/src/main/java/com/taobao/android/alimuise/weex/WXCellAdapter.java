/*
 * Supplies the MUS recycler with cell holders that render their content through Weex, creating a
 * new WXCellViewHolder for each request.
 */
package com.taobao.android.alimuise.weex;

import android.view.ViewGroup;

import com.taobao.android.muise_sdk.adapter.IMUSWXCellAdapter;
import com.taobao.android.muise_sdk.widget.recycler.RecyclerAdapter;

public class WXCellAdapter implements IMUSWXCellAdapter {

    @Override
    public RecyclerAdapter.CellViewHolder createWXCellHolder(ViewGroup parent) {
        return new WXCellViewHolder(parent);
    }

}
