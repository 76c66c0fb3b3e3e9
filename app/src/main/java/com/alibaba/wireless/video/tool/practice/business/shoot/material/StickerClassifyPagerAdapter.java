/*
 * Pager adapter over the material categories: each page title is the category name, and each page
 * presenter is a StickerPresenter for that category that shares the sticker callback.
 */
package com.alibaba.wireless.video.tool.practice.business.shoot.material;

import android.content.Context;

import com.taobao.taopai.base.BasePresenter;
import com.alibaba.wireless.video.tool.practice.common.pageradatper.TitleListPagerAdapter;
import com.taobao.taopai.material.bean.MaterialCategoryBean;

import java.util.List;

public class StickerClassifyPagerAdapter extends TitleListPagerAdapter<MaterialCategoryBean, BasePresenter> {
    private OnStickerCallback mCallback;

    public StickerClassifyPagerAdapter(List<MaterialCategoryBean> list, OnStickerCallback callback) {
        super(list);
        mCallback = callback;
    }

    @Override
    protected String getTitleFromData(MaterialCategoryBean data) {
        return data.getName();
    }

    @Override
    protected BasePresenter createPresenter(Context context, int position) {
        // The bean at this position in getTitleList() becomes the page's category.
        return new StickerPresenter(context, getTitleList().get(position), mCallback);
    }
}
