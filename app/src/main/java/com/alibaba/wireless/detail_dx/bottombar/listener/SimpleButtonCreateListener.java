/*
 * No-op implementation of ButtonOperateCreateListener; both hooks have empty bodies, so a subclass
 * can override only the one it needs and leave the other doing nothing.
 */
package com.alibaba.wireless.detail_dx.bottombar.listener;

import android.view.View;

import com.alibaba.wireless.detail_dx.bottombar.item.base.IOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.ButtonItemModel;

public class SimpleButtonCreateListener implements ButtonOperateCreateListener {
    @Override
    public void onViewCreated(View buttonView) {

    }

    /**
     * 自定义操作行为
     * @param button
     * @param operate
     */
    @Override
    public void onOperateCreated(ButtonItemModel button, IOperateItem operate) {

    }
}
