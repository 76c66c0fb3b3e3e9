/*
 * RecyclerView adapter for the image history grid that shows at most visibleCount items, 5 by
 * default. When there are more items than visible slots, the last visible slot uses view type 1,
 * whose holder shows an expand button. editMode controls whether each cell shows its delete icon.
 * Binding picks the image source from each record's strategy, and click handling goes to separate
 * listener classes built with this adapter.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view.imagehistory;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_ng.components.title.TitleSwitchClickListener;
import com.alibaba.wireless.divine_imagesearch.history.model.ImageHistoryModel;
import com.alibaba.wireless.image.ImageService;

import app.imagehistory.click.ImageHistoryItemClickListener;
import app.imagehistory.click.ImageHistoryDeleteClickListener;
import imagesearch.bitmap.BitmapFileUtil;
import service.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public final class ImageHistoryAdapter extends RecyclerView.Adapter {
    /**
     * The adapter's own copy of the records, refilled by setData; the caller's list is not held.
     */
    public final ArrayList items = new ArrayList();
    // Item点击事件监听
    public OnItemClickListener itemClickListener;
    // Item内的垃圾桶点击事件监听
    public OnDeleteClickListener deleteClickListener;
    public boolean expanded = false;
    /**
     * Looked up once, when the adapter is constructed.
     */
    public final ImageService imageService = ServiceLocator.get(ImageService.class);
    // 编辑模式，控制垃圾桶是否显示
    public boolean editMode = false;
    public int visibleCount = 5;
    public OnExpandCollapseButtonClickListener expandCollapseListener;

    /**
     * Changing the mode rebinds every row so delete icons appear or disappear together.
     */
    public final void setEditMode(boolean value) {
        editMode = value;
        notifyDataSetChanged();
    }

    public final void setVisibleCount(int value) {
        visibleCount = value;
        notifyDataSetChanged();
    }

    public final void setDeleteClickListener(DeleteClickListener value) {
        deleteClickListener = value;
    }

    public final void setExpandCollapseListener(ExpandCollapseClickListener value) {
        expandCollapseListener = value;
    }

    public final void setItemClickListener(ItemClickListener value) {
        itemClickListener = value;
    }

    @Override
    public final int getItemViewType(int position) {
        // For example, with visibleCount 5 and 7 items, position 4 is type 1. With exactly 5 items
        // every position is type 0, since nothing is hidden.
        if (position + 1 == visibleCount) {
            if (items.size() > visibleCount) {
                // 展开文字
                return 1;
            }
        }
        return 0;
    }

    @Override
    public final int getItemCount() {
        // For example, 3 items give 3 rows; 12 items with visibleCount 10 give 10 rows.
        return Math.min(items.size(), visibleCount);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        ImageHistoryViewHolder viewHolder = (ImageHistoryViewHolder) holder;
        // The expand click handler is attached only to holders created for view type 1.
        if (viewHolder.expandable) {
            viewHolder.expandButton.setOnClickListener(new TitleSwitchClickListener(3, this));
        }

        // position is always below items.size(), because getItemCount never exceeds the list size.
        final ImageHistoryModel item = (ImageHistoryModel) this.items.get(position);
        // "upload" items load from a remote URL; "base64" items load from a local file and are
        // cleared if decoding gives null.
        if ("upload".equals(item.getStrategy())) {
            // 如果存在原图链接，则展示原图
            imageService.bindImage(viewHolder.historyImage, item.getUrl());
        } else if ("base64".equals(item.getStrategy())) {
            Bitmap bitmap = BitmapFileUtil.loadBitmapFromFile(item.getUrl());
            if (bitmap != null) {
                viewHolder.historyImage.setImageBitmap(bitmap);
            } else {
                viewHolder.historyImage.setImageDrawable(null);
            }
        } else {
            viewHolder.historyImage.setImageDrawable(null);
        }

        viewHolder.deleteIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // New listeners are made on each bind so they hold the record and holder currently in this
        // row.
        viewHolder.itemView.setOnClickListener(new ImageHistoryItemClickListener(this, item, viewHolder));
        viewHolder.deleteIcon.setOnClickListener(new ImageHistoryDeleteClickListener(this,item,viewHolder));
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Both view types use the same layout; type 1 only makes the holder show its expand
        // button.
        boolean isExpand = viewType == 1;
        View view = layoutInflater.inflate(R.layout.search_ak_item_image_history, parent, false);
        return new ImageHistoryViewHolder(view, isExpand);
    }

    /**
     * A null list clears the grid.
     */
    public final void setData(List<ImageHistoryModel> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Edit mode is switched off and the visible count goes back to 5 before the new data triggers
     * a full refresh; the expanded field is not touched.
     */
    public final void resetData(ArrayList data) {
        editMode = false;
        visibleCount = 5;
        setData(data);
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(ImageHistoryModel model, int position);
    }

    public interface OnExpandCollapseButtonClickListener {
        void onExpandCollapseButtonClick(boolean expand);
    }

    public interface OnItemClickListener {
        void onItemClick(ImageHistoryModel model, int position);
    }
}
