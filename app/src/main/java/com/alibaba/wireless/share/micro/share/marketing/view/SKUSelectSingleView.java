/*
 * Wraps a list of SKU rows in a LinearLayout: both constructors inflate the layout and wire a
 * RecyclerView to a SKUSelectAdapter, after which setData and setListener forward to that adapter.
 * The view also keeps the list it was given, so getDataSize reports that list's size, and 0 before
 * setData.
 */
package com.alibaba.wireless.share.micro.share.marketing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.share.micro.share.marketing.listener.OnItemClickListener;
import com.alibaba.wireless.share.micro.share.marketing.model.SKUTabInfo;
import com.alibaba.wireless.widget.LinearLayoutManager;

import app.sku.SKUSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class SKUSelectSingleView extends LinearLayout {

    private RecyclerView mRecyclerView;

    private List<SKUTabInfo> mData = new ArrayList<SKUTabInfo>();

    private SKUSelectAdapter mAdapter;

    public SKUSelectSingleView(Context context) {
        super(context);
        init();
    }

    public SKUSelectSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating against this view with attachToRoot false lets the layout's root attributes
        // resolve as LinearLayout params; it is then added explicitly with full width and
        // wrap-content height.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.sku_select_single_layout,
                this, false);
        addView(root, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mRecyclerView = (RecyclerView) root.findViewById(R.id.sku_price_select_single_dimen_rv);
        mAdapter = new SKUSelectAdapter(getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    public int getDataSize() {
        return mData.size();
    }

    public void setData(List<SKUTabInfo> list) {
        // The same list object goes to the field and the adapter; a null list makes getDataSize
        // throw.
        this.mData = list;
        mAdapter.setData(list);
    }

    public void setListener(OnItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }
}
