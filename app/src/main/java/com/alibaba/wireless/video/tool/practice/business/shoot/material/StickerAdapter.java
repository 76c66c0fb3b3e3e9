/*
 * Grid adapter that creates a StickerItemView for each cell, all with the same width, and binds
 * the MaterialData at each position; item clicks go to the callback given at construction.
 */
package com.alibaba.wireless.video.tool.practice.business.shoot.material;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.video.tool.practice.common.ui.CommonDataAdapter;
import com.alibaba.wireless.video.tool.practice.common.ui.CommonViewHolder;
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;

import java.util.List;

public class StickerAdapter extends CommonDataAdapter<MaterialData> {
    private StickerItemView.OnItemViewCallback mCallback;
    private int mSize;

    public StickerAdapter(List<MaterialData> list, StickerItemView.OnItemViewCallback callback) {
        // The list is shared, not copied, so the owner must change it in place and then notify the
        // adapter.
        mList = list;
        mCallback = callback;
        // Screen width minus six dp4 gaps, divided five ways with integer division. For example, a
        // width of 1080 and a dp4 of 12 give (1080 - 72) / 5 = 201.
        mSize = (UIConst.SCREEN_WIDTH - 6 * UIConst.dp4) / 5;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StickerItemView itemView = new StickerItemView(parent.getContext(), mSize, mCallback);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(mSize, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CommonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only CommonViewHolder items are bound; any other holder is left untouched.
        if (holder instanceof CommonViewHolder) {
            StickerItemView itemView = (StickerItemView) ((CommonViewHolder) holder).itemView;
            itemView.bindData(mList.get(position));
        }
    }
}
