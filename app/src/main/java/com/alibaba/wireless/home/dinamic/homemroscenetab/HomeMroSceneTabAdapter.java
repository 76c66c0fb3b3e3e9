/*
 * Binds each tab model from the list the widget node owns to a tab item, switching between the
 * selected and normal sizes, margins, text style and images taken from HomeMroSceneTabConfig. The
 * adapter only reads the list; the node changes the select flags and then calls
 * notifyDataSetChanged. Every bound tab carries its model as the view tag and the node's click
 * listener, which reads that tag to learn which tab was tapped.
 */
package com.alibaba.wireless.home.dinamic.homemroscenetab;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

import java.util.ArrayList;

import service.ServiceLocator;

public class HomeMroSceneTabAdapter extends RecyclerView.Adapter<HomeMroSceneTabAdapter.ViewHolder> {
    private static transient ISurgeon $surgeonFlag;
    private ArrayList<HomeMroSceneTabModel> mList;
    private ImageService imageService;
    private HomeMroSceneTabConfig config;
    private View.OnClickListener onClickListener;

    /**
     * The list is kept by reference, not copied. The image service and the size config are fetched
     * once per adapter and reused for every bind.
     */
    public HomeMroSceneTabAdapter(ArrayList<HomeMroSceneTabModel> mList, View.OnClickListener onClickListener) {
        this.mList = mList;
        this.onClickListener = onClickListener;
        imageService = ServiceLocator.get(ImageService.class);
        config = HomeMroSceneTabConfig.build();
    }

    @Override
    public int getItemCount() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        // A null list shows no items instead of failing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, holder, position});
            return;
        }
        // A null entry returns early, so a recycled holder keeps whatever the previous item bound
        // into it.
        HomeMroSceneTabModel model = mList.get(position);
        if (model == null) {
            return;
        }
        // Both branches set every size, margin, text style and image, so a recycled holder never
        // keeps values from the other state.
        if (model.isSelect()) {
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) holder.tabRl.getLayoutParams();
            rlParams.width = config.selectTabWidth;
            rlParams.height = config.selectTabHeight;
            // Selected tabs sit at the top of the row, while normal tabs are pushed down by
            // normalTabMarginTop.
            rlParams.topMargin = 0;
            rlParams.leftMargin = config.spacing;
            // Every tab gets a left margin and only the last also gets a right margin; for three
            // tabs that is one gap between neighbours and a gap at both ends of the strip.
            if (position == mList.size() - 1) {
                rlParams.rightMargin = config.spacing;
            } else {
                rlParams.rightMargin = 0;
            }
            holder.tabRl.setLayoutParams(rlParams);

            RelativeLayout.LayoutParams bgIvParams = (RelativeLayout.LayoutParams) holder.bgIv.getLayoutParams();
            bgIvParams.width = config.selectTabWidth;
            bgIvParams.height = config.selectTabHeight;
            holder.bgIv.setLayoutParams(bgIvParams);

            RelativeLayout.LayoutParams titleTvParams = (RelativeLayout.LayoutParams) holder.titleTv.getLayoutParams();
            titleTvParams.topMargin = config.selectTabTitleMarginTop;
            holder.titleTv.setLayoutParams(titleTvParams);
            // Config text sizes are pixel values, so the size is applied in px rather than sp.
            holder.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.selectTabTitleTxtSize);
            holder.titleTv.setTextColor(config.selectTabTitleTxtColor);

            RelativeLayout.LayoutParams imgIvParams = (RelativeLayout.LayoutParams) holder.imgIv.getLayoutParams();
            imgIvParams.width = config.selectTabImageWidth;
            imgIvParams.height = config.selectTabImageHeight;
            imgIvParams.bottomMargin = config.selectTabImageMarginBottom;
            holder.imgIv.setLayoutParams(imgIvParams);

            // Selected tabs use the select images; the widget node may have replaced the selected
            // background with the dc image.
            imageService.bindImage(holder.bgIv, model.getSelectBgImage());

            imageService.bindImage(holder.imgIv, model.getSelectImageUrl());

            holder.titleTv.setText(model.getTitle());

            // The click listener reads this tag to identify the tapped model.
            holder.tabRl.setTag(model);
            holder.tabRl.setOnClickListener(onClickListener);
        } else {
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) holder.tabRl.getLayoutParams();
            rlParams.width = config.normalTabWidth;
            rlParams.height = config.normalTabHeight;
            rlParams.topMargin = config.normalTabMarginTop;
            rlParams.leftMargin = config.spacing;
            if (position == mList.size() - 1) {
                rlParams.rightMargin = config.spacing;
            } else {
                rlParams.rightMargin = 0;
            }
            holder.tabRl.setLayoutParams(rlParams);

            RelativeLayout.LayoutParams bgIvParams = (RelativeLayout.LayoutParams) holder.bgIv.getLayoutParams();
            bgIvParams.width = config.normalTabWidth;
            bgIvParams.height = config.normalTabHeight;
            holder.bgIv.setLayoutParams(bgIvParams);

            RelativeLayout.LayoutParams titleTvParams = (RelativeLayout.LayoutParams) holder.titleTv.getLayoutParams();
            titleTvParams.topMargin = config.normalTabTitleMarginTop;
            holder.titleTv.setLayoutParams(titleTvParams);
            holder.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.normalTabTitleTxtSize);
            holder.titleTv.setTextColor(config.normalTabTitleTxtColor);

            RelativeLayout.LayoutParams imgIvParams = (RelativeLayout.LayoutParams) holder.imgIv.getLayoutParams();
            imgIvParams.width = config.normalTabImageWidth;
            imgIvParams.height = config.normalTabImageHeight;
            imgIvParams.bottomMargin = config.normalTabImageMarginBottom;
            holder.imgIv.setLayoutParams(imgIvParams);

            // Normal tabs use the plain background and icon URLs.
            imageService.bindImage(holder.bgIv, model.getBgImage());

            imageService.bindImage(holder.imgIv, model.getImageUrl());

            holder.titleTv.setText(model.getTitle());

            holder.tabRl.setTag(model);
            holder.tabRl.setOnClickListener(onClickListener);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (ViewHolder) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, parent, viewType});
        }
        // Inflated without a parent, so the item root's own layout_ attributes are ignored and the
        // bind step sets the real sizes on the inner views.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_mro_scene_tab, null));
    }

    /**
     * Holds the four item views looked up once per holder; the casts require the item layout to
     * use these view types for these ids.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout tabRl;
        AlibabaImageView bgIv;
        TextView titleTv;
        AlibabaImageView imgIv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tabRl = (RelativeLayout) itemView.findViewById(R.id.item_home_mro_scene_tab_rl);
            bgIv = (AlibabaImageView) itemView.findViewById(R.id.item_home_mro_scene_tab_bg_iv);
            titleTv = (TextView) itemView.findViewById(R.id.item_home_mro_scene_tab_title_tv);
            imgIv = (AlibabaImageView) itemView.findViewById(R.id.item_home_mro_scene_tab_img_iv);
        }
    }
}
