/*
 * Adapts a list of selector items to a RecyclerView strip with three layouts: main-image cells,
 * SKU-image cells and a placeholder cell. Each item reports its own view type, which picks the
 * inflated layout, the views the ViewHolder looks up, and how onBindViewHolder fills them. Main
 * and SKU cells get a selection background, a thumbnail and the shared click listener. Placeholder
 * cells get an icon scaled to the screen width. An optional fixed cell height, set before cells
 * are created, overrides the height from the layout file.
 */
package com.alibaba.wireless.detail_dx.dxui.imagepage.selectorviewutils;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_dx.dxui.imagepage.base.PageItem;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;

public class SelectorViewRcAdapter extends RecyclerView.Adapter<SelectorViewRcAdapter.ViewHolder> {

    /**
     * May be null; getItemCount then reports 0, so the binding code never reads it.
     */
    private ArrayList<SelectorViewItemModel> mList = null;

    public static final int ITEM_TYPE_MAIN = 0;
    public static final int ITEM_TYPE_SKU = 1;
    public static final int ITEM_TYPE_PLACEHOLDER = 2;
    public static final double PLACEHOLDER_ITEM_IV_WIDTH = 6.5;
    public static final double PLACEHOLDER_ITEM_IV_HEIGHT = 11.5;
    /**
     * Height in dp; 0 keeps whatever height the inflated layout declares.
     */
    private int viewHolderHeight = 0;

    private View.OnClickListener onClickListener;

    public SelectorViewRcAdapter(ArrayList<SelectorViewItemModel> mList, View.OnClickListener onClickListener) {
        this.mList = mList;
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        if (mList != null) {
            // The type comes straight from the model, so it must be one of the ITEM_TYPE_* values
            // to get a bound cell.
            return mList.get(position).getItemType();
        }
        return 2;
    }

    /**
     * Only cells created after this call use the new height; cells already created keep their
     * layout params.
     */
    public void setViewHolderHeight(int viewHeight) {
        this.viewHolderHeight = viewHeight;
    }

    @Override
    public SelectorViewRcAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        // Types 0 and 1 get their own layouts, and any other value gets the placeholder layout.
        // For a value other than 2, the ViewHolder looks up no views and onBindViewHolder leaves
        // the cell untouched.
        if (i == 0) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_main_for_selector_view, viewGroup, false);
        } else if (i == 1) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sku_for_selector_view, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_placeholder_for_selector_view, viewGroup, false);
        }
        // The height is converted from dp to pixels, and a 12dp bottom padding is added. Width
        // stays wrap_content.
        if (viewHolderHeight != 0) {
            ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPixel(viewHolderHeight));
            view.setPadding(0, 0, 0, DisplayUtil.dipToPixel(12));
            view.setLayoutParams(layoutParams);
        }
        return new ViewHolder(view, i);
    }

    @Override
    public void onBindViewHolder(SelectorViewRcAdapter.ViewHolder viewHolder, int i) {
        int itemViewType = getItemViewType(i);
        SelectorViewItemModel selectorViewItemModel = mList.get(i);
        if (itemViewType == ITEM_TYPE_MAIN || ITEM_TYPE_SKU == itemViewType) {
            if (selectorViewItemModel.isSelect()) {
                viewHolder.itemRl.setBackgroundResource(R.drawable.shape_selector_view_item_selector_bg);
            } else {
                viewHolder.itemRl.setBackgroundResource(R.drawable.shape_selector_view_item_normal_bg);
            }
            PageItem pageItem = selectorViewItemModel.getPageItem();
            String picUrl = pageItem.mediaUrl;
            // For video entries the cover image is shown instead of mediaUrl.
            if ("video".equals(pageItem.type)) {
                picUrl = pageItem.getCoverImage();
            }
            viewHolder.itemIv.setStrategyConfig(ImageStrategyConfig.newBuilderWithName("od_banner_index", "30012").build());
            viewHolder.itemIv.setImageUrl(picUrl);
            // The model is stored as the view's tag, so the one shared click listener can tell
            // which item was tapped.
            viewHolder.itemRl.setTag(selectorViewItemModel);
            viewHolder.itemRl.setOnClickListener(onClickListener);
            if (itemViewType == ITEM_TYPE_MAIN) {
                // Only main cells have the division views. An empty or null division name shows
                // the plain divider layout; otherwise the name is shown as text.
                if (TextUtils.isEmpty(selectorViewItemModel.getDivisionName())) {
                    viewHolder.itemDivLL.setVisibility(View.VISIBLE);
                    viewHolder.itemDivTv.setVisibility(View.GONE);
                } else {
                    viewHolder.itemDivLL.setVisibility(View.GONE);
                    viewHolder.itemDivTv.setVisibility(View.VISIBLE);
                    viewHolder.itemDivTv.setText(selectorViewItemModel.getDivisionName());
                }
            }

        } else if (ITEM_TYPE_PLACEHOLDER == itemViewType) {
            // Design sizes are based on a 375-wide screen and are scaled to the real pixel width.
            // For example, 1080px gives a coefficient of 2.88, so the width is
            // (int)(6.5×2.88)=18px and the height is (int)(11.5×2.88)=33px.
            double realScreenWidth = (double) DisplayMetrics.getwidthPixels(Resources.getSystem().getDisplayMetrics());
            double coefficient = realScreenWidth / 375d;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.itemPlaceholderIv.getLayoutParams();
            layoutParams.width = (int) (PLACEHOLDER_ITEM_IV_WIDTH * coefficient);
            layoutParams.height = (int) (PLACEHOLDER_ITEM_IV_HEIGHT * coefficient);
            viewHolder.itemPlaceholderIv.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView itemDivTv;
        private LinearLayout itemDivLL;

        private RelativeLayout itemRl;
        private TUrlImageView itemIv;

        private ImageView itemPlaceholderIv;

        public ViewHolder(View view, int type) {
            super(view);
            // The main case has no break, so main cells fall through and also get itemRl and
            // itemIv. The placeholder case falls into default.
            switch (type) {
                case ITEM_TYPE_MAIN:
                    itemDivTv = (TextView) view.findViewById(R.id.item_div_tv);
                    itemDivLL = (LinearLayout) view.findViewById(R.id.item_div_ll);
                case ITEM_TYPE_SKU:
                    itemRl = (RelativeLayout) view.findViewById(R.id.item_rl);
                    itemIv = (TUrlImageView) view.findViewById(R.id.item_iv);
                    break;
                case ITEM_TYPE_PLACEHOLDER:
                    itemPlaceholderIv = (ImageView) view.findViewById(R.id.item_placeholder_iv);
                default:
                    break;
            }
        }
    }
}
