/*
 * Shows a list of EntityItem rows, each with an icon and a title, and sends row taps back to the
 * host through ActionHandle. updateData and setEditMode each replace adapter state and redraw
 * every row. In edit mode each row gets a grey background and a flag, and the adapter asks the
 * handle whether the item is selected. A tap on an unselected row reports a selection, and a tap
 * on a selected row does nothing. Outside edit mode a tap reports a plain click instead.
 */
package com.alibaba.wireless.home.homepage.industry;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.home.homepage.industry.data.EntityItem;
import com.alibaba.wireless.image.ImageService;

import java.util.List;

public class IndustryAdapter extends RecyclerView.Adapter {
    /**
     * Host callbacks, consulted on every bind in edit mode and on every tap.
     */
    private ActionHandle mHandle;
    /**
     * The list is held by reference, not copied here; null counts as zero items.
     */
    private List<EntityItem> mData;
    private boolean mEditMode;

    /**
     * isEntitySelected decides which flag a row draws. onEntitySelected fires only for unselected
     * rows in edit mode, and onEntityClick fires only outside edit mode.
     */
    public interface ActionHandle {
        void onEntitySelected(EntityItem selectedItem);

        boolean isEntitySelected(EntityItem item);

        void onEntityClick(EntityItem item);
    }

    public IndustryAdapter(ActionHandle handle) {
        mHandle = handle;
    }

    public void updateData(List<EntityItem> data) {
        this.mData = data;
        // The list is swapped wholesale, so every row is rebound rather than diffed.
        notifyDataSetChanged();
    }

    public void setEditMode(boolean mode) {
        mEditMode = mode;
        // Edit mode changes the background, the flag visibility and the tap behaviour of every
        // row, so all visible rows must redraw.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_industry_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EntityItem data = getItemData(position);
        ((ViewHolder) holder).bindData(data);
    }

    public EntityItem getItemData(int position) {
        // An out-of-range position returns null instead of throwing; with 5 items, positions -1
        // and 5 both give null.
        return position < 0 || position >= getItemCount() ? null : mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ViewGroup mContent;
        private ImageView mIcon;
        private TextView mTitle;
        private ImageService mInageSerview;
        private EntityItem mData;
        private ImageView mFlag;
        /**
         * Cached at bind time so onClick needs no second query to the handle; it is true only in
         * edit mode for an item that was not selected.
         */
        private boolean mCanSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            mContent = (ViewGroup) itemView.findViewById(R.id.content);
            mIcon = (ImageView) itemView.findViewById(R.id.icon);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mFlag = (ImageView) itemView.findViewById(R.id.flag);

            // Only the content area takes clicks, not the whole item view.
            mContent.setOnClickListener(this);

            // The image service is looked up once per holder, not on every bind.
            mInageSerview = (ImageService) ServiceManager.get(ImageService.class);
        }

        public void bindData(EntityItem data) {
            mData = data;
            if (mEditMode) {
                mContent.setBackgroundResource(R.drawable.rect_bg_e5e5e5);
                mFlag.setVisibility(View.VISIBLE);
                // Selection is read from the host only during bind, so a row's flag changes only
                // after the host triggers a rebind.
                if (mHandle.isEntitySelected(data)) {
                    mCanSelect = false;
                    mFlag.setImageResource(R.drawable.home_category_selected);
                } else {
                    mCanSelect = true;
                    mFlag.setImageResource(R.drawable.home_category_normal);
                }
            } else {
                // Resource id 0 removes the edit-mode background.
                mContent.setBackgroundResource(0);
                mFlag.setVisibility(View.GONE);
            }
            mTitle.setText(data.getEntityName());
            // getExtraInfo() is dereferenced without a null check here, unlike the host's click
            // handler.
            mInageSerview.bindImage(mIcon, data.getExtraInfo().getCustomNewIconUrl());
        }

        @Override
        public void onClick(View v) {
            if (mEditMode) {
                // Taps on already-selected items are ignored in edit mode, so the same entity is
                // not reported twice.
                if (mCanSelect) {
                    mHandle.onEntitySelected(mData);
                }
            } else {
                mHandle.onEntityClick(mData);
            }
        }
    }
}
