/*
 * No-op implementation of IconOperateCreateListener; the view hook and the operation hook both
 * have empty bodies, so a subclass can override just the layout or just the behaviour hook.
 */
package com.alibaba.wireless.detail_dx.bottombar.listener;

import android.view.View;

import com.alibaba.wireless.detail_dx.bottombar.item.base.IOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel;

public class SimpleIconCreateListener implements IconOperateCreateListener {
    /**
     * 自定义UI布局
     * @param iconView
     */
    @Override
    public void onViewCreated(View iconView) {

    }

    /**
     * 自定义操作行为
     * @param icon
     * @param operate
     */
    @Override
    public void onOperateCreated(IconItemModel icon, IOperateItem operate) {

    }
}
