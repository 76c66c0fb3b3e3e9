/*
 * Binds one grid cell that shows an image above a text label. Construction calls init, which finds
 * both views and overrides their sizes and margins with fixed values that SystemUtil.parseSize
 * converts to pixels. update uses the views that init stored, so it must run afterwards; it sets
 * the label's text and colour from an IndustrialBean and hands the image URL to the ImageService.
 */
package com.alibaba.wireless.search.widget.industrial;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;

import service.ServiceLocator;

import ui.dimen.SystemUtil;

public class IndustrialViewHolder extends RecyclerView.ViewHolder {
    private static transient ISurgeon $surgeonFlag;
    private ImageView aivIndustrial;
    protected ImageService mImageService = ServiceLocator.get(ImageService.class);
    private TextView tvIndustrial;

    public IndustrialViewHolder(@NonNull View view) {
        super(view);
        init(view);
    }

    public void init(View view) {
        ISurgeon surgeon = $surgeonFlag;
        // When the surgeon hook supports this key, the whole body is delegated to it and the view
        // fields stay unset, as in the other hooked methods.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        Context context = this.itemView.getContext();
        this.tvIndustrial = (TextView) view.findViewById(R.id.tv_industrial);
        // The pixel unit is used because parseSize already yields pixels; the label's parent must
        // be a FrameLayout for the cast below to succeed.
        this.tvIndustrial.setTextSize(TypedValue.COMPLEX_UNIT_PX, SystemUtil.parseSize(context, "12", -1));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.tvIndustrial.getLayoutParams();
        layoutParams.rightMargin = SystemUtil.parseSize(context, "3", -1);
        layoutParams.leftMargin = SystemUtil.parseSize(context, "3", -1);
        layoutParams.bottomMargin = SystemUtil.parseSize(context, "1", -1);
        layoutParams.height = SystemUtil.parseSize(context, "21", -1);
        // Only the generic width and height of fl_industrial are set, so its params need no cast.
        ViewGroup.LayoutParams frameParams = ((FrameLayout) view.findViewById(R.id.fl_industrial)).getLayoutParams();
        frameParams.width = SystemUtil.parseSize(context, "82", -1);
        frameParams.height = SystemUtil.parseSize(context, "86", -1);
        this.aivIndustrial = (ImageView) view.findViewById(R.id.aiv_industrial);
        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) this.aivIndustrial.getLayoutParams();
        imageParams.width = SystemUtil.parseSize(context, "60", -1);
        imageParams.height = SystemUtil.parseSize(context, "60", -1);
        imageParams.topMargin = SystemUtil.parseSize(context, "4", -1);
    }

    public void update(IndustrialBean industrialBean) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, industrialBean});
            return;
        }
        // Both branches set a colour, so a recycled holder never keeps the previous item's
        // selected look.
        this.tvIndustrial.setTextColor(Color.parseColor(industrialBean.isSelected() ? "#FF4000" : "#666666"));
        this.tvIndustrial.setText(industrialBean.getText());
        this.mImageService.bindImage(this.aivIndustrial, industrialBean.getImageUrl());
    }
}
