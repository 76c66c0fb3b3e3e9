/*
 * Binds one Category to a grid cell. init looks up the image and title views; update sets the
 * image's selected state, loads the image URL through the ImageService obtained from
 * ServiceManager, and sets the title text. init is called from the constructor and can be
 * overridden, so subclasses decide which views are found, and update skips any view left null.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.search.aksearch.resultpage.component.categoryselector.dto.Category;

public class CategoryItemViewHolder extends RecyclerView.ViewHolder {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Field initializers run after super(view) and before the constructor body, so the service is
     * already set when init and update run.
     */
    protected ImageService mImageService = ((ImageService) ServiceManager.get(ImageService.class));

    protected ImageView mIvImage;

    protected TextView mTvTitle;

    public CategoryItemViewHolder(View view) {
        super(view);
        init(view);
    }

    protected void init(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        this.mIvImage = (ImageView) view.findViewById(R.id.iv_image);
        this.mTvTitle = (TextView) view.findViewById(R.id.tv_title);
    }

    public void update(Category category) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, category});
        } else if (category != null) {
            ImageView imageView = this.mIvImage;
            if (imageView != null) {
                imageView.setSelected(category.isSelect());
                this.mImageService.bindImage(this.mIvImage, category.getImgUrl());
            }
            TextView textView = this.mTvTitle;
            if (textView != null) {
                textView.setText(category.getCategoryName());
            }
        }
    }
}
