/*
 * Feeds a grid of icon entries to a RecyclerView, where each cell shows an image and a title, is
 * resized in code, and reports clicks to one listener. The adapter keeps a mutable list that
 * setData replaces wholesale. getData hands out that same live list, so the owning window can look
 * items up by position. For each non-null item, onBindViewHolder sizes the cell, fills its
 * content, then wires the click and tags the cell's root layout with its model.
 */
package com.alibaba.wireless.home.newb.view.allchannel.pop;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.home.utils.DxMeasureUtils;
import com.alibaba.wireless.image.ImageService;

import java.util.ArrayList;

import service.ServiceLocator;

public class HomeIconPopAdapter extends RecyclerView.Adapter<HomeIconPopAdapter.ViewHolder> {
    /**
     * Single receiver for cell clicks. Clicks are dropped while it is null, which is the case
     * until setItemClick is called.
     */
    private HomeIconPopWindow.HomeIconPopItemClickListener itemClickListener;
    private ArrayList<HomeIconPopModel> mList;
    private ImageService imageService;
    
    /**
     * Stores the passed list object itself, so setData later clears and refills that same list.
     * getItemCount tolerates null, but setData needs a non-null list.
     */
    public HomeIconPopAdapter(ArrayList<HomeIconPopModel> mList) {
        super();
        this.mList = mList;
        imageService = ServiceLocator.get(ImageService.class);
    }
    
    /**
     * Empty image or title clears the view, so a recycled holder does not keep the previous item's
     * image or text.
     */
    private void bindData(ViewHolder holder, HomeIconPopModel model) {
        // Bind image
        if (!TextUtils.isEmpty(model.getImg())) {
            imageService.bindImage(holder.homeIconIv, model.getImg());
        } else {
            holder.homeIconIv.setImageDrawable(null);
        }
        
        // Выставляем заголовок
        if (!TextUtils.isEmpty(model.getTitle())) {
            holder.homeIconTv.setText(model.getTitle());
        } else {
            holder.homeIconTv.setText("");
        }
    }
    
    private void bindEvent(@NonNull HomeIconPopAdapter.ViewHolder holder, HomeIconPopModel model, int position) {
        holder.homeIconTotalRl.setTag(model);
        // The position is captured at bind time. setData rebinds every cell through
        // notifyDataSetChanged, so positions are refreshed whenever the list is replaced.
        holder.homeIconTotalRl.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.itemClick(position, v);
            }
        });
    }
    
    /**
     * Sizes are reapplied on every bind. Five 72 dp cells add up to 360 dp, the width the window
     * gives its five-column grid. The title size is passed as a pixel value converted from 12 dp.
     */
    private void bindUI(ViewHolder holder, int position) {
        RelativeLayout.LayoutParams iconLp = (RelativeLayout.LayoutParams) holder.homeIconIv.getLayoutParams();
        iconLp.height = DxMeasureUtils.dipToPixel(36.0F);
        iconLp.width = DxMeasureUtils.dipToPixel(36.0F);
        holder.homeIconIv.setLayoutParams(iconLp);
        
        RelativeLayout.LayoutParams ressLp = (RelativeLayout.LayoutParams) holder.homeIconTotalRl.getLayoutParams();
        ressLp.width = DxMeasureUtils.dipToPixel(72.0F);
        ressLp.bottomMargin = DxMeasureUtils.dipToPixel(28.0F);
        holder.homeIconTotalRl.setLayoutParams(ressLp);
        
        // UI изменения
        holder.homeIconTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DxMeasureUtils.dipToPixel(12.0F));
    }
    
    public ArrayList<HomeIconPopModel> getData() {
        return mList;
    }
    
    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }
    
    /**
     * Null or empty input is ignored and the current items stay, so this cannot empty the grid.
     */
    public void setData(ArrayList<HomeIconPopModel> list) {
        if (list != null && !list.isEmpty()) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }
    
    public void setItemClick(HomeIconPopWindow.HomeIconPopItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Binding happens only for non-null entries; for a null entry the holder is left as it is.
        HomeIconPopModel itemModel = mList.get(position);
        if (itemModel != null) {
            // 1. UI Измерения размеров
            bindUI(holder, position);
            
            // 2. Выставление данных
            bindData(holder, itemModel);
            
            // 3. Callback
            bindEvent(holder, itemModel, position);
        }
    }
    
    @NonNull
    @Override
    public HomeIconPopAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View popIconItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_icon_pop_item_view, parent, false);
        return new ViewHolder(popIconItemView);
    }
    
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView homeIconIv;
        private TextView homeIconTv;
        private RelativeLayout homeIconTotalRl;
        
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            homeIconTotalRl = itemView.findViewById(R.id.home_icon_pop_item_rl);
            homeIconIv = itemView.findViewById(R.id.home_icon_pop_item_iv);
            homeIconTv = itemView.findViewById(R.id.home_icon_pop_item_tv);
        }
    }
}
