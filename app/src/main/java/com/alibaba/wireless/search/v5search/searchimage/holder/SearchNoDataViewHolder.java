/*
 * Fills up to three category tabs, each with an image and a name, from a list of
 * SearchImageOffersType. A tap on a tab name is passed on to a TabOnClickLister as that category's
 * id. Each name view carries its category as a view tag, and one shared click listener reads the
 * tag back.
 */
package com.alibaba.wireless.search.v5search.searchimage.holder;

import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.v5.search.searchimage.mtop.SearchImageOffersType;

import java.util.List;

/**
 * 无结果tab
 */

public class SearchNoDataViewHolder extends SearchImageBaseHoloer {

    private AlibabaImageView tag1Image;

    private TextView tag1Text;

    private AlibabaImageView tag2Image;

    private TextView tag2Text;

    private AlibabaImageView tag3Image;

    private TextView tag3Text;
    /**
     * These initializers run only after the super constructor has called initViews. That is
     * harmless because initViews does not use them, and both are set before updateView.
     */
    private ImageService imageService = ServiceManager.get(ImageService.class);
    private OnClickLister onClickLister = new OnClickLister();
    /*
    tab切换
     */
    private TabOnClickLister tabOnClickLister;

    public SearchNoDataViewHolder(View rootView) {
        super(rootView);

    }

    @Override
    public void initViews(View rootView) {
        tag1Image = (AlibabaImageView) rootView.findViewById(R.id.search_image_title_tag1);
        tag2Image = (AlibabaImageView) rootView.findViewById(R.id.search_image_title_tag2);
        tag3Image = (AlibabaImageView) rootView.findViewById(R.id.search_image_title_tag3);
        tag1Text = (TextView) rootView.findViewById(R.id.search_image_title_txt1);
        tag2Text = (TextView) rootView.findViewById(R.id.search_image_title_txt2);
        tag3Text = (TextView) rootView.findViewById(R.id.search_image_title_txt3);

    }

    /**
     * Only the first three entries are used, in order. If fewer are given, the remaining tabs keep
     * what they showed before. A null or empty list changes nothing. Click listeners go on the
     * name views only, not on the images.
     */
    public void updateView(List<SearchImageOffersType> categories) {
        if (categories != null) {
            if (categories.size() > 0) {
                SearchImageOffersType categori1 = categories.get(0);
                tag1Text.setText(categori1.getName());
                tag1Text.setTag(categori1);
                tag1Text.setOnClickListener(onClickLister);
                imageService.bindImage(tag1Image, categori1.getImagUrl());
            }
            if (categories.size() > 1) {
                SearchImageOffersType categori2 = categories.get(1);
                tag2Text.setText(categori2.getName());
                tag2Text.setTag(categori2);
                tag2Text.setOnClickListener(onClickLister);
                imageService.bindImage(tag2Image, categori2.getImagUrl());
            }
            if (categories.size() > 2) {
                SearchImageOffersType categori3 = categories.get(2);
                tag3Text.setText(categori3.getName());
                tag3Text.setTag(categori3);
                tag3Text.setOnClickListener(onClickLister);
                imageService.bindImage(tag3Image, categori3.getImagUrl());
            }

        }
    }

    private class OnClickLister implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only a TextView whose tag holds a category, as set by updateView, sends a selection.
            if (v instanceof TextView) {
                if (tabOnClickLister != null) {
                    TextView textTab = (TextView) v;
                    Object object = textTab.getTag();
                    if (object instanceof SearchImageOffersType) {
                        SearchImageOffersType offersType = (SearchImageOffersType) object;
                        tabOnClickLister.onTabSelect(offersType.getId());
                    }
                }
            }
        }
    }

    public void setTabOnClickLister(TabOnClickLister tabOnClickLister) {
        this.tabOnClickLister = tabOnClickLister;
    }

    /**
     * Receives the id of the tapped category.
     */
    public interface TabOnClickLister {
        /**
         * 调用二级域大类id
         *
         * @param typeId
         */
        void onTabSelect(Long typeId);
    }
}
