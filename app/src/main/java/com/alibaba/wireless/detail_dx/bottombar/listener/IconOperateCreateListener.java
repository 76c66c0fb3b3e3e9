/*
 * Callback contract for building a bottom-bar icon: one hook receives the created icon view, the
 * other receives the icon model together with its operation item.
 */
package com.alibaba.wireless.detail_dx.bottombar.listener;

import android.view.View;

import com.alibaba.wireless.detail_dx.bottombar.item.base.IOperateItem;
import com.alibaba.wireless.detail_dx.bottombar.model.IconItemModel;

public interface IconOperateCreateListener {

    void onViewCreated(View iconView);

    void onOperateCreated(IconItemModel icon, IOperateItem operate);


}
