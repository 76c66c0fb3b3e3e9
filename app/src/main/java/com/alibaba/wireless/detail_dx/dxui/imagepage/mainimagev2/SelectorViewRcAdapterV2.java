/*
 * RecyclerView adapter for the selector strip, showing main, SKU and placeholder cells, each with
 * its own layout. Main and SKU cells show the item's image and a highlighted or normal background
 * from the model's selected state. Their root views carry the model as a tag and share one click
 * listener, so the listener reads the tag to find the tapped item. Placeholder cells get an image
 * sized in proportion to screen width, based on a 375-wide design.
 */
package com.alibaba.wireless.detail_dx.dxui.imagepage.mainimagev2;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_dx.dxui.imagepage.selectorviewutils.SelectorViewItemModel;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;

public class SelectorViewRcAdapterV2 extends RecyclerView.Adapter<SelectorViewRcAdapterV2.ViewHolder> {

    /**
     * Holds the caller's list itself, so later changes to it show on the next bind, but the caller
     * must still notify the adapter.
     */
    private ArrayList<SelectorViewItemModel> mList;
    private View.OnClickListener onClickListener;

    public static final int ITEM_TYPE_MAIN = 0; // 主品/全部
    public static final int ITEM_TYPE_SKU = 1;
    public static final int ITEM_TYPE_PLACEHOLDER = 2; // 占用位置的item
    public static final double PLACEHOLDER_ITEM_IV_WIDTH = 6.5; // 按375宽度设计稿缩放
    public static final double PLACEHOLDER_ITEM_IV_HEIGHT = 11.5; // 按375宽度设计稿缩放

    public SelectorViewRcAdapterV2(ArrayList<SelectorViewItemModel> list, View.OnClickListener onClickListener) {
        this.mList = list;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The placeholder default only applies when the list is null; getItemCount is then zero,
        // so no position is normally asked for.
        int type = ITEM_TYPE_PLACEHOLDER;
        if (mList != null) {
            type = mList.get(position).getItemType();
        }
        return type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // Any view type other than main or SKU gets the placeholder layout.
        if (viewType == ITEM_TYPE_MAIN) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_for_selector_view, parent, false);
        } else if (viewType == ITEM_TYPE_SKU) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sku_for_selector_view, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_placeholder_for_selector_view, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        SelectorViewItemModel model = mList.get(position);
        if (viewType == ITEM_TYPE_MAIN || ITEM_TYPE_SKU == viewType) {
            if (model.isSelect()) {
                holder.itemRl.setBackgroundResource(R.drawable.shape_selector_view_item_selector_bg);
            } else {
                holder.itemRl.setBackgroundResource(R.drawable.shape_selector_view_item_normal_bg);
            }

            holder.itemIv.setImageUrl(model.getPageItem().mediaUrl);
            // Rebinding sets the tag each time, so a recycled cell always reports its current
            // model to the shared listener.
            holder.itemRl.setTag(model);
            holder.itemRl.setOnClickListener(onClickListener);

            if (viewType == ITEM_TYPE_MAIN) {
                // 如果分组名为空, 隐藏分组名文本
                if (TextUtils.isEmpty(model.getDivisionName())) {
                    // The division text and the linear layout swap visibility, so exactly one of
                    // them shows on each main cell.
                    holder.itemDivLL.setVisibility(View.VISIBLE);
                    holder.itemDivTv.setVisibility(View.GONE);
                } else {
                    holder.itemDivLL.setVisibility(View.GONE);
                    holder.itemDivTv.setVisibility(View.VISIBLE);
                    holder.itemDivTv.setText(model.getDivisionName());
                }
            }


        } else if (ITEM_TYPE_PLACEHOLDER == viewType) {
            // Example: on a 1080-pixel-wide display the ratio is 2.88, giving a width of 6.5 ×
            // 2.88 = 18.72, truncated to 18 px, and a height of 11.5 × 2.88 = 33.12, truncated to
            // 33 px.
            double ratio = DisplayMetrics.getwidthPixels(Resources.getSystem().getDisplayMetrics()) / 375.0;
            // The cast requires the placeholder image's parent in its layout to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.itemPlaceholderIv.getLayoutParams();
            params.width = (int) (PLACEHOLDER_ITEM_IV_WIDTH * ratio);
            params.height = (int) (PLACEHOLDER_ITEM_IV_HEIGHT * ratio);
            holder.itemPlaceholderIv.setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        int size = 0;
        if (mList != null) {
            size = mList.size();
        }
        return size;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemRl;
        private TextView itemDivTv;
        private TUrlImageView itemIv;
        private LinearLayout itemDivLL;
        private ImageView itemPlaceholderIv;

        public ViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            // The main case has no break, so it falls through into the SKU case and also looks up
            // the root layout and image view that the binder uses for main cells.
            switch (viewType) {
                case ITEM_TYPE_MAIN:
                    itemDivTv = itemView.findViewById(R.id.item_div_tv);
                    itemDivLL = itemView.findViewById(R.id.item_div_ll);
                case ITEM_TYPE_SKU:
                    itemRl = itemView.findViewById(R.id.item_rl);
                    itemIv = itemView.findViewById(R.id.item_iv);
                    break;
                case ITEM_TYPE_PLACEHOLDER:
                    itemPlaceholderIv = itemView.findViewById(R.id.item_placeholder_iv);
                    break;
            }
        }
    }
}
