/*
 * Holder for the no-results view, which shows up to three category tags, each an image with a text
 * label. updateView fills the slots from a list of SearchImageOffersType and stores each type on
 * its label as the view tag. One shared click listener reads that tag back and reports the type's
 * id to the TabOnClickLister set by the caller.
 */
package com.alibaba.wireless.v5.search.searchimage.holder;

import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.v5.search.searchimage.mtop.SearchImageOffersType;

import java.util.List;

public class SearchNoDataViewHolder extends SearchImageBaseHoloer {

    private AlibabaImageView tag1Image;
    private TextView tag1Text;
    private AlibabaImageView tag2Image;
    private TextView tag2Text;
    private AlibabaImageView tag3Image;
    private TextView tag3Text;
    /**
     * Field initializers run after the base constructor has called initViews, so initViews must
     * not use imageService or onClickLister.
     */
    private ImageService imageService = ServiceManager.get(ImageService.class);
    private OnClickLister onClickLister = new OnClickLister();
    private TabOnClickLister tabOnClickLister;

    public SearchNoDataViewHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void initViews(View itemView) {

        tag1Image = (AlibabaImageView) itemView.findViewById(R.id.search_image_title_tag1);
        tag2Image = (AlibabaImageView) itemView.findViewById(R.id.search_image_title_tag2);
        tag3Image = (AlibabaImageView) itemView.findViewById(R.id.search_image_title_tag3);

        tag1Text = (TextView) itemView.findViewById(R.id.search_image_title_txt1);
        tag2Text = (TextView) itemView.findViewById(R.id.search_image_title_txt2);
        tag3Text = (TextView) itemView.findViewById(R.id.search_image_title_txt3);

    }

    /**
     * Fills slots in list order: one entry fills tag 1 only, and three or more fill all three
     * while later entries are ignored. Slots with no entry keep their earlier text, image and
     * listener, and a null list changes nothing.
     */
    public void updateView(List<SearchImageOffersType> type) {
        if (type != null) {
            if (type.size() > 0) {
                SearchImageOffersType type1 = type.get(0);
                tag1Text.setText(type1.getName());
                // The tag carries the whole type so the shared listener can fetch its id on click;
                // only the label is made clickable, not the image.
                tag1Text.setTag(type1);
                tag1Text.setOnClickListener(onClickLister);
                imageService.bindImage(tag1Image, type1.getImagUrl());
            }
            if (type.size() > 1) {
                SearchImageOffersType type2 = type.get(1);
                tag2Text.setText(type2.getName());
                tag2Text.setTag(type2);
                tag2Text.setOnClickListener(onClickLister);
                imageService.bindImage(tag2Image, type2.getImagUrl());
            }
            if (type.size() > 2) {
                SearchImageOffersType type3 = type.get(2);
                tag3Text.setText(type3.getName());
                tag3Text.setTag(type3);
                tag3Text.setOnClickListener(onClickLister);
                imageService.bindImage(tag3Image, type3.getImagUrl());
            }
        }
    }

    private class OnClickLister implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A click does nothing unless a TabOnClickLister is set and the view's tag is a
            // SearchImageOffersType.
            if (v instanceof TextView) {
                if (tabOnClickLister != null) {
                    TextView view = (TextView) v;
                    Object obj = view.getTag();
                    if (obj instanceof SearchImageOffersType) {
                        SearchImageOffersType type = (SearchImageOffersType) obj;
                        tabOnClickLister.onTabSelect(type.getId());
                    }
                }

            }
        }
    }

    public void setTabOnClickLister(TabOnClickLister tabOnClickLister) {
        this.tabOnClickLister = tabOnClickLister;
    }

    public interface TabOnClickLister {
        /**
         * Receives the id of the tapped tag's type, boxed as Long.
         */
        public void onTabSelect(Long type);
    }
}
