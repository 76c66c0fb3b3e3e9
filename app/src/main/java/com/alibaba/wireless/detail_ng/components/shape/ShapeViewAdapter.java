/*
 * Binds a list of ShapeViewItemModel entries to cells. Types 0 and 1 become image cells that show
 * a picture or a video cover, a selection background, an optional hot badge and a caption. Type 2
 * becomes a small placeholder sized from the screen width. onCreateViewHolder picks a layout by
 * type, ItemViewHolder looks up the views that layout contains, and onBindViewHolder fills them
 * from the model at that position. Every image cell shares one click listener and stores its model
 * as the root view's tag.
 */
package com.alibaba.wireless.detail_ng.components.shape;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_ng.components.bigimage.PageItem;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;

public final class ShapeViewAdapter extends RecyclerView.Adapter {
    /**
     * This hook is checked at the top of each overriding method; when it supports that method's
     * id, the call goes to the hook instead of the body.
     */
    private static transient ISurgeon $surgeonFlag;

    public final View.OnClickListener clickListener;

    /**
     * The list is held by reference, not copied, so the caller's later changes appear only after
     * the adapter is notified.
     */
    public final ArrayList<ShapeViewItemModel> items;

    public ShapeViewAdapter(ArrayList<ShapeViewItemModel> items, View.OnClickListener mOnClickListener) {
        this.items = items;
        this.clickListener = mOnClickListener;
    }

    @Override
    public final int getItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public final int getItemViewType(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this, position});
        }
        return items != null ? items.get(position).getItemType() : 2;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, which only creates ItemViewHolder.
        ItemViewHolder vh = (ItemViewHolder) holder;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, vh, position});
            return;
        }
        int viewType = getItemViewType(position);
        // The item is read before the type check, so items must be non-null here; a null list
        // reports zero items.
        ShapeViewItemModel item = items.get(position);
        // 0、1 为商品图片，2 为占位图
        if (viewType != 0 && viewType != 1) {// 占位图，进行适配
            if (viewType == 2) {
                // This is the width of the whole device display from Resources.getSystem(), not
                // the width of this list.
                int width = DisplayMetrics.getwidthPixels(Resources.getSystem().getDisplayMetrics());
                // Scales from a 375-unit design width: on a 1080 px screen the rate is 2.88, which
                // gives 6.5×2.88 = 18 px wide and 11.5×2.88 = 33 px tall after truncation.
                double widthRate = width / 375.0;
                ViewGroup.LayoutParams placeholderImageViewLayoutParams = vh.placeholderImage.getLayoutParams();
                placeholderImageViewLayoutParams.width = (int) (6.5 *widthRate);
                placeholderImageViewLayoutParams.height = (int) (11.5 *widthRate);
                vh.placeholderImage.setLayoutParams(placeholderImageViewLayoutParams);
            }
        } else {
            // Both branches set a background because a recycled holder keeps whatever the previous
            // item left.
            if (item.isSelect()) {
                vh.itemRoot.setBackgroundResource(R.drawable.od_ng_shape_selector_view_item_selector_bg);
            } else {
                vh.itemRoot.setBackgroundResource(R.drawable.od_ng_shape_selector_view_item_normal_bg);
            }
            PageItem PageItem = item.getPageItem();
            String imgUrl;
            String type = PageItem.type;
            // Videos show their cover image; any other type, null included, shows mediaUrl
            // directly.
            if ("video".equals(type)) {
                imgUrl = PageItem.getCoverImage();
            } else {
                imgUrl = PageItem.mediaUrl;
            }// 显示商品
            vh.itemImage.setStrategyConfig(new ImageStrategyConfig.Builder("od_banner_index", "30012").a());
            PhenixOptions options = new PhenixOptions().preloadWithSmall(true).scaleFromLarge(true);
            vh.itemImage.setFadeIn(true);
            vh.itemImage.setImageUrl(imgUrl, options);
            // The model is stored on the root view's tag, so the shared listener receives a view
            // from which the bound item can be read back.
            vh.itemRoot.setTag(item);
            vh.itemRoot.setOnClickListener(this.clickListener);
            // hotSkuIcon is null when the inflated layout lacks that id, and the badge is then
            // skipped.
            if (vh.hotSkuIcon != null) {
                if (PageItem.isHotSku()) {// 热搜
                    vh.hotSkuIcon.setVisibility(View.VISIBLE);
                } else {// 非热搜
                    vh.hotSkuIcon.setVisibility(View.GONE);
                }
            }
            // SKU items hide both the caption and the gray overlay. Other items set the title on
            // every bind, so a recycled cell never shows a stale caption.
            if (PageItem.isSku()) {// sku 隐藏灰色底和文本
                vh.titleView.setVisibility(View.GONE);
                vh.shadowView.setVisibility(View.GONE);
            } else {// Not sku 显示灰色底和文本
                vh.titleView.setText(item.getShapeViewTitle());
                vh.titleView.setVisibility(View.VISIBLE);
                vh.shadowView.setVisibility(View.VISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ItemViewHolder) surgeon.surgeon$dispatch("2", new Object[]{this, parent, viewType});
        }
        View itemView;
        // Types 0 and 1 share the SKU layout; every other type, not just 2, gets the placeholder
        // layout.
        if (viewType == 1 || viewType == 0) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_ng_item_sku_for_selector_view, parent, false);
        } else {

            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_ng_item_placeholder_for_selector_view, parent, false);
        }
        ItemViewHolder vh = new ItemViewHolder(itemView, viewType);
        return vh;
    }

    /**
     * Holds the views for one cell. Fields that don't match the type stay null: image fields in
     * placeholder holders, and placeholderImage in image holders.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemRoot;
        public TUrlImageView itemImage;
        public View shadowView;
        public ImageView hotSkuIcon;
        public TextView titleView;
        public ImageView placeholderImage;

        public ItemViewHolder(@NonNull View rootView, int viewType) {
            super(rootView);
            // A type outside 0 to 2 gets the placeholder layout but no looked-up views.
            if (viewType == 0 || viewType == 1) {
                itemRoot = rootView.findViewById(R.id.item_rl);
                itemImage = rootView.findViewById(R.id.item_iv);
                shadowView = rootView.findViewById(R.id.item_rl_shadow);
                hotSkuIcon = rootView.findViewById(R.id.od_ng_iv_hot_sku);
                titleView = rootView.findViewById(R.id.item_rl_tv);
            } else if (viewType == 2) {
                placeholderImage = rootView.findViewById(R.id.item_placeholder_iv);
            }
        }
    }
}
