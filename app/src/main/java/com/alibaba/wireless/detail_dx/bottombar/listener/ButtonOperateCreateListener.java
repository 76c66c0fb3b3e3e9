/*
 * Callback contract for building a bottom-bar button: one hook receives the created button view,
 * the other receives the button model together with its operation item.
 */
package com.alibaba.wireless.detail_dx.bottombar.listener;

import android.view.View;

import com.alibaba.wireless.detail_dx.bottombar.item.base.IOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.ButtonItemModel;

public interface ButtonOperateCreateListener {
    void onViewCreated(View buttonView);
    void onOperateCreated(ButtonItemModel button, IOperateItem operate);
}
