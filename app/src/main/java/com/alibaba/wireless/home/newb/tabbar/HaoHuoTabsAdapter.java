/*
 * Binds a list of HaoHuoTabItem entries into fixed-height horizontal tab cells, showing each tab
 * as either an image or a text label. When an item has both a normal and a selected image URL, the
 * image for its selection state is loaded through the ImageService looked up at construction. That
 * image is sized from the '-tps-W-H' dimensions in its URL. Otherwise the title is shown, larger
 * and bold when selected. setData refills the shared list in place, and notifyItemClick forwards
 * clicks to the optional HHTabsItemClick.
 */
package com.alibaba.wireless.home.newb.tabbar;

import android.text.TextUtils;
import android.util.TypedValue;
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
import com.alibaba.wireless.divine_imagesearch.ai.view.DelegatingClickListener;
import com.alibaba.wireless.home.utils.DxMeasureUtils;
import com.alibaba.wireless.home.v11.business.tab.HaoHuoTabItem;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DensityUtil2;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import service.ServiceLocator;

public class HaoHuoTabsAdapter extends RecyclerView.Adapter<HaoHuoTabsAdapter.ViewHolder> {

    /**
     * Backing list held by reference. setData clears and refills this same object, so the list
     * passed to the constructor changes with it, and getData exposes it to outside edits.
     */
    private ArrayList<HaoHuoTabItem> mList;

    private ImageService imageService;

    /**
     * Optional listener; while it is null, notifyItemClick drops clicks.
     */
    private HHTabsItemClick itemClick;

    public void setItemClick(HHTabsItemClick itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * Caches the four views of hao_huo_tab_view. The outer RelativeLayout receives the tag and the
     * click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout totalRl;
        TextView tabTv;
        ImageView tabIv;
        LinearLayout itemContentLl;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            totalRl = itemView.findViewById(R.id.hh_filter_item_total_rl);
            tabTv = itemView.findViewById(R.id.hh_filter_item_tv);
            tabIv = itemView.findViewById(R.id.hh_filter_item_iv);
            itemContentLl = itemView.findViewById(R.id.hh_filter_item_content_ll);
        }
    }

    public HaoHuoTabsAdapter(ArrayList<HaoHuoTabItem> list) {
        mList = list;
        imageService = ServiceLocator.get(ImageService.class);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hao_huo_tab_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HaoHuoTabItem item = mList.get(position);
        if (item != null) {

            // The outer cell is fixed at 42 dp tall with 3 dp margins on its inner sides only.
            // Neighbouring tabs sit 6 dp apart and the row has no gap at either end. With a single
            // item the position 0 branch wins, so that item gets a 3 dp right margin.
            RelativeLayout.LayoutParams paramsRl = (RelativeLayout.LayoutParams) holder.totalRl.getLayoutParams();
            paramsRl.height = DxMeasureUtils.dipToPixel(42);
            if (position == 0) {
                paramsRl.leftMargin = DxMeasureUtils.dipToPixel(0);
                paramsRl.rightMargin = DxMeasureUtils.dipToPixel(3);
                holder.totalRl.setLayoutParams(paramsRl);
            } else if (position == mList.size() - 1) {
                paramsRl.leftMargin = DxMeasureUtils.dipToPixel(3);
                paramsRl.rightMargin = DxMeasureUtils.dipToPixel(0);
                holder.totalRl.setLayoutParams(paramsRl);
            } else {
                paramsRl.leftMargin = DxMeasureUtils.dipToPixel(3);
                paramsRl.rightMargin = DxMeasureUtils.dipToPixel(3);
                holder.totalRl.setLayoutParams(paramsRl);
            }

            RelativeLayout.LayoutParams paramsContentLl = (RelativeLayout.LayoutParams) holder.itemContentLl.getLayoutParams();
            paramsContentLl.rightMargin = DxMeasureUtils.dipToPixel(12);       
            paramsContentLl.leftMargin = DxMeasureUtils.dipToPixel(12);
            paramsContentLl.bottomMargin = DxMeasureUtils.dipToPixel(2);
            holder.itemContentLl.setLayoutParams(paramsContentLl);


            // Target image height in dp is 16 for the selected image and 15 otherwise, matching
            // the text sizes used for title-only tabs.
            int viewHeight = 15;

            if (!TextUtils.isEmpty(item.getImageURL()) && !TextUtils.isEmpty(item.getSelectedImageURL())) {
                if (item.isSelect()) {
                    viewHeight = 16;
                    ViewGroup.LayoutParams params = holder.tabIv.getLayoutParams();
                    int[] imageSize = imageSizeFromURL(item.getSelectedImageURL());
                    int viewWidth = imageSize[0];
                    // Width keeps the URL's aspect ratio at the target height. Example: a selected
                    // URL containing -tps-120-48 gives 120 / (48 / 16f) = 40 dp, which dp2px then
                    // converts to pixels. Without a size in the URL the width falls back to
                    // WRAP_CONTENT.
                    if (viewWidth != 0) {
                        params.width = DensityUtil2.dp2px(viewWidth / (imageSize[1] / (float) viewHeight));
                    } else {
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    params.height = DensityUtil2.dp2px(viewHeight);
                    holder.tabIv.setLayoutParams(params);
                } else {
                    viewHeight = 15;
                    ViewGroup.LayoutParams params = holder.tabIv.getLayoutParams();
                    int[] imageSize = imageSizeFromURL(item.getImageURL());
                    int viewWidth = imageSize[0];
                    if (viewWidth != 0) {
                        params.width = DensityUtil2.dp2px(viewWidth / (imageSize[1] / (float) viewHeight));
                    } else {
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    params.height = DensityUtil2.dp2px(viewHeight);
                    holder.tabIv.setLayoutParams(params);
                }
            }

            // Image mode needs both URLs; a tab with only one of them is shown as text.
            if (!TextUtils.isEmpty(item.getImageURL()) && !TextUtils.isEmpty(item.getSelectedImageURL())) {

                if (item.isSelect()) {
                    imageService.bindImage(holder.tabIv, item.getSelectedImageURL());
                } else {
                    imageService.bindImage(holder.tabIv, item.getImageURL());
                }

                // Both visibilities are set on every bind because a recycled holder may have shown
                // the other mode before.
                holder.tabIv.setVisibility(View.VISIBLE);
                holder.tabTv.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(item.getTitle())) {
                    holder.tabTv.setText(item.getTitle());
                }

                // Sizes are converted to pixels first and then applied with COMPLEX_UNIT_PX.
                if (item.isSelect()) {
                    holder.tabTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DxMeasureUtils.dipToPixel(16));
                    holder.tabTv.getPaint().setFakeBoldText(true);
                } else {
                    holder.tabTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DxMeasureUtils.dipToPixel(15));
                    holder.tabTv.getPaint().setFakeBoldText(false);
                }

                holder.tabIv.setVisibility(View.GONE);
                holder.tabTv.setVisibility(View.VISIBLE);
            }
            // The tag carries the bound item so it can be read back from the clicked view.
            holder.totalRl.setTag(item);

            // A new listener is built on every bind, carrying this position and this adapter.
            holder.totalRl.setOnClickListener(new DelegatingClickListener(position ,1 , this));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    /**
     * Returns {width, height} parsed from a '-tps-W-H' segment, or {0, 0} when none is found.
     */
    private int[] imageSizeFromURL(String url) {
        int[] size = new int[]{0 ,0 };
        // The greedy leading .* makes the last '-tps-' segment followed by two digit runs win when
        // a URL has several. Digit runs too large for an int throw and are caught below.
        Pattern pattern = Pattern.compile(".*-tps-(\\d+)-(\\d+).*");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            try {
                size[0] = Integer.parseInt(matcher.group(1));
                size[1] = Integer.parseInt(matcher.group(2));
            } catch (Exception exception) {
                // unparsable size stays 0
            }
        }
        return size;
    }
    
    /**
     * Null or empty input is ignored, so this method cannot clear the tabs. Otherwise the contents
     * are replaced in place and every cell is rebound.
     */
    public void setData(ArrayList<HaoHuoTabItem> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public ArrayList<HaoHuoTabItem> getData() {
        return mList;
    }

    private void notifyItemClick(int index, View itemView) {
        if (itemClick != null) {
            itemClick.onItemClick(index ,itemView);
        }
    }

    // Entry point used by the click listener bound in onBindViewHolder
    public static void dispatchItemClick(HaoHuoTabsAdapter adapter, int index, View itemView) {
        adapter.notifyItemClick(index, itemView);
    }
}
