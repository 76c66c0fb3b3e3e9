/*
 * Feeds a RecyclerView with image-search history, where each HistoryItem is either a title row
 * (type 0) or an image thumbnail. Items pass through filterExistingItems on construction and in
 * updateItems, so image rows survive only when marked upload or when their local file exists.
 * getItemViewType returns each item's type, onCreateViewHolder turns type 0 into a TitleHolder and
 * every other type into an ImageHolder, and onBindViewHolder fills the holder and, for images,
 * sets a per-position click listener. Most methods first offer their call to the ISurgeon
 * dispatcher and skip their body when it handles the id.
 */
package com.alibaba.wireless.scan.album.history.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_imagesearch.base.InteractionModel;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.scan.album.history.OnHistoryItemClickListener;
import com.alibaba.wireless.util.DensityUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import imagesearch.bitmap.BitmapFileUtil;

import historyclick.AppInitializer;

import model.HistoryItem;

import service.ServiceLocator;

/**
 * 历史图片列表的适配器，用于 RecyclerView
 * 支持显示标题和不同来源的图片（上传、Base64数据）
 */
public final class ImageSearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Raw list of HistoryItem rows in display order; positions passed to getItemViewType and
     * onBindViewHolder index into it, and this class refills it through the filter in the
     * constructor and updateItems.
     */
    public final ArrayList items = new ArrayList();

    public OnHistoryItemClickListener clickListener;

    /**
     * Runs the same existence filter as updateItems, so rows are checked once when the adapter is
     * built, not on each bind.
     */
    public ImageSearchHistoryAdapter(List list) {
        new InteractionModel();
        items.addAll(filterExistingItems(list));
    }

    /**
     * 过滤掉不存在的图片
     * @param list 原始数据列表
     * @return 过滤后的有效数据列表
     */
    public final List<HistoryItem> filterExistingItems(@NonNull List<HistoryItem> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (List) surgeon.surgeon$dispatch("2", new Object[]{this, list});
        }
        // Builds a new list rather than filtering in place, so the caller's list is left unchanged
        // and the result keeps the input order.
        ArrayList<HistoryItem> validItems = new ArrayList<>();
        for (HistoryItem item : list) {
            // type 0 marks a title row, which has no file to check; an uploaded image is a remote
            // address, and every other type needs an existing image file.
            if (item.type == 0) {
                // 标题类型直接保留
                validItems.add(item);
            } else {
                // 图片类型需要验证文件是否存在
                File file = new File(item.image);
                // Example: an item with imageType "base64" whose file was deleted is dropped,
                // while an "upload" item is kept without any file check.
                if ("upload".equals(item.imageType) || file.exists()) {
                    validItems.add(item);
                }
            }
        }
        return validItems;
    }

    /**
     * 更新列表数据
     * @param list 新的数据列表
     */
    public final void updateItems(@NonNull List<HistoryItem> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, list});
            return;
        }
        // Clearing first makes this a full replacement rather than an append; notifyDataSetChanged
        // then rebinds all rows with no per-item change animations.
        items.clear();
        // 使用过滤后的数据
        items.addAll(filterExistingItems(list));
        notifyDataSetChanged();
    }
    public final void buildResultUrl(String captureType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, captureType});
            return;
        }
        String.format("http://newphotosearchresult.market.example/index.htm?captureType=%s", captureType);
    }

    /**
     * 普通 TitleItem 的 Holder，只包含标题文字
     */
    public static class TitleHolder extends RecyclerView.ViewHolder {
        private static transient ISurgeon $surgeonFlag;
        public final TextView titleView;
        public TitleHolder(View itemView) {
            super(itemView);
            // Looks up the title view once so setTitle does no view search per bind.
            titleView = itemView.findViewById(R.id.title);
        }

        /**
         * 设置标题文字
         * @param text 标题文本
         */
        public final void setTitle(String text) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, text});
                return;
            }
            titleView.setText(text);
        }
    }

    /**
     * 图片项的 Holder，支持显示不同来源类型的图片（上传URL或Base64数据）
     */
    public static class ImageHolder extends RecyclerView.ViewHolder {
        private static transient ISurgeon $surgeonFlag;
        public final View foregroundView;
        public final AlibabaImageView imageView;
        /**
         * Four thumbnails per row after taking 30dp off the screen width, computed once when the
         * class loads. For example, a 1080 px screen where dp2px(30.0F) returns 90 gives (1080 -
         * 90) / 4 = 247 px, with integer division dropping the remainder.
         */
        public static final int thumbSize = (DensityUtil2.getScreenWidth() - DensityUtil2.dp2px(30.0F)) / 4;
        /**
         * Looked up from ServiceLocator once per holder and used only for "upload" images.
         */
        public final ImageService imageService = ServiceLocator.get(ImageService.class);

        public ImageHolder(View view) {
            super(view);
            this.imageView = (AlibabaImageView) view.findViewById(R.id.img);
            foregroundView = view.findViewById(R.id.fg_view);
        }

        /**
         * 绑定图片数据到视图，根据不同来源类型选择加载方式
         * @param item 历史项数据
         */
        public final void bind(HistoryItem item) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, item});
                return;
            }
            // Copies fields into locals; thumbSize is the shared static value, so every image
            // holder gets the same size.
            AlibabaImageView imageView = this.imageView;
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            int thumbSize = ImageHolder.thumbSize;
            // Square sizing is skipped when the view has no layout params yet; both dimensions are
            // set on the same params object.
            if (layoutParams != null) {
                layoutParams.height = thumbSize;
                imageView.getLayoutParams().width = thumbSize;
            }
            // An "upload" path is loaded through ImageService, while a "base64" path is a local
            // file decoded to a bitmap; any other sourceType clears the image.
            if ("upload".equals(item.imageType)) {
                imageService.bindImage(imageView, item.image);
            } else if ("base64".equals(item.imageType)) {
                // Decoding happens inside bind itself, before the method returns.
                final Bitmap loadBitmapFromFile = BitmapFileUtil.loadBitmapFromFile(item.image);
                // A failed decode clears whatever image the recycled view already showed.
                if (loadBitmapFromFile != null) {
                    imageView.setImageBitmap(loadBitmapFromFile);
                } else {
                    imageView.setImageDrawable(null);
                }
            } else {
                imageView.setImageDrawable(null);
            }
            final View foregroundView = this.foregroundView;
            // The foreground overlay gets the same square size so it matches the thumbnail's
            // dimensions.
            if (foregroundView.getLayoutParams() != null) {
                foregroundView.getLayoutParams().width = thumbSize;
                foregroundView.getLayoutParams().height = thumbSize;
            }
            // CENTER_CROP fills the square and trims the overflow while keeping the aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * 设置历史项的点击监听
     */
    public final void setClickListener(OnHistoryItemClickListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, listener});
            return;
        }
        this.clickListener = listener;
    }

    /**
     * RecyclerView 的适配器方法，返回总项目数
     */
    @Override
    public final int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Integer) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // Counts title and image rows together, after filtering.
        return items.size();
    }

    /**
     * RecyclerView 的适配器方法，返回项目类型
     */
    @Override
    public final int getItemViewType(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Integer) surgeon.surgeon$dispatch("12", new Object[]{this, position});
        }
        // The stored type becomes the viewType handed to onCreateViewHolder, so any new nonzero
        // type is shown as an image row.
        return ((HistoryItem) items.get(position)).type;
    }

    /**
     * RecyclerView 的适配器方法，绑定视图到数据
     */
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, viewHolder, i});
            return;
        }
        // Holder class, not item type, picks the branch, which agrees because onCreateViewHolder
        // built the holder from the same type. Image rows then get a fresh click listener holding
        // the current position i, replacing whatever a recycled holder carried, while title rows
        // get none.
        if (viewHolder instanceof TitleHolder) {
            ((TitleHolder) viewHolder).setTitle(((HistoryItem) items.get(i)).title);
        } else {
            ((ImageHolder) viewHolder).bind((HistoryItem) items.get(i));
            // 添加点击事件处理
            viewHolder.itemView.setOnClickListener(new AppInitializer(this, i));
        }
    }

    /**
     * RecyclerView 的适配器方法，创建ViewHolder
     */
    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (RecyclerView.ViewHolder) surgeon.surgeon$dispatch("8", new Object[]{this, parent, viewType});
        }
        // Type 0 inflates the title layout; every other value falls through to the image layout.
        if (viewType == 0) {
            return new TitleHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.image_history_item_title_layout, parent, false)
            );
        }
        return new ImageHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.image_history_item_image_layout, parent, false)
        );
    }

    public final void setCaptureType(String captureType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, captureType});
        }
    }

    public final void bindInteractionModel(InteractionModel interactionModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, interactionModel});
        }
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // Empties the list and refreshes the view without running the filter.
        items.clear();
        notifyDataSetChanged();
    }
}
