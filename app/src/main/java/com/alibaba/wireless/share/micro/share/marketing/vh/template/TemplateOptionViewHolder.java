/*
 * Shows one template choice as an icon plus a name, both switched on the model's selected flag:
 * the selected icon with the theme's accent color, or the unselected icon with grey text. The
 * image is bound through the ImageService fetched from ServiceLocator on each bind.
 */
package com.alibaba.wireless.share.micro.share.marketing.vh.template;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.share.token.ShareThemeConfig;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.share.micro.share.marketing.model.TemplateOptionModel;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import service.ServiceLocator;

public class TemplateOptionViewHolder extends AliRecyclerAdapter.AliViewHolder {

    public AlibabaImageView iconView;

    public TextView nameView;

    public TemplateOptionViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void initViews(View itemView) {
        iconView = (AlibabaImageView) itemView.findViewById(R.id.template_option_item_img);
        nameView = (TextView) itemView.findViewById(R.id.template_option_item_tv);
        // Marks the holder as not recyclable, so RecyclerView does not put it in its pool to reuse
        // for another position.
        setIsRecyclable(false);
    }

    public final void bind(TemplateOptionModel data) {
        if (null == data) {
            return;
        }

        ImageService imageService = ServiceLocator.get(ImageService.class);
        imageService.bindImage(iconView, data.isSelected() ? data.getSelectedIcon() : data.getUnSelectedIcon());
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
        // accentColor must be a color string such as "#RRGGBB".
        nameView.setTextColor(Color.parseColor(data.isSelected() ? ShareThemeConfig.getInstance().accentColor : "#999999"));
        nameView.setText(data.getTemplateName());
    }

}
